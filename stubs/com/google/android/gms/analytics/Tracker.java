/*
 * Stand-in for a Google Analytics tracker (no analytics server here): each hit is written to the log
 * with the tracker's property id, its screen name and the hit's fields.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	static final String TAG = "Analytics";
	private final String mPropertyId;
	private String mScreenName;

	Tracker(String propertyId) {
		mPropertyId = propertyId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "hit to " + mPropertyId + " screen=" + mScreenName + " " + hit);
	}
}
