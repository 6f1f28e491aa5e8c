package locationEvents;

/*
 * callbacks from any functions in this library
 * should be fired on a separate listener thread, 
 * NOT the library Main thread, to avoid threading violations. 
 */
public interface LocationProviderImplBase{
	   
	
	public void SetLocationServicesEnabled(boolean enabled);
	/**
	 * The callback set here receives every result from this provider. The interface note puts
	 * those calls on a listener thread.
	 */
	public void SetCallBack(LocationCallback rplc);
	//just search for devices
	public void Connect(String url);
	//choose host device by index
	public void ChooseDevice(int DeviceIndex);
	//closes connection to host device.
	public void Close();
	//requests an update from host device
	public void Update(int TimeOutMS);
    //gets the full GPS data from host device
	public LocationData GetFullGpsData();
	
	// returns true if there is an error getting the location
	public Boolean IsErrorGettingLocation();

	public String GetUrl();

}
