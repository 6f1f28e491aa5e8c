package com.melmevo.melmevoMobile.subscription.iap;

/** Stand-in for the Google Play in-app billing helper classes (iap), which cannot be had here: a billing response code (0 = OK) and message. */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() { return response; }
	public String getMessage() { return message; }
	public boolean isSuccess() { return response == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() { return "IabResult: " + message + " (response: " + response + ")"; }
}
