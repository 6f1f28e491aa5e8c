package com.fentaza.api.libary;

import locationEvents.WarningData;

/**
 * Copy of one WarningData event, with the camera category and location type resolved into enums.
 */
public class RPLive_WarningData {

	public enum RPLive_eWarningTypeFlags {

		//No warning
		RPLIVE_WARNING_NONE(0x00),

		//No visual warning, but early warning of cameras (and other things)
		RPLIVE_WARNING_EARLY(0x01),

		//Visual warning, no audio warning
		RPLIVE_WARNING_VISUAL(0x10),
		
		//Audio and visual warning
		RPLIVE_WARNING_AUDIOVISUAL(0x20);

		/**
		 * This value is kept per flag. m_warningType holds the combined bits, for example EARLY |
		 * AUDIOVISUAL = 0x01 | 0x20 = 0x21.
		 */
		private int value;

		private RPLive_eWarningTypeFlags(int value) {
			this.value = value;
		}
	}

//	Type of camera that this warning is for.
	public int m_cameraType;
	
//	Category of camera for this warning.
	public RPLive_eCameraCategory m_category;

//	Distance to the nearest camera.
	public int m_distance;

// 	Urgency factor to aid in watching events arrive. The value is an estimate of how quickly the warning will 'arrive'
	public float m_urgency;

// 	Speed limit
	public float m_speedLimit;

// 	Heading to nearest camera
	public int m_heading;

// 	The type of warning to display, given the speed limit. This is a bitwise OR of the values of RPLive_eWarningTypeFlags
	public byte m_warningType;

	/**
	* Enum used to define the type of location data
	*/
	public enum RPLive_eLocationType
	{
		//	Warning centred on current location, using speed to estimate distance
		RPLIVE_LOCATION_CLEAR(0),
		//	Warning centred on current location, using average speed to estimate distance
		RPLIVE_LOCATION_SINGLE(1),
		//	Warning centred on average location, using average speed to estimate distance
		RPLIVE_LOCATION_AVERAGE(2),
		//	Warning centred on current location, with speed limit area
		RPLIVE_LOCATION_ZONE(4),
		//	Warning centred on current location, with speed limit area, not inside it
		RPLIVE_LOCATION_ZONE_OUTSIDE(20),
		//	Warning centred on current location, with speed limit area, inside it near the edge
		RPLIVE_LOCATION_ZONE_EDGE(36),
		//	Warning centred on current location, with speed limit area, wholly inside
		RPLIVE_LOCATION_ZONE_INSIDE(68),
		//	Bitmask for testing if we have a location
		RPLIVE_LOCATION(15);

		/**
		 * Each zone value carries the ZONE bit 4: OUTSIDE 20 = 16|4, EDGE 36 = 32|4, INSIDE 68 =
		 * 64|4. Masking with RPLIVE_LOCATION (15) gives 4 for any of them.
		 */
		private int value;
		private RPLive_eLocationType(int value){this.value = value;}

		/**
		 * Only the exact listed values are accepted. Any other byte throws
		 * IllegalArgumentException, which propagates out of the RPLive_WarningData constructor.
		 */
		public static RPLive_eLocationType fromValue(byte value)
		{
			switch (value)
			{
			case 0:	return RPLive_eLocationType.RPLIVE_LOCATION_CLEAR;
			case 1: return RPLive_eLocationType.RPLIVE_LOCATION_SINGLE;
			case 2:	return RPLive_eLocationType.RPLIVE_LOCATION_AVERAGE;
			case 4: return RPLive_eLocationType.RPLIVE_LOCATION_ZONE;
			case 20: return RPLive_eLocationType.RPLIVE_LOCATION_ZONE_OUTSIDE;
			case 36: return RPLive_eLocationType.RPLIVE_LOCATION_ZONE_EDGE;
			case 68: return RPLive_eLocationType.RPLIVE_LOCATION_ZONE_INSIDE;
			case 15: return RPLive_eLocationType.RPLIVE_LOCATION;
			}

			throw new IllegalArgumentException();
		}
	}

// 	The type of area warning event, if any.
	public RPLive_eLocationType m_locationType;

// 	The centre of the location data, or null if none was supplied.
	public RPLive_LocationData m_locationData;

	// details on the camera
	public RPLive_Camera m_camera;

	/**
	* CONSTRUCTOR
	*/
	protected RPLive_WarningData(WarningData warningData )
	{
		// A null source leaves every field at its default: zeros and null references.
		if (null != warningData)
		{
			m_cameraType = warningData.cameraType;
			m_category = RPLive_Camera.getCategoryForType( warningData.cameraType );
			m_urgency = warningData.urgency;
			m_speedLimit = warningData.speedLimit;
			m_distance = warningData.distance;
			m_heading = warningData.heading;
			m_warningType = warningData.warningType;
			// This throws for an unlisted location type, so no partly built object is returned.
			m_locationType = RPLive_eLocationType.fromValue(warningData.locationType);

			if (null != warningData.locationData)
			{
				// make a note of the location data
				m_locationData = new RPLive_LocationData(warningData.locationData);
			}
			else
			{
				m_locationData = null;
			}
			
			if (null != warningData.camera)
			{
				// make a note of the camera location data
				m_camera = new RPLive_Camera(warningData.camera);
			}
			else
			{
				m_camera = null;
			}
		}
	}
}
