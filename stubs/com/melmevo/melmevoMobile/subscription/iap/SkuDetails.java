package com.melmevo.melmevoMobile.subscription.iap;

/** Stand-in for the Google Play in-app billing helper classes (iap), which cannot be had here: a product's description and price. */
public class SkuDetails {
	private final String description;
	private final String price;

	SkuDetails(String description, String price) {
		this.description = description;
		this.price = price;
	}

	public String getDescription() { return description; }
	public String getPrice() { return price; }
}
