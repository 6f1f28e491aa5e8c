package locationEvents;

import android.content.Context;

import com.fentaza.api.libary.Logging;

import java.util.Vector;

import locationEvents.Gps.DemoLocationProviderImpl;

import jalroNo.Cameras.Camera;
import jalroNo.DataManager;
import jalroNo.SettingsData;
import jalroNo.SettingsObserver;

public class LocationEngine implements LocationEventCallback, SettingsObserver
{
	/**
	 * lastConnection is refreshed on each CONNECTED state and each location update. These windows
	 * are measured from it.
	 */
	private static final int RECONNECTTIMEOUT  = 120000;   // 120 seconds
	private static final int SEARCHTIMEOUT     = 600000;   // 600 seconds
	private static final int RECONNECT_DELAY    = 5000;		// Reconnect delay in ms
	
	private long lastConnection;
	
	// data manager.
	private DataManager theDataManager;

	// the location provider
	private RApiLocationProvider theLocationProvider;
	
	// the warning engine
	private WarningEngine theWarningEngine;

	// the observer
	private LocationEventCallback myLocationObserver;

	private boolean useManualUrl;
	private String connectionUrl;
	
	// indicates whether we are using a demo device as the live location source.
	private boolean demoMode;
	
	private Context mContext;
	
	/**
	 * 
	 */
	public LocationEngine(DataManager _aDataManager, Context context)
	{
		Logging.Write("START LocationEngine constructor");

		theDataManager = null;
		theLocationProvider = null;
		theWarningEngine = null;
		myLocationObserver = null;

		connectionUrl = "";

		// not in demo mode at the start
		demoMode = false;
		lastConnection = 0 ;

		mContext = context;
		
		// Store the data manager object.
		theDataManager = _aDataManager;

		// create the warning engine
		theWarningEngine = new WarningEngine( _aDataManager );

		// The provider starts silent. Events reach this engine only after StartLocationEvents
		// calls startNotify.
		theLocationProvider = new RApiLocationProvider(mContext);
		theLocationProvider.stopNotify();
		theLocationProvider.AddObserver(this);

		// add to the settings changed callback
		_aDataManager.AddObserver( this );

		Logging.Write("END LocationEngine constructor");
	}
	
	/**
	 * StartWarningEvents
	 * Starts the warning events, routes the warning details to the supplied callback
	 */
	public synchronized void StartWarningEvents(WarningEventCallback callback)
	{
		Logging.Write( "StartWarningEvents" );
		theWarningEngine.StartWarningEvents(callback);
	}

	/**
	 * StopWarningEvents
	 * Stops the warning events from the list.
	 */	
	public synchronized void StopWarningEvents()
	{
		Logging.Write( "StopWarningEvents" );
		theWarningEngine.StopWarningEvents();
	}

	/**
	 * StartLocationEvents
	 * Starts notifying the callback of location changes.
	 */
	public synchronized void StartLocationEvents(LocationEventCallback locationObserver)
	{			
		Logging.Write("","StartLocationEvents");
		
		// stop any previous callbacks
		if ( myLocationObserver != null )
		{
			// stop location events
			StopLocationEvents();
		}

		theLocationProvider.startNotify();
		
		// if we're not already connected, be sure to clear the connection and start
		// a new one.
		boolean doConnect=!theLocationProvider.isConnected();
		myLocationObserver = locationObserver;
		// connectionUrl is kept for later use by the reconnect in locationServiceStatusChange.
		if ( doConnect )
		{
			if (demoMode)
				connectionUrl="demo://sample.nmea";
			else
				connectionUrl=null;
			
			theLocationProvider.Connect(connectionUrl,demoMode,100);
		}
Logging.Write("","StartLocationEvents");
	}

	/**
	 * StopLocationEvents
	 * Stops any location events from getting through
	 */	
	public synchronized void StopLocationEvents()
	{
		Logging.Write("","StopLocationEvents");
		
		// be sure to stop listening - otherwise it could get 
		//		updated after we flush it
		theLocationProvider.stopNotify();
		Logging.Write("stop notifuy");

		// flush any previous content before using it again
		//   however, BEWARE - it will again respond to a connect
		//   so we need to disconnect!!!
		theLocationProvider.disconnect();
		Logging.Write("disconnect");

		try {
			// Pushes null through the warning engine and the observer. The observer is cleared
			// only afterwards, so it sees the flush.
			locationUpdate(null);
		} catch( java.lang.Exception e ) {
			Logging.Write("","Error flushing data: " + e.getMessage() );
		}
		Logging.Write("observer nulling");

		// clear the observer
		myLocationObserver = null;
		
		Logging.Write("","StopLocationEvents");
	}

	public boolean isDemoMode()
	{
		return demoMode;
	}
	
