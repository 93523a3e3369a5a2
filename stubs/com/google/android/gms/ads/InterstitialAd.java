/*
 * Stand-in for Google Play services' interstitial ad (no ad service here): loading marks it loaded,
 * and showing it uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// This is loaded synchronously here; the real ad loads asynchronously.
		mLoaded = true;
		Log.d("Ads", "interstitial " + mAdUnitId + " loaded");
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			Log.d("Ads", "interstitial " + mAdUnitId + " shown");
		}
	}
}
