/*
 * Holds the result of a subscription request: the status code, whether an online subscription
 * check is required, and an ActivationCode. The data services set the code only on status 0, so it
 * is null otherwise.
 */
package jalroNo.subscription;

public class SubscriptionResponse {

	private int statusCode;
	private ActivationCode activationCode;
	private boolean onlineSubscriptionCheckRequired;
	
	public void setStatusCode(int responce){
		statusCode = responce;
	}
	
	public int getStatusCode(){
		return statusCode;
	}
	
	public boolean getOnlineSubscriptionCheckRequired(){
		return onlineSubscriptionCheckRequired;
	}
	
	public void setOnlineSubscriptionCheckRequired(boolean flag){
		onlineSubscriptionCheckRequired = flag;
	}
	
	public void setActivationCode(ActivationCode code){
		activationCode = code;
	}
	
	public ActivationCode getActivationCode(){
		return activationCode;
	}
}
