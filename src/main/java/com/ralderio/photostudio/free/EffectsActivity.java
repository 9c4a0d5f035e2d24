/*
 * Lets the user preview an overlay texture or frame on the current photo and commit one of them.
 * onCreate shows the selected-or-original bitmap and builds a small thumbnail base from it,
 * filtered once through MatrixSet.DesertMatrix. The LoadEffects task then multiplies each overlay
 * drawable onto that base on a worker thread and publishes the results into ImageAdapter for the
 * Gallery. Tapping an item previews the same multiply at full size, and apply (or Yes in the back
 * dialog) recomputes it through WriteBitmap and stores it with app.setSelectedBitmap before moving
 * to EditActivity. The loader and the lifecycle callbacks share thumbnailBase and allowTodo under
 * the activity's lock, and every onCreate also triggers an ad or a promo dialog.
 */
package com.ralderio.photostudio.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;

import java.util.ArrayList;

/**
 * Handles the apply and cancel buttons itself through onClick. The gallery and the dialogs use
 * their own anonymous listeners.
 */
public class EffectsActivity extends Activity implements View.OnClickListener {
	private ImageAdapter imageAdapter;

	MatrixSet matrixSet;
	/**
	 * Thumbnail size, set in onCreate from THUMBNAIL_HEIGHT and the photo's aspect ratio.
	 * LoadEffectImage scales every overlay to exactly this size, so the multiply in
	 * applyEffectToThumbnails covers the base pixel for pixel.
	 */
	int ThumbnailEffectHeight;
	int ThumbnailEffectWidth;
	PhotoBooth app;
	ImageView img;
	/**
	 * Defaults for densities other than high and medium, which onCreate replaces. Only
	 * THUMBNAIL_HEIGHT enters the thumbnail size computation.
	 */
	int THUMBNAIL_HEIGHT = 68;
	int THUMBNAIL_WIDTH = 86;
	/**
	 * Becomes true once a gallery item is tapped. WriteBitmap does nothing while it is false, and
	 * it is cleared after a save.
	 */
	boolean processedFlag=false;
	/**
	 * The loader produces thumbnails only while this is true. It is cleared by onDestroy, and by
	 * onStop after an explicit exit.
	 */
	private boolean allowTodo = false;
	/**
	 * Set only by the apply, cancel, Yes and No exits, so a plain onStop without one of them keeps
	 * the gallery and preview intact.
	 */
	private boolean allowToStop = false;
	/**
	 * Index of the last tapped effect into mThumbIds, or -1 before any tap.
	 */
	private int effectId = -1;
	int numberOfAdsShown;
	private SharedPreferences prefs;
	/**
	 * Shared with the loader thread. Whichever of onDestroy or the loader finds it non-null first
	 * recycles it and sets it to null.
	 */
	Bitmap thumbnailBase;

