/*
 * Stand-in for an AdColony ad (no ad service here): whether it was shown.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean mShown;

	public boolean shown() {
		return mShown;
	}
}
