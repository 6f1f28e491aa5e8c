package locationEvents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

import locationEvents.Gps.DemoLocationProviderImpl;
import locationEvents.Gps.LocationProviderImpl;

/**
 * The location source LocationEngine uses: the demo NMEA replay or the phone's GPS. Events of the
 * current provider reach the observer only while notify is on; a replaced or closed provider's
 * events reach nobody.
 */
public class RApiLocationProvider implements LocationCallback
{
	public enum eLocationAvailability
	{
		LOCATION_AVAILABILITY_DEMO,
		LOCATION_AVAILABILITY_GPS_AVAILABLE,
		LOCATION_AVAILABILITY_GPS_UNAVAILABLE_FROM_APP_SETTINGS,
		LOCATION_AVAILABILITY_GPS_UNAVAILABLE_FROM_PHONE_SETTINGS,
		LOCATION_AVAILABILITY_UNKNOWN,
		LOCATION_AVAILABILITY_AVAILABLE,
		LOCATION_AVAILABILITY_OUT_OF_SERVICE,
		LOCATION_AVAILABILITY_TEMPORARILY_UNAVAILABLE
	}

	private final Context mContext;
	// requestLocationUpdates needs a Looper, so providers are opened on the main thread
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationEventCallback observer;
	private volatile boolean notify = true;
	private volatile boolean connected;
	private volatile LocationProviderImplBase provider;
	private Runnable pendingConnect;

	public RApiLocationProvider(Context context)
	{
		mContext = context;
	}

	public void startNotify() { notify = true; }

	public void stopNotify() { notify = false; }

	public void AddObserver(LocationEventCallback callback) { observer = callback; }

	public boolean isConnected() { return connected; }

	/**
	 * After delayMs, on the main thread, closes the current provider and opens the demo replay
	 * (demoMode) or the phone's GPS. A later Connect or a disconnect drops a pending one.
	 */
	public synchronized void Connect(String url, final boolean demoMode, int delayMs)
	{
		mainHandler.removeCallbacksAndMessages(null);
		pendingConnect = new Runnable()
		{
			public void run()
			{
				open(this, demoMode);
			}
		};
		mainHandler.postDelayed(pendingConnect, delayMs);
	}

	private synchronized void open(Runnable request, boolean demoMode)
	{
		if (request != pendingConnect)
			return;
		pendingConnect = null;
		close();
		LocationProviderImplBase newProvider = demoMode ? new DemoLocationProviderImpl(mContext) : new LocationProviderImpl(mContext);
		provider = newProvider;
		newProvider.SetCallBack(this);
		newProvider.Connect(demoMode ? "demo://sample.nmea" : null);
	}

	public synchronized void disconnect()
	{
		mainHandler.removeCallbacksAndMessages(null);
		pendingConnect = null;
		close();
	}

	// Forgets the provider before closing it, so its closing DISCONNECTED goes nowhere.
	private void close()
	{
		LocationProviderImplBase old = provider;
		provider = null;
		connected = false;
		if (old != null)
			old.Close();
	}

	public void selectDevice(int index)
	{
		LocationProviderImplBase current = provider;
		if (current != null)
			current.ChooseDevice(index);
	}

	public void LocationUpdated(LocationProviderImplBase source, LocationData locdata)
	{
		if (source == provider && notify && observer != null)
			observer.locationUpdate(locdata);
	}

	public void LocationStateUpdated(LocationProviderImplBase source, int newstate)
	{
		if (source != provider)
			return;
		if (newstate == LocationConstants.STATE_CONNECTED)
			connected = true;
		else if (newstate == LocationConstants.STATE_DISCONNECTED || newstate < 0)
			connected = false;
		if (notify && observer != null)
			observer.locationServiceStatusChange(newstate);
	}

	public void LocationDeviceFound(LocationProviderImplBase source, String deviceName)
	{
		if (source == provider && notify && observer != null)
			observer.locationDeviceFound(deviceName);
	}

	public void LocationDeviceList(LocationProviderImplBase source, Vector deviceList)
	{
		if (source == provider && notify && observer != null)
			observer.locationDeviceList(deviceList);
	}

	public void LocationAvailabilityChanged(eLocationAvailability availability)
	{
		if (notify && observer != null)
			observer.locationAvailabilityChanged(availability);
	}
}
