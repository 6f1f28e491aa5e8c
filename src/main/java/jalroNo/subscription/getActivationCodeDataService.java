/*
 * Requests an activation code by writing command byte 15 and then the phone id, vendor name and
 * client version. It parses a status int into an ActivationCodeResponce, plus a code string only
 * when the status is 0. getResponce returns null until ReadResponse has run.
 */
package jalroNo.subscription;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

public class getActivationCodeDataService implements ServletClient.Feed{

	private ActivationCodeResponce m_responce;
	private String pstrPhoneId;
	private String pstrVendorName;
	private String pstrClientVersion;
	
	public getActivationCodeDataService( String phoneID, String vendorName, String clientVersion ){
		pstrPhoneId = phoneID;
		pstrVendorName = vendorName;
		pstrClientVersion = clientVersion;
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		dos.writeByte(15);    //command
		
		dos.writeUTF(pstrPhoneId);
		dos.writeUTF(pstrVendorName);
		dos.writeUTF(pstrClientVersion);
	}

	@Override
	public void ReadResponse(DataInputStream dis, long length)
			throws IOException {
		m_responce = new ActivationCodeResponce();
		int status = dis.readInt();
		m_responce.setResponce(status);
		if(status==0){
			m_responce.setCode (dis.readUTF());
		}
	}
	
	public ActivationCodeResponce	getResponce(){
		return m_responce;
	}

}
