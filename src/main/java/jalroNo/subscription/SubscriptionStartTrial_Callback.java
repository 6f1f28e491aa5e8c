/*
 * Declares a single callback method that is passed a SubscriptionValid value.
 */
package jalroNo.subscription;

import jalroNo.SubscriptionValid;

public interface SubscriptionStartTrial_Callback {
	
	public void subscriptionStartTrialComplete(SubscriptionValid valid);

}
