/*
 * Base record for one database change, holding a location ID, a version and an add, update or
 * delete type code.
 */
package jalroNo.cameradataservice;

public class UpdateData {
    public static final int UPDATE_DATA_ADD = 0;
    public static final int UPDATE_DATA_UPDATE = 1;
    public static final int UPDATE_DATA_DELETE = 2;

    public int locationID;
    public int versionId;
    public byte updateType;
}
