/*
 * One active time entry: start hour, start minute and a signed two-byte length.
 */
package jalroNo.cameradataservice;

public class ActiveTimeData {
	public byte startHours;
	public byte startMinutes;
	public short length;
}