	/**
	 * Indexed by gallery position, effectId and the loader's position. It must therefore stay in
	 * the same order and length as effectName; both currently hold 34 entries, the last three
	 * being borders.
	 */
	private Integer[] mThumbIds = { R.drawable.effect_aqueous,
			R.drawable.effect_board, R.drawable.effect_burn_paper,
			R.drawable.effect_carpet, R.drawable.effect_charcoal,
			R.drawable.effect_focus, R.drawable.effect_grunge3,
			R.drawable.effect_leather_paper, R.drawable.effect_lighting2,
			R.drawable.effect_lighting3, R.drawable.effect_lighting4,
			R.drawable.effect_lomoart, R.drawable.effect_louis_daguerre,
			R.drawable.effect_old_cover, R.drawable.effect_old_paper2,
			R.drawable.effect_old_photo1, R.drawable.effect_old_photo2,
			R.drawable.effect_old_photo3, R.drawable.effect_old_style,
			R.drawable.effect_oldphoto1, R.drawable.effect_peel,
			R.drawable.effect_scrape, R.drawable.effect_sketch1,
			R.drawable.effect_sketch2, R.drawable.effect_sun_rays,
			R.drawable.effect_viewfinder, R.drawable.effect_vintage,
			R.drawable.effect_vintage2, R.drawable.effect_wall1,
			R.drawable.effect_wall2, R.drawable.effect_wallpaper,
			R.drawable.border_1, R.drawable.border_2, R.drawable.border_3 };

	
	  /**
	   * Labels under the thumbnails. The loader iterates over this array's length while indexing
	   * mThumbIds with the same position.
	   */
	  public String[] effectName =
	  { "Aqueous", "Board", "Burn", "Carpet", "Charcoal",
	  "Focus", "Grunge", "Leather",
  "Lighting", "Omni", "2 O'clock", "Lomoart",
  "Louis", "Cover", "Paper",
  "1980", "1970", "1960", "Style",
	  "Foto", "Peel", "Scrape",
	  "Sketch", "Sketch 1", "SunRays",
	  "ViewFinder", "Vintage", "vintage 1",
  "Wall", "Wall 1", "Wallpaper", "Gold frame ", "Wooden frame",
	  " Feather frame" };
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests a 32-bit window with dithering, so the multiplied overlays are displayed at
		// full colour depth.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.effect);

		app = (PhotoBooth) getApplication();
		allowTodo = true;
		allowToStop = false;
		numberOfAdsShown = 0;
		System.gc();

		img = (ImageView) findViewById(R.id.image_view);

		// If the photo can't be read or copied, the user is returned to the main screen. The
		// return stops onCreate here, because everything below depends on thumbnailBase.
		try {
			img.setImageBitmap(app.getSelectedOrOrigBitmap());
			// A mutable ARGB_8888 copy, so the base can be altered without touching the bitmap the
			// application holds.
			thumbnailBase = app.getSelectedOrOrigBitmap().copy(
					Bitmap.Config.ARGB_8888, true);

		} catch (Exception e1) {
			Toast.makeText(this, "Exception occurred", Toast.LENGTH_SHORT)
					.show();
			Intent lauchsave = new Intent(this, MainScreenActivity.class);
			startActivity(lauchsave);
			finish();
			return;
		}

		LinearLayout ll_group_parent = (LinearLayout) findViewById(R.id.ll_group_parent);

		LayoutInflater layoutinf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View new_view = layoutinf.inflate(R.layout.sub_ll_auto_effects, null);

		// Each panel is added only if the parent doesn't already contain its id, which avoids
		// duplicate panels.
		if (ll_group_parent.findViewById(R.id.ll_group1_detail) == null) {
			Utils utils = new Utils();

			utils.SetLayoutAnimation(this, new_view, 3);
			ll_group_parent.addView(new_view);
		}
		new_view = layoutinf.inflate(R.layout.sub_ll_apply_cancel, null);
		if (ll_group_parent.findViewById(R.id.ll_apply_cancel) == null) {
			// Index 0 places the apply and cancel bar before the other children.
			ll_group_parent.addView(new_view, 0);

		}
		ImageButton apply_button = (ImageButton) findViewById(R.id.apply_button);

		apply_button.setOnClickListener(this);
		ImageButton cancel_button = (ImageButton) findViewById(R.id.cancel_button);

		cancel_button.setOnClickListener(this);
		TextView text_view = (TextView) findViewById(R.id.title_textview);
		text_view.setTextSize(24);
		text_view.setTypeface(Typeface.createFromAsset(getAssets(),
			      "sketchy.ttf"));
		text_view.setText(R.string.effect_tool);
		text_view.setText(R.string.advanced_effect_tool);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only an exact high density (126x108) or medium density (106x88) changes the defaults.
		// Any other density value keeps 86x68.
		switch (metrics.densityDpi)

		{
		case DisplayMetrics.DENSITY_HIGH:
			THUMBNAIL_HEIGHT = 108;
			THUMBNAIL_WIDTH = 126;

			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			THUMBNAIL_HEIGHT = 88;
			THUMBNAIL_WIDTH = 106;

			break;

		default:
			break;
		}

