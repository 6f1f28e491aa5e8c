/*
 * Starts a trial subscription off the calling thread: each StartTrial call spawns a new thread
 * that asks the data manager and passes the result to the stored callback, unless cancelRequests
 * has already cleared it.
 */
package com.fentaza.api.libary;

import jalroNo.DataManager;
import jalroNo.SubscriptionValid;
import jalroNo.subscription.SubscriptionStartTrial_Callback;

public class AsyncSubscription {
	private DataManager dataManager;
	private SubscriptionStartTrial_Callback callback;

	public AsyncSubscription(SubscriptionStartTrial_Callback callback,
			DataManager dataManager) {
		this.dataManager = dataManager;
		this.callback = callback;

	}

	public synchronized void cancelRequests() {
		callback = null;

	}

	public void StartTrial(final String emailAddress) {

		Thread thread = new Thread() {
			public void run() {
				// If the request throws, the error is only logged and the callback still runs,
				// receiving null.
				SubscriptionValid sv = null;
				try {
					sv = dataManager.SubscriptionStartTrial(emailAddress);
				} catch (Throwable e) {
					Logging.Write("Error in AsyncSubscription::StartTrial");
				}

				if (callback != null) {
					callback.subscriptionStartTrialComplete(sv);
				}
			}
		};
		thread.start();

	}

}
