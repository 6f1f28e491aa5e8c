/*
 * Requests product IDs, with or without titles depending on downloadTitles, and parses the reply
 * into a productIds. The same flag picks the function code that is written and tells ReadResponse
 * whether each ID is followed by a title. The server's layout must match the flag, or the stream
 * loses alignment.
 */
package jalroNo.subscription;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

public class productidsDataService implements ServletClient.Feed{

	private productIds productIDS;
	private boolean downloadTitles;
	private String pstrPhoneId;
	private String pstrVendorName;
	private String pstrClientVersion;
	private String pstrlangcode;
	
	public productidsDataService(boolean downloadTitles, String phoneID, String vendorName, String clientVersion,String langcode ){
		this.downloadTitles=downloadTitles;
		pstrPhoneId = phoneID;
		pstrVendorName = vendorName;
		pstrClientVersion = clientVersion;
		pstrlangcode = langcode;
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		if(downloadTitles){
			dos.writeByte(ServletClient.FUNCTION_CODE_REQUEST_PRODUCT_IDS_WITH_TITLE);
		}else{
			dos.writeByte(ServletClient.FUNCTION_CODE_REQUEST_PRODUCT_IDS);    //command
		}
		dos.writeUTF(pstrPhoneId);
		dos.writeUTF(pstrVendorName);
		dos.writeUTF(pstrClientVersion);	
		dos.writeUTF(pstrlangcode);	
	}

	@Override
	public void ReadResponse(DataInputStream dis, long length)
			throws IOException {
		productIDS= new productIds();
		int code = dis.readInt();
		productIDS.setResponce(code);
		// On any nonzero code no list follows and the productIds stays empty. A negative count
		// reads nothing.
		if(code==0){
			int stringCount = dis.readInt();
			for(int i=0;i<stringCount;++i){
				productIDS.addProductID(dis.readUTF());
				if(downloadTitles){
					// With titles, entry i in the ID vector and entry i in the title vector belong
					// together: a count of 2 reads id, title, id, title.
					productIDS.addProductTitle(dis.readUTF());
				}
			}
		}
	}
	
	public productIds	getResponce(){
		return productIDS;
	}

}
