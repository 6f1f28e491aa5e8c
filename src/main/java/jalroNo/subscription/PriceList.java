/*
 * Holds one price list entry: a purchase code, its title and a float price. priceListDataService
 * fills only the code and title, so price stays 0 for the entries it builds.
 */
package jalroNo.subscription;

public class PriceList {

	private String purchaseCodeTitle;
	private String purchaseCode;
	private float price;
	
	public void setPurchaseCodeTitle(String title){
		purchaseCodeTitle = title;
	}
	public String getPurchaseCodeTitle(){
		return purchaseCodeTitle;
	}
	public void setPurchaseCode(String purchaseCode){
		this.purchaseCode = purchaseCode;
	}
	public String getPurchaseCode(){
		return this.purchaseCode;
	}
	public void setPrice(float price){
		this.price = price;
	}
	public float getPrice(){
		return this.price;
	}
}
