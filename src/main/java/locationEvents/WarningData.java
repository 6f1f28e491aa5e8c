package locationEvents;

import jalroNo.Cameras.Camera;

/**
 * One warning event of the WarningEngine. RPLive_WarningData copies these fields.
 */
public class WarningData
{
	// the camera's LocationType (a CameraTypes code)
	public int cameraType;
	// 0 to 10, how near the camera is: 10 is at the camera, 0 at the edge of the warning range
	public float urgency;
	// m/s for a camera warning; the settings' over-speed limit in mm/s for a clear warning
	public float speedLimit;
	// metres to the camera (0 inside a zone or on an average-speed road)
	public int distance;
	// bearing from the car to the camera, degrees clockwise from north
	public int heading;
	// bits of RPLive_eWarningTypeFlags: EARLY 0x01, VISUAL 0x10, AUDIOVISUAL 0x20
	public byte warningType;
	// 0 clear, 1 single, 2 average, 4 zone
	public byte locationType;
	// the fix this warning was worked out for
	public LocationData locationData;
	// the camera warned of, or null
	public Camera camera;
}
