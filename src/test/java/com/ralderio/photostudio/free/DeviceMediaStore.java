/*
 * Stand-in for the device's media store, which Robolectric lacks: from Android 11 on, the
 * platform hands a camera a content Uri that it asks the media store to scan for a file:// one.
 */
package com.ralderio.photostudio.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Answers only call; every query and change method returns null or 0.
 */
public class DeviceMediaStore extends ContentProvider {
	/**
	 * Static so the test can read, after the click, the file path the app asked to have scanned.
	 */
	static String scanned;

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		// Overwritten on each call, so only the latest path is kept.
		scanned = path;
		Bundle out = new Bundle();
		// Every call gets the same content Uri back under EXTRA_STREAM, whatever path was passed.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		return out;
	}

	@Override
	public boolean onCreate() {
		// Returning true lets Robolectric register the provider.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
