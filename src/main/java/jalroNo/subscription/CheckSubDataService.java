/*
 * Sends a subscription check carrying a phone identifier and vendor name, and parses the reply
 * into a SubscriptionResponse. WriteCommand writes command byte 2 and then the two strings.
 * ReadResponse reads a status int and a flag, then reads five longs into an ActivationCode only
 * when the status is 0. getSubscriptionResponce returns null until ReadResponse has run, and each
 * later call replaces the result.
 */
package jalroNo.subscription;

import com.fentaza.api.libary.Logging;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

public class CheckSubDataService implements ServletClient.Feed{

	private SubscriptionResponse subscriptionresponce;
	private String Vendor;
	private String phoneId;
	
	public CheckSubDataService(String PhoneIdentifier, String VendorName){
		phoneId = PhoneIdentifier;
		Vendor = VendorName;
	}
	
	public void WriteCommand(DataOutputStream dos) throws IOException {
		dos.writeByte(2);    //command
		dos.writeUTF(phoneId);
		dos.writeUTF(Vendor);
		Logging.Write("data has been sent");

	}

	public void ReadResponse(DataInputStream dis, long length)
			throws IOException {
		Logging.Write("reading reply");

		subscriptionresponce = new SubscriptionResponse();
		subscriptionresponce.setStatusCode(dis.readInt());
		Logging.Write("reading reply:"+subscriptionresponce.getStatusCode());
		subscriptionresponce.setOnlineSubscriptionCheckRequired(dis.readBoolean());
		
		// With status 0 the reply uses 4 + 1 + 40 = 45 bytes. Any other status stops after 5 bytes
		// and leaves the activation code null.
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
