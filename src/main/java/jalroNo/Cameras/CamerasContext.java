/*
 * Services a camera manager needs from its owner: file access, server communications, subscription
 * id and client version.
 */
package jalroNo.Cameras;

import jalroNo.FileManager;
import jalroNo.ServerComms;

public interface CamerasContext
{
    FileManager GetFileManager();
    ServerComms GetServerComms();
    String GetSubscriptionId();
    String GetClientVersion();
}
