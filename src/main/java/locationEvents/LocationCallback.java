package locationEvents;

import java.util.Vector;

/*
 * callbacks from any functions in this library
 * should be fired on a separate listener thread, 
 * NOT the library Main thread, to avoid threading violations. 
 */
public interface LocationCallback {

	/**
	 * Each call passes the reporting provider first, so one callback can tell which provider an
	 * update or state came from.
	 */
	public void LocationUpdated(LocationProviderImplBase provider,LocationData locdata);
	public void LocationStateUpdated(LocationProviderImplBase provider,int newstate);
	public void LocationDeviceFound(LocationProviderImplBase provider,String DeviceName);
	public void LocationDeviceList(LocationProviderImplBase provider,Vector DeviceList);
	public void LocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability availability);
	
}
