/*
 * Stand-in for the mobileCore ad SDK's callback (see MobileCore): told when an ad has gone.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE { AD_CLOSED }

	void onConfirmation(TYPE type);
}
