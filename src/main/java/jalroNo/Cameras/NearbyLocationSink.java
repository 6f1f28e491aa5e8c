/*
 * Receives each camera a nearby-location query finds. The builder in Cameras always returns true.
 */
package jalroNo.Cameras;

public interface NearbyLocationSink
{
    boolean ReceiveLocation(Camera camera);
}
