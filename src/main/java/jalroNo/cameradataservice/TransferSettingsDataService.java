/*
 * Sends the local settings to a server and reads back an optional replacement, acting as a
 * ServletClient.Feed. The constructor copies every value from the given Settings into fields, so
 * changes made to that Settings later are not sent. WriteCommand writes a function code, three
 * identifying strings and the shareable values in a fixed order. ReadResponse parses a status
 * code, an overwrite flag and, when both allow it, a new Settings read in the same order.
 * getResponce returns null until ReadResponse has run.
 */
package jalroNo.cameradataservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

public class TransferSettingsDataService implements ServletClient.Feed {
    private String clientVersion;
    private String subscriptionId;
    private String Vendor;
    private boolean speedSensitive;
    private int overSpeedLimit;
    private int varSpeedLimitWarningSpeed;
    private boolean HeadingSensitive;
    private boolean FixedCameraWarnSound;
    private boolean FixedCameraWarnVideo;
    private boolean MobileCameraWarnSound;
    private boolean MobileCameraWarnVideo;
    private boolean ChargingZoneWarnSound;
    private boolean ChargingZoneWarnVideo;
    private boolean LiveMobileCameraWarnSound;
    private boolean LiveMobileCameraWarnVideo;
    private boolean CameraShareWarnSound;
    private boolean CameraShareWarnVideo;
    private boolean RoadSafetyAudio;
    private boolean RoadSafetyVideo;
    private int Volume;
    private String Language;
    private int DownloadFrequency;
    private boolean DemoMode;
    private boolean Units;
    private boolean Textsize;
    private boolean Vibration;
    private int WarningRange;
    private boolean languageChoiceCompleted;
    /**
     * The constructor always replaces these false initial values with the values from Settings.
     */
    private boolean transmitLocation = false;
    private boolean transmitLocationPermissionAsked = false;
    private boolean EulaAccepted;
    private boolean disclaimerVisible;
    private String connectionUrl;

    /**
     * Null until ReadResponse runs; after that it holds the parsed reply.
     */
    private SettingsResponse settingsResponse = null;
    /**
     * Null unless a reply with status 0 and overwrite set has been parsed. The constructor's
     * settings parameter hides this field and never assigns it.
     */
    private Settings settings = null;

    /**
     * The settings argument must be non-null, because a getter is called on it for every field.
     * The captured transmitLocation, permission-asked, EULA, disclaimer and connection URL values
     * are kept so that ReadResponse can restore them, because the reply does not carry them.
     */
    public TransferSettingsDataService( String subscriptionId, String clientVersion, Settings settings, String Vendor) {
        this.clientVersion = clientVersion;
        this.subscriptionId = subscriptionId;
        this.Vendor = Vendor;

        this.speedSensitive = settings.getSpeedSensitive();
        this.overSpeedLimit = settings.getOverSpeedLimit();
        this.varSpeedLimitWarningSpeed = settings.getVarSpeedLimitWarningSpeed();
        this.HeadingSensitive = settings.getHeadingSensitive();
        this.FixedCameraWarnSound = settings.getFixedCameraWarnSound();
        this.FixedCameraWarnVideo = settings.getFixedCameraWarnVideo();
        this.MobileCameraWarnSound = settings.getMobileCameraWarnSound();
        this.MobileCameraWarnVideo = settings.getMobileCameraWarnVideo();
        this.ChargingZoneWarnSound = settings.getChargingZoneWarnSound();
        this.ChargingZoneWarnVideo = settings.getChargingZoneWarnVideo();
        this.LiveMobileCameraWarnSound = settings.getLiveMobileCameraWarnSound();
        this.LiveMobileCameraWarnVideo = settings.getLiveMobileCameraWarnVideo();
        this.CameraShareWarnSound = settings.getCameraShareWarnSound();
        this.CameraShareWarnVideo = settings.getCameraShareWarnVideo();
        this.RoadSafetyAudio = settings.isRoadSafetyAudio();
        this.RoadSafetyVideo = settings.isRoadSafetyVideo();
        this.Volume = settings.getVolume();
        this.Language = settings.getLanguage();
        this.DownloadFrequency = settings.getDownloadFrequency();
        this.DemoMode = settings.getDemoMode();
        this.Units = settings.getUnits();
        this.Textsize = settings.getTextSize();
        this.Vibration = settings.getVibrationMode();
        this.WarningRange = settings.getWarningRange();
        this.languageChoiceCompleted = settings.getLanguageChoiceCompleted();
        this.transmitLocation = settings.getTransmitLocation();
        this.transmitLocationPermissionAsked = settings.getTransmitLocationPermissionAsked();
        this.EulaAccepted = settings.getEulaAccepted();
        this.disclaimerVisible = settings.getdisclaimerVisible();
        this.connectionUrl = settings.getconnectionUrl();
    }


