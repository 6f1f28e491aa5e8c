/*
 * Requests a trial subscription for an email, phone identifier and vendor. It writes command byte
 * 3 and those three strings in that order, then parses the reply into a SubscriptionResponse. The
 * reply has the same layout as in CheckSubDataService: a status int, a flag and, on status 0, five
 * longs.
 */
package jalroNo.subscription;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

public class StartTrialSubDataService implements ServletClient.Feed{

	private String pstrEmail;
	private String Vendor;
	private String pstrPhoneId;
	private SubscriptionResponse subscriptionresponce;
	
	public StartTrialSubDataService( String email, String PhoneIdentifier, String VendorName){
		pstrEmail = email;
		pstrPhoneId = PhoneIdentifier;
		Vendor = VendorName;
		// Before any reply is read, getSubscriptionResponce returns this empty response, with
		// status 0 and no activation code, rather than null. ReadResponse replaces it.
		subscriptionresponce = new SubscriptionResponse();
		
	}
	
	public void WriteCommand(DataOutputStream dos) throws IOException {
		dos.writeByte(3);    //command
		dos.writeUTF(pstrEmail);
		dos.writeUTF(pstrPhoneId);
		dos.writeUTF(Vendor);
	}

	public void ReadResponse(DataInputStream dis, long length)
			throws IOException {
		subscriptionresponce = new SubscriptionResponse();
		subscriptionresponce.setStatusCode(dis.readInt());
		subscriptionresponce.setOnlineSubscriptionCheckRequired(dis.readBoolean());
		
		// Only status 0 is followed by the five longs, so any other status leaves the activation
		// code null.
		if(subscriptionresponce.getStatusCode()==0){
			ActivationCode activationCode = new ActivationCode();
			activationCode.setLong1(dis.readLong());
			activationCode.setLong2(dis.readLong());
			activationCode.setLong3(dis.readLong());
			activationCode.setLong4(dis.readLong());
			activationCode.setLong5(dis.readLong());
			subscriptionresponce.setActivationCode(activationCode);
		}
	}
	
	public SubscriptionResponse getSubscriptionResponce(){
		return subscriptionresponce;
	}

}
