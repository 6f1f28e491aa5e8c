/*
 * Persists a SettingsData snapshot to one file as a versioned binary record and tells registered
 * observers when it changes. LoadSettings fills and caches the shared settingsData on its first
 * call, reading through LoadSettingsData. Any IOException there, including a wrong version or a
 * truncated record, falls back to fresh defaults, which are written back through SaveSettings.
 * SaveSettings serialises every field in a fixed order, writes the file, replaces the cache and
 * then notifies each observer. Every method that touches the shared state synchronises on this
 * instance, so loads, saves and observer list changes never interleave.
 */
package jalroNo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Settings {
    /**
     * Written as the first int of the record, and LoadSettingsData accepts only this exact value;
     * a file whose first int is, say, 1 is rejected and replaced with defaults.
     */
    private static final int CURRENT_SETTINGS_FORMAT_VERSION_NUMBER = 2;

    private FileManager fileManager = null;
    /**
     * Null until the first LoadSettings, then replaced by the object passed to each successful
     * SaveSettings.
     */
    private SettingsData settingsData = null;
    /**
     * Raw Vector of SettingsObserver that keeps duplicates, so an observer added twice is notified
     * twice per save.
     */
    private Vector settingsObservers = new Vector();
    
    public Settings(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public synchronized SettingsData LoadSettings() {
        // Only the first call reads the file; later calls return the cached object without reading
        // again.
        if (settingsData == null) {
        	try {
        		// The defaults must exist before LoadSettingsData runs, because it writes each
        		// value into settingsData rather than building a new object.
        		settingsData = new SettingsData();
        		LoadSettingsData();
        	} 
        	catch (IOException e) {
        		// If the stored settings can't be read, save the defaults
        		try {
            		// Replaces the instance LoadSettingsData may have half filled before it
            		// failed, so the result is pure defaults.
            		settingsData = new SettingsData();
        			// Overwrites the unreadable file with a current-version record of the
        			// defaults; if this also fails, the defaults are still cached and returned.
        			SaveSettings(settingsData);
        		} 
        		catch (Exception e1) {
        	         
        		}
        	}
        }
        return settingsData;
    }

    /**
     * IOException from the file layer leaves the cache unchanged and tells no observer. A null
     * connection URL or manual Bluetooth address makes writeUTF throw NullPointerException, and a
     * string over 65535 encoded bytes makes it throw UTFDataFormatException, both before the file
     * is opened.
     */
    public synchronized void SaveSettings(SettingsData data) throws IOException {
        SettingsData savingData = data;

        // The whole record is built in memory first, so the file is only opened once every field
        // has been serialised.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);
        // From here the order must match LoadSettingsData read for read; swapping two writes of
        // the same type would not fail but would swap the values on load.
        outputStream.writeInt(CURRENT_SETTINGS_FORMAT_VERSION_NUMBER);
        outputStream.writeInt(savingData.getWarningRange());
        outputStream.writeBoolean(savingData.getSpeedSensitive());
        outputStream.writeInt(savingData.getOverSpeedLimit());
        outputStream.writeInt(savingData.getVariableSpeedWarningSpeed());
        outputStream.writeBoolean(savingData.getHeadingSensitive());
        outputStream.writeBoolean(savingData.getFixedCameraAudio());
        outputStream.writeBoolean(savingData.getFixedCameraVideo());
        outputStream.writeBoolean(savingData.getMobileCameraAudio());
        outputStream.writeBoolean(savingData.getMobileCameraVideo());
        outputStream.writeBoolean(savingData.getCongestionChargeAreaAudio());
        outputStream.writeBoolean(savingData.getCongestionChargeAreaVideo());
        outputStream.writeBoolean(savingData.getLiveMobileAudio());
        outputStream.writeBoolean(savingData.getLiveMobileVideo());
        outputStream.writeBoolean(savingData.getCameraShareAudio());
        outputStream.writeBoolean(savingData.getCameraShareVideo());
        outputStream.writeInt(savingData.getVolume());
        outputStream.writeUTF(savingData.getLanguage());
        outputStream.writeInt(savingData.getDownloadFrequency());
        outputStream.writeBoolean(savingData.getDemoMode());
        outputStream.writeBoolean(savingData.getVibrationMode());
        outputStream.writeBoolean(savingData.getUseImperialUnits());
        outputStream.writeBoolean(savingData.getDisclaimerVisible());
        outputStream.writeBoolean(savingData.getTextSizeLarge());
        outputStream.writeBoolean(savingData.getOnlineSubscriptionCheckingRequired());
        outputStream.writeBoolean(savingData.getTrialGranted());
        outputStream.writeBoolean(savingData.getEulaAccepted());
        outputStream.writeBoolean(savingData.getLanguageChoiceCompleted());
        outputStream.writeBoolean(savingData.getRoadSafetyAudio());
        outputStream.writeBoolean(savingData.getRoadSafetyVideo());
        outputStream.writeUTF(savingData.getConnectionUrl());
        outputStream.writeUTF(savingData.getManualBluetoothAddress());
        
        outputStream.writeBoolean(savingData.getTransmitLocation());
        outputStream.writeBoolean(savingData.getTransmitLocationPermissionAsked());
        outputStream.writeBoolean(savingData.getPurchaseSentToServer());
    	
        FileManager.File file_write = fileManager.OpenFile("settings.dat", 12);
        file_write.Get(true);
        file_write.Update(baos.toByteArray(), true);
        file_write.Close(true);

        // The caller's own object becomes the cache, so later edits the caller makes to it are
        // returned by LoadSettings without another save.
        settingsData = savingData;

        if(settingsObservers != null)
        {
                // Observers run on the saving thread while this monitor is held, in the order they
                // were added, and each receives the object that was just cached.
                Enumeration e = settingsObservers.elements();
                while(e.hasMoreElements()) {
                        SettingsObserver observer = (SettingsObserver) e.nextElement();
                        observer.SettingsChanged(data);
                }
        }
    }

    private synchronized void LoadSettingsData() throws IOException {
        // The whole file is taken into memory and closed before parsing begins.
        FileManager.File file_read = fileManager.OpenFile("settings.dat", 0);
        byte[] data = file_read.Get(true);
        file_read.Close(false);

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream inputStream = new DataInputStream(bais);

        // A record shorter than this read or any later one raises EOFException, an IOException,
        // which LoadSettings handles the same way as a wrong version.
        int fileFormatDescriptor = inputStream.readInt();
        
        if (fileFormatDescriptor == CURRENT_SETTINGS_FORMAT_VERSION_NUMBER)
        {
            settingsData.setWarningRange(inputStream.readInt());
            settingsData.setSpeedSensitive(inputStream.readBoolean());
            settingsData.setOverSpeedLimit(inputStream.readInt());
            settingsData.setVariableSpeedLimitWarning(inputStream.readInt());
            settingsData.setHeadingSensitive(inputStream.readBoolean());
            settingsData.setFixedCameraAudio(inputStream.readBoolean());
            settingsData.setFixedCameraVideo(inputStream.readBoolean());
            settingsData.setMobileCameraAudio(inputStream.readBoolean());
            settingsData.setMobileCameraVideo(inputStream.readBoolean());
            settingsData.setCongestionChargeAreaAudio(inputStream.readBoolean());
            settingsData.setCongestionChargeAreaVideo(inputStream.readBoolean());
            settingsData.setLiveMobileAudio(inputStream.readBoolean());
            settingsData.setLiveMobileVideo(inputStream.readBoolean());
            settingsData.setCameraShareAudio(inputStream.readBoolean());
            settingsData.setCameraShareVideo(inputStream.readBoolean());
            settingsData.setVolume(inputStream.readInt());
            // The string must still be read to keep the stream in step with writeUTF, even though
            // setLanguage does not keep it.
            settingsData.setLanguage(inputStream.readUTF());
            settingsData.setDownloadFrequency(inputStream.readInt());
            settingsData.setDemoMode(inputStream.readBoolean());
            settingsData.setVibrationMode(inputStream.readBoolean());
            settingsData.setUseImperialUnits(inputStream.readBoolean());
            settingsData.setDisclaimerVisible(inputStream.readBoolean());
            settingsData.setTextSizeLarge(inputStream.readBoolean());
            settingsData.setOnlineSubscriptionCheckingRequired(inputStream.readBoolean());
            settingsData.setTrialGranted(inputStream.readBoolean());
            settingsData.setEulaAccepted(inputStream.readBoolean());
            settingsData.setLanguageChoiceCompleted(inputStream.readBoolean());
            settingsData.setRoadSafetyAudio(inputStream.readBoolean());
            settingsData.setRoadSafetyVideo(inputStream.readBoolean());
            settingsData.setConnectionUrl(inputStream.readUTF());
            
            settingsData.setManualBluetoothAddress(inputStream.readUTF());
            
            settingsData.setTransmitLocation(inputStream.readBoolean());
            settingsData.setTransmitLocationPermissionAsked(inputStream.readBoolean());
            settingsData.setPurchaseSentToServer(inputStream.readBoolean());
        }
        else
            throw new IOException("Wrong settings data format");
    }

    public synchronized void AddObserver(SettingsObserver observer) {
        settingsObservers.addElement(observer);
    }

    public synchronized void RemoveObserver(SettingsObserver observer) {
        // Vector.removeElement drops only the first entry equal to the observer, so one added
        // twice stays registered once.
        settingsObservers.removeElement(observer);
    }
    
    static final byte[] forthSeg = new byte[] 
    {'0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':','0','0','0','0','0','0','0','0','0',':'};
    
    /**
     * Returns the shared static array itself rather than a copy, so a write into it is seen by
     * every caller.
     */
    public static byte[] getForthSeg() {
		return forthSeg;
	}
}