    @Override
    public void WriteCommand(DataOutputStream dos) throws IOException {
        dos.writeByte(ServletClient.FUNCTION_CODE_TRANSFER_SETTINGS);
        dos.writeUTF(clientVersion);
        dos.writeUTF(subscriptionId);
        dos.writeUTF(Vendor);

        // Each boolean goes out as one byte and each int as four big-endian bytes. For example,
        // speedSensitive true followed by limits 5 and 10 takes 1 + 4 + 4 = 9 bytes.
        dos.writeBoolean(speedSensitive);
        dos.writeInt(overSpeedLimit);
        dos.writeInt(varSpeedLimitWarningSpeed);
        dos.writeBoolean(HeadingSensitive);
        dos.writeBoolean(FixedCameraWarnSound);
        dos.writeBoolean(FixedCameraWarnVideo);
        dos.writeBoolean(MobileCameraWarnSound);
        dos.writeBoolean(MobileCameraWarnVideo);
        dos.writeBoolean(ChargingZoneWarnSound);
        dos.writeBoolean(ChargingZoneWarnVideo);
        dos.writeBoolean(LiveMobileCameraWarnSound);
        dos.writeBoolean(LiveMobileCameraWarnVideo);
        dos.writeBoolean(CameraShareWarnSound);
        dos.writeBoolean(CameraShareWarnVideo);
        dos.writeBoolean(RoadSafetyAudio);
        dos.writeBoolean(RoadSafetyVideo);
        dos.writeInt(Volume);
        dos.writeUTF(Language);
        dos.writeInt(DownloadFrequency);
        dos.writeBoolean(DemoMode);
        dos.writeBoolean(Units);
        dos.writeBoolean(Textsize);
        dos.writeBoolean(Vibration);
        dos.writeInt(WarningRange);
        dos.writeBoolean(languageChoiceCompleted);
    }

    @Override
    public void ReadResponse(DataInputStream dis, long streamLength) throws IOException {
        settingsResponse = new SettingsResponse();
        settingsResponse.setStatusCode(dis.readInt());
        // With any non-zero status, parsing stops after the status code, and neither the overwrite
        // flag nor the settings are set on the response.
        if (settingsResponse.getStatusCode() == 0) {
            settingsResponse.setOverwrite(dis.readBoolean());
            // When overwrite is false, no Settings is built or attached to the response.
            if (settingsResponse.getOverwrite()) {
                // A new Settings is built instead of editing the caller's, so any value missing
                // from the reply has to be copied in from this object's fields below.
                settings = new Settings();
                settings.setSpeedSensitive(dis.readBoolean());
                settings.setOverSpeedLimit(dis.readInt());
                settings.setVarSpeedLimitWarningSpeed(dis.readInt());
                settings.setHeadingSensitive(dis.readBoolean());
                settings.setFixedCameraWarnSound(dis.readBoolean());
                settings.setFixedCameraWarnVideo(dis.readBoolean());
                settings.setMobileCameraWarnSound(dis.readBoolean());
                settings.setMobileCameraWarnVideo(dis.readBoolean());
                settings.setChargingZoneWarnSound(dis.readBoolean());
                settings.setChargingZoneWarnVideo(dis.readBoolean());
                settings.setLiveMobileCameraWarnSound(dis.readBoolean());
                settings.setLiveMobileCameraWarnVideo(dis.readBoolean());
                settings.setCameraShareWarnSound(dis.readBoolean());
                settings.setCameraShareWarnVideo(dis.readBoolean());
                settings.setRoadSafetyAudio(dis.readBoolean());
                settings.setRoadSafetyVideo(dis.readBoolean());
                settings.setVolume(dis.readInt());

                // The server's language is skipped; the local language is kept
                dis.readUTF();
                settings.setLanguage(Language);
                // If the local language captured in the constructor was null, the rebuilt Settings
                // gets "en" instead.
                if(settings.getLanguage() == null)
                {
                    settings.setLanguage("en");
                }
                settings.setDownloadFrequency(dis.readInt());
                settings.setDemoMode(dis.readBoolean());
                settings.setUnits(dis.readBoolean());
                settings.setTextSize(dis.readBoolean());
                settings.setVibrationMode(dis.readBoolean());
                settings.setWarningRange(dis.readInt());
                settings.setLanguageChoiceCompleted(dis.readBoolean());
                // These five values are not in the reply, so the copies taken in the constructor
                // are written into the new Settings to keep them unchanged.
                settings.setTransmitLocation(transmitLocation);
                settings.setTransmitLocationPermissionAsked(transmitLocationPermissionAsked);
                settings.setEulaAccepted(EulaAccepted);
                settings.setdisclaimerVisible(disclaimerVisible);
                settings.setconnectionUrl(connectionUrl);
                settingsResponse.setSettings(settings);
            }
        }
    }

    /**
     * Returns null before ReadResponse has run; after that, check the status code and the
     * overwrite flag before expecting settings on the response.
     */
    public SettingsResponse getResponce(){return settingsResponse;}
}
