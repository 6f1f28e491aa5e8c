/*
 * Requests the price list for a phone, vendor, client version and language, and parses it into a
 * getPriceListResponce. The constructor maps the locale name to the language tag that is sent.
 * WriteCommand sends the product-ids-with-title function code and the four strings. ReadResponse
 * reads a status and, on status 0, a count followed by that many code and title string pairs.
 * getResponce returns null until ReadResponse has run.
 */
package jalroNo.subscription;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jalroNo.ServletClient;

public class priceListDataService implements ServletClient.Feed{

	private String pstrPhoneId;
	private String pstrVendorName;
	private String pstrClientVersion;
	/**
	 * This value stays when sLanguage matches none of the mapped names, so "en_US" sends "en-gb".
	 */
	private String pstrLanguage = "en-gb";
	private getPriceListResponce pricelistresponce;
	
	public priceListDataService( String phoneID, String vendorName, String clientVersion, String sLanguage ){
		pstrPhoneId = phoneID;
		pstrVendorName = vendorName;
		pstrClientVersion = clientVersion;
		// sLanguage must not be null. Only these six locale names are mapped to the lowercase
		// hyphenated form sent; any other sends en-gb, the app's own fallback language.
		if(sLanguage.equals("en_UK")){
			pstrLanguage = "en-gb";
		}else if(sLanguage.equals("fr_FR")){
			pstrLanguage = "fr-fr";
		}else if(sLanguage.equals("es_ES")){
			pstrLanguage = "es-es";
		}else if(sLanguage.equals("pt_BR")){
			pstrLanguage = "pt-br";
		}else if(sLanguage.equals("de_DE")){
			pstrLanguage = "de-de";
		}else if(sLanguage.equals("it_IT")){
			pstrLanguage = "it-it";
		}
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		dos.writeByte(ServletClient.FUNCTION_CODE_REQUEST_PRODUCT_IDS_WITH_TITLE);    //command
		
		dos.writeUTF(pstrPhoneId);
		dos.writeUTF(pstrVendorName);
		dos.writeUTF(pstrClientVersion);
		dos.writeUTF(pstrLanguage);

	}

	@Override
	public void ReadResponse(DataInputStream dis, long length)
			throws IOException {
		pricelistresponce = new getPriceListResponce();
		pricelistresponce.setStatusCode(dis.readInt());
		if(pricelistresponce.getStatusCode()==0){
			int totalPriceList = dis.readInt();
			// A negative count is rejected before anything is built. A count of 0 gives an empty
			// array rather than null.
			if(totalPriceList < 0){
				throw new IOException("Invalid price list count: " + totalPriceList);
			}
			// Created empty, then given the array built below through setPriceList.
			ArrayOfPriceList priceList = new ArrayOfPriceList(0);
			ArrayList<PriceList> readPriceList = new ArrayList<PriceList>();
			for(int i=0;i<totalPriceList;++i){
				PriceList entry = new PriceList();
				// Each entry arrives as a code string followed by its title string. No price is
				// sent, so the price stays 0.
				entry.setPurchaseCode(dis.readUTF());
				entry.setPurchaseCodeTitle(dis.readUTF());
				readPriceList.add(entry);
			}
			priceList.setPriceList(readPriceList.toArray(new PriceList[readPriceList.size()]));
			pricelistresponce.setPriceList(priceList);
		}
		
	}
	
	public getPriceListResponce	getResponce(){
		return pricelistresponce;
	}

}
