/*
 * A monitored road: start point as ints and signed-byte offsets, null for single points.
 */
package jalroNo.cameradataservice;

public class MonitoredRoadData {
	public int startLatitude;
	public int startLongitude;
	public OffsetData[] offsets;
}