	/**
	 * EnableDemoMode
	 * Starts emitting the data from the demo location mode
	 */	
	public synchronized void EnableDemoMode(int updateFrequency)
	{
		Logging.Write(">>LE::EnableDemoMode");
		// The demo update rate is set even when demo mode is already on.
		DemoLocationProviderImpl.UPDATE_FREQUENCY = updateFrequency;
		
		// only if the demo mode isn't already on.
		if ( demoMode == false )
		{
			// set the demo mode flag of this object.
			demoMode = true;
		
			// if the observer isn't null, kick it off again.
			if ( myLocationObserver != null )
			{
				Logging.Write("loc observer is not null");
				
			}
			else{
				Logging.Write("loc observer is null");
			}
			// The field's value is passed as an argument. StopLocationEvents nulls the field, but
			// the argument survives the restart.
			if ( myLocationObserver != null )
			{
				// start the location events
				StartLocationEvents( myLocationObserver );
			}
		}
		
		Logging.Write("<<LE::EnableDemoMode");
	}

	/**
	 * DisableDemoMode
	 * Stops emitting the data from the demo location mode
	 */	
	public synchronized void DisableDemoMode()
	{
		Logging.Write("DisableDemoMode");
		// only if the demo mode is already on.
		if ( demoMode == true )
		{
			// set the demo mode flag of this object.
			demoMode = false;

			// if the observer isn't null, kick it off again.
			if ( myLocationObserver != null )
			{
				// start the location events
				StartLocationEvents( myLocationObserver );
			}
		}
	}

	/**
	 * locationServiceStatusChange
	 * Issued when the status of the location service changes.
	 * Passes the new status to any observers
	 */
	public void locationServiceStatusChange(int newStatus)
	{
		Logging.Write("locationServiceStatusChange: "+newStatus);

		// store the last connection time
		if( newStatus == LocationConstants.STATE_CONNECTED ) {
			Logging.Write( "locationServiceStatusChange: CONNECTED" );
			lastConnection = System.currentTimeMillis();
		} else {
			if( myLocationObserver == null ) {
				Logging.Write( "locationServiceStatusChange: NULL" );
			} else {

				if( newStatus==LocationConstants.STATE_DISCONNECTED ||
					newStatus==LocationConstants.STATE_UNABLETOCONNECT ||
					newStatus==LocationConstants.STATE_ERROR ) {
					long currentTime = System.currentTimeMillis();
					
					// first try to reconnect to the same device with a delay
					if((currentTime - lastConnection) <= RECONNECTTIMEOUT ) {
						// reconnect to the old one
						Logging.Write( "locationServiceStatusChange: Reconnecting: " + (( currentTime - lastConnection )/1000) + "s" );
						theLocationProvider.Connect(connectionUrl,demoMode,RECONNECT_DELAY);
					}
					else {
						// re-search for the device.
						if((currentTime - lastConnection) <= SEARCHTIMEOUT ) {
							Logging.Write( "locationServiceStatusChange: Re-searching: " + (( currentTime - lastConnection )/1000) + "s" );
							theLocationProvider.Connect("",demoMode,RECONNECT_DELAY);
						}
					}
				}
			}
		}
		// The observer hears every state, after any reconnect has been requested.
		if(myLocationObserver != null)
			myLocationObserver.locationServiceStatusChange(newStatus);
		
	}

	/**
	 * locationDeviceFound
	 * Issued when a location device has been found.
	 * Passes the device to any observers
	 */
	public void locationDeviceFound(String Deviceurl)
	{
		if(myLocationObserver!=null)
			myLocationObserver.locationDeviceFound(Deviceurl);
	}

	/**
	 * locationUpdate
	 * Analyses the location given and sends it to the observers
	 */
	public void locationUpdate(LocationData locdata)
	{
		lastConnection = System.currentTimeMillis();
		
		//deliver the warnings.
		if ( theWarningEngine!=null )
			theWarningEngine.locationUpdate(locdata);

		if(myLocationObserver!=null)
		{
			myLocationObserver.locationUpdate(locdata);
		}
		
	}

	public void locationDeviceList(Vector devices)
	{
		Logging.Write("","locationDeviceList: "+devices.size());
		if(devices.size()>0)
		{
			// autoselect the first device
			theLocationProvider.selectDevice(0);
		}
		else
		{
			// no devices were found - reconnect after 5 seconds if there has been recently
			//   an effective connection
			long currentTime = System.currentTimeMillis();
			// Disconnecting first clears the failed attempt before the delayed search.
			if(( currentTime - lastConnection ) <= SEARCHTIMEOUT ) {
				theLocationProvider.disconnect();
				theLocationProvider.Connect(null,demoMode,RECONNECT_DELAY);
			}
		}
		if(myLocationObserver!=null)
			myLocationObserver.locationDeviceList(devices);
	}
	
	/**
	 * SettingsChanged
	 * Callback method that is fired when the settings change. Settings
	 * changes are ignored here.
	 */
	public void SettingsChanged( SettingsData newSettingsData )
	{
	}

	public void locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability availability)
	{
		if(myLocationObserver!=null)
			myLocationObserver.locationAvailabilityChanged(availability);
	}
	
	public void IgnoreZoneWarning() { theWarningEngine.IgnoreZoneWarning(); }

	public Camera findCameraFromWarningEngine(int theCameraLocationId)
	{
		return theWarningEngine.findCameraFromWarningEngine(theCameraLocationId);
	}
}
