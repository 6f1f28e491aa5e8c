/*
 * Describes a road by its start point plus Offset steps, which Cameras adds up cumulatively.
 */
package jalroNo.Cameras;

public class MonitoredRoad
{
    public float startLatitude;
    public float startLongitude;
    public Offset[] Offsets;
}
