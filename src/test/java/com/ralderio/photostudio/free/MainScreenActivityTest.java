/*
 * Robolectric tests for the home screen. They cover the first start with its promotion dialog and
 * run count, the gallery and camera routes into the edit screen, the rate and exit dialogs, and
 * the promotion views. Ad calls are checked by counting lines in Robolectric's captured log by tag
 * and prefix. Started activities are read from the activity's shadow queue, and each
 * getNextStartedActivity takes the intent it returns off that queue.
 */
package com.ralderio.photostudio.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenActivityTest {

	/**
	 * Casts the most recent dialog, so callers must know that an AlertDialog was the last one
	 * shown.
	 */
	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String nextViewed(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Fails unless the next started activity is a view intent, then returns its data as a
		// string.
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		return next.getDataString();
	}

	private static int logged(String tag, String call) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Prefix matching also counts calls logged with arguments after the name.
			if (item.msg.startsWith(call)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void startShowsTheWelcomeScreenCountsTheRunAndOffersTheFingerprintApp() {
		MainScreenActivity home = Screens.startHome();

		assertEquals(1, logged("MobileCore", "init"));
		assertEquals(1, logged("StartAppSDK", "init"));
		assertEquals(1, logged("StartAppAd", "showSplash"));
		// The run counter lives in the LIKEPICS_APP preferences and is 1 after the first start.
		assertEquals(1, home.getSharedPreferences("LIKEPICS_APP", Context.MODE_PRIVATE).getInt("RUN_TIMES", 0));
		TextView galleryLabel = home.findViewById(R.id.textView1);
		assertEquals("Gallery", galleryLabel.getText().toString());
		// A typeface other than the default shows that the label's custom font was applied.
		assertNotSame(Typeface.DEFAULT, galleryLabel.getTypeface());
		assertNotNull(home.findViewById(R.id.banner_ad).getAnimation());

		AlertDialog promo = latestAlert();
		assertTrue(promo.isShowing());
		assertEquals("Fingerprint lockscreen scanner", shadowOf(promo).getTitle().toString());
		// The negative button opens the store page of the promoted app; the positive one only
		// closes the dialog.
		Screens.click(promo.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("market://details?id=com.azontolabs.fingerprint.lockscreen.free", nextViewed(home));
		Screens.click(promo.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(promo.isShowing());
	}

	@Test
	public void galleryPickOpensTheEditScreenWithThatPhoto() {
		MainScreenActivity home = Screens.startHome();
		Screens.click(home.findViewById(R.id.gallery));

		// Peeking leaves the intent queued, so the get that follows returns the same one with its
		// request code.
		Intent chooser = shadowOf(home).peekNextStartedActivityForResult().intent;
		assertEquals(1001, shadowOf(home).getNextStartedActivityForResult().requestCode);
		// The pick intent is wrapped in a chooser, under EXTRA_INTENT.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		Bitmap photo = Screens.photo(40, 30);
		// The shadow resolver serves these PNG bytes for the picked Uri, so the edit screen
		// decodes a known photo.
		shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Screens.png(photo)));
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

		PhotoBooth app = (PhotoBooth) home.getApplication();
		assertEquals(picked, app.getSelectedUri());
		assertFalse(app.isFromCamera());
		EditActivity edit = Screens.follow(home);
		// PNG is lossless, so a single pixel must match exactly.
		assertEquals(photo.getPixel(5, 5), app.getSelectedOrigBitmap().getPixel(5, 5));
		assertTrue(app.getSelectedBitmap().isMutable());
		assertSame(app.getSelectedBitmap(), Screens.shown(edit));
	}

	@Test
	public void cancelledPickChangesNothing() {
		MainScreenActivity home = Screens.startHome();
		Screens.click(home.findViewById(R.id.gallery));
		// A cancelled result carries no data and must leave no Uri and start nothing.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

		assertNull(((PhotoBooth) home.getApplication()).getSelectedUri());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void cameraShotSurvivesRecreationAndOpensTheEditScreen() throws Exception {
		// Registering under the media authority routes the app's scan request through
		// DeviceMediaStore.
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		ActivityController<MainScreenActivity> controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
		Screens.click(controller.get().findViewById(R.id.camera));
		Intent capture = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The scanned path must be an IMG_ file with a numeric name in the photobooth folder of
		// external storage.
		assertTrue(DeviceMediaStore.scanned, DeviceMediaStore.scanned.matches(
				Environment.getExternalStorageDirectory() + "/photobooth/IMG_\\d+\\.jpg"));
		Uri target = Uri.fromFile(new File(DeviceMediaStore.scanned));
		Bitmap photo = Screens.photo(48, 32);
		// PNG bytes under a .jpg name still decode, because decoding goes by content.
		Screens.write(target, Screens.png(photo));

		// Recreating before the result arrives checks that the pending camera target outlives the
		// activity instance.
		MainScreenActivity home = controller.recreate().get();
		// The camera result carries no data, so the Uri must come from the stored target.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

		PhotoBooth app = (PhotoBooth) home.getApplication();
		assertEquals(target, app.getSelectedUri());
		assertTrue(app.isFromCamera());
		Screens.follow(home);
		assertEquals(photo.getPixel(40, 30), app.getSelectedOrigBitmap().getPixel(40, 30));
	}

	@Test
	public void rateButtonOpensTheRateDialog() {
		MainScreenActivity home = Screens.startHome();
		Screens.click(home.findViewById(R.id.rate_app));

		AlertDialog rate = latestAlert();
		assertEquals("Rate Photo Booth Effects", shadowOf(rate).getTitle().toString());
		Screens.click(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("market://details?id=com.ralderio.photostudio.free", nextViewed(home));
		Screens.click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(rate.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backShowsTheInterstitialThenTheRateDialogWhoseNoFinishes() {
		MainScreenActivity home = Screens.startHome();
		// Back shows an interstitial and the rate dialog but leaves the screen running.
		home.onBackPressed();

		assertEquals(1, logged("MobileCore", "showInterstitial"));
		assertFalse(home.isFinishing());
		// Unlike the rate button's dialog, this dialog's positive button finishes the screen.
		Screens.click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(home.isFinishing());
	}

	@Test
	public void promotionViewsShowTheOfferWall() {
		MainScreenActivity home = Screens.startHome();
		Screens.click(home.findViewById(R.id.top_apps));
		assertEquals(1, logged("MobileCore", "showInterstitial"));
		assertEquals(1, logged("StartAppAd", "showAd"));

		Screens.click(home.findViewById(R.id.banner_ad));
		ArrayList<View> promos = new ArrayList<>();
		// Three views carry this text after the banner click; they are found by searching the
		// window's view tree.
		home.getWindow().getDecorView().findViewsWithText(promos, "More apps", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(3, promos.size());
		for (View promo : promos) {
			Screens.click(promo);
		}
		// Top apps, the banner and the three promotions give 1 + 1 + 3 = 5 interstitials and 5
		// offer refreshes.
		assertEquals(5, logged("MobileCore", "showInterstitial"));
		assertEquals(5, logged("MobileCore", "refreshOffers"));

		Screens.click(home.findViewById(R.id.gallery));
		assertEquals(1, logged("MobileCore", "isStickeeReady"));
		// The gallery click checks readiness once and shows nothing.
		assertEquals(0, logged("MobileCore", "showStickee"));
	}

	@Test
	public void publicDialogsPromoteAndExit() {
		MainScreenActivity home = Screens.startHome();
		home.showDialog();
		AlertDialog spy = latestAlert();
		assertEquals("Transparent Spy Camera", shadowOf(spy).getTitle().toString());
		Screens.click(spy.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.creativelabs.transparent.screen", nextViewed(home));

		home.showRateDialog();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals("RATE PHOTO EFFECTS", ((TextView) rate.findViewById(R.id.dialog_title)).getText().toString());
		Screens.click(rate.findViewById(R.id.btn_yes));
		// Yes on the rate dialog shows one ad and dismisses the dialog.
		assertEquals(1, logged("StartAppAd", "showAd"));
		assertFalse(rate.isShowing());

		PhotoBooth app = (PhotoBooth) home.getApplication();
		Bitmap photo = Screens.photo(8, 8);
		app.setSelectedBitmap(photo);
		home.showRateDialog();
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
		// No recycles the working bitmap, clears it, and starts the launcher's home intent.
		assertTrue(photo.isRecycled());
		assertNull(app.getSelectedBitmap());
		Intent launcherHome = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launcherHome.getAction());
		assertTrue(launcherHome.hasCategory(Intent.CATEGORY_HOME));
	}
}
