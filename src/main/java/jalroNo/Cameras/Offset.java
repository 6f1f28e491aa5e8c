/*
 * One signed step along a road path. Dividing it by CameraDb.offsetScaling gives the step in
 * degrees.
 */
package jalroNo.Cameras;

public class Offset
//------------------
{
	public byte latitude;
	public byte longitude;
}
