/*
 * Stand-in for the ad service's banner size. The ad service is not rebuilt here: BANNER is only a
 * token that AdView takes.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
