/*
 * Sends a purchase built from an appPurchase, whose fields it copies at construction, and parses
 * the reply into a SubscriptionResponse. The reply has the same layout as in the check and trial
 * services. getResponce returns null until ReadResponse has run.
 */
package jalroNo.subscription;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

public class purchaseSubscriptionDataService implements ServletClient.Feed{

	private String pstrPhoneId;
	private String pstrVendorName;
	private String pstrClientVersion;
	private String email;
	private String pstrPurchaseCode;
	private String pstrPurchaseTransationCode;
	private SubscriptionResponse subscriptionresponce=null;
	private byte[] receipt;  
	private int receiptLength;
	
	public purchaseSubscriptionDataService( appPurchase purchase ){
		pstrPhoneId = purchase.pstrPhoneId;
		pstrVendorName = purchase.pstrVendorName;
		pstrClientVersion = purchase.pstrClientVersion;
		pstrPurchaseCode = purchase.pstrPurchaseCode;
		pstrPurchaseTransationCode= purchase.pstrPurchaseTransationCode;
		receipt = purchase.receipt;
		receiptLength = purchase.receiptLength;
		// The email is always sent as an empty string, which writeUTF encodes as just a 2-byte
		// zero length.
		email = "";
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		dos.writeByte(10);    //command
		
		dos.writeUTF(pstrPhoneId);
		dos.writeUTF(pstrVendorName);
		dos.writeUTF(pstrClientVersion);
		dos.writeUTF(email);	
		// The receipt goes out as an int length followed by that many raw bytes, so receiptLength
		// must not exceed receipt.length. A 3-byte receipt adds 7 bytes.
		dos.writeInt(receiptLength);
		for (int i = 0; i < receiptLength; i++)
			dos.writeByte(receipt[i]);
		
		// The purchase and transaction codes come after the receipt, so a reader needs the receipt
		// length first to find them.
		dos.writeUTF(pstrPurchaseCode);
		dos.writeUTF(pstrPurchaseTransationCode);
	}

	@Override
	public void ReadResponse(DataInputStream dis, long length)
			throws IOException {
		subscriptionresponce = new SubscriptionResponse();
		subscriptionresponce.setStatusCode(dis.readInt());
		subscriptionresponce.setOnlineSubscriptionCheckRequired(dis.readBoolean());
		
		// On status 0 five longs follow and become the activation code. Other statuses leave the
		// activation code null.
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
	
	public SubscriptionResponse	getResponce(){
		return subscriptionresponce;
	}

}
