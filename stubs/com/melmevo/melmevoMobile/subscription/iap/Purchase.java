package com.melmevo.melmevoMobile.subscription.iap;

/** Stand-in for the Google Play in-app billing helper classes (iap), which cannot be had here: one purchase of a product. */
public class Purchase {
	private final String sku;
	private final String orderId;
	private final String signature;

	Purchase(String sku, String orderId, String signature) {
		this.sku = sku;
		this.orderId = orderId;
		this.signature = signature;
	}

	public String getSku() { return sku; }
	public String getOrderId() { return orderId; }
	public String getSignature() { return signature; }
}
