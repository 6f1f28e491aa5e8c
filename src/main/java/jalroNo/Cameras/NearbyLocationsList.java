/*
 * Holds one nearby search result: the centre, the cameras found, the final range in metres and the
 * build start time in milliseconds.
 */
package jalroNo.Cameras;

public class NearbyLocationsList
//------------------------------
{
	public float latitude;
	public float longitude;
	public Camera[] cameras;
	public int searchRange;
	public long timeStamp;
}
