/*
 * Stand-in for Google Play services' ad listener (no ad service here): the callbacks an ad sends.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
