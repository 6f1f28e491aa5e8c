/*
 * Holds the user's warning, display and connection options as plain fields with get/set pairs, and
 * copies all of them into a new SettingsData through replicateData. Fields start at Java defaults
 * (false, 0, null) until set, and no setter checks ranges. TransferSettingsDataService reads these
 * getters to build its request and fills a fresh Settings from a server reply through the setters,
 * so both classes depend on the exact accessor names. Several fields reach SettingsData under
 * other names; for example, units becomes the imperial-units flag and textSize the large-text
 * flag.
 */
package jalroNo.cameradataservice;

import jalroNo.SettingsData;

public class Settings {
    private boolean speedSensitive;
    private int overSpeedLimit;
    /**
     * Copied to SettingsData through setVariableSpeedLimitWarning, which drops the Speed suffix,
     * so search for that name when tracing this value.
     */
    private int varSpeedLimitWarningSpeed;
    private boolean headingSensitive;
    private boolean fixedCameraWarnSound;
    private boolean fixedCameraWarnVideo;
    private boolean mobileCameraWarnSound;
    private boolean mobileCameraWarnVideo;
    /**
     * The two charging-zone flags are carried into SettingsData as congestion-charge-area audio
     * and video.
     */
    private boolean chargingZoneWarnSound;
    private boolean chargingZoneWarnVideo;
    private boolean liveMobileCameraWarnSound;
    private boolean liveMobileCameraWarnVideo;
    private boolean cameraShareWarnSound;
    private boolean cameraShareWarnVideo;
    /**
     * These two fields start with a capital letter and use is-prefixed getters, unlike the
     * get-prefixed pairs around them; replicateData and TransferSettingsDataService call
     * isRoadSafetyAudio and isRoadSafetyVideo by those names.
     */
    private boolean RoadSafetyAudio;
    private boolean RoadSafetyVideo;
    private int volume;
    /**
     * Stays null until set; replicateData passes null through unchanged, and ReadResponse in
     * TransferSettingsDataService puts "en" in its place when it rebuilds a Settings.
     */
    private String language;
    private int downloadFrequency;
    private boolean demoMode;
    private boolean vibrationMode;
    /**
     * replicateData passes this to SettingsData.setUseImperialUnits, so true means imperial units
     * there.
     */
    private boolean units;
    /**
     * replicateData passes this to setTextSizeLarge, so true means large text there.
     */
    private boolean textSize;
    private int warningRange;
    private boolean languageChoiceCompleted;
    /**
     * TransferSettingsDataService does not send this field or the four below it. When it rebuilds
     * a Settings from a reply, it copies its own captured values of these five fields into the new
     * object.
     */
    private boolean transmitLocation;
    private boolean transmitLocationPermissionAsked;
    private boolean EulaAccepted;
    private boolean disclaimerVisible;
    private String connectionUrl;

    public void setSpeedSensitive(boolean value) {
        speedSensitive = value;
    }

    public boolean getSpeedSensitive() {
        return speedSensitive;
    }

    public void setOverSpeedLimit(int value) {
        overSpeedLimit = value;
    }

    public int getOverSpeedLimit() {
        return overSpeedLimit;
    }

    public void setVarSpeedLimitWarningSpeed(int value) {
        varSpeedLimitWarningSpeed = value;
    }

    public int getVarSpeedLimitWarningSpeed() {
        return varSpeedLimitWarningSpeed;
    }

    public void setHeadingSensitive(boolean value) {
        headingSensitive = value;
    }

    public boolean getHeadingSensitive() {
        return headingSensitive;
    }

    public void setFixedCameraWarnSound(boolean value) {
        fixedCameraWarnSound = value;
    }

    public boolean getFixedCameraWarnSound() {
        return fixedCameraWarnSound;
    }

    public void setFixedCameraWarnVideo(boolean value) {
        fixedCameraWarnVideo = value;
    }

    public boolean getFixedCameraWarnVideo() {
        return fixedCameraWarnVideo;
    }

    public void setMobileCameraWarnSound(boolean value) {
        mobileCameraWarnSound = value;
    }

    public boolean getMobileCameraWarnSound() {
        return mobileCameraWarnSound;
    }

    public void setMobileCameraWarnVideo(boolean value) {
        mobileCameraWarnVideo = value;
    }

    public boolean getMobileCameraWarnVideo() {
        return mobileCameraWarnVideo;
    }

    public void setChargingZoneWarnSound(boolean value) {
        chargingZoneWarnSound = value;
    }

    public boolean getChargingZoneWarnSound() {
        return chargingZoneWarnSound;
    }

    public void setChargingZoneWarnVideo(boolean value) {
        chargingZoneWarnVideo = value;
    }

    public boolean getChargingZoneWarnVideo() {
        return chargingZoneWarnVideo;
    }

    public void setLiveMobileCameraWarnSound(boolean value) {
        liveMobileCameraWarnSound = value;
    }

    public boolean getLiveMobileCameraWarnSound() {
        return liveMobileCameraWarnSound;
    }

    public void setLiveMobileCameraWarnVideo(boolean value) {
        liveMobileCameraWarnVideo = value;
    }

    public boolean getLiveMobileCameraWarnVideo() {
        return liveMobileCameraWarnVideo;
    }

