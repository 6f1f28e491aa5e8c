/*
 * A location update built from monitored roads, with optional date restrictions and active times.
 * Its coordinates come from the start of the first road, so monitoredRoad must be non-null and
 * non-empty before getLatitude or getLongitude is called.
 */
package jalroNo.cameradataservice;

public class UpdateDataWithLocationFull extends UpdateDataWithLocationBase
{
    public MonitoredRoadData[] monitoredRoad;
    public DateRestrictionData[] dateRestriction;
    public ActiveTimeData[] activeTime;

    @Override
    public int getLatitude()
    {
        return monitoredRoad[0].startLatitude;
    }

    @Override
    public int getLongitude()
    {
        return monitoredRoad[0].startLongitude;
    }

    @Override
    public boolean isSinglePoint()
    {
        // True only when there is exactly one road and it has no offsets; a null offsets array and
        // an empty one count the same.
        return (monitoredRoad.length == 1 && ((monitoredRoad[0].offsets == null || monitoredRoad[0].offsets.length == 0)));
    }

    @Override
    public boolean hasDateRestrictions()
    {
        return (dateRestriction != null && dateRestriction.length != 0);
    }

    @Override
    public boolean hasActiveTimes()
    {
        return (activeTime != null && activeTime.length != 0);
    }
}
