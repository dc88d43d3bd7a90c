package com.dormerix.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase data json the billing service returns.
 */
public class Purchase {

	private final String mSku;
	private final String mToken;

	// IabHelper checks the signature before it makes a Purchase.
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		// optString gives an empty string for a missing key. A purchase with neither token key
		// therefore has an empty token, which consumeAsync refuses.
		mToken = o.optString("purchaseToken", o.optString("token"));
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
