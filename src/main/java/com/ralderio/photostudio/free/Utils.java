/*
 * Holds a helper that gives a view group a staggered slide-in layout animation.
 */
package com.ralderio.photostudio.free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

public class Utils {

	/**
	 * Gives a row a layout animation: its items slide in from the left, each one starting delay
	 * tenths of the slide after the one before it.
	 */
	public void SetLayoutAnimation(Context context, View view, int delay) {
		// A delay of 3 makes the gap 0.3 of the slide's length. view must be a ViewGroup or the
		// cast throws.
		LayoutAnimationController controller = new LayoutAnimationController(
				AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left), delay / 10f);
		((ViewGroup) view).setLayoutAnimation(controller);
	}
}
