/*
 * Collects product IDs and, optionally, titles in two parallel vectors that are read by index. It
 * also keeps a response code that is -1 until set.
 */
package jalroNo.subscription;

import java.util.Vector;

public class productIds {

	int responce;
	Vector<String> titles = new Vector<String>(3);
	Vector<String> productID = new Vector<String>(3);
	
	public productIds(){
		responce = -1;
	}
	
	public void addProductTitle(String Title){
		titles.add(Title);
	}
	
	public void addProductID(String ID){
		productID.add(ID);
	}
	/**
	 * elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1. The
	 * same holds in getTitle.
	 */
	public String getProductID(int location){
		return productID.elementAt(location);
	}
	public int getTotalProductIDs(){
		return productID.size();
	}
	public int getTotalTitles(){
		return titles.size();
	}
	public String getTitle(int location){
		return titles.elementAt(location);
	}
	public void setResponce(int responce){
		this.responce = responce;
	}
}
