/*
 * Declares a public class with no members. Cameras builds its lists with a private inner class of
 * the same name.
 */
package jalroNo.Cameras;

public class NearbyLocationListBuilder
{
}
