/*
 * Holds a start day, month and year, a weekday-only flag and a set of date periods.
 */
package jalroNo.Cameras;

public class DateRestriction
{
    byte StartDay;
    byte StartMonth;
    short StartYear;
    boolean WeekDayOnly;
    DatePeriod[] DatePeriod;

}
