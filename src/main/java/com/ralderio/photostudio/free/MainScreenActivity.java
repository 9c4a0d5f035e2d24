/*
 * Start screen of the photo app. It sets up two ad libraries and counts launches in private
 * preferences. It shows a promotional dialog and routes taps on its image buttons to the camera,
 * the gallery picker, a rating dialog or ad displays. A photo picked from the gallery or captured
 * by the camera comes back through onActivityResult, which stores its Uri and source flag in the
 * shared PhotoBooth application object and then starts the screen registered for the
 * DISPLAY_FIRST_LIKEPICS action. Between launching the camera and getting its result, the capture
 * target is held in mUri and kept across recreation in the saved-instance bundle.
 */
package com.ralderio.photostudio.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class MainScreenActivity extends Activity implements OnClickListener {

	/**
	 * Click animation loaded once in onCreate and reused by every branch of onClick, so it must be
	 * loaded before any click can arrive.
	 */
	Animation animTranslate;
	/**
	 * Application object shared with other screens; the chosen Uri and its source flag are handed
	 * over through it.
	 */
	PhotoBooth app;
	ImageView bannerAd;
	/**
	 * Target file of a pending camera capture, set in Camera before the camera app starts. The
	 * PICK_FROM_CAMERA branch reads it back, because only the gallery branch takes its Uri from
	 * the result intent.
	 */
	Uri mUri;
	/**
	 * Request codes that onActivityResult uses to tell a gallery result from a camera result.
	 */
	private static final int GALLERY_PIC_REQUEST = 1001;
	private static final int PICK_FROM_CAMERA = 1002;

	private StartAppAd startAppAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both ad libraries are set up before anything else, so the splash and the later
		// interstitial, offer-wall and stickee calls have a configured library. DEV_HASH and
		// STARTAPP_DEV_ID are instance fields, set during construction, so they already hold their
		// values here.
		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
		StartAppSDK.init(this, STARTAPP_DEV_ID, "YOUR_STARTAPP_APP_ID");
		startAppAd = new StartAppAd(this);
		StartAppAd.showSplash(this, savedInstanceState);

		// The window format and dithering flag are set before the layout is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.welcome);
		// The cast only succeeds when the manifest declares PhotoBooth as the application class;
		// otherwise it throws ClassCastException.
		app = (PhotoBooth) this.getApplication();

		System.gc();

		// All four image buttons share this activity's onClick, which switches on the view id.
		ImageView gallery = (ImageView) findViewById(R.id.gallery);
		gallery.setOnClickListener(this);
		ImageView camera = (ImageView) findViewById(R.id.camera);
		camera.setOnClickListener(this);
		ImageView rateApp = (ImageView) findViewById(R.id.rate_app);
		rateApp.setOnClickListener(this);
		ImageView promoApp = (ImageView) findViewById(R.id.top_apps);
		promoApp.setOnClickListener(this);

		SharedPreferences sPreferences = getSharedPreferences("LIKEPICS_APP", MODE_PRIVATE);
		// The count defaults to 0, so the first run stores 1 and the second stores 2; commit
		// writes synchronously.
		int timesRun = sPreferences.getInt("RUN_TIMES", 0) + 1;
		sPreferences.edit().putInt("RUN_TIMES", timesRun).commit();

		animTranslate = AnimationUtils.loadAnimation(this, R.anim.image_click);

		TextView txt1 = (TextView) findViewById(R.id.textView1);
		// One typeface loaded from assets is shared by the four text views.
		Typeface myFont = Typeface.createFromAsset(this.getAssets(), "sketchy.ttf");
		txt1.setTypeface(myFont);

		TextView txt2 = (TextView) findViewById(R.id.textView2);
		txt2.setTypeface(myFont);

		TextView txt3 = (TextView) findViewById(R.id.textView3);
		txt3.setTypeface(myFont);
		
		TextView txt4 = (TextView) findViewById(R.id.textView4);
		txt4.setTypeface(myFont);
		
		
		// Runs on every onCreate, so the promo dialog also appears whenever the activity is
		// recreated.
		showAppPromoDialog();

		bannerAd = (ImageView) findViewById(R.id.banner_ad);
		Animation danceAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_fast);
		bannerAd.startAnimation(danceAnimation);

		// The shaking banner opens the offer wall when tapped.
		bannerAd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMobileCoreOfferWall();
			}
		});
	
	}

	/**
	 * Shows an interstitial with no callback, then asks the library to refresh its offers.
	 */
	private void showMobileCoreOfferWall() {
		MobileCore.showInterstitial(this, null);
		MobileCore.refreshOffers();

	}

	/**
	 * Yes opens a store listing through a market: Uri; No only dismisses.
	 */
	public void showDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Yes button clicked
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.creativelabs.transparent.screen"));
					startActivity(intent);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Transparent Spy Camera");
		builder.setIcon(R.drawable.iphone5s);
		builder.setMessage("Check out this Spy Camera that can help you see through your transparent phone and take spy photos? Wanna try?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Dialog with a custom layout and no title bar. Yes runs promoteApp and then cancels; No
	 * cancels and then calls exitApp.
	 */
	public void showRateDialog() {
		final Dialog myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.rate_us_dialog);

		TextView txtTitle = ((TextView) myDialog.findViewById(R.id.dialog_title));
		txtTitle.setText("RATE PHOTO EFFECTS");
		txtTitle.setTextSize(16);
		// The typeface is recreated from assets on each call, not taken from onCreate.
		txtTitle.setTypeface(Typeface.createFromAsset(getAssets(), "sketchy.ttf"));

		TextView txtMessage = ((TextView) myDialog.findViewById(R.id.save_changes));
		txtMessage.setText("If you enjoy this app, then you will like our new app Sketch Me with awesome photo sketches. Wanna check out?");
		txtMessage.setTextSize(15);
		txtMessage.setTypeface(Typeface.createFromAsset(getAssets(), "sketchy.ttf"));

		Button buttonYes = (Button) myDialog.findViewById(R.id.btn_yes);
		buttonYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				promoteApp();
				myDialog.cancel();

			}
		});

		Button buttonNo = (Button) myDialog.findViewById(R.id.btn_no);
		buttonNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.cancel();
				exitApp();
			}
		});
		myDialog.show();
	}

	/**
	 * recycleBitmap dereferences the working bitmap without a check, so this null check is what
	 * keeps it from throwing. The activity is then not finished, only covered by the home screen.
	 */
	public void exitApp() {
		if (app.getSelectedBitmap() != null) {
			this.app.recycleBitmap();
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
  protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// The key is present only when onSaveInstanceState found a pending capture Uri.
		if (savedState.containsKey("cameraUri")) {
			mUri = Uri.parse(savedState.getString("cameraUri"));
		}
  }

	@Override
  protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that, if the activity is recreated while the camera app is in front,
		// onActivityResult still knows where the photo was written.
		if (mUri != null) {
			outState.putString("cameraUri", mUri.toString());
		}

  }

	/**
	 * The image-only pick intent is wrapped in a chooser; its result returns as
	 * GALLERY_PIC_REQUEST.
	 */
	private void Gallery() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK);
		galleryIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(galleryIntent, "Complete action using"), GALLERY_PIC_REQUEST);
	}

	/**
	 * Public, with a View parameter, which is the signature an XML onClick attribute needs; all
	 * three handlers just show the offer wall.
	 */
	public void promoAppClick(View view) {
		showMobileCoreOfferWall();

	}

	public void promoApp2Click(View view) {
		showMobileCoreOfferWall();

	}
	
	public void promoApp3Click(View view) {
		showMobileCoreOfferWall();

	}

	/**
	 * mkdirs creates the folder on external storage; its false result when the folder already
	 * exists is ignored. The time in milliseconds makes each name distinct, e.g. IMG_12345.jpg.
	 */
	private void Camera() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory() + "/photobooth");
		file.mkdirs();

		mUri = Uri.fromFile(new File(file, "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
		// EXTRA_OUTPUT tells the camera app to write the full image to mUri, which is why the
		// camera result is read from mUri and not from the returned intent.
		cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mUri);

		// startActivityForResult throws ActivityNotFoundException when no app handles image
		// capture; the user then sees a toast, while mUri stays set.
		try {
			cameraIntent.putExtra("return-data", true);
			startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The thank-you toast appears right after the store page is launched; nothing checks whether a
	 * rating was given.
	 */
	private void rateit() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vectorlabs.photostudio")));
		Toast.makeText(this, "Thank you for the 5 star rating. We really appreciate.", Toast.LENGTH_LONG).show();
	}

	/**
	 * super is not called, so Back never closes the screen directly. The rating dialog opens only
	 * when the interstitial's callback fires, whatever its type, and only that dialog can finish
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
		MobileCore.showInterstitial(this, new CallbackResponse() {
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				rateAppDialog(true);
			}
		});

	}

	
	/**
	 * Identifiers passed to the ad library init calls in onCreate.
	 */
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
  private final String STARTAPP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
	
	
	
	/**
	 * The Yes label sits on the negative button and No on the positive, and the switch follows the
	 * button constants: negative opens this app's store listing, positive dismisses and, when
	 * isExit is true, finishes the activity. isExit is unboxed, so it must not be null.
	 */
	public void rateAppDialog(final Boolean isExit) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					// Yes button clicked
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.ralderio.photostudio.free"));
					startActivity(intent);
					break;

				case DialogInterface.BUTTON_POSITIVE:
					// No button clicked
					dialog.dismiss();
					
					if (isExit) {
						dialog.dismiss();
						finish();

					} else {
						dialog.dismiss();
					}
					
					break;
				}
			}
		};

		// The theme wrapper gives the alert the platform dialog style.
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainScreenActivity.this, android.R.style.Theme_Dialog));

		customBuilder.setTitle("Rate Photo Booth Effects");
		customBuilder.setIcon(R.drawable.ad_1);
		customBuilder.setMessage("If you enjoyed this app and would like more features, please take a moment to give a good review on google Play. This will ensure continued support for the app.")
		    .setPositiveButton("No", dialogClickListener).setNegativeButton("Yes", dialogClickListener);

		// getButton is called after show because the dialog builds its button views when it is
		// first shown.
		AlertDialog dialog = customBuilder.create();
		dialog.show();

		Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		
			// setBackground exists from API 16 (JELLY_BEAN); older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    b.setBackground(getResources().getDrawable(R.drawable.custom_button));
			} else {
		    b.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button));
			}
		
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; a cancelled pick or capture leaves the application state
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			Intent iPhoto = new Intent("android.intent.action.DISPLAY_FIRST_LIKEPICS");
			switch (requestCode) {
			case GALLERY_PIC_REQUEST:
				// A gallery pick returns its Uri in data. fromCamera records the source: false for
				// gallery, true for camera.
				mUri = data.getData();
				app.setSelectedUri(mUri);
				app.setFromCamera(false);
				startActivity(iPhoto);
				break;
			case PICK_FROM_CAMERA:
				
				// mUri comes from Camera, or from onRestoreInstanceState if the activity was
				// recreated meanwhile.
				app.setSelectedUri(mUri);
				app.setFromCamera(true);
				startActivity(iPhoto);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Each branch plays the shared click animation before its action; the gallery branch also
		// shows a stickee once the picker is launched.
		switch (v.getId()) {
		case R.id.camera:
			findViewById(R.id.camera).startAnimation(animTranslate);
			Camera();
			break;
		case R.id.top_apps:
			findViewById(R.id.top_apps).startAnimation(animTranslate);
			promoteApp();
			break;
		case R.id.gallery:
			findViewById(R.id.gallery).startAnimation(animTranslate);
			Gallery();
			showMobileCoreStickeez();
			break;
		case R.id.rate_app:
			findViewById(R.id.rate_app).startAnimation(animTranslate);
			rateAppDialog(false);
			break;

		default:
			break;
		}

	}

	private void showMobileCoreStickeez() {

		// When no stickee is ready, nothing is shown.
		if (MobileCore.isStickeeReady()) {
			// showStickee for all Stickee Ads
			MobileCore.showStickee(this);

		}
	}

	/**
	 * Shows the offer wall and a StartApp interstitial one after the other.
	 */
	private void promoteApp() {

		showMobileCoreOfferWall();
		showStartAppInterstitials();
	}

	private void showStartAppInterstitials() {
		// Show Interstitial Ad
		startAppAd.showAd();
		// Loading right after showing keeps an ad ready for the next call.
		startAppAd.loadAd(); // Load next Ad

	}

	/**
	 * Same label-to-button layout as rateAppDialog: the negative "Yes" opens a store listing and
	 * the positive "No" only dismisses.
	 */
	private void showAppPromoDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					// Yes button clicked
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.azontolabs.fingerprint.lockscreen.free"));
					startActivity(intent);
					break;

				case DialogInterface.BUTTON_POSITIVE:
					// No button clicked
					dialog.dismiss();
					
					break;
				}
			}
		};

		AlertDialog.Builder customBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainScreenActivity.this, android.R.style.Theme_Dialog));

		customBuilder.setTitle("Fingerprint lockscreen scanner");
		customBuilder.setIcon(R.drawable.finger);
		customBuilder.setMessage("Check out this amazing easily customized iphone 6 fingerprint lockscreen security for your phone. Wanna check it out")
		    .setPositiveButton("No", dialogClickListener).setNegativeButton("Yes", dialogClickListener);

		AlertDialog dialog = customBuilder.create();
		dialog.show();

		Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    b.setBackground(getResources().getDrawable(R.drawable.custom_button));
			} else {
		    b.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button));
			}
		
		

	}

	@Override
	protected void onStop() {
		// Requests a garbage collection before the platform's stop handling runs.
		System.gc();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