		matrixSet = new MatrixSet();
		float ratio = (float) thumbnailBase.getWidth() / thumbnailBase.getHeight();

		// The thumbnail keeps the photo's aspect ratio at a fixed height. For example, an 800x600
		// photo gives a ratio of 1.333, so the default size becomes 90x68.
		ThumbnailEffectWidth = (int) (THUMBNAIL_HEIGHT * ratio);
		ThumbnailEffectHeight = THUMBNAIL_HEIGHT;

		// Gives the canvas below a target bitmap of exactly ThumbnailEffectWidth by
		// ThumbnailEffectHeight.
		thumbnailBase = Bitmap.createScaledBitmap(thumbnailBase,
				ThumbnailEffectWidth, ThumbnailEffectHeight, true);
		// These scale factors map the full selected bitmap (the original while there is none)
		// onto the thumbnail canvas, so the drawBitmap below fills exactly ThumbnailEffectWidth by
		// ThumbnailEffectHeight.
		Bitmap photo = app.getSelectedOrOrigBitmap();
		// Continuing the 800x600 example at height 68: ratioX = 90.67 / 800 ≈ 0.113 and ratioY =
		// 68 / 600 ≈ 0.113.
		float ratioX = THUMBNAIL_HEIGHT * ratio
				/ photo.getWidth();
		float ratioY = ((float) THUMBNAIL_HEIGHT)
				/ photo.getHeight();

