/*
 * Shows and hides a single bottom-aligned banner ad inside a RelativeLayout container that the
 * constructor attaches to the hosting CandyCrunch activity. All state is static, so the
 * constructor must run before displayBannerAds or hideBannerAds, and both post their work to the
 * UI thread. displayBannerAds builds a new AdView on each call, places it with setAdLayout and
 * then starts loading it.
 */
package com.fenrotor.Game.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvatia.farmsplash.CandyCrunch;
import com.selvatia.farmsplash.R;

public class GameAds {

	private static Context mContext = null;
	private static final String TAG = "GoogleAds";
	private static AdView mAdView = null;
	private static RelativeLayout mAd_layout = null;
	/**
	 * One params object is shared: the constructor and setAdLayout both add the bottom rule to it
	 * and reuse it.
	 */
	final static RelativeLayout.LayoutParams mAd_layout_params = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * The context must be a CandyCrunch activity, because it is cast to one here and in both
	 * display methods.
	 */
	public GameAds(Context context, RelativeLayout ad_layout) {
		mContext = context;
		mAd_layout = ad_layout;
		mAd_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		((CandyCrunch) mContext).addContentView(mAd_layout, mAd_layout_params);
	}

	public static void displayBannerAds() {
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAdView != null)
					mAdView.destroy(); // Destroy the banner this one replaces.
				mAdView = new AdView(mContext);
				mAdView.setAdUnitId(mContext.getResources().getString(R.string.ad_unit_id));
				mAdView.setAdSize(AdSize.BANNER);
				mAdView.setAdListener(new GameAdListener(mContext));
				setAdLayout();

				mAdView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public static void hideBannerAds() {
		((CandyCrunch) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdView.destroy(); // Destroy the AdView.
				mAdView.setVisibility(View.GONE);
			}
		});
	}

	public static AdView getmAdView() {
		return mAdView;
	}

	public static void setmAdView(AdView mAdView) {
		GameAds.mAdView = mAdView;
	}

	public static void setAdLayout() {
		mAd_layout_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mAd_layout_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mAd_layout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Clearing the container first keeps only the newest banner, so repeated display calls
		// never stack AdViews.
		mAd_layout.removeAllViews();
		mAd_layout.addView(mAdView, mAd_layout_params);
	}
}
