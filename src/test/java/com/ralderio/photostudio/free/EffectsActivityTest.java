/*
 * Robolectric tests for the effects screen that mirror the colour-filter tests: strip thumbnails,
 * preview, apply, cancel, the back-press dialog, falling back to the original, and surviving
 * recreation. An effect is the desert filter followed by a multiply with an overlay drawable.
 * Results are therefore checked pixel by pixel against that product rather than compared whole.
 */
package com.ralderio.photostudio.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsActivityTest {

	/**
	 * Drawable names in strip order, 34 of them; position i of the strip must use OVERLAYS[i].
	 */
	private static final String[] OVERLAYS = { "effect_aqueous", "effect_board", "effect_burn_paper",
			"effect_carpet", "effect_charcoal", "effect_focus", "effect_grunge3", "effect_leather_paper",
			"effect_lighting2", "effect_lighting3", "effect_lighting4", "effect_lomoart",
			"effect_louis_daguerre", "effect_old_cover", "effect_old_paper2", "effect_old_photo1",
			"effect_old_photo2", "effect_old_photo3", "effect_old_style", "effect_oldphoto1", "effect_peel",
			"effect_scrape", "effect_sketch1", "effect_sketch2", "effect_sun_rays", "effect_viewfinder",
			"effect_vintage", "effect_vintage2", "effect_wall1", "effect_wall2", "effect_wallpaper",
			"border_1", "border_2", "border_3" };

	private PhotoBooth app;

	/**
	 * Opens the edit screen on a 60 x 40 photo and follows the effects button; app is set here for
	 * the assertions.
	 */
	private EffectsActivity openEffects() throws Exception {
		EditActivity edit = Screens.openEditScreen(Screens.photo(60, 40));
		app = (PhotoBooth) edit.getApplication();
		Screens.click(edit.findViewById(R.id.effects_button));
		return Screens.follow(edit);
	}

	/** The overlay's colour multiplied over the desert-filtered pixel, within rounding. */
	private static void assertMultiplied(String what, int overlay, int base, int actual) {
		int[] shifts = { 16, 8, 0 };
		for (int shift : shifts) {
			// Red, green and blue are checked with a tolerance of 2, and alpha is not checked.
			// Base 200 with overlay 128 expects 25600 / 255 = 100, so 98 to 102 passes.
			int expected = (base >> shift & 0xff) * (overlay >> shift & 0xff) / 255;
			assertEquals(what, expected, actual >> shift & 0xff, 2);
		}
	}

	private int overlayColour(EffectsActivity effects, int position) {
		// The resource id is looked up by name at runtime, so a renamed drawable gives id 0 and
		// fails the test.
		int id = effects.getResources().getIdentifier(OVERLAYS[position], "drawable", effects.getPackageName());
		// The top-left pixel is taken as the overlay colour.
		return BitmapFactory.decodeResource(effects.getResources(), id).getPixel(0, 0);
	}

	@Test
	public void stripPreviewApplyAndCancel() throws Exception {
		EffectsActivity effects = openEffects();
		Gallery strip = Screens.awaitStrip(effects, 34);
		for (int i = 0; i < 34; i++) {
			View item = strip.getAdapter().getView(i, null, strip);
			assertEquals(effects.effectName[i], ((TextView) item.findViewById(R.id.item_name)).getText().toString());
			Bitmap thumbnail = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.item_image)).getDrawable()).getBitmap();
			// Thumbnails are checked at (20, 20) against the screen's own thumbnailBase.
			assertMultiplied(effects.effectName[i], overlayColour(effects, i),
					effects.thumbnailBase.getPixel(20, 20), thumbnail.getPixel(20, 20));
		}

		Bitmap photo = app.getSelectedBitmap();
		// The expected base is taken before previewing, from the same working bitmap that the
		// preview must leave untouched.
		int desert = MatrixSet.ApplyEffects(photo, MatrixSet.DesertMatrix()).getPixel(30, 20);
		strip.performItemClick(null, 7, 7);
		// Position 7 previews on screen while the working bitmap stays the same instance.
		assertMultiplied("preview", overlayColour(effects, 7), desert, Screens.shown(effects).getPixel(30, 20));
		assertSame(photo, app.getSelectedBitmap());
		Screens.click(effects.findViewById(R.id.cancel_button));
		assertSame(photo, Screens.shown(Screens.follow(effects)));

		effects = openEffects();
		photo = app.getSelectedBitmap();
		// Position 33, the last, is border_3.
		Screens.awaitStrip(effects, 34).performItemClick(null, 33, 33);
		Screens.click(effects.findViewById(R.id.apply_button));
		assertMultiplied("applied", overlayColour(effects, 33), desert, app.getSelectedBitmap().getPixel(30, 20));
		// After apply, the edit screen shows the new working bitmap itself.
		assertSame(app.getSelectedBitmap(), Screens.shown(Screens.follow(effects)));
	}

	@Test
	public void backAsksWhetherToSave() throws Exception {
		EffectsActivity effects = openEffects();
		Bitmap photo = app.getSelectedBitmap();
		Screens.awaitStrip(effects, 34).performItemClick(null, 2, 2);
		Screens.pressBack(effects);
		// Back must wait on the save dialog rather than finish.
		assertFalse(effects.isFinishing());
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
		assertSame(photo, app.getSelectedBitmap());
		assertTrue(effects.isFinishing());

		effects = openEffects();
		Screens.awaitStrip(effects, 34).performItemClick(null, 2, 2);
		Screens.pressBack(effects);
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
		// photo is still the bitmap from before the save, so it gives the base that the saved
		// overlay was applied to.
		int desert = MatrixSet.ApplyEffects(photo, MatrixSet.DesertMatrix()).getPixel(10, 10);
		assertMultiplied("saved", overlayColour(effects, 2), desert, app.getSelectedBitmap().getPixel(10, 10));
		assertTrue(effects.isFinishing());
	}

	@Test
	public void overlaysTheOriginalOnceTheWorkingPhotoIsReleased() throws Exception {
		// Only the original is held here, so preview and apply must both build from it.
		EditActivity edit = Screens.openEditScreenWithOnlyTheOriginal(Screens.photo(60, 40));
		app = (PhotoBooth) edit.getApplication();
		Screens.click(edit.findViewById(R.id.effects_button));
		EffectsActivity effects = Screens.follow(edit);
		int desert = MatrixSet.ApplyEffects(app.getSelectedOrigBitmap(), MatrixSet.DesertMatrix()).getPixel(30, 20);
		Screens.awaitStrip(effects, 34).performItemClick(null, 5, 5);
		assertMultiplied("preview", overlayColour(effects, 5), desert, Screens.shown(effects).getPixel(30, 20));
		Screens.click(effects.findViewById(R.id.apply_button));
		assertMultiplied("applied", overlayColour(effects, 5), desert, app.getSelectedBitmap().getPixel(30, 20));
	}

	@Test
	public void turningTheDeviceOrLosingThePhotoWhileTheStripFillsCrashesNothing() throws Exception {
		// With no photo the screen finishes. Recreating it mid-load must throw nothing in the
		// background.
		assertNull(Screens.thrownInBackground(() -> {
			EffectsActivity none = Screens.start(new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class));
			assertTrue(none.isFinishing());
		}));
		Screens.openEditScreen(Screens.photo(60, 40));
		assertNull(Screens.thrownInBackground(() -> Robolectric.buildActivity(EffectsActivity.class).setup().recreate()));
	}
}
