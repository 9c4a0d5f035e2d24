/*
 * Checks the picture effects of ColorFiltersActivity and MatrixSet on synthetic photos from
 * Screens.photo. The tests run under Robolectric with native graphics, so getPixel and sameAs
 * compare pixels that were really drawn. One test proves that each of the 25 colour filters
 * changes the photo, depends on its input and differs from every other filter. The other test
 * checks the framing effects pixel by pixel at chosen points.
 */
package com.ralderio.photostudio.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatrixSetTest {

	@Test
	public void eachColourFilterGivesItsOwnResult() {
		ColorFiltersActivity filters = new ColorFiltersActivity();
		Bitmap photo = Screens.photo(40, 30);
		Bitmap other = Screens.photo(30, 40);
		// Filters are indexed 0 to 24, so colorName must hold at least 25 names.
		Bitmap[] results = new Bitmap[25];
		for (int i = 0; i < 25; i++) {
			String name = filters.colorName[i];
			results[i] = filters.generateEffects(photo, i);
			assertFalse(name + " left the photo as it was", results[i].sameAs(photo));
			// A filter that keeps the input size cannot match the 30x40 result, because sameAs
			// also compares dimensions. This check therefore catches only a filter that returns
			// the same bitmap whatever it is given.
			assertFalse(name + " gave a fixed picture",
					results[i].sameAs(filters.generateEffects(other, i)) || results[i].sameAs(other));
			// Each result is compared with every earlier one, 300 comparisons for 25 filters, so
			// no two filters may give the same image.
			for (int j = 0; j < i; j++) {
				assertFalse(name + " repeats " + filters.colorName[j], results[i].sameAs(results[j]));
			}
		}
	}

	@Test
	public void roundCornersAndShadeFrameThePhoto() {
		Bitmap photo = Screens.photo(200, 100);
		Bitmap round = MatrixSet.Oval(photo, 50f, 10, 0xebebe1e1);
		// The corner is fully transparent, while row 2 at mid-width carries the border colour's
		// red, green and blue channels within 20. The centre pixel is untouched.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		int border = round.getPixel(100, 2);
		assertEquals(0xeb, Color.red(border), 20);
		assertEquals(0xe1, Color.green(border), 20);
		assertEquals(0xe1, Color.blue(border), 20);
		assertEquals(photo.getPixel(100, 50), round.getPixel(100, 50));

		Bitmap shade = MatrixSet.Shadow(photo, 28, 14);
		// The result grows by the two extra arguments: 200+28 wide and 100+14 high.
		assertEquals(228, shade.getWidth());
		assertEquals(114, shade.getHeight());
		assertEquals(photo.getPixel(10, 10), shade.getPixel(10, 10));
		assertEquals(0x80, Color.alpha(shade.getPixel(220, 110)));
		// Both probes lie right of the photo at x 220. Row 110 falls in the 14 added rows and is
		// half opaque, while row 5 lies above them and stays transparent.
		assertEquals(0, Color.alpha(shade.getPixel(220, 5)));
	}
}
