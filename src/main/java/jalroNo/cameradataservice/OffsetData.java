/*
 * One road offset pair; each part is a signed byte, -128..127.
 */
package jalroNo.cameradataservice;

public class OffsetData {
	public byte latitude;
	public byte longitude;
}
