/*
 * Adds speed-limit, heading, units and location-type fields to an update, and leaves the
 * coordinates, the single-point check and the restriction checks to subclasses.
 */
package jalroNo.cameradataservice;

public abstract class UpdateDataWithLocationBase extends UpdateData
{
    public long              headingsCompacted;
    public short             speedLimit;
    public boolean isMetricCountry;
    public short             locationType;
    public boolean           variableSpeed;

    public abstract int getLatitude();
    public abstract int getLongitude();
    public abstract boolean hasDateRestrictions();
    public abstract boolean hasActiveTimes();
    public abstract boolean isSinglePoint();
}