    public void setCameraShareWarnSound(boolean value) {
        cameraShareWarnSound = value;
    }

    public boolean getCameraShareWarnSound() {
        return cameraShareWarnSound;
    }

    public void setCameraShareWarnVideo(boolean value) {
        cameraShareWarnVideo = value;
    }

    public boolean getCameraShareWarnVideo() {
        return cameraShareWarnVideo;
    }

    public boolean isRoadSafetyAudio() {
        return RoadSafetyAudio;
    }

    public void setRoadSafetyAudio(boolean RoadSafetyAudio) {
        this.RoadSafetyAudio = RoadSafetyAudio;
    }

    public boolean isRoadSafetyVideo() {
        return RoadSafetyVideo;
    }

    public void setRoadSafetyVideo(boolean RoadSafetyVideo) {
        this.RoadSafetyVideo = RoadSafetyVideo;
    }

    public void setVolume(int value) {
        volume = value;
    }

    public int getVolume() {
        return volume;
    }

    public void setLanguage(String value) {
        language = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setDownloadFrequency(int value) {
        downloadFrequency = value;
    }

    public int getDownloadFrequency() {
        return downloadFrequency;
    }

    public void setDemoMode(boolean value) {
        demoMode = value;
    }

    public boolean getDemoMode() {
        return demoMode;
    }

    public void setVibrationMode(boolean value) {
        vibrationMode = value;
    }

    public boolean getVibrationMode() {
        return vibrationMode;
    }

    public void setUnits(boolean value) {
        units = value;
    }

    public boolean getUnits() {
        return units;
    }

    public void setTextSize(boolean value) {
        textSize = value;
    }

    public boolean getTextSize() {
        return textSize;
    }

    public int getWarningRange() {
        return warningRange;
    }

    public void setWarningRange(int value) { warningRange = value; }

    public boolean getLanguageChoiceCompleted() {
        return languageChoiceCompleted;
    }

    public void setLanguageChoiceCompleted(boolean value) {
        languageChoiceCompleted = value;
    }

    public boolean getTransmitLocation() {
        return transmitLocation;
    }

    public void setTransmitLocation(boolean value) {
        transmitLocation = value;
    }

    public boolean getTransmitLocationPermissionAsked() {
        return transmitLocationPermissionAsked;
    }

    public void setTransmitLocationPermissionAsked(boolean value) {
        transmitLocationPermissionAsked = value;
    }

    public boolean getEulaAccepted(){ return EulaAccepted; }

    public void setEulaAccepted(boolean value){EulaAccepted = value;}

    /**
     * The lower-case accessor names here and for connectionUrl are the ones that replicateData and
     * TransferSettingsDataService call, so renaming them means changing those callers as well.
     */
    public boolean getdisclaimerVisible() { return  disclaimerVisible;}

    public void setdisclaimerVisible(boolean value){disclaimerVisible = value;}

    public String getconnectionUrl(){return  connectionUrl;}

    public void setconnectionUrl(String value){connectionUrl = value;}

    /**
     * Builds a new SettingsData on every call and copies each of the thirty fields through its
     * getter, with one setter call per field. A field added to this class needs its own line here,
     * or it will be missing from the returned object.
     */
    public SettingsData replicateData()
    {
        SettingsData s = new SettingsData();
        s.setSpeedSensitive(getSpeedSensitive());
        s.setOverSpeedLimit(getOverSpeedLimit());
        s.setVariableSpeedLimitWarning(getVarSpeedLimitWarningSpeed());
        s.setHeadingSensitive(getHeadingSensitive());
        s.setFixedCameraAudio(getFixedCameraWarnSound());
        s.setFixedCameraVideo(getFixedCameraWarnVideo());
        s.setMobileCameraAudio(getMobileCameraWarnSound());
        s.setMobileCameraVideo(getMobileCameraWarnVideo());
        s.setCongestionChargeAreaAudio(getChargingZoneWarnSound());
        s.setCongestionChargeAreaVideo(getChargingZoneWarnVideo());
        s.setLiveMobileAudio(getLiveMobileCameraWarnSound());
        s.setLiveMobileVideo(getLiveMobileCameraWarnVideo());
        s.setCameraShareAudio(getCameraShareWarnSound());
        s.setCameraShareVideo(getCameraShareWarnVideo());
        s.setRoadSafetyAudio(isRoadSafetyAudio());
        s.setRoadSafetyVideo(isRoadSafetyVideo());
        s.setVolume(getVolume());
        s.setLanguage(getLanguage());
        s.setDownloadFrequency(getDownloadFrequency());
        s.setDemoMode(getDemoMode());
        s.setVibrationMode(getVibrationMode());
        s.setUseImperialUnits(getUnits());
        s.setTextSizeLarge(getTextSize());
        s.setWarningRange(getWarningRange());
        s.setLanguageChoiceCompleted(getLanguageChoiceCompleted());
        s.setTransmitLocation(getTransmitLocation());
        s.setTransmitLocationPermissionAsked(getTransmitLocationPermissionAsked());
        s.setEulaAccepted(getEulaAccepted());
        s.setDisclaimerVisible(getdisclaimerVisible());
        s.setConnectionUrl(getconnectionUrl());
        return s;
    }
}
