/*
 * Shows the photo being edited and starts the two tool screens. On a first opening with the
 * display action it decodes the photo at the application's selected Uri, then keeps the decoded
 * bitmap as the original and a mutable ARGB_8888 copy as the working bitmap. Both are held on
 * PhotoBooth, so the tool screens can read and replace them. On any other opening it only shows
 * the working bitmap.
 */
package com.ralderio.photostudio.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Edit screen. Opened by the home screen with DISPLAY_FIRST_LIKEPICS, it reads the photo at
 * PhotoBooth's Uri; opened again by a tool screen, it shows PhotoBooth's working bitmap.
 */
public class EditActivity extends Activity implements View.OnClickListener {

	static final String ACTION_DISPLAY_FIRST = "android.intent.action.DISPLAY_FIRST_LIKEPICS";

	PhotoBooth app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		app = (PhotoBooth) getApplication();

		findViewById(R.id.color_filters_button).setOnClickListener(this);
		findViewById(R.id.effects_button).setOnClickListener(this);

		// The saved-state check stops a recreated screen, after a rotation for example, from
		// decoding the photo again and throwing away edits already made to the working bitmap.
		if (ACTION_DISPLAY_FIRST.equals(getIntent().getAction()) && savedInstanceState == null) {
			Bitmap photo = readSelectedPhoto();
			if (photo == null) {
				Toast.makeText(this, "Exception occurred", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, MainScreenActivity.class));
				finish();
				// The return skips setting the image view on a screen that is already finishing.
				return;
			}
			app.setSelectedOrigBitmap(photo);
			app.setSelectedBitmap(photo.copy(Bitmap.Config.ARGB_8888, true));
		}
		((ImageView) findViewById(R.id.image_view)).setImageBitmap(app.getSelectedBitmap());
	}

	/**
	 * The gallery's content Uri and the camera's file Uri both open through the content resolver.
	 * Returns null when the Uri is missing, can't be opened or holds no image.
	 */
	private Bitmap readSelectedPhoto() {
		try (InputStream in = getContentResolver().openInputStream(app.getSelectedUri())) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_filters_button:
			startActivity(new Intent(this, ColorFiltersActivity.class));
			break;
		case R.id.effects_button:
			startActivity(new Intent(this, EffectsActivity.class));
			break;
		default:
			break;
		}
	}
}
