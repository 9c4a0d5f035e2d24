/*
 * Prints the application class, the home screen, its four button labels and the promotion dialog
 * shown at start. It asserts nothing, so it only shows the app running without a device.
 */
package com.ralderio.photostudio.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as Android does, PhotoBooth and then the manifest's launcher
 * activity, and prints what the home screen shows. Run alone: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() {
		MainScreenActivity home = Screens.startHome();
		System.out.println("Application: " + home.getApplication().getClass().getSimpleName());
		System.out.println("Home screen: " + home.getClass().getSimpleName());
		// The four labels are read from these text views in this order.
		for (int id : new int[] { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4 }) {
			System.out.println("  button: " + ((TextView) home.findViewById(id)).getText());
		}
		// The latest dialog is taken to be the promotion opened during start; any other dialog
		// type fails the cast.
		AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(promo).getTitle() + " (showing: " + promo.isShowing() + ")");
		System.out.println("  " + shadowOf(promo).getMessage());
		System.out.println("  buttons: " + promo.getButton(AlertDialog.BUTTON_NEGATIVE).getText()
				+ " / " + promo.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}
}
