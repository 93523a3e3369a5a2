/*
 * Parses one purchase JSON string, keeping productId as the SKU and purchaseToken as the token for
 * consuming, along with the raw string for toString.
 */
package com.fenrotor.Game.inappbilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it, read from its JSON data.
 */
public class Purchase {
	private final String mSku;
	private final String mToken;
	private final String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		// getString throws JSONException for an absent key, so no Purchase is built without both
		// fields.
		mSku = json.getString("productId");
		mToken = json.getString("purchaseToken");
		mOriginalJson = jsonPurchaseInfo;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
