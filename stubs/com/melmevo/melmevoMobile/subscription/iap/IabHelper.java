package com.melmevo.melmevoMobile.subscription.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the Google Play in-app billing helper (IabHelper), which cannot be had here. It answers
 * unpaid: setup succeeds; an inventory query lists each requested product id, described by its id and
 * with no price (the store's catalogue can't be had); every purchase fails (nobody is charged) with a
 * Purchase carrying the sku; every consume fails. Every callback is posted to the main thread.
 * Every purchase and consume is answered with the package-private {@code answer}; only test code
 * (in src/test) replaces it, with a paid answer of its own. No app or stand-in code changes it.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final String TAG = "IabHelper";
	private static final String UNPAID = "In-app billing is not available: nothing was charged";

	/** The answer to every purchase and consume: unpaid. Only tests replace it. */
	static IabResult answer = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNPAID);

	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean debug;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {}

	public void enableDebugLogging(boolean enable) { debug = enable; }

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() { public void run() {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
		}});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		if (moreSkus != null) for (String sku : moreSkus) inv.add(sku, new SkuDetails(sku, ""));
		post(new Runnable() { public void run() {
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
		}});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
		final Purchase purchase = new Purchase(sku, "", "");
		final IabResult result = answer;
		post(new Runnable() { public void run() { listener.onIabPurchaseFinished(result, purchase); }});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = answer;
		post(new Runnable() { public void run() { listener.onConsumeFinished(purchase, result); }});
	}

	/** No purchase screen is ever started, so no result is ever ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

	public void dispose() {}

	private void post(Runnable r) {
		if (debug) Log.d(TAG, "posting billing callback");
		main.post(r);
	}
}
