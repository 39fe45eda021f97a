/*
 * Stand-in for the ad service's ad request. The ad service is not rebuilt here: a request carries
 * nothing and AdView sends it nowhere.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
