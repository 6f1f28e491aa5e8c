/*
 * Callback that Settings.SaveSettings invokes with each newly saved settings object.
 */
package jalroNo;

public interface SettingsObserver {
    void SettingsChanged(SettingsData data);
}
