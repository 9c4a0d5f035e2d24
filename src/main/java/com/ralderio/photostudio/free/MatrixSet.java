/*
 * Builds the colour-filter matrices and the pixel effects used by the tool screens. Each matrix is
 * a row-major 4x5 Android colour matrix: its rows give red, green, blue and alpha from the
 * source's R, G, B and A, plus a fifth offset column in 0-255 units, and results are clamped to
 * 0-255. ApplyEffects draws through one of them. The pixel effects read the source into a
 * row-major int array with pixels, rework it through grey, colourDodge, blurredNegativeGrey or
 * convolve, and wrap the result in a new bitmap with bitmap.
 */
package com.ralderio.photostudio.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * The colour filters and sketch effects. The matrix factories give 4x5 colour matrices for
 * ApplyEffects; every other method builds a new bitmap from the source's pixels and leaves the
 * source as it is.
 */
public class MatrixSet {

	private static ColorMatrix matrix(float... values) {
		return new ColorMatrix(values);
	}

	/** Warm orange: red lifted, blue taken down. */
	public static ColorMatrix AutumnMatrix() {
		return matrix(
				1.2f, 0.1f, 0, 0, 20,
				0.1f, 0.9f, 0, 0, 0,
				0, 0, 0.6f, 0, 0,
				0, 0, 0, 1, 0);
	}

	/** Stretches each channel away from mid grey. */
	public static ColorMatrix AutoContrastMatrix() {
		float scale = 1.6f;
		// The stretch pivots on 128: translate is -76.8, so 128 stays 128, 200 becomes 243.2 and
		// 50 becomes 3.2.
		float translate = (1 - scale) * 128;
		return matrix(
				scale, 0, 0, 0, translate,
				0, scale, 0, 0, translate,
				0, 0, scale, 0, translate,
				0, 0, 0, 1, 0);
	}

	/** Dark grey with a cold blue cast. */
	public static ColorMatrix BlackCloudMatrix() {
		return matrix(
				0.18f, 0.36f, 0.06f, 0, 0,
				0.18f, 0.36f, 0.06f, 0, 10,
				0.18f, 0.36f, 0.06f, 0, 40,
				0, 0, 0, 1, 0);
	}

	/** Hard black and white: grey pushed so far that most of it goes black. */
	public static ColorMatrix BlackoutMatrix() {
		// The weights sum to 3, so a grey g gives 3g - 255. Anything under 85 clamps to black,
		// anything over 170 clamps to white, and 128 gives 129.
		return matrix(
				0.9f, 1.8f, 0.3f, 0, -255,
				0.9f, 1.8f, 0.3f, 0, -255,
				0.9f, 1.8f, 0.3f, 0, -255,
				0, 0, 0, 1, 0);
	}

	/** Plain grey. */
	public static ColorMatrix DesaturateMatrix() {
		ColorMatrix desaturate = new ColorMatrix();
		desaturate.setSaturation(0);
		return desaturate;
	}

	/** Sandy yellow: blue drained into red and green. */
	public static ColorMatrix DesertMatrix() {
		return matrix(
				0.6f, 0.3f, 0.1f, 0, 30,
				0.2f, 0.7f, 0.1f, 0, 20,
				0.1f, 0.2f, 0.4f, 0, 0,
				0, 0, 0, 1, 0);
	}

	/** Moves each channel on: red shows green, green shows blue and blue shows red. */
	public static ColorMatrix DisplaceMatrix() {
		return matrix(
				0, 1, 0, 0, 0,
				0, 0, 1, 0, 0,
				1, 0, 0, 0, 0,
				0, 0, 0, 1, 0);
	}

	/** Washed out: lower contrast, blacks lifted. */
	public static ColorMatrix FadeMatrix() {
		// The weights sum to 0.75 with 60 added, so black lifts to 60 and white drops to about
		// 251.
		return matrix(
				0.55f, 0.1f, 0.1f, 0, 60,
				0.1f, 0.55f, 0.1f, 0, 60,
				0.1f, 0.1f, 0.55f, 0, 60,
				0, 0, 0, 1, 0);
	}

	/** Keeps green and blue, drops red. */
	public static ColorMatrix GandBMatrix() {
		return channels(0, 1, 1);
	}

	/** Keeps red and blue, drops green. */
	public static ColorMatrix RandBMatrix() {
		return channels(1, 0, 1);
	}

	/** Keeps red and green, drops blue. */
	public static ColorMatrix RandGMatrix() {
		return channels(1, 1, 0);
	}

