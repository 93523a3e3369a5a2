/*
 * Reads display density, screen size class, diagonal and pixel dimensions from a Context that the
 * constructor stores in a static field. A CCAndroidInfo must therefore be constructed before any
 * of the static queries. Each query catches the NullPointerException raised when no context has
 * been set and returns its default. The defaults are 0 or 0.0, or for calculateDPIValue the value
 * from its last successful read.
 */
package com.selvatia.farmsplash;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public class CCAndroidInfo {
	private  static Context mContext;
	public CCAndroidInfo(final Context c) {
		mContext = c;
	}

	/**
	 * Keeps the last density read successfully, so a failed read returns the previous value (0
	 * before any success).
	 */
	private static int dpiValue;

	public static int calculateDPIValue() {
		Log.d("", "dpivalue");

		try {

			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			dpiValue = metrics.densityDpi;
		} catch (NullPointerException e) {
		}
		Log.d("", "dpivalue" + dpiValue);
		return dpiValue;
	}

	static int calculateScreenLayout() {
		int screenSize = 0;

		try {
			// Masks screenLayout down to its size bits and maps small, normal, large and xlarge to
			// 0 through 3. An undefined size falls through and keeps 0, the same as small.
			if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
				screenSize = 0;// Small screens are at least 320x426dp
			else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				screenSize = 1;// Normal screens are at least 320x470dp
			else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				screenSize = 2;// Large screens are at least 480x640dp
			else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				screenSize = 3;// XLarge screens are at least 720x960dp

		} catch (NullPointerException e) {
		}
		return screenSize;
	}

	public static double calculateScreenSizeInInches() {
		double screenInches = 0.0;
		try {
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;

			float widthDpi = metrics.xdpi;
			float heightDpi = metrics.ydpi;

			// Physical inches per axis are pixels divided by that axis's DPI. For example, 1080 px
			// at 480 xdpi gives 2.25 in, and 1920 px at 480 ydpi gives 4.0 in.
			double widthInches = widthPixels / widthDpi;
			double heightInches = heightPixels / heightDpi;

			// The diagonal comes from Pythagoras and is then rounded to a whole number. Continuing
			// the example, sqrt(2.25² + 4.0²) ≈ 4.59, which is stored as 5.0.
			screenInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
			screenInches = Math.round(screenInches);

		} catch (NullPointerException e) {
		}
		return screenInches;
	}

	static double getScreenHeight() {
		// Get Screen Height
		double screenHeight = 0;
		try {

			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			screenHeight = metrics.heightPixels;
		} catch (NullPointerException e) {
		}
		return screenHeight;

	}

	static double getScreenWidth() {
		// Get Screen width
		double screenWidth = 0;
		// Screen Measurement
		try {

			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
		} catch (NullPointerException e) {
		}
		return screenWidth;
	}
}
