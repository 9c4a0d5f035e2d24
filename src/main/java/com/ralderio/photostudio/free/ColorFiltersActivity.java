/*
 * Lets the user preview and apply one of 25 effects to the app's shared photo. onCreate shows the
 * current bitmap, builds a small thumbnail from it and starts LoadColorFilters, which renders
 * every effect onto that thumbnail in the background and feeds the results to ImageAdapter for the
 * gallery strip. Tapping a gallery item runs generateEffects on the full-size bitmap as a preview
 * and records its index. Apply, or Yes in the back-key dialog, recomputes that effect and stores
 * it in the application state before returning to EditActivity. The allowTodo flag and a lock on
 * the activity coordinate the background task with onStop and onDestroy, and each creation also
 * shows an interstitial or a promo dialog, alternating by a stored launch counter.
 */
package com.ralderio.photostudio.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ColorFiltersActivity extends Activity implements
		OnClickListener {
	/**
	 * Thumbnail height in pixels; this default holds for every density other than medium and high,
	 * which onCreate raises.
	 */
	int THUMBNAIL_HEIGHT = 68;
	int THUMBNAIL_WIDTH = 86;
	/**
	 * Small source image that the background task renders every effect onto; it is shared with
	 * onDestroy, so access is guarded by the activity's lock.
	 */
	Bitmap thumbnailBase;
	/**
	 * Set once a gallery item has been previewed; together with effectId it lets WriteBitmap
	 * decide whether there is anything to save.
	 */
	boolean processedFlag = false;
	
	/**
	 * While true, the background task keeps rendering thumbnails; onStop (on a button exit) and
	 * onDestroy clear it.
	 */
	private boolean allowTodo = false;
	/**
	 * Set only by the handlers that leave the screen, so onStop frees the preview and gallery
	 * images on those exits and not when the screen is merely hidden.
	 */
	private boolean allowToStop = false;
	/**
	 * Index of the last previewed effect, or -1 while none has been picked; it is both a colorName
	 * index and a generateEffects case.
	 */
	private int effectId = -1;
	ImageView img;
	private ImageAdapter imageAdapter;
	Method method;
	MatrixSet matrixSet;
	List<ColorMatrix> ColorMatrixList;
	ProgressDialog progress;

	PhotoBooth app;
	
	/**
	 * Labels under the gallery thumbnails; the order must match the case numbers in
	 * generateEffects, since gallery position i is both the label index and the effect index.
	 */
	public String[] colorName = {"Autumn","Contrast","BlackCloud",
	"Blackout","Desaturate","Desert",
	"Displace","Fade","G & B",
	"Ghost","Overlay","Pencil Sketch",
	"RoundCorners","R & B","R & G",
	"Saturation","Scaling","Shade",
	"Sunless","ThePast","Tint",
	"Engrave","Wax Sketch","Emboss","Neon"};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.effect);
		
		// Create a global application state
		app = (PhotoBooth) getApplication();

		img = (ImageView) this.findViewById(R.id.image_view);
		// Set before the background task starts so that its first pass renders instead of
		// releasing the thumbnail source.
		allowTodo = true;
		allowToStop = false;
		System.gc();
		
		try{
			img.setImageBitmap(app.getSelectedOrOrigBitmap());
			thumbnailBase = app.getSelectedOrOrigBitmap().copy(Config.ARGB_8888, true);
		}catch(Exception e){
			Toast.makeText(ColorFiltersActivity.this, "Exception occurred", Toast.LENGTH_SHORT).show();
			// With no thumbnail source the screen goes home without starting the background task.
			Intent lauchsave = new Intent(ColorFiltersActivity.this,MainScreenActivity.class);
			startActivity(lauchsave);
			finish();
			return;
		}
		LinearLayout ll_group_parent = (LinearLayout)findViewById(R.id.ll_group_parent);
		LayoutInflater layoutinf = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View new_view = layoutinf.inflate(R.layout.sub_ll_auto_effects, null);
		// The effect panel is added only when the parent does not already hold it, so the parent
		// never gains a second copy.
		if (ll_group_parent.findViewById(R.id.ll_group1_detail)==null){
			Utils utils = new Utils();
			utils.SetLayoutAnimation(this, new_view,3);
			ll_group_parent.addView(new_view);
		}
		
		new_view = layoutinf.inflate(R.layout.sub_ll_apply_cancel, null);
		if (ll_group_parent.findViewById(R.id.ll_apply_cancel)==null){
			// Index 0 puts the apply/cancel bar ahead of every other child of the parent.
			ll_group_parent.addView(new_view, 0);
		}
		ImageButton apply_button = (ImageButton) findViewById(R.id.apply_button);
		apply_button.setOnClickListener(this);

		ImageButton cancel_button = (ImageButton) findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(this);
		
		TextView text_view = (TextView) findViewById(R.id.title_textview);
		text_view.setTextSize(24.0f);
		text_view.setTypeface(Typeface.createFromAsset(getAssets(),
				"sketchy.ttf"));
		text_view.setText(R.string.effect_tool);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only medium and high density change the thumbnail size; every other density keeps the
		// 68-pixel default height.
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_MEDIUM:
			THUMBNAIL_HEIGHT = 88;
			THUMBNAIL_WIDTH = 106;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			THUMBNAIL_HEIGHT = 108;
			THUMBNAIL_WIDTH = 126;
			break;
		}
		
		// If there is no selected bitmap, a NullPointerException lands here. The thumbnail then
		// stays as the scaled copy of the original.
		try{
			float ratio = (float) thumbnailBase.getWidth() / thumbnailBase.getHeight();
			// The thumbnail keeps the source's aspect ratio at a fixed height. For example, an
			// 800x600 image at medium density gives ratio 1.333, so it becomes 117x88.
			thumbnailBase = Bitmap.createScaledBitmap(thumbnailBase, (int)(THUMBNAIL_HEIGHT*ratio), THUMBNAIL_HEIGHT, true);
			// These scales map the full selected bitmap onto the thumbnail. For an 800x600
			// selected bitmap at medium density, 117.3/800 and 88/600 are both about 0.147.
			float ratioX = (THUMBNAIL_HEIGHT*ratio) / app.getSelectedBitmap().getWidth();
			float ratioY = (float)THUMBNAIL_HEIGHT / app.getSelectedBitmap().getHeight();
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY);
			Canvas canvas = new Canvas(thumbnailBase);
			canvas.setMatrix(scaleMatrix);
			// Drawing through the scale matrix paints the whole selected bitmap over the scaled
			// copy, filtered for smoother downscaling.
			canvas.drawBitmap(app.getSelectedBitmap(), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		}catch(NullPointerException e){
			
		}
		
		// Gallery

		Gallery gallery = (Gallery) findViewById(R.id.effect_gallery);

		// The task starts before the adapter exists, but its results arrive through
		// onProgressUpdate on the UI thread, which cannot run until onCreate returns, so
		// imageAdapter is set by then.
		new LoadColorFilters().execute();
		imageAdapter = new ImageAdapter(getApplicationContext());
		gallery.setAdapter(imageAdapter);

		gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Each tap renders the effect at full size on the UI thread; an
				// IllegalArgumentException leaves the previous preview and effectId unchanged.
				try{
					System.gc();
					img.setImageBitmap(generateEffects(app.getSelectedOrOrigBitmap(),position));
					processedFlag = true;
					effectId = position;
				}catch(IllegalArgumentException e){
					e.printStackTrace();
				}
			}
		});
		
		startAdLaunch();
	}
	/**
	 * Counts launches of this screen in the default preferences and alternates two promotions. On
	 * the first launch the counter becomes 1 (odd) and the promo dialog shows; on the second it
	 * becomes 2 and the interstitial shows. first_launch is written only when it is absent.
	 */
	public void startAdLaunch(){
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    long firstLaunch = prefs.getLong("first_launch", -1);
	    if (firstLaunch==-1) {
	        firstLaunch = System.currentTimeMillis();
	        prefs.edit().putLong("first_launch",firstLaunch).commit(); //save long for next check
	    }
	    int counter = prefs.getInt("launch_counter",0) + 1; //increase the counter
	    prefs.edit().putInt("launch_counter",counter).commit(); //save the counter
	    //do the check
	    if ((counter %2) == 0) {
	    	showMobileCoreOfferWall();
	    } else {
	    	showAppPromoDialog();
	    }
	}
	/**
	 * Shows the ad library's interstitial, passing null as its second argument, then asks the
	 * library to refresh its offers.
	 */
	private void showMobileCoreOfferWall() {
		// Show a default interstitial
		MobileCore.showInterstitial(this, null);
		
		// Sends an SDK request to check for new offers
		MobileCore.refreshOffers();
	}
	
	private SharedPreferences prefs;
	@Override
	protected void onStop() {
		// Images are dropped only when a leaving button set allowToStop; clearing allowTodo then
		// makes the background task release the thumbnail source on its next pass.
		if(allowToStop){
			if(img!=null){
				img.setImageBitmap(null);
			}
			if(imageAdapter!=null){
				imageAdapter.effects.clear();
				imageAdapter.notifyDataSetChanged();
			}
			allowTodo = false;
		}
		System.gc();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the thumbnail source's pixel memory when the screen is destroyed. The lock waits
		// for the background task's current thumbnail, and allowTodo keeps its later passes off the
		// released source.
		synchronized (this) {
			allowTodo = false;
			if(thumbnailBase!=null){
				thumbnailBase.recycle();
				thumbnailBase = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Cancel leaves without writing, while apply first saves the previewed effect through
	 * WriteBitmap. Both set allowToStop before finishing so that onStop clears the images, and
	 * both go to EditActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.cancel_button:
			allowToStop = true;
			Intent cancelLaunch = new Intent(ColorFiltersActivity.this,EditActivity.class);
			startActivity(cancelLaunch);
			finish();
			break;
		case R.id.apply_button:
			WriteBitmap();
			processedFlag = false;
			allowToStop = true;
			Intent EffectLaunch = new Intent(ColorFiltersActivity.this,EditActivity.class);
			startActivity(EffectLaunch);
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only shows the dialog: the event is consumed, so the default handling does not
		// finish the screen under it.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showCustomAlertDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds a non-cancelable dialog, so only Yes or No closes it; both leave the screen for
	 * EditActivity, and Yes saves the previewed effect first.
	 */
	public void showCustomAlertDialog(){
		final Dialog myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.custom_alert_dialog);
		myDialog.setCancelable(false);
		
		((TextView)myDialog.findViewById(R.id.dialog_title)).setText("PHOTO BOOTH EFFECTS");
		((TextView)myDialog.findViewById(R.id.dialog_title)).setTextSize(16.0f);
		((TextView)myDialog.findViewById(R.id.dialog_title)).setTypeface(Typeface.createFromAsset(getAssets(), "sketchy.ttf"));
		((TextView)myDialog.findViewById(R.id.save_changes)).setText("Do you want to save the changes you made?");
		((TextView)myDialog.findViewById(R.id.save_changes)).setTextSize(15.0f);
		((TextView)myDialog.findViewById(R.id.save_changes)).setTypeface(Typeface.createFromAsset(getAssets(), "sketchy.ttf"));
		
		Button buttonYes = (Button) myDialog.findViewById(R.id.btn_yes);
		buttonYes.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	try{
		    		WriteBitmap();
		    		processedFlag = false;
		    		allowToStop = true;
		    		Intent cancelLaunch = new Intent(ColorFiltersActivity.this,EditActivity.class);
		    		startActivity(cancelLaunch);
		    		ColorFiltersActivity.this.finish();
		    	}catch(Exception e){
		    		Toast.makeText(ColorFiltersActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
		    	}
		    }
		});
		Button buttonNo = (Button) myDialog.findViewById(R.id.btn_no);
		buttonNo.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// No skips WriteBitmap, so the shared bitmap keeps its state from before this
		    	// screen.
		    	myDialog.cancel();
		    	allowToStop = true;
		    	Intent cancelLaunch = new Intent(ColorFiltersActivity.this,EditActivity.class);
				startActivity(cancelLaunch);
				ColorFiltersActivity.this.finish();
		    }
		});
		myDialog.show();
	}
	
	/**
	 * The positive button carries the No label and only dismisses; the negative button carries the
	 * Yes label and opens a store listing through an ACTION_VIEW intent.
	 */
	private void showAppPromoDialog(){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //No button clicked
		            dialog.dismiss();
		        	break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //Yes button clicked
		        	Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.examplestudio.promo.app"));
					startActivity(intent);
		            break;
		        }
		    }
		};
		
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_Dialog));
		customBuilder.setTitle("Fingerprint lockscreen scanner");
		customBuilder.setIcon(R.drawable.finger);
		customBuilder.setMessage("Check out this amazing easily customized iphone 6 fingerprint lockscreen security for your phone. Wanna check it out")
			.setPositiveButton("No", dialogClickListener)
		    .setNegativeButton("Yes", dialogClickListener);

		AlertDialog dialog = customBuilder.create();
		dialog.show();

		// The dialog's button exists only after show(), so its background is set afterwards;
		// setBackground needs API 16, and older versions use setBackgroundDrawable.
		Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			b.setBackground(getResources().getDrawable(R.drawable.custom_button));
		}else{
			b.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button));
		}
	}
	
	/**
	 * Recomputes the chosen effect on the full bitmap rather than reusing the preview, then
	 * replaces the app's selected bitmap. With no effect chosen it does nothing, and on
	 * IllegalArgumentException the selected bitmap stays as it was.
	 */
	private void WriteBitmap() {
		if(processedFlag && effectId!=-1){
			try{
			app.setSelectedBitmap(generateEffects(app.getSelectedOrOrigBitmap(),effectId));
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps a gallery position to one MatrixSet effect: most positions apply a color matrix through
	 * ApplyEffects, and the rest call dedicated methods. Any position outside 0 to 24 returns
	 * null.
	 */
	public Bitmap generateEffects(Bitmap src,int position){
		Bitmap bitmap = null;
		switch(position){
		case 0:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.AutumnMatrix());
			break;
		case 1:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.AutoContrastMatrix());
			break;
		case 2:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.BlackCloudMatrix());
			break;
		case 3:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.BlackoutMatrix());
			break;
		case 4:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.DesaturateMatrix());
			break;
		case 5:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.DesertMatrix());
			break;
		case 6:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.DisplaceMatrix());
			break;
		case 7:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.FadeMatrix());
			break;
		case 8:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.GandBMatrix());
			break;
		case 9:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.GhostMatrix());
			break;
		case 10:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.OverlayMatrix());
			break;
		case 11:
			bitmap = MatrixSet.pencilSketch(src);
			break;
		case 12:
			// The third argument scales with the width: an 800-pixel-wide source gives 40.
			bitmap = MatrixSet.Oval(src, 50.0f, src.getWidth()/20 ,0xebebe1e1);
			break;
		case 13:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.RandBMatrix());
			break;
		case 14:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.RandGMatrix());
			break;
		case 15:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.AutoSaturationMatrix());
			break;
		case 16:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.ScalingMatrix());
			break;
		case 17:
			// Both offsets are a seventh of the source size, so an 800x600 image gives 114 and 85.
			bitmap = MatrixSet.Shadow(src, src.getWidth()/7,src.getHeight()/7);
			break;
		case 18:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.SunlessMatrix());
			break;
		case 19:
			bitmap = MatrixSet.ApplyEffects(src, MatrixSet.ThePastMatrix());
			break;
		case 20:
			bitmap = MatrixSet.tint(src);
			break;
		case 21:
			bitmap = MatrixSet.engrave(src);
			break;
		case 22:
			bitmap = MatrixSet.pencilSketchColoured(src);
			break;
		case 23:
			bitmap = MatrixSet.emboss(src);
			break;
		case 24:
			bitmap = MatrixSet.classicEmboss(src);
			break;
		}
		return bitmap;
	}
	/**
	 * Renders one thumbnail per effect in gallery order, so each result lands at the adapter index
	 * that matches its colorName label.
	 */
	class LoadColorFilters extends AsyncTask<Object, PerformedColor, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			for( int position = 0;position < colorName.length;position++){
				 // Once onStop or onDestroy has cleared allowTodo, the remaining passes stop
				 // generating thumbnails and release the thumbnail source instead. The lock keeps
				 // onDestroy from releasing it during a pass.
				 synchronized (ColorFiltersActivity.this) {
					 if(allowTodo){
						 try{
							// publishProgress hands each thumbnail to onProgressUpdate on the UI
							// thread, where addImage appends it to the gallery.
							publishProgress(new PerformedColor(generateEffects(thumbnailBase, position))); 
						 }catch(IllegalArgumentException e){
							 e.printStackTrace();
						 }
					 }else{
						 if(thumbnailBase!=null){
							 thumbnailBase.recycle();
							 thumbnailBase = null;
						 }
					 }
				 }
			}
			return null;
		}						

		public void onProgressUpdate(PerformedColor... value) {
			addImage(value);
		}

		@Override
		protected void onPostExecute(Object result) {
				// Turns off the title-bar progress indicator once every position has been visited.
				setProgressBarIndeterminateVisibility(false);
		}
	}

	/**
	 * Appends each published thumbnail and refreshes the gallery after each one, so thumbnails
	 * appear one at a time as they finish.
	 */
	private void addImage(PerformedColor... value) {
		for (PerformedColor image : value) {
			imageAdapter.addEffect(image);
			imageAdapter.notifyDataSetChanged();				
		}
	}
	
	/**
	 * Shows a progress dialog and dismisses it after 3000 ms through a Handler on the calling
	 * thread, independent of any work in progress.
	 */
	public void showDummyDialog(){
		progress = ProgressDialog.show(this, "", "Processing, Please Wait....");
		progress.show();
		 
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				progress.dismiss();
			}
		}, 3000);

	}
	

	/**
	 * Wraps one rendered thumbnail so that it can travel as the progress type of LoadColorFilters.
	 */
	private static class PerformedColor {
		PerformedColor(Bitmap bitmap) {
			mBitmap = bitmap;
		}
		Bitmap mBitmap;
		public Bitmap getBitmap(){
			return mBitmap;
		}
	}
	
	/**
	 * Backs the gallery with thumbnails in arrival order; getCount grows as the task publishes
	 * them, and onStop empties the list.
	 */
	private class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		private ImageView iv;

		public ArrayList<PerformedColor> effects = new ArrayList<PerformedColor>();


		public ImageAdapter(Context c) {
			mContext = c;
			TypedArray attr = mContext.obtainStyledAttributes(
					R.styleable.HelloGallery);
			attr.recycle();
		}

		public void addEffect(PerformedColor effect) {
			effects.add(effect);
		}

		public int getCount() {
			return effects.size();
		}

		public Object getItem(int position) {
			return effects.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A view is inflated and filled only when none is offered for reuse; its label and
		 * thumbnail come from the same position, keeping name and image paired.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				vi = getLayoutInflater().inflate(R.layout.item, null);
				vi.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				TextView tv = (TextView) vi.findViewById(R.id.item_name);
				tv.setText(colorName[position]);
				tv.setTextSize(10.0f);
				tv.setTypeface(Typeface.createFromAsset(getAssets(),
						"sketchy.ttf"));
				iv = (ImageView) vi.findViewById(R.id.item_image);
				iv.setImageBitmap(effects.get(position).getBitmap());
				iv.setBackgroundResource(R.drawable.black_button);
				iv.setPadding(10, 10, 10, 10);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			return vi;
		}
	}
	
}