	private static ColorMatrix channels(float red, float green, float blue) {
		ColorMatrix keep = new ColorMatrix();
		keep.setScale(red, green, blue, 1);
		return keep;
	}

	/** Pale blue-white grey, half way to white. */
	public static ColorMatrix GhostMatrix() {
		// The weights sum to 0.5, so black becomes 110, 120, 135 and white clamps to about 238,
		// 248, 255.
		return matrix(
				0.15f, 0.3f, 0.05f, 0, 110,
				0.15f, 0.3f, 0.05f, 0, 120,
				0.15f, 0.3f, 0.05f, 0, 135,
				0, 0, 0, 1, 0);
	}

	/** A magenta layer laid over the photo. */
	public static ColorMatrix OverlayMatrix() {
		return matrix(
				0.8f, 0, 0, 0, 50,
				0, 0.7f, 0, 0, 0,
				0, 0, 0.8f, 0, 60,
				0, 0, 0, 1, 0);
	}

	/** Stronger colours. */
	public static ColorMatrix AutoSaturationMatrix() {
		ColorMatrix saturate = new ColorMatrix();
		saturate.setSaturation(2);
		return saturate;
	}

	/** Scales the channels apart: more red, a little more green, less blue. */
	public static ColorMatrix ScalingMatrix() {
		ColorMatrix scale = new ColorMatrix();
		scale.setScale(1.3f, 1.1f, 0.7f, 1);
		return scale;
	}

	/** Dim and cold, as on an overcast day. */
	public static ColorMatrix SunlessMatrix() {
		return matrix(
				0.6f, 0, 0, 0, 0,
				0, 0.75f, 0, 0, 0,
				0, 0, 0.95f, 0, 15,
				0, 0, 0, 1, 0);
	}

	/** Sepia. */
	public static ColorMatrix ThePastMatrix() {
		// White comes out near 345, 307, 239 before clamping, so red and green clip in bright
		// areas.
		return matrix(
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0);
	}

