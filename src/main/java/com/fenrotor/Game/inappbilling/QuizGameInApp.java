/*
 * Runs in-app purchases through a shared IabHelper. init creates the helper and starts setup; when
 * setup succeeds it queries inventory, and any owned items among the thirteen listed SKUs are
 * consumed in one batch. The buy methods launch the purchase flow for a SKU, and
 * mPurchaseFinishedListener consumes each successful purchase and reports listed SKUs to native
 * code through onPurchaseSuccess. The helper and context are static, so the constructor and init
 * must run before any buy method, and activityResult must be forwarded from the activity so the
 * helper can finish a flow. Consume outcomes are only logged.
 */
package com.fenrotor.Game.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrotor.Game.inappbilling.utils.IabHelper;
import com.fenrotor.Game.inappbilling.utils.IabResult;
import com.fenrotor.Game.inappbilling.utils.Inventory;
import com.fenrotor.Game.inappbilling.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

public class QuizGameInApp {

	private static final String TAG = "FarmGameInApp";

	private static Context mContext = null;

	/**
	 * Request code passed to every launchPurchaseFlow call; the helper sees it again through
	 * activityResult.
	 */
	private static final int RC_REQUEST = 10001;

	private static IabHelper mHelper = null;

	/**
	 * Both the purchase listener and the inventory listener check these IDs, so a new product
	 * needs a branch in each.
	 */
	private static final String SKU_PRODUCT_ID_1 = "pointscoins50";

	private static final String SKU_PRODUCT_ID_2 = "pointscoins150";

	private static final String SKU_PRODUCT_ID_3 = "pointscoin500";

	private static final String SKU_PRODUCT_ID_4 = "pointscoins1000";

	private static final String SKU_PRODUCT_ID_5 = "noads";

	private static final String SKU_PRODUCT_ID_6 = "bigsale15";
	private static final String SKU_PRODUCT_ID_7 = "bigsale65";
	private static final String SKU_PRODUCT_ID_8 = "bigsale60";
	private static final String SKU_PRODUCT_ID_9 = "pointscoins5000";
	private static final String SKU_PRODUCT_ID_10 = "pointscoins12000";
	private static final String SKU_PRODUCT_ID_11 = "pointscoins50000";
	private static final String SKU_PRODUCT_ID_12 = "pointscoins100000";
	private static final String SKU_PRODUCT_ID_13 = "pointscoins250000";

