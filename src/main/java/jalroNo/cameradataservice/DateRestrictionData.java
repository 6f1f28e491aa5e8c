/*
 * A date restriction holds a start day, month and year followed by its counted date periods.
 */
package jalroNo.cameradataservice;

public class DateRestrictionData {
	public boolean weekDayOnly;
	public byte startDay;
	public byte startMonth;
	public short startYear;
	public DatePeriodData[] datePeriods;
}
