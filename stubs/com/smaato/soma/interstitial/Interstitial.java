package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;

/**
 * Stand-in for the Smaato SOMA SDK's interstitial: no network and no ad screen.
 * asyncLoadNewBanner() posts onReadyToShow (onFailedToLoadAd while the publisher or ad space id
 * is unset); show() of a ready ad posts onWillShow then onWillClose, after which it is not ready.
 */
public class Interstitial {
	private final Handler _main = new Handler(Looper.getMainLooper());
	private final AdSettings _adSettings = new AdSettings();
	private InterstitialAdListener _listener;
	private boolean _ready;

	public Interstitial(Context context) {
	}

	public AdSettings getAdSettings() {
		return _adSettings;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		_listener = listener;
	}

	public void asyncLoadNewBanner() {
		_main.post(() -> {
			_ready = _adSettings.getPublisherId() > 0 && _adSettings.getAdspaceId() > 0;
			if (_listener == null)
				return;
			if (_ready)
				_listener.onReadyToShow();
			else
				_listener.onFailedToLoadAd();
		});
	}

	public void show() {
		if (!_ready)
			return;
		_ready = false;
		_main.post(() -> {
			if (_listener != null) {
				_listener.onWillShow();
				_listener.onWillClose();
			}
		});
	}
}
