package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad request: no targeting, only its builder. */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
