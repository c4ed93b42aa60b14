package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's interstitial: no network and no ad screen. loadAd makes it loaded
 * (onAdLoaded, posted); show() reports onAdOpened then onAdClosed, after which it is not loaded.
 */
public final class InterstitialAd {
	private final Handler _main = new Handler(Looper.getMainLooper());
	private String _adUnitId;
	private AdListener _listener;
	private boolean _loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		_listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (_adUnitId == null)
			throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		_main.post(() -> {
			_loaded = true;
			if (_listener != null)
				_listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return _loaded;
	}

	public void show() {
		if (!_loaded)
			return;
		_loaded = false;
		_main.post(() -> {
			if (_listener != null) {
				_listener.onAdOpened();
				_listener.onAdClosed();
			}
		});
	}
}
