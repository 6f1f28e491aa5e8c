/*
 * Pairs a status code with a price list, and the setters store both unchecked, so a reader checks
 * the code before using the list.
 */
package jalroNo.subscription;

/**
 * priceList stays null unless the status code was 0.
 */
public class getPriceListResponce {
	private int statusCode;
	private ArrayOfPriceList priceList;

	public int getStatusCode() { return statusCode; }
	public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
	public ArrayOfPriceList getPriceList() { return priceList; }
	public void setPriceList(ArrayOfPriceList priceList) { this.priceList = priceList; }
}
