/*
 * Turns the platform's GPS location updates and GNSS satellite status into one shared LocationData
 * and reports it through a LocationCallback. Connect first calls Close to drop any earlier
 * registration, then asks the LocationManager for "gps" updates and satellite status.
 * onLocationChanged fills the position fields only when the reported accuracy is within
 * WORST_ACCURACY metres, and onStatusChanged maps provider states onto LocationConstants states
 * and availability values. Only the Context constructor obtains the LocationManager that Connect
 * uses.
 */
package locationEvents.Gps;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.fentaza.api.libary.Logging;

import locationEvents.LocationCallback;
import locationEvents.LocationConstants;
import locationEvents.LocationData;
import locationEvents.LocationProviderImplBase;
import locationEvents.RApiLocationProvider;

public class LocationProviderImpl implements LocationProviderImplBase, LocationListener
{
	Location curLocation;
	
	Context mContext;
	/**
	 * Last Location received, whether or not it was accurate enough.
	 */
	private Location m_location = null;	
	private LocationManager locationManager = null; 
	private LocationProvider provider = null;
	private LocationCallback callback = null;
	private NmeaParser parser = null;
	/**
	 * Shared by both platform callbacks: position comes from onLocationChanged, satellites from
	 * the GNSS status callback.
	 */
	private LocationData m_gpsdata = new LocationData();
	private RApiLocationProvider locationProvider;
	/**
	 * Previous locked fix, passed to SetPrevPos so each new fix is linked to the one before.
	 */
	private LocationData lastLocation = new LocationData();
	/**
	 * When false, Connect skips registering and reports DISCONNECTED, and every availability
	 * report becomes the app-settings value.
	 */
	private boolean m_locationServicesEnabled = true;
	/**
	 * In metres; a fix whose accuracy radius exceeds this counts as unlocked.
	 */
	private double WORST_ACCURACY = 70;

	boolean locationChanged = false;

