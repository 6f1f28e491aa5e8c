/*
 * An update that holds one coordinate pair in package-private fields; it always reports a single
 * point and never has date restrictions or active times.
 */
package jalroNo.cameradataservice;

public class UpdateDataWithLocationSimple extends UpdateDataWithLocationBase
{
    int latitude;
    int longitude;

    @Override
    public int getLatitude()
    {
        return latitude;
    }

    @Override
    public int getLongitude()
    {
        return longitude;
    }

    @Override
    public boolean isSinglePoint()
    {
        return true;
    }

    @Override
    public boolean hasDateRestrictions()
    {
        return false;
    }

    @Override
    public boolean hasActiveTimes()
    {
        return false;
    }
}
