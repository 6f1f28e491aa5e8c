/*
 * DataManager's shared components and identifiers, exposed through DataManager itself.
 */
package jalroNo;

public interface DataManagerContext {

  FileManager GetFileManager();

  Settings GetSettings();

  ServerComms GetServerComms();

  String GetSubscriptionId();

  String GetClientVersion();

}