	// Fills the fix's satellites from the platform's GNSS status.
	private final GnssStatus.Callback gnssStatus = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			// Clearing first makes each status report replace the satellite list instead of adding
			// to it.
			m_gpsdata.RemoveSatInfo();
			for (int i = 0; i < status.getSatelliteCount(); i++) {
				LocationData.SatInfo sat = new LocationData.SatInfo();
				sat.m_id = status.getSvid(i);
				// The casts truncate, so 38.7 dB-Hz is stored as 38.
				sat.m_signaltonoise = (int) status.getCn0DbHz(i);
				sat.m_elevation = (int) status.getElevationDegrees(i);
				sat.m_azimuth = (int) status.getAzimuthDegrees(i);
				// Every listed satellite is marked in view; NOT_IN_VIEW is never assigned here.
				sat.m_usage = status.usedInFix(i) ? LocationData.SatInfo.IN_VIEW_USED : LocationData.SatInfo.IN_VIEW_UNUSED;
				m_gpsdata.m_satInfo.add(sat);
			}
		}
	};
	
	
	public LocationProviderImpl(Context context)
	{
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	
		
	public LocationProviderImpl(LocationCallback callback)
	{
		this.callback = callback;			
	}

	public void SetCallBack(LocationCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void Connect(String url)
	{		
		// Unregistering first keeps repeated Connect calls from stacking listeners.
		Close();				
								
		// Check if location services are disabled at app lvel
		if (m_locationServicesEnabled)
		{
			Logging.Write("going to fire:");
			// Minimum interval 1000 ms and minimum distance 0 m, so updates are limited by time
			// alone.
			locationManager.requestLocationUpdates("gps", 1000, 0, this);
			locationManager.registerGnssStatusCallback(gnssStatus);
			
			Logging.Write("requestLocationUpdates called");
		}
		else
		{
			// Location services dsiabled at app level so say location services not available
			callback.LocationStateUpdated(this, LocationConstants.STATE_DISCONNECTED);
										
			setLocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_GPS_UNAVAILABLE_FROM_APP_SETTINGS);
		}	
	}
		

	@Override
	public void Close()
	{
		// Null when the object was built with the callback-only constructor.
		if (locationManager != null)	
		{
			locationManager.removeUpdates(this);
			locationManager.unregisterGnssStatusCallback(gnssStatus);
		}
	}

	
	@Override
	public LocationData GetFullGpsData()
	{
		return m_gpsdata;
	}	

	
	@Override
	public void onLocationChanged(Location location)
	{
		Logging.Write("location update received");
		// A null Location is ignored; any other reaches the callback even when unlocked, so
		// receivers must check m_isLocked.
		if (location != null)
		{		
			m_location = location;
			
			// If accuracy too bad, consider not locked
			m_gpsdata.m_position.m_isLocked = ! (m_location.getAccuracy() > WORST_ACCURACY);
						
			if (m_gpsdata.m_position.m_isLocked)
			{
				m_gpsdata.m_position.m_utctime = m_location.getTime();
				m_gpsdata.m_position.m_altitude = (float) m_location.getAltitude();
				m_gpsdata.m_position.m_accuracy = m_location.getAccuracy();
				m_gpsdata.m_position.m_latitude = m_location.getLatitude();
				m_gpsdata.m_position.m_longitude = m_location.getLongitude();
				m_gpsdata.m_position.m_bearing = (int)m_location.getBearing();
				m_gpsdata.m_position.m_speed = m_location.getSpeed(); // Returns metres per second
																	// NB this may need to be converted by multipling by 1.944
																	// to give speed in knots
				
				if (m_gpsdata.m_position.m_accuracy > WORST_ACCURACY)
					m_gpsdata.m_position.m_isLocked = false;
				
				// Order matters: the previous fix is linked before the current one is copied over
				// it.
				m_gpsdata.m_position.SetPrevPos(lastLocation);
				m_gpsdata.CopyTo(lastLocation, false);
										
			}
			
			// Use callback to notify app of update
			if (callback != null)
				callback.LocationUpdated(this, m_gpsdata);
				
			
		}	
		
		
	}
	
	
	
	/*
	 * Call back function when the gps device is disabled
	 */
	@Override
	public void onProviderDisabled(String provider)
	{
		
	}

	
	
	/*
	 * Callback function when the gsp device is connected
	 */
	@Override
	public void onProviderEnabled(String provider)
	{
		
	}

	
	
	/*
	 * Callback function when gps status changes - Eg: when it cannot find a satelitte to connect to
	 */
	@Override
	public void onStatusChanged(String provider, int state, Bundle extras)
	{
		if (callback != null)
		{
			
			// Unknown states map to 0, which is still passed on to the callback.
			int state_code = 0;
			
			switch (state)
			{
				case LocationProvider.AVAILABLE:	
											state_code = LocationConstants.STATE_CONNECTED;
											setLocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_GPS_AVAILABLE);
											break;
											
				case LocationProvider.OUT_OF_SERVICE:	
											state_code = LocationConstants.STATE_NOSIGNAL;
											setLocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_UNKNOWN);
											break;
				
				case LocationProvider.TEMPORARILY_UNAVAILABLE:	
											state_code = LocationConstants.STATE_NOSIGNAL;
											setLocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_UNKNOWN);
											break;
												
				default:
											state_code = 0;
											break;				
			}
			
			callback.LocationStateUpdated(this,  state_code);
		}		
	}
	
	
	/**
	 * Needs a non-null callback; with services disabled at app level, any requested value is
	 * replaced by the app-settings one.
	 */
	private void setLocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability avail)
	{
		if (m_locationServicesEnabled)
			callback.LocationAvailabilityChanged(avail);
		else
			callback.LocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_GPS_UNAVAILABLE_FROM_APP_SETTINGS);
	}

	@Override
	public String GetUrl()
	{		
		return "";
	}


	@Override
	public void ChooseDevice(int index)
	{
		
	}



	@Override
	public void Update(int timeElapsedMS)
	{
	
		
	}

	@Override
	public Boolean IsErrorGettingLocation()
	{
		return false;
	}


	@Override
	public void SetLocationServicesEnabled(boolean enabled)
	{
		
	}


}
