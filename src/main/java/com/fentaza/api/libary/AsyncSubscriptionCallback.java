/*
 * Declares the notifications a subscription client receives: validity, purchase and trial outcomes
 * as integer codes, a price list, and error messages.
 */
package com.fentaza.api.libary;

import jalroNo.SubscriptionValid;
import jalroNo.subscription.getPriceListResponce;

public interface AsyncSubscriptionCallback {

	public void getSubscriptionValid(SubscriptionValid sv);

	public void getpurchaseSubscriptionSuccess(int failMessage);

	public void getTrialStartedSuccess(int failMessage);

	public void getSubscriptionPriceList(getPriceListResponce pricelist);

	public void getErrorSuccess(String mess);

}
