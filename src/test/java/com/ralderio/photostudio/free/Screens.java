/*
 * Drives the app's activities under Robolectric as a device would. Intents are resolved through
 * the package manager, the matching activity is built and set up, and the main looper is drained
 * after each step so posted work has run before the test asserts. The helpers also build synthetic
 * photos and save them as PNG files, which are handed back to the home screen as a gallery pick.
 * openEditScreen chains startHome, click, a delivered result and follow in that order.
 * thrownInBackground briefly takes over the process-wide uncaught-exception handler and the serial
 * AsyncTask executor.
 */
package com.ralderio.photostudio.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Starts the app's screens as Android does: the manifest's launcher, then each intent a screen sends. */
final class Screens {

	static <T extends Activity> T start(Intent intent) {
		// resolveActivity gives null when no manifest entry matches, and the assertion turns that
		// into a failure naming the intent.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, target);
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) Class.forName(target.activityInfo.name);
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			// setup has run the lifecycle up to resume. Idling then runs whatever those callbacks
			// posted.
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			// A manifest class missing from the classpath fails the test rather than surfacing a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	/** A tap, and what the tap posts to the main thread. */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back as the device sends it: the key goes down, then up. */
	static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs screenWork while the app's one background thread is still busy with an earlier task, so
	 * the tasks that screenWork starts wait; then lets them run to their end and returns what one of
	 * them threw, or null.
	 */
	static Throwable thrownInBackground(Runnable screenWork) throws InterruptedException {
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is process-wide, so an exception thrown uncaught on any thread lands here.
		// Each new one overwrites the last, so only the latest is returned.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
		CountDownLatch busy = new CountDownLatch(1);
		try {
			// This task blocks the serial executor until busy is released, so the tasks that
			// screenWork starts queue behind it.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					busy.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			});
			screenWork.run();
		} finally {
			// Releasing the latch in finally frees the executor even when screenWork throws;
			// otherwise later tasks would hang for good.
			busy.countDown();
			CountDownLatch tasksEnded = new CountDownLatch(1);
			// The serial executor runs tasks in order, so this marker runs only after every
			// earlier task. A timeout after 20 s is ignored, and whatever was caught so far is
			// returned.
			AsyncTask.SERIAL_EXECUTOR.execute(tasksEnded::countDown);
			tasksEnded.await(20, TimeUnit.SECONDS);
			// Idling delivers the results that the finished tasks posted to the main thread, such
			// as onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		return thrown.get();
	}

	/** The photo that the screen's image_view shows. */
	static Bitmap shown(Activity screen) {
		// This throws if image_view is not an ImageView, has no drawable, or holds a drawable that
		// is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_view)).getDrawable()).getBitmap();
	}

	/** Waits, up to 20 s, until the tool screen's background task has filled its strip with count thumbnails. */
	static Gallery awaitStrip(Activity screen, int count) throws InterruptedException {
		Gallery strip = screen.findViewById(R.id.effect_gallery);
		// 2000 rounds of 10 ms make the 20 s limit. Each round idles the looper so that posted
		// thumbnails reach the adapter. The assertion below fails on too few thumbnails or too
		// many.
		for (int wait = 0; wait < 2000 && strip.getAdapter().getCount() < count; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, strip.getAdapter().getCount());
		return strip;
	}

	static MainScreenActivity startHome() {
		// The inferred cast throws if the manifest's launcher is not MainScreenActivity.
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** The screen that from started last. */
	static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity consumes the intent, so each call yields the next one started, or
		// null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		return start(next);
	}

	/** A photo of colour bands over a grey ramp: every filter changes it in its own way. */
	static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] bands = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA };
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Six equal bands across the width: at width 40, x 20 gives 120/40 = 3, which is
				// yellow.
				int band = bands[x * bands.length / width];
				// light runs from 60 to just under 220; at height 30 and y 29 it is 60+154 = 214.
				// Every channel therefore stays between 30 and 249, leaving room to change in both
				// directions.
				int light = 60 + 160 * y / height;
				photo.setPixel(x, y, Color.rgb(Color.red(band) * light / 255 + 30,
						Color.green(band) * light / 255 + 30, Color.blue(band) * light / 255 + 30));
			}
		}
		return photo;
	}

	static byte[] png(Bitmap photo) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the decoded pick equals photo pixel for pixel; the quality value
		// does not apply to PNG.
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static void write(Uri fileUri, byte[] data) throws IOException {
		// getPath works only for file: URIs, which is what openEditScreen passes.
		try (OutputStream out = new FileOutputStream(fileUri.getPath())) {
			out.write(data);
		}
	}

	/** Home screen, gallery pick of photo, and the edit screen that the pick opens. */
	static EditActivity openEditScreen(Bitmap photo) throws IOException {
		MainScreenActivity home = startHome();
		Uri picked = Uri.fromFile(new java.io.File(home.getCacheDir(), "picked.png"));
		// The file is written before the tap, so it already exists when the pick result arrives.
		write(picked, png(photo));
		click(home.findViewById(R.id.gallery));
		// This consumes the picker intent that the tap started and answers it with the file's URI
		// as the user's choice. follow then sees what home starts in response.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		return follow(home);
	}

	/** The edit screen of photo, once the home screen's rate dialog has released the working copy. */
	static EditActivity openEditScreenWithOnlyTheOriginal(Bitmap photo) throws IOException {
		EditActivity edit = openEditScreen(photo);
		// A second home screen is started, and its rate dialog is opened directly. The edit screen
		// opened earlier is the one returned.
		MainScreenActivity home = startHome();
		home.showRateDialog();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
		return edit;
	}
}
