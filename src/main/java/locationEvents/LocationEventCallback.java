package locationEvents;

import java.util.Vector;

/**
 * interface LocationEventCallback
 * Used to define the comminucations interface for location callbacks.
 */
public interface LocationEventCallback
{
	/**
	 * Notified when the state of the location provider updates
	 * @param state - the new state of the location provider.
	 */
	public void locationServiceStatusChange(int state);

	/**
	 * Update location
	 * 
	 * @param locationData - location data of current location
	 */
	public void locationUpdate(LocationData locationData);
	
	/**
	 * Update with the list of devices.
	 * @param devices - vector of devices.
	 */
	public void locationDeviceList(Vector devices);

	/**
	 * Update with the device that has just been found.
	 * @param FoundDeviceurl - URL of device found
	 */
	public void locationDeviceFound(String FoundDeviceurl);
	
	/**
	 * LocationEngine forwards this straight to its own observer.
	 */
	public void locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability availability);
}
