package com.dormerix.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase data json the billing service returns.
 */
public class Purchase {

	private final String mSku;
	private final String mToken;
	private final String mOrderId;
	private final String mDeveloperPayload;
	private final String mSignature;

	// IabHelper checks the signature before it makes a Purchase.
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken", o.optString("token"));
		mOrderId = o.optString("orderId");
		mDeveloperPayload = o.optString("developerPayload");
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getSignature() {
		return mSignature;
	}
}
