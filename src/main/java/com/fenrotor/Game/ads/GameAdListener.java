/*
 * Logs each banner load, under the GoogleAds tag, with the simple class name of the context the
 * listener was built with, and logs each load failure with its error code.
 */
package com.fenrotor.Game.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs the banner's load and its failure.
 */
public class GameAdListener extends AdListener {

	private static final String TAG = "GoogleAds";
	private final Context mContext;

	public GameAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
		Log.d(TAG, "Banner loaded in " + mContext.getClass().getSimpleName());
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(TAG, "Banner failed to load: " + errorCode);
	}
}
