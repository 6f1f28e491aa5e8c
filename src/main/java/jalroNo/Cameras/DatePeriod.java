/*
 * Holds an active flag and a length value in package-visible fields.
 */
package jalroNo.Cameras;

public class DatePeriod
{
    boolean active;
    short length;

}
