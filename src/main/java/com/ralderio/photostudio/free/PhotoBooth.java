/*
 * Application-wide holder for the current photo, passed between screens: the picked Uri, a flag
 * for whether it came from the camera, and two bitmaps, a working one and an original. The fields
 * are plain and live as long as the process. The recycle methods free a bitmap's pixels and clear
 * its field, and each needs its bitmap to be non-null.
 */
package com.ralderio.photostudio.free;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

public class PhotoBooth extends Application {

	/**
	 * Set by MainScreenActivity.onActivityResult just before the next screen starts.
	 */
	private Uri selectedUri;
	private boolean fromCamera;

	public Uri getSelectedUri() {
		return selectedUri;
	}

	private Bitmap selectedBitmap;
	private Bitmap selectedOrigBitmap;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	public void setSelectedUri(Uri selected) {
		this.selectedUri = selected;
	}

	public boolean isFromCamera() {
		return fromCamera;
	}

	public void setFromCamera(boolean fromCamera) {
		this.fromCamera = fromCamera;
	}

	public Bitmap getSelectedBitmap() {
		return selectedBitmap;
	}

	public void setSelectedBitmap(Bitmap selectedBitmap) {
		this.selectedBitmap = selectedBitmap;
	}

	/**
	 * The photo that the tool screens work on: the working bitmap, or the original while there is
	 * none (after recycleBitmap).
	 */
	public Bitmap getSelectedOrOrigBitmap() {
		return selectedBitmap == null ? selectedOrigBitmap : selectedBitmap;
	}

	/**
	 * Throws if no working bitmap is set, so callers check first, as exitApp does.
	 */
	public void recycleBitmap() {
		selectedBitmap.recycle();
		selectedBitmap = null;
	}

	public Bitmap getSelectedOrigBitmap() {
		return selectedOrigBitmap;
	}

	public void setSelectedOrigBitmap(Bitmap originalBitmap) {
		this.selectedOrigBitmap = originalBitmap;
	}

	/**
	 * Throws if no original bitmap is set; afterwards getSelectedOrOrigBitmap can only return the
	 * working bitmap or null.
	 */
	public void recycleOrigBitmap() {
		selectedOrigBitmap.recycle();
		selectedOrigBitmap = null;
	}
}
