package com.melmevo.melmevoMobile.subscription.iap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Google Play in-app billing helper classes (iap), which cannot be had here: the queried products, in query order. */
public class Inventory {
	private final Map<String, SkuDetails> details = new LinkedHashMap<String, SkuDetails>();

	void add(String sku, SkuDetails skuDetails) { details.put(sku, skuDetails); }

	public ArrayList<String> getAllSkus() { return new ArrayList<String>(details.keySet()); }
	public SkuDetails getSkuDetails(String sku) { return details.get(sku); }
}
