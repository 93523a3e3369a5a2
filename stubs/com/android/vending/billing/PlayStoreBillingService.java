/*
 * Stand-in for the Play Store's in-app billing service (the Play Store can't be had here). It takes no
 * payment: in-app billing is supported, nothing is owned, and each buy request is answered as not paid
 * (the buyer cancelled). Only a test's own call to holdPaidPurchase makes it hold a paid purchase; buying
 * that item then answers with its data and signature, and consuming it removes it.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private static final int OK = 0;
	private static final int USER_CANCELED = 1;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_NOT_OWNED = 8;

	private final Context mContext;
	/** Each held purchase as {sku, token, purchase data, signature}. */
	private final List<String[]> mPurchases = new ArrayList<String[]>();

	public PlayStoreBillingService(Context context) {
		mContext = context;
	}

	public synchronized void holdPaidPurchase(String purchaseData, String signature) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		mPurchases.add(new String[] { json.getString("productId"), json.getString("purchaseToken"), purchaseData,
				signature });
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle answer = new Bundle();
		// The Play Store would answer OK with a buy intent; here only a held item gets one, and it
		// is offered again rather than refused as already owned.
		answer.putInt("RESPONSE_CODE", USER_CANCELED);
		for (String[] purchase : mPurchases) {
			if (purchase[0].equals(sku)) {
				Intent result = new Intent().putExtra("RESPONSE_CODE", OK)
						.putExtra("INAPP_PURCHASE_DATA", purchase[2]).putExtra("INAPP_DATA_SIGNATURE", purchase[3]);
				answer.putInt("RESPONSE_CODE", OK);
				answer.putParcelable("BUY_INTENT",
						PendingIntent.getActivity(mContext, 0, result, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
			String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] purchase : mPurchases) {
			skus.add(purchase[0]);
			data.add(purchase[2]);
			signatures.add(purchase[3]);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Iterator<String[]> it = mPurchases.iterator(); it.hasNext();) {
			if (it.next()[1].equals(purchaseToken)) {
				it.remove();
				return OK;
			}
		}
		return ITEM_NOT_OWNED;
	}
}
