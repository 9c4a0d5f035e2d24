/*
 * Checks that the edit screen backs out to the home screen when the gallery returns something that
 * does not decode as an image.
 */
package com.ralderio.photostudio.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

	@Test
	public void pickThatIsNoImageGoesBackHome() throws Exception {
		MainScreenActivity home = Screens.startHome();
		// A text file in the cache directory, handed back as the gallery result, opens fine but
		// decodes to no bitmap.
		Uri notes = Uri.fromFile(new File(home.getCacheDir(), "notes.txt"));
		Screens.write(notes, "not a photo".getBytes("UTF-8"));
		Screens.click(home.findViewById(R.id.gallery));
		// The pick is answered with RESULT_OK, as a gallery would answer it.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(notes));

		EditActivity edit = Screens.follow(home);
		assertTrue(edit.isFinishing());
		assertEquals("Exception occurred", ShadowToast.getTextOfLatestToast());
		assertEquals(MainScreenActivity.class.getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// The original stays null because the failure path returns before anything is stored.
		assertNull(((PhotoBooth) edit.getApplication()).getSelectedOrigBitmap());
	}
}
