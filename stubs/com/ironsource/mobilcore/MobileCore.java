/*
 * Stand-in for the mobileCore ad SDK, which no package registry serves. It shows no ad: each call
 * is logged, no stickee is ever ready, and an interstitial is answered at once as a closed ad.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { ALL_UNITS }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.i(TAG, "init " + logType + " " + java.util.Arrays.toString(adUnits));
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		Log.i(TAG, "showInterstitial");
		if (callback != null) {
			callback.onConfirmation(CallbackResponse.TYPE.AD_CLOSED);
		}
	}

	public static void refreshOffers() {
		Log.i(TAG, "refreshOffers");
	}

	public static boolean isStickeeReady() {
		Log.i(TAG, "isStickeeReady");
		return false;
	}

	public static void showStickee(Activity activity) {
		Log.i(TAG, "showStickee");
	}
}