	/**
	 * Handles the batch consume started after the inventory query, pairing purchases[i] with
	 * results[i], so both lists must have the same length and order. Nothing is granted here.
	 */
	static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {
			for (int i = 0; i < purchases.size(); i++) {
				Purchase iPurchase = purchases.get(i);
				IabResult iResult = results.get(i);

				Log.d(TAG, "Consumption finished. Purchase: " + iPurchase
						+ ", result: " + iResult);

				if (iResult.isSuccess()) {
					Log.d(TAG, "Consumption successful. Provisioning.");
					Log.d(TAG, "consumption succesful " + iResult);
				} else {
					Log.d(TAG, "Error while consuming: " + iResult);
				}
				Log.d(TAG, "End consumption flow.");
			}
		};
	};

	/**
	 * Handles the consume started right after a purchase; it only logs, and granting happens in
	 * the purchase listener.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				Log.d(TAG, "consumption succesful " + result);

			} else {
				Log.d(TAG, "Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Implemented in native code; receives the SKU string of each successful purchase that matches
	 * a listed ID.
	 */
	public static native void onPurchaseSuccess(String productId);

	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// If the helper has been cleared, the purchase is neither consumed nor reported.
			if (getmHelper() == null) {
				return;
			}
			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result.toString());
				return;
			}

			// The consume runs asynchronously and is not awaited; the matching SKU is reported
			// below whatever the consume outcome.
			getmHelper().consumeAsync(purchase, mConsumeFinishedListener);

			Log.d(TAG, "Purchase successful.");

			// Each branch compares the SKU with one constant. For example, "bigsale60" matches
			// SKU_PRODUCT_ID_8 and calls onPurchaseSuccess("bigsale60"). A SKU that matches none
			// is still consumed but never reported.
			if (purchase.getSku().equals(SKU_PRODUCT_ID_1)) {
				Log.d(TAG, "Successfully Bought product id 1");
				onPurchaseSuccess(SKU_PRODUCT_ID_1);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_2)) {
				Log.d(TAG, "Successfully Bought product id 2");
				onPurchaseSuccess(SKU_PRODUCT_ID_2);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_3)) {
				Log.d(TAG, "Successfully Bought product id 3");
				onPurchaseSuccess(SKU_PRODUCT_ID_3);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_4)) {
				Log.d(TAG, "Successfully Bought product id 4");
				onPurchaseSuccess(SKU_PRODUCT_ID_4);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_5)) {
				Log.d(TAG, "Successfully Bought product id 5");
				onPurchaseSuccess(SKU_PRODUCT_ID_5);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_6)) {
				Log.d(TAG, "Successfully Bought product id 6");
				onPurchaseSuccess(SKU_PRODUCT_ID_6);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_7)) {
				Log.d(TAG, "Successfully Bought product id 7");
				onPurchaseSuccess(SKU_PRODUCT_ID_7);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_8)) {
				Log.d(TAG, "Successfully Bought product id 8");
				onPurchaseSuccess(SKU_PRODUCT_ID_8);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_9)) {
				Log.d(TAG, "Successfully Bought product id 9");
				onPurchaseSuccess(SKU_PRODUCT_ID_9);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_10)) {
				Log.d(TAG, "Successfully Bought product id 10");
				onPurchaseSuccess(SKU_PRODUCT_ID_10);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_11)) {
				Log.d(TAG, "Successfully Bought product id 11");
				onPurchaseSuccess(SKU_PRODUCT_ID_11);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_12)) {
				Log.d(TAG, "Successfully Bought product id 12");
				onPurchaseSuccess(SKU_PRODUCT_ID_12);

			} else if (purchase.getSku().equals(SKU_PRODUCT_ID_13)) {
				Log.d(TAG, "Successfully Bought product id 13");
				onPurchaseSuccess(SKU_PRODUCT_ID_13);

			}

		}
	};

	/**
	 * Instance field, unlike the other listeners, used only by init. It collects every owned
	 * purchase among the thirteen listed SKUs.
	 */
	IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {

			if (getmHelper() == null) {
				return;
			}
			if (result.isFailure()) {
				return;
			}
			// Gathering all owned items into one list lets a single consumeAsync call handle them
			// all.
			ArrayList<Purchase> purchases = new ArrayList<Purchase>();
			// Do we have the SKU_PRODUCT_ID_1 product?

			Purchase skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_1);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_2);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_3);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_4);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_5);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_6);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_7);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_8);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_9);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_10);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_11);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_12);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			skuPurchase = inv.getPurchase(SKU_PRODUCT_ID_13);
			if (null != skuPurchase) {
				purchases.add(skuPurchase);
			}

			// With no owned items, no consume is started.
			if (purchases.size() > 0) {
				getmHelper().consumeAsync(purchases, mConsumeMultiFinishedListener);
			}

			Log.d(TAG, "Query inventory was successful.");
		}

	};

	/**
	 * Assigns the static field, so every instance shares the most recent context. The buy methods
	 * cast it to Activity.
	 */
	public QuizGameInApp(Context mContext) {
		this.mContext = mContext;
	}

	 public IabHelper init() {
	 setmHelper(new IabHelper(mContext,
	 "YOUR_BASE64_ENCODED_PUBLIC_KEY"));
	 // Verbose helper logging is turned on.
	 getmHelper().enableDebugLogging(true);
	
	 Log.d(TAG, "Starting Setup");
	 getmHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() {
	
	 @Override
	 public void onIabSetupFinished(IabResult result) {
	 if (result.isSuccess()) {
	 // The helper may have been cleared while setup was still running.
	 if (getmHelper() == null) {
	 return;
	 }
	 getmHelper().queryInventoryAsync(mInventoryListener);
	
	 }
	 }
	 });
	 // Returns before setup finishes, because setup completes asynchronously, so the helper may
	 // not be ready yet.
	 return mHelper;
	 }

	 public static void buyCallBack1() {
	 Log.d(TAG, "Buy callback 1");
	
	 if (getmHelper() == null) {
	 Log.d(TAG, "Buy callback helper null");
	
	 }
	
	 if (getmHelper() != null) {
	 // flagEndAsync clears the helper's in-progress flag, so a new flow can start even if an
	 // earlier async operation never reported finishing.
	 getmHelper().flagEndAsync();
	 }
	
	 // Uses an empty developer payload; the result arrives in mPurchaseFinishedListener once
	 // activityResult is forwarded.
	 getmHelper().launchPurchaseFlow((Activity) mContext, SKU_PRODUCT_ID_1,
	 RC_REQUEST, mPurchaseFinishedListener, "");
	
	 }

	 /**
	  * Same steps as buyCallBack1 for the second SKU; buyCallBack3 to buyCallBack5 follow this
	  * pattern for their own SKUs.
	  */
	 public static void buyCallBack2() {
	 String payload = "";
	
	 Log.d(TAG, "Buy callback 2");
	 if (getmHelper() != null) {
	 getmHelper().flagEndAsync();
	 }
	
	 getmHelper().launchPurchaseFlow((Activity) mContext, SKU_PRODUCT_ID_2,
	 RC_REQUEST, mPurchaseFinishedListener, payload);
	
	 }
	
	 public static void buyCallBack3() {
	 String payload = "";
	
	 Log.d(TAG, "Buy callback 3");
	
	 if (getmHelper() != null) {
	 getmHelper().flagEndAsync();
	 }
	
	 getmHelper().launchPurchaseFlow((Activity) mContext, SKU_PRODUCT_ID_3,
	 RC_REQUEST, mPurchaseFinishedListener, payload);
	
	 }
	
	 public static void buyCallBack4() {
	 String payload = "";
	
	 Log.d(TAG, "Buy callback 4");
	
	 if (getmHelper() != null) {
	 getmHelper().flagEndAsync();
	 }
	
	 getmHelper().launchPurchaseFlow((Activity) mContext, SKU_PRODUCT_ID_4,
	 RC_REQUEST, mPurchaseFinishedListener, payload);
	
	 }
	
	 public static void buyCallBack5() {
	 String payload = "";
	
	 Log.d(TAG, "Buy callback 5");
	
	 if (getmHelper() != null) {
	 getmHelper().flagEndAsync();
	 }
	
	 getmHelper().launchPurchaseFlow((Activity) mContext, SKU_PRODUCT_ID_5,
	 RC_REQUEST, mPurchaseFinishedListener, payload);
	
	 }
	
	 /**
	  * Accepts any SKU string. An ID outside the listed thirteen is still bought and consumed, but
	  * onPurchaseSuccess is not called for it.
	  */
	 public static void buyCallBackWithID(String productID) {
	 String payload = "";
	
	 Log.d(TAG, "Buy buyCallBackWithID " + productID);
	
	 if (getmHelper() != null) {
	 getmHelper().flagEndAsync();
	 }
	
	 getmHelper().launchPurchaseFlow((Activity) mContext, productID,
	 RC_REQUEST, mPurchaseFinishedListener, payload);
	
	 }

	public static IabHelper getmHelper() {
		return mHelper;
	}

	public static void setmHelper(IabHelper mHelper) {
		QuizGameInApp.mHelper = mHelper;
	}

	/**
	 * Must be called from the activity's onActivityResult; the helper uses it to complete the
	 * purchase flow and call mPurchaseFinishedListener.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}

}
