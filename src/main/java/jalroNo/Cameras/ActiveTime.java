/*
 * Package-private data: a start hour and minute plus a length.
 */
package jalroNo.Cameras;

public class ActiveTime
{
   short Length;
   byte StartHours;
   byte StartMinutes;
}
