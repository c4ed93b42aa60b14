package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's interstitial (the SDK is not served): no network and no ad
 * screen. loadAd() makes it ready once init(...) registered the app (else getErrorMessage() tells
 * why); showAd() of a ready ad returns true and uses it up.
 */
public class StartAppAd {
	private static String _developerId, _applicationId;
	private boolean _ready;
	private String _errorMessage;

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String applicationId) {
		_developerId = developerId;
		_applicationId = applicationId;
	}

	public void loadAd() {
		boolean registered = _developerId != null && !_developerId.isEmpty() && _applicationId != null && !_applicationId.isEmpty();
		_ready = registered;
		_errorMessage = registered ? null : "StartApp SDK not initialized";
	}

	public boolean isReady() {
		return _ready;
	}

	public boolean showAd() {
		boolean shown = _ready;
		_ready = false;
		return shown;
	}

	public void onResume() {
		// no ad screen to come back from
	}

	public String getErrorMessage() {
		return _errorMessage;
	}
}
