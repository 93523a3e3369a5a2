package com.fenrotor.Game.inappbilling.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases that the user owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		// Keyed by SKU: a later purchase of the same SKU replaces the earlier one.
		mPurchases.put(purchase.getSku(), purchase);
	}
}
