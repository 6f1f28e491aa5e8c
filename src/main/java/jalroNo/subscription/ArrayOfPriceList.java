/*
 * Holds an array of PriceList entries, which the constructor pre-fills or setPriceList replaces
 * whole.
 */
package jalroNo.subscription;

public class ArrayOfPriceList {

	
	private PriceList[] priceList = null;
	
	
	/**
	 * Fills every slot with a new empty PriceList, so a count of 3 gives three non-null entries. A
	 * negative count throws NegativeArraySizeException.
	 */
	public ArrayOfPriceList(int TotalPriceList){
		priceList = new PriceList[TotalPriceList];
		for(int i=0;i<TotalPriceList;++i){
			priceList[i] = new PriceList();
		}
	}
	
	public PriceList[] getPriceList(){
		return priceList;
	}
	public void setPriceList(PriceList[] pricelist){
		this.priceList = pricelist;
	}
}
