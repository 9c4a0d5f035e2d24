/*
 * Robolectric tests that open the colour-filter screen from the edit screen and check what it does
 * to the working and original bitmaps that PhotoBooth shares across screens. They run with native
 * graphics so pixel results can be compared. Each test picks a filter by its strip position and
 * compares the result with MatrixSet output, so the expected matrices fix the order of the strip.
 * The tests also cover the back-press save dialog, recreation while the strip loads, and the
 * promotions shown when the screen opens.
 */
package com.ralderio.photostudio.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorFiltersActivityTest {

	/**
	 * Set by each opening helper and read afterwards, because the tool screens change the bitmaps
	 * through this shared application object.
	 */
	private PhotoBooth app;

	private ColorFiltersActivity openColourFilters() throws Exception {
		EditActivity edit = Screens.openEditScreen(Screens.photo(60, 40));
		app = (PhotoBooth) edit.getApplication();
		Screens.click(edit.findViewById(R.id.color_filters_button));
		// Returns the screen that the click started, typed by the caller's assignment.
		return Screens.follow(edit);
	}

	@Test
	public void stripPreviewApplyAndCancel() throws Exception {
		ColorFiltersActivity filters = openColourFilters();
		Gallery strip = Screens.awaitStrip(filters, 25);
		for (int i = 0; i < 25; i++) {
			View item = strip.getAdapter().getView(i, null, strip);
			assertEquals(filters.colorName[i], ((TextView) item.findViewById(R.id.item_name)).getText().toString());
			Bitmap thumbnail = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.item_image)).getDrawable()).getBitmap();
			// Each thumbnail must equal the screen's own generateEffects on thumbnailBase at the
			// same index, which ties strip position to filter.
			assertTrue(filters.colorName[i], thumbnail.sameAs(filters.generateEffects(filters.thumbnailBase, i)));
		}

		Bitmap photo = app.getSelectedBitmap();
		// Position 14 is the red-and-green filter. Previewing shows it but leaves the working
		// bitmap as the same instance.
		strip.performItemClick(null, 14, 14);
		assertTrue(Screens.shown(filters).sameAs(MatrixSet.ApplyEffects(photo, MatrixSet.RandGMatrix())));
		assertSame(photo, app.getSelectedBitmap());
		// Cancel keeps that instance, and the edit screen opened next shows it unchanged.
		Screens.click(filters.findViewById(R.id.cancel_button));
		assertSame(photo, app.getSelectedBitmap());
		assertTrue(filters.isFinishing());
		assertSame(photo, Screens.shown(Screens.follow(filters)));

		filters = openColourFilters();
		photo = app.getSelectedBitmap();
		// Position 4 is desaturate. Apply replaces the working bitmap with a filtered copy of the
		// photo taken before.
		Screens.awaitStrip(filters, 25).performItemClick(null, 4, 4);
		Screens.click(filters.findViewById(R.id.apply_button));
		assertTrue(app.getSelectedBitmap().sameAs(MatrixSet.ApplyEffects(photo, MatrixSet.DesaturateMatrix())));
		assertTrue(filters.isFinishing());
		assertSame(app.getSelectedBitmap(), Screens.shown(Screens.follow(filters)));
	}

	@Test
	public void backAsksWhetherToSave() throws Exception {
		ColorFiltersActivity filters = openColourFilters();
		Bitmap photo = app.getSelectedBitmap();
		// Position 1 is auto contrast, as the saved result below confirms.
		Screens.awaitStrip(filters, 25).performItemClick(null, 1, 1);
		Screens.pressBack(filters);
		// Back only opens the save dialog; the screen keeps running until a button is pressed.
		assertFalse(filters.isFinishing());
		Dialog save = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to save the changes you made?",
				((TextView) save.findViewById(R.id.save_changes)).getText().toString());
		// No discards the preview and returns to the edit screen.
		Screens.click(save.findViewById(R.id.btn_no));
		assertSame(photo, app.getSelectedBitmap());
		assertTrue(filters.isFinishing());
		assertEquals(EditActivity.class.getName(), shadowOf(filters).getNextStartedActivity().getComponent().getClassName());

		filters = openColourFilters();
		Screens.awaitStrip(filters, 25).performItemClick(null, 1, 1);
		Screens.pressBack(filters);
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
		assertTrue(app.getSelectedBitmap().sameAs(MatrixSet.ApplyEffects(photo, MatrixSet.AutoContrastMatrix())));
		assertTrue(filters.isFinishing());
	}

	@Test
	public void filtersTheOriginalOnceTheWorkingPhotoIsReleased() throws Exception {
		// Only the original is held here, so the filters must be computed from
		// getSelectedOrigBitmap.
		EditActivity edit = Screens.openEditScreenWithOnlyTheOriginal(Screens.photo(60, 40));
		app = (PhotoBooth) edit.getApplication();
		Screens.click(edit.findViewById(R.id.color_filters_button));
		ColorFiltersActivity filters = Screens.follow(edit);
		Bitmap desaturated = MatrixSet.ApplyEffects(app.getSelectedOrigBitmap(), MatrixSet.DesaturateMatrix());
		Screens.awaitStrip(filters, 25).performItemClick(null, 4, 4);
		assertTrue(Screens.shown(filters).sameAs(desaturated));
		Screens.click(filters.findViewById(R.id.apply_button));
		assertTrue(app.getSelectedBitmap().sameAs(desaturated));
	}

	@Test
	public void turningTheDeviceOrLosingThePhotoWhileTheStripFillsCrashesNothing() throws Exception {
		// A screen started with no photo must finish at once. Recreating one while its strip is
		// still filling must leave nothing thrown in the background.
		assertNull(Screens.thrownInBackground(() -> {
			ColorFiltersActivity none = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ColorFiltersActivity.class));
			assertTrue(none.isFinishing());
		}));
		Screens.openEditScreen(Screens.photo(60, 40));
		assertNull(Screens.thrownInBackground(() -> Robolectric.buildActivity(ColorFiltersActivity.class).setup().recreate()));
	}

	@Test
	public void openingsTakeTurnsBetweenPromoDialogAndOfferWall() throws Exception {
		EditActivity edit = Screens.openEditScreen(Screens.photo(60, 40));
		Screens.click(edit.findViewById(R.id.color_filters_button));
		ColorFiltersActivity filters = Screens.follow(edit);
		AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Fingerprint lockscreen scanner", shadowOf(promo).getTitle().toString());
		// The negative button opens a store page for the promoted app.
		Screens.click(promo.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("market://details?id=com.examplestudio.promo.app",
				shadowOf(filters).getNextStartedActivity().getDataString());

		// Clearing the log and the dialog record makes the checks below count only the second
		// opening, which must show one interstitial and no dialog.
		ShadowLog.clear();
		ShadowDialog.reset();
		Screens.click(edit.findViewById(R.id.effects_button));
		Screens.follow(edit);
		assertEquals(1, ShadowLog.getLogsForTag("MobileCore").stream().filter(l -> l.msg.equals("showInterstitial")).count());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void dummyDialogClosesAfterThreeSeconds() throws Exception {
		ColorFiltersActivity filters = openColourFilters();
		filters.showDummyDialog();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Idling 2900 ms and then 100 ms more places the close exactly at 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(progress.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(progress.isShowing());
	}
}
