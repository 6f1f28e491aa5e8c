package locationEvents;

import com.fentaza.api.libary.Logging;

import java.util.Vector;

/*
 * This represents all the information that we get from
 * a gps device.
 */


public class LocationData {
	/**
	 * Both limits are in metres per second. MAX_ACCEL caps the speed change between two successive
	 * fixes.
	 */
	static private float MAX_ACCEL = 4.47040f;// 10 mph per second
	static private float MIN_BEARING_SPEED = 0.89408f;// 2 mph = 0.894 m/s
	public Position m_position = null;
	public int m_satsUsedInFix = 0;
	public Vector m_satInfo;

	

	public void RemoveSatInfo() {
		m_satInfo.clear();
	}

	// satellite info row
	public static class SatInfo {
		static public final   byte IN_VIEW_USED=0;
		static public final   byte IN_VIEW_UNUSED=1;
		static public final   byte NOT_IN_VIEW=2;
	
	
	
	 public    int m_id = 0;
	 public    int m_signaltonoise = 0;
	 public    int m_elevation = 0;
	 public    int m_azimuth = 0;
	// One of IN_VIEW_USED, IN_VIEW_UNUSED or NOT_IN_VIEW
	 public byte m_usage = 0;


	// returns a copy of this row
	public SatInfo Copy() {
		SatInfo retval = new SatInfo();
		retval.m_id = m_id;
		retval.m_signaltonoise = m_signaltonoise;
		retval.m_elevation = m_elevation;
		retval.m_azimuth = m_azimuth;
		retval.m_usage = m_usage;
		return retval;
	}
	}

	public class Position {
		//
		// Flag to say whether we are reporting a measurement (true), or whether we
		// have lost signal (false).
		 public   boolean m_isLocked = false;

		//
		// The latitude, in decimal degrees. Positive is a northerly
		// latitude, negative is a southerly.
		 public  double m_latitude = 0.0;

		//
		// The longitude, in decimal degrees. Positive is an easterly
		// longitude, negative is westerly.
		 public  double m_longitude = 0.0;

		//
		// Altitude above mean sea level, in metres.
		 public  float m_altitude = 0.0f;

		//
		// Bearing in degrees, ranging from 0 to 360, where 0 is north.
		 public  int m_bearing = 0;

		//
		// Milliseconds since 00:00:00 UTC, 1 January 1970.
		 public  long m_utctime = 0;

		//
		// Estimated accuracy, set by SetAccuracy as a unit multiplied by m_hDilution.
		 public  float m_accuracy = 0.0f;
		// speed of travel
		 public  float m_speed = 0.0f;
		// Estimated horizontal dilution of precision.
		public   float m_hDilution = 0.0f;

		/**
		 * Needs both fixes locked. It fills a NaN speed from distance over time, caps any jump in
		 * speed, and updates the bearing only when moving fast enough.
		 */
		public void SetPrevPos(LocationData ld) {
			if (ld != null && m_isLocked && ld.m_position.m_isLocked) {
				// flat approximation of the north-south distance in metres
				double xdist = (m_latitude - ld.getLatitude())
						* LocationConstants.metresPerDegreeLatitude;
				// the east-west scale is much smaller than the north-south,
				// and differs for different latitudes.
				double ydist = (m_longitude - ld.getLongitude())
						* Math.cos(LocationConstants.ToRadians(m_latitude))
						* LocationConstants.metresPerDegreeLatitude;
				
				// Example: 0.001 degrees of latitude is about 111.2 m north-south. Covering that
				// in 5000 ms gives about 22.2 m/s.
				double dist =Math.sqrt((xdist*xdist) +(ydist*ydist));
				long timediff = m_utctime - ld.m_position.m_utctime;
				// Equal timestamps leave speed and bearing untouched, which avoids dividing by
				// zero.
				if(timediff!=0){
					if(Float.isNaN(m_speed))
						m_speed = (float) dist * 1000.0f/(Math.abs(timediff));
					
					// Without a previous speed, the acceleration check is skipped and the bearing
					// is not updated.
					if (!Float.isNaN(ld.m_position.m_speed)) {
						float accel = m_speed - ld.m_position.m_speed;
						if (accel > MAX_ACCEL) {
							Logging.Write("accelerating too fast");
							m_speed = ld.m_position.m_speed + MAX_ACCEL;
							// don't believe these bearings...
						} else {
							if (m_speed > MIN_BEARING_SPEED) {
								// The x value is north and the y value is east, so the result
								// counts clockwise from north: due east gives 90. Negative results
								// shift into 0..359.
								m_bearing = (int) (LocationConstants.ToDegrees(LocationConstants.atan2(
											ydist, xdist)));
								// rotate to NESW
								if (m_bearing < 0)
									m_bearing += 360;
							}
						}
					}
				}
			}
		}

		public void SetAccuracy(int unit)
		{
			// Example: unit 5 with an HDOP of 1.2 gives an accuracy of 6.
			m_accuracy=unit*m_hDilution;
	
		}
	}

public void CopyTo(LocationData target, boolean doSatInfo)
{
	// Copying onto itself with doSatInfo would clear its own list before reading it, so self-copy
	// is skipped.
	if(this != target )
	{
		target.m_satsUsedInFix =m_satsUsedInFix ;
		// Fields are copied into the target's existing Position, so the target keeps its own
		// Position instance.
		target.m_position.m_accuracy =m_position.m_accuracy;
		target.m_position.m_altitude =m_position.m_altitude;
		target.m_position.m_bearing =m_position.m_bearing;
		target.m_position.m_hDilution =m_position.m_hDilution;
		target.m_position.m_isLocked =m_position.m_isLocked;
		target.m_position.m_latitude =m_position.m_latitude;
		target.m_position.m_longitude =m_position.m_longitude;
		target.m_position.m_speed =m_position.m_speed;
		target.m_position.m_utctime =m_position.m_utctime;
	
		if(doSatInfo)
		{
			target.RemoveSatInfo();
			// Satellite rows are deep-copied through Copy, so the two lists never share SatInfo
			// objects.
			for(int i=0;i<getSatCount();i++)
			{
				target.m_satInfo.add(getSatInfo(i).Copy());
			}
		}
		
	}
}

	public LocationData() {
		m_position = new Position();
		m_satInfo = new Vector();
	}

	
	public int getSatCount( ) { return m_satInfo.size(); }
	public SatInfo getSatInfo( int iElement )
	{
		// An out-of-range index is only logged. elementAt still throws
		// ArrayIndexOutOfBoundsException.
		if ( iElement >= getSatCount()  )
		{ Logging.Write("", "Index out of bounds!" ); }

		return (SatInfo)m_satInfo.elementAt( iElement );
	}
	public double getLatitude( ) { return m_position.m_latitude; }
	public double getLongitude( ) { return m_position.m_longitude; }
	public float  getAltitude( ) {return m_position.m_altitude;}
	public float  getAccuracy( ) {return m_position.m_accuracy;}
	public float getSpeed( )
	{
		
		// A NaN speed means unknown, and it reads as 0 here.
		if(m_position != null && !Float.isNaN(m_position.m_speed))
			return m_position.m_speed;
		else
			return 0;
	}
	public int getBearing( )
	{
		if(m_position != null )
			return m_position.m_bearing;
		else
			return 0;
	}

}
