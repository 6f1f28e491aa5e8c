/*
 * Reply to an update request; statusCode stays -1 until a reader assigns it.
 */
package jalroNo.cameradataservice;

public class UpdateResponse
{
    public int statusCode = -1;
    public boolean PartialUpdate;
    public boolean initialiseDb;
    public int serverDBVersion;
    public boolean PartialUpdateVersionComplete;
    public UpdateData[] updates;
}
