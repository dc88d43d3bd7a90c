package com.dormerix.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned, unconsumed purchases found by a query, by SKU.
 */
public class Inventory {

	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	/** The owned purchase of this SKU, or null when there is none. */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		// Keyed by SKU, so a later purchase of the same SKU replaces the earlier one.
		mPurchases.put(purchase.getSku(), purchase);
	}
}