	/** A new mutable ARGB_8888 bitmap of src's size: src drawn through the colour matrix. */
	public static Bitmap ApplyEffects(Bitmap src, ColorMatrix colorMatrix) {
		// The result is always ARGB_8888 whatever src's config, and drawing through a Paint leaves
		// src untouched.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}

	/** Grey pencil lines: the grey photo colour-dodged with its blurred negative. */
	public static Bitmap pencilSketch(Bitmap src) {
		int[] pixels = pixels(src);
		int[] dodge = blurredNegativeGrey(src, pixels);
		// Where the 5x5 neighbourhood is flat, the blurred negative is 255 - g, so the dodge gives
		// g*255/g = 255 and the area turns white. Only edges, where the blur differs from the
		// pixel, leave darker lines.
		for (int i = 0; i < pixels.length; i++) {
			int grey = colourDodge(grey(pixels[i]), dodge[i]);
			pixels[i] = Color.argb(Color.alpha(pixels[i]), grey, grey, grey);
		}
		return bitmap(src, pixels);
	}

	/** Coloured wax lines: each channel colour-dodged with the blurred grey negative. */
	public static Bitmap pencilSketchColoured(Bitmap src) {
		int[] pixels = pixels(src);
		int[] dodge = blurredNegativeGrey(src, pixels);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), colourDodge(Color.red(p), dodge[i]),
					colourDodge(Color.green(p), dodge[i]), colourDodge(Color.blue(p), dodge[i]));
		}
		return bitmap(src, pixels);
	}

	/** Engraved metal: each channel's step from the upper-left neighbour, on grey 95. */
	public static Bitmap engrave(Bitmap src) {
		// Kernel entries run row by row from the upper left, so this gives 2 x (centre -
		// upper-left) + 95, and a flat area stays grey 95.
		return convolve(src, new int[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 95, true);
	}

	/** Grey relief lit from the lower right, on mid grey. */
	public static Bitmap emboss(Bitmap src) {
		// The kernel sums to 0, so flat areas land on 128. Brighter lower-right neighbours raise
		// the value and brighter upper-left ones lower it.
		return convolve(src, new int[] { -1, -1, 0, -1, 0, 1, 0, 1, 1 }, 128, true);
	}

	/** Neon: the photo's edges glow in their own colours on black. */
	public static Bitmap classicEmboss(Bitmap src) {
		// With offset 0 and a zero-sum kernel, flat areas go black. Without toGrey, each channel's
		// edge strength keeps its own colour.
		return convolve(src, new int[] { -1, -1, -1, -1, 8, -1, -1, -1, -1 }, 0, false);
	}

	/** A rose tint: each pixel taken a third of the way to rose. */
	public static Bitmap tint(Bitmap src) {
		int[] pixels = pixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Each channel becomes (2c + t) / 3, with t of 255, 64 and 128. Black becomes 85, 21,
			// 42 and white becomes 255, 191, 212.
			pixels[i] = Color.argb(Color.alpha(p), (Color.red(p) * 2 + 255) / 3,
					(Color.green(p) * 2 + 64) / 3, (Color.blue(p) * 2 + 128) / 3);
		}
		return bitmap(src, pixels);
	}

	/** The photo with its corners rounded by radius and a border of the given width and colour. */
	public static Bitmap Oval(Bitmap src, float radius, int borderWidth, int borderColor) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF bounds = new RectF(0, 0, src.getWidth(), src.getHeight());
		// The default opaque paint draws the rounded mask. SRC_IN then keeps src only where the
		// mask is, so the corners stay transparent.
		canvas.drawRoundRect(bounds, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		// The transfer mode is cleared so the border draws over the photo instead of being masked
		// by it.
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(borderColor);
		// A stroke is centred on its path, so insetting by half the width keeps the whole border
		// inside the bitmap; a width of 10 insets by 5.
		bounds.inset(borderWidth / 2f, borderWidth / 2f);
		canvas.drawRoundRect(bounds, radius, radius, paint);
		return result;
	}

	/** The photo on a canvas grown by dx and dy, with its half-dark shadow offset by dx and dy. */
	public static Bitmap Shadow(Bitmap src, int dx, int dy) {
		Bitmap result = Bitmap.createBitmap(src.getWidth() + dx, src.getHeight() + dy,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint shadow = new Paint();
		shadow.setColor(0x80000000);
		// The shadow is drawn first, so the photo, drawn second at the origin, covers the part
		// they share. The 0x80 alpha makes the shadow half dark.
		canvas.drawRect(dx, dy, dx + src.getWidth(), dy + src.getHeight(), shadow);
		canvas.drawBitmap(src, 0, 0, null);
		return result;
	}

	private static int[] pixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		// The stride equals the width, so pixel (x, y) sits at y * width + x.
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap bitmap(Bitmap src, int[] pixels) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return result;
	}

	private static int grey(int pixel) {
		// Integer weights out of 100, with truncation: white gives exactly 255 and pure red gives
		// 76.
		return (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}

	private static int colourDodge(int base, int blend) {
		// A blend of 255 would divide by zero, so it maps straight to white. The min caps results
		// such as base 100 with blend 200, where 25500 / 55 = 463 becomes 255.
		return blend == 255 ? 255 : Math.min(255, base * 255 / (255 - blend));
	}

	/** The negative of the grey photo, box-blurred over a 5x5 square. */
	private static int[] blurredNegativeGrey(Bitmap src, int[] pixels) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] negative = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			negative[i] = 255 - grey(pixels[i]);
		}
		int[] blurred = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int sum = 0;
				int count = 0;
				// The window is clipped at the borders and count follows it, so a corner pixel
				// averages 9 values and an interior pixel 25.
				for (int ky = Math.max(0, y - 2); ky <= Math.min(height - 1, y + 2); ky++) {
					for (int kx = Math.max(0, x - 2); kx <= Math.min(width - 1, x + 2); kx++) {
						sum += negative[ky * width + kx];
						count++;
					}
				}
				blurred[y * width + x] = sum / count;
			}
		}
		return blurred;
	}

	/**
	 * Runs a 3x3 kernel over each colour channel, edges taken from the nearest pixel, and adds
	 * offset. With toGrey each result pixel is the grey of its three channels.
	 */
	private static Bitmap convolve(Bitmap src, int[] kernel, int offset, boolean toGrey) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = pixels(src);
		int[] result = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int red = offset;
				int green = offset;
				int blue = offset;
				for (int k = 0; k < 9; k++) {
					// k % 3 - 1 and k / 3 - 1 give column and row offsets from -1 to 1. Clamping
					// repeats the nearest edge pixel outside the bitmap.
					int px = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
					int py = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
					int p = pixels[py * width + px];
					red += kernel[k] * Color.red(p);
					green += kernel[k] * Color.green(p);
					blue += kernel[k] * Color.blue(p);
				}
				// Channels are clamped before the grey is taken, and alpha comes from the centre
				// pixel.
				int out = Color.argb(Color.alpha(pixels[y * width + x]), clamp(red), clamp(green), clamp(blue));
				if (toGrey) {
					int grey = grey(out);
					out = Color.argb(Color.alpha(out), grey, grey, grey);
				}
				result[y * width + x] = out;
			}
		}
		return bitmap(src, result);
	}
}
