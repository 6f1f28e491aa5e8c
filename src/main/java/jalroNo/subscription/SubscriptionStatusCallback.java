package jalroNo.subscription;

/**
 * Single-method listener; SubscriptionInvalid describes when it fires.
 */
public interface SubscriptionStatusCallback {
	/**
	 * called when the subscription becomes invalid
	 */
	public void SubscriptionInvalid();

}
