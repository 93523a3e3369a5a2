/*
 * Stand-in for an AdColony video ad (no ad service here): showing it starts and finishes the video at
 * once, and tells its listener both.
 */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
	private AdColonyAdListener mListener;

	public AdColonyVideoAd(String zoneId) {
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		mListener = listener;
		return this;
	}

	public void show() {
		mListener.onAdColonyAdStarted(this);
		mShown = true;
		mListener.onAdColonyAdAttemptFinished(this);
	}
}
