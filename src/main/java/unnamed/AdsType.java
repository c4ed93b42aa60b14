package unnamed;

/** The interstitial network tried first. */
public enum AdsType {
	Admob, Smaato, Startup
}
