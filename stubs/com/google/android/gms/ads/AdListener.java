package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener (the ads SDK is not served): the events InterstitialAd reports. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
