/*
 * One date period entry: an active flag and a length of 0..255.
 */
package jalroNo.cameradataservice;

public class DatePeriodData {
	public boolean active;
	public short length;
}