		// Create the matrix to scale the selected bitmap into the thumbnail
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY);
		Canvas canvas = new Canvas(thumbnailBase);
		canvas.setMatrix(scaleMatrix);

		canvas.drawBitmap(photo, 0, 0, new Paint(
				Paint.FILTER_BITMAP_FLAG));

		// The base gets the same DesertMatrix pass as the full-size preview, so each thumbnail
		// matches what tapping it shows.
		thumbnailBase = MatrixSet.ApplyEffects(thumbnailBase,
				MatrixSet.DesertMatrix());

		Gallery gallery = (Gallery) findViewById(R.id.effect_gallery);
		// The task starts before the adapter exists. That is still ordered correctly:
		// onProgressUpdate runs on the main thread only after onCreate returns, and by then
		// imageAdapter is assigned.
		new LoadEffects().execute();

		imageAdapter = new ImageAdapter(getApplicationContext());

		gallery.setAdapter(imageAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				System.gc();
				// Decodes the full-resolution overlay and multiplies it onto a DesertMatrix pass
				// of app.getSelectedOrOrigBitmap(). Each tap therefore starts from the
				// application's bitmap, not from the previous preview.
				img.setImageBitmap(applyEffectToTheImage(BitmapFactory
						.decodeResource(getResources(),
								mThumbIds[position]), MatrixSet.ApplyEffects(app
						.getSelectedOrOrigBitmap(), MatrixSet.DesertMatrix())));
				processedFlag=true;
				// WriteBitmap reuses this index to rebuild the same composite when saving.
				effectId = position;

			}
		});

		startAdLaunch();

	}

	/**
	 * Keeps a launch counter in the default shared preferences. Even counts show the interstitial
	 * and odd counts show the promo dialog; for example, the first launch stores 1 and gets the
	 * dialog, and the second stores 2 and gets the interstitial.
	 */
	public void startAdLaunch() {

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Check if is the first launch
		long firstLaunch = prefs.getLong("first_launch", -1);

		// If not -> set the current time as the first launch
		if (firstLaunch == -1) {
			firstLaunch = System.currentTimeMillis();
			// commit() writes synchronously, so the value is stored before the method continues.
			prefs.edit().putLong("first_launch", firstLaunch).commit();
		}

		// get and increase the launch counter & save it.
		int launchCounter = prefs.getInt("launch_counter", 0);
		launchCounter++;
		prefs.edit().putInt("launch_counter", launchCounter).commit();

		if (launchCounter % 2 == 0) {
			showMobileCoreOfferWall();
		} else {
			showAppPromoDialog();
		}

	}

	private void showMobileCoreOfferWall() {
		MobileCore.showInterstitial(this, null);
		MobileCore.refreshOffers();
	}

	/**
	 * Draws the effect over src in place with MULTIPLY and returns src itself, not a new bitmap.
	 * Canvas.setBitmap needs a mutable bitmap, so src must be mutable. Under MULTIPLY a white
	 * overlay pixel leaves the photo unchanged, and darker pixels darken it proportionally.
	 */
	private Bitmap applyEffectToTheImage(Bitmap effect, Bitmap src) {
		// create a canvas

		Canvas canvas = new Canvas();

		// paint setup

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		// fill the canvas with image

		canvas.setBitmap(src);

		// set adjoint rectangle for composite stretching

		Rect destRect = new Rect();
		destRect.top = 0;
		destRect.left = 0;
		destRect.right = src.getWidth();
		destRect.bottom = src.getHeight();

		// The null source rectangle takes the whole effect, which is stretched to src's size
		// regardless of its aspect ratio.
		canvas.drawBitmap(effect, null, destRect, paint);
		return src;
	}

	/**
	 * Unlike applyEffectToTheImage, this draws into a new ARGB_8888 bitmap and leaves src
	 * unchanged, so every loader pass starts from the same thumbnailBase.
	 */
	private Bitmap applyEffectToThumbnails(Bitmap effect, Bitmap src) {
		Bitmap thumb = null;
		// create an empty bitmap with the dimension of src

		try
		{
		thumb = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);

		}
		catch(NullPointerException e)
		{
			
		}

		// create a canvas
		Canvas canvas = new Canvas();

		// paint setup

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		// fill the canvas with image

		canvas.setBitmap(thumb);
		// Copies the base first, so the MULTIPLY pass below has photo pixels to combine with.
		canvas.drawBitmap(src, 0, 0, null);

		// set adjoint rectangle for composite stretching

		Rect destRect = new Rect();
		destRect.top = 0;
		destRect.left = 0;
		destRect.right = src.getWidth();
		destRect.bottom = src.getHeight();

		// draw effect into the canvas
		canvas.drawBitmap(effect, null, destRect, paint);
		return thumb;
	}

	/**
	 * inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the pixels,
	 * before the final scale. For example, 1024x768 decodes as 256x192 and is then scaled to a
	 * 90x68 thumbnail.
	 */
	private Bitmap LoadEffectImage(int imageID) {
		// Decode the effect at a reduced resolution
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 4;

		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), mThumbIds[imageID], options),
				ThumbnailEffectWidth, ThumbnailEffectHeight, true);
	}

	@Override
	protected void onStop() {

		// Only after an explicit exit does onStop drop the preview and the thumbnail list, and
		// stop the loader from producing more.
		if (allowToStop) {
			// Release the effect bitmaps
			if (img != null) {
				img.setImageBitmap(null);
			}
			if (imageAdapter != null) {
				imageAdapter.effects.clear();
				// Notifying after the clear makes the Gallery see a count of zero, so it releases
				// its item views.
				imageAdapter.notifyDataSetChanged();
			}
			allowTodo = false;

		}

		System.gc();
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// The thumbnail base is owned by this activity. The loader may already have recycled it
		// and set it to null, hence the check. The lock waits for the loader's current thumbnail,
		// and clearing allowTodo keeps its later passes off the released base.
		synchronized (this) {
			allowTodo = false;
			if (thumbnailBase != null) {
				thumbnailBase.recycle();
				thumbnailBase = null;
			}
		}

		super.onDestroy();
	}

	// OnClick implementation

	@Override
	public void onClick(View v) {
		// Cancel leaves without calling WriteBitmap, so the application's selected bitmap stays as
		// it was.
		switch (v.getId()) {
		case R.id.cancel_button:
			allowToStop = true;

			Intent cancelLaunch = new Intent(this, EditActivity.class);
			startActivity(cancelLaunch);
			finish();
			break;
		case R.id.apply_button:
			// The composite is stored before the flags are reset and the activity finishes.
			WriteBitmap();
			processedFlag=false;
			allowToStop = true;
			Intent EffectLaunch = new Intent(this, EditActivity.class);
			startActivity(EffectLaunch);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* Back Button: consumed here, so the screen stays under the dialog */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCustomAlertDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The dialog can't be cancelled, so only its Yes or No button closes it. Yes behaves like
	 * apply and No like cancel.
	 */
	public void showCustomAlertDialog() {
		  final Dialog myDialog = new Dialog(EffectsActivity.this);
		  myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  myDialog.setContentView(R.layout.custom_alert_dialog);
		  myDialog.setCancelable(false);
		  ( (TextView)myDialog.findViewById(R.id.dialog_title)).setText("PHOTO BOOTH EFFECTS");
		  ( (TextView)myDialog.findViewById(R.id.dialog_title)).setTextSize(16);
		  ( (TextView)myDialog.findViewById(R.id.dialog_title)).setTypeface(Typeface.createFromAsset(getAssets(),"sketchy.ttf")); 
		  ( (TextView)myDialog.findViewById(R.id.save_changes)).setText("Do you want to save the changes you made?");
		  ( (TextView)myDialog.findViewById(R.id.save_changes)).setTextSize(15);
		  ( (TextView)myDialog.findViewById(R.id.save_changes)).setTypeface(Typeface.createFromAsset(getAssets(),"sketchy.ttf")); 

		  // set the custom dialog yes components
		  Button buttonYes = (Button) myDialog.findViewById(R.id.btn_yes);
		  buttonYes.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	try
				{
		    	// If WriteBitmap throws, its message is shown as a toast and the activity stays
		    	// open.
		    	myDialog.cancel();
		    	WriteBitmap();
				processedFlag=false;
				allowToStop = true;
				Intent cancelLaunch = new Intent(EffectsActivity.this, EditActivity.class);
				startActivity(cancelLaunch);
				finish();
				}
				catch(Exception e)
				{
					Toast.makeText(EffectsActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
		    	
		    }
		  });

		  // set the custom dialog no components
		  Button buttonNo = (Button) myDialog.findViewById(R.id.btn_no);
		  buttonNo.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	myDialog.cancel();
		    	allowToStop = true;
				Intent cancelLaunch = new Intent(EffectsActivity.this, EditActivity.class);
				startActivity(cancelLaunch);
				finish();
		    }
		  });
		  myDialog.show();
		 }

	/**
	 * The positive button is labelled "No" and only dismisses the dialog. The negative button is
	 * labelled "Yes" and opens a store listing through an ACTION_VIEW intent.
	 */
	private void showAppPromoDialog() {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					dialog.dismiss();

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=com.example.promoapp"));
					startActivity(intent);

					break;

				default:
					break;
				}
			}
		};

		AlertDialog.Builder customBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Dialog));

		customBuilder.setTitle("Fingerprint lockscreen scanner");

		customBuilder.setIcon(R.drawable.finger);

		customBuilder
				.setMessage(
						"Check out this amazing easily customized iphone 6 fingerprint lockscreen security for your phone. Wanna check it out")
				.setPositiveButton("No", dialogClickListener)
				.setNegativeButton("Yes", dialogClickListener);
		AlertDialog dialog = customBuilder.create();
		dialog.show();

		// AlertDialog.getButton returns a button only after the dialog is shown, which is why the
		// styling follows show().
		Button b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

		// setBackground exists from API 16. Older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			b.setBackground(getResources()
					.getDrawable(R.drawable.custom_button));

		} else {
			b.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.custom_button));

		}
		
	}

	/**
	 * Stores nothing unless an item was tapped. It rebuilds the composite from the resource and
	 * the application's bitmap rather than reading it back from the ImageView.
	 */
	private void WriteBitmap() {
		if (processedFlag) {
			if (effectId!=-1) {
				app.setSelectedBitmap(applyEffectToTheImage(
						BitmapFactory.decodeResource(getResources(),
								mThumbIds[effectId]), MatrixSet
								.ApplyEffects(app.getSelectedOrOrigBitmap(),
										MatrixSet.DesertMatrix())));
			}
		}
	}

	/**
	 * Notifies after every item, so the gallery grows as each thumbnail arrives.
	 */
	private void addImage(PerformedEffect... value) {
		for (PerformedEffect image : value) {
			imageAdapter.addEffect(image);
			imageAdapter.notifyDataSetChanged();
		}
	}

	// AsyncTask <Params, Progress, Result>
	class LoadEffects extends AsyncTask<Object, PerformedEffect, Object>
	{
		@Override
		protected Object doInBackground(Object... params) {
			for (int position = 0; position < effectName.length; position++) {
				// Once allowTodo is cleared, the remaining iterations produce nothing and release
				// the shared base. The null check keeps it from being recycled twice, and the lock
				// keeps onDestroy from releasing it during an iteration.
				synchronized (EffectsActivity.this) {
					if (allowTodo) {
					// Hands the thumbnail to the main thread, where onProgressUpdate appends it
					// through addImage in publishing order.
					publishProgress(new PerformedEffect(
								applyEffectToThumbnails(LoadEffectImage(position),
										thumbnailBase)));
					}

					else {
						if (thumbnailBase != null) {
							thumbnailBase.recycle();
							thumbnailBase = null;
						}

					}
				}

			}
			return null;
		}

		@Override
		public void onProgressUpdate(PerformedEffect... value) {

			addImage(value);

		}

		@Override
		protected void onPostExecute(Object result) {
			// Hides the window's indeterminate progress indicator once every position has been
			// processed.
			EffectsActivity.this.setProgressBarIndeterminateVisibility(false);
		}

	}

	/**
	 * Wraps one finished thumbnail so it can travel through publishProgress to the adapter.
	 */
	private static class PerformedEffect {
		Bitmap mBitmap;

		PerformedEffect(Bitmap bitmap) {

			mBitmap = bitmap;

		}

		public Bitmap getBitmap() {
			return mBitmap;
		}
	}

	/**
	 * Backed by the effects list, which grows as the loader publishes. Because thumbnails arrive
	 * in mThumbIds order, an item's position also indexes effectName and mThumbIds.
	 */
	private class ImageAdapter extends BaseAdapter {
		/** The parent context */

		Context mContext;

		public ArrayList<PerformedEffect> effects = new ArrayList<PerformedEffect>();

		public ImageAdapter(Context c) {
			mContext = c;

			TypedArray attr = mContext.obtainStyledAttributes(R.styleable.HelloGallery);
			attr.recycle();
		}

		public void addEffect(PerformedEffect effect) {
			effects.add(effect);
		}

		@Override
		public int getCount() {

			return effects.size();
		}

		@Override
		public Object getItem(int position) {
			return effects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		int mGalleryItemBackground;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate an item showing the effect name and its thumbnail
			View view;
			// The item is inflated and bound only when no recycled view is given. A convertView is
			// returned as it is.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item, null);

				view.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				TextView tv = (TextView) view.findViewById(R.id.item_name);
				// Valid because effects is filled in effectName order.
				tv.setText(effectName[position]);
				tv.setTextSize(10);
				tv.setTypeface(Typeface.createFromAsset(getAssets(),"sketchy.ttf"));
				

				ImageView iv = (ImageView) view.findViewById(R.id.item_image);
				iv.setImageBitmap(effects.get(position).getBitmap());
				iv.setBackgroundResource(R.drawable.black_button);
				 iv.setPadding(10, 10, 10, 10);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);

			} else {
				view = convertView;
			}

			return view;

		}
	}

}
