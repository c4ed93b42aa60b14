package com.smaato.soma.interstitial;

/** Stand-in for the Smaato SOMA SDK's interstitial listener: the five events the app handles. */
public interface InterstitialAdListener {
	void onWillShow();

	void onWillOpenLandingPage();

	void onWillClose();

	void onReadyToShow();

	void onFailedToLoadAd();
}
