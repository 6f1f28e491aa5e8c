/*
 * Carries the fields of an in-app purchase and converts the five string fields to and from a byte
 * array as modified UTF-8 strings. The receipt and receiptLength are not part of that byte form.
 * purchaseSubscriptionDataService takes them straight from the public fields.
 */
package jalroNo.subscription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class appPurchase {

	public String pstrPhoneId;
	public String pstrVendorName;
	public String pstrClientVersion;
	public String pstrPurchaseCode;
	public String pstrPurchaseTransationCode;
	public byte[] receipt;
	public int receiptLength;
	
	/**
	 * Serialises the argument, not this instance. Each string costs a 2-byte length plus its
	 * encoded bytes, so a phone id of "abc" takes 5 bytes.
	 */
	public byte[] ExternalizeAppPurchase(appPurchase purchase) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] record;
		
		/*
		 * write Strings
		 */
		dos.writeUTF(purchase.pstrPhoneId);
		dos.writeUTF(purchase.pstrVendorName);
		dos.writeUTF(purchase.pstrClientVersion);
		dos.writeUTF(purchase.pstrPurchaseCode);
		dos.writeUTF(purchase.pstrPurchaseTransationCode);
		
		// DataOutputStream writes straight through to baos without buffering, so taking the bytes
		// before close already gives the full record.
		record = baos.toByteArray();
		dos.close();
		baos.close();
		
		return record;
		
	}
	
	/**
	 * Reads the strings back in the order ExternalizeAppPurchase wrote them and returns a new
	 * instance whose receipt stays null and receiptLength 0. Data that ends too early raises
	 * EOFException.
	 */
	public appPurchase InternalizeAppPurchase(byte[] pData) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(pData);
		DataInputStream dis = new DataInputStream(bais);
		appPurchase purchase = new appPurchase();
		
		/*
		 * Read the string
		 */
		purchase.pstrPhoneId = dis.readUTF();
		purchase.pstrVendorName = dis.readUTF();
		purchase.pstrClientVersion = dis.readUTF();
		purchase.pstrPurchaseCode = dis.readUTF();
		purchase.pstrPurchaseTransationCode = dis.readUTF();
		
		dis.close();
		bais.close();
		
		return purchase;
	}

}
