/*
 * Receives AdColony callbacks and passes them to static methods of CandyCrunch, which forward them
 * to native game code. Availability changes and finished play attempts are relayed, and the start
 * callback only logs.
 */
package com.selvatia.farmsplash;

import android.content.Context;
import android.util.Log;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;

/**
 * Bridges AdColony callbacks to the game; a finished attempt and availability changes are
 * forwarded, a start just logs.
 */
public class AdColonyListener implements AdColonyAdListener, AdColonyAdAvailabilityListener 
{
	public CandyCrunch mActivity;
    /**
     * This field is static, so each new listener replaces the context that all instances hold.
     */
    private static Context mContext;
    public  AdColonyListener(Context tempcontext) 
    {
        mContext = tempcontext;
    }
	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) 
	{
		Log.d("AdColony","onAdColonyAdStarted");
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad)
	{
		// adColonyVideoFinished tells the native side only when ad.shown() is true. An attempt
		// that never played produces just the log line below.
		CandyCrunch.adColonyVideoFinished(ad);
		Log.d("AdColony","onAdColonyAdAttemptFinished " + ad.shown());
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean avail, String zone_id)
	{
		CandyCrunch.adColonyVideoStatus(avail);
		Log.d("AdColony","onAdColonyAdAvailabilityChange " + avail + " " + zone_id);
	}

}
