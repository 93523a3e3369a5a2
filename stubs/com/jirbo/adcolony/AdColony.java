/*
 * Stand-in for the AdColony video ad SDK (no ad service here): configuring it notes the options, and
 * each configured zone is reported available to a listener as it is added.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class AdColony {
	private static String[] sZoneIds = new String[0];

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		sZoneIds = zoneIds;
		Log.i("AdColony", "configured " + appId + " with " + clientOptions);
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		for (String zoneId : sZoneIds) {
			listener.onAdColonyAdAvailabilityChange(true, zoneId);
		}
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
