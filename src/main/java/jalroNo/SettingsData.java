/*
 * Holds one set of user preferences in memory, with defaults that apply whenever Settings cannot
 * read a stored record. Most values have a plain getter and setter. Alert types are kept as an
 * audio flag plus a video flag, and for each pair a short-returning method folds the two into one
 * code. getLanguage and setLanguage use no field and always report one fixed string. replicateData
 * copies a subset of the values into a new settings object of the cameradataservice package; no
 * method here synchronises.
 */
package jalroNo;

public class SettingsData {
	private static final String Language = "test1232";
	/**
	 * These initial values are what LoadSettings returns and saves when the stored record is
	 * missing, unreadable or of another version.
	 */
	private int WarningRange = 966;
	private boolean SpeedSensitive = true; 
	private int OverSpeedLimit =  31293; 
	private int VariableSpeedLimitWarningSpeed =  17881;
	private boolean HeadingSensitive = true;  
	private boolean FixedCameraAudio = true;
	private boolean FixedCameraVideo = true;
	private boolean MobileCameraAudio = true;
	private boolean MobileCameraVideo = true;
	private boolean CongestionChargeAreaAudio = true;
	private boolean CongestionChargeAreaVideo = true;
	private boolean LiveMobileAudio = true;
	private boolean LiveMobileVideo = true;
	private boolean CameraShareAudio = true;
	private boolean CameraShareVideo = true;
	private int Volume = 100;
	private  int DownloadFrequency = 15;
	/**
	 * Starts non-null, as does connectionUrl, because Settings.SaveSettings passes both to
	 * writeUTF, which throws on null.
	 */
	private String bluetoothAddress = "";
	private boolean DemoMode = false;
	private boolean vibrationMode = true;
	private boolean UseImperialUnits = true;
	private boolean disclaimerVisible = true;
	private boolean TextSizeLarge = false;
	private boolean OnlineSubscriptionCheckingRequired = true;
	private boolean TrialGranted = false;
	private boolean EulaAccepted = false;
	private boolean RoadSafetyAudio = true;
	private boolean RoadSafetyVideo=true;
	private boolean LanguageChoiceCompleted = false;
	private String connectionUrl = "";
	private boolean transmitLocation = false;
	private boolean transmitLocationPermissionAsked = false;
	private boolean PurchaseSentToServer = true;
	
        public boolean getCameraShareAudio() {
                return CameraShareAudio;
        }
        
        /**
         * Folds the two CameraShare flags into one code: both on gives 0, video only gives 1,
         * audio only gives 2 and both off also gives 2, so the code cannot tell audio-only from
         * fully silent. Example: audio false and video true fail the first two tests and reach the
         * third, returning 1. The initial 0 is overwritten in every branch.
         */
        public short getCameraShare() {
    		short ct = 0;
    		if (CameraShareAudio && CameraShareVideo)
    		{
    			ct = 0;
    		}
    		else if (CameraShareAudio && !CameraShareVideo)
    		{
    			ct = 2;
    		}
    		else if (!CameraShareAudio && CameraShareVideo)
    		{
    			ct = 1;
    		}
    		else
    		{
    			ct = 2;
    		}
    		return ct;
    	}

        public void setCameraShareAudio(boolean CameraShareAudio) {
                this.CameraShareAudio = CameraShareAudio;
        }

        public boolean getCameraShareVideo() {
                return CameraShareVideo;
        }

        public void setCameraShareVideo(boolean CameraShareVideo) {
                this.CameraShareVideo = CameraShareVideo;
        }

        public boolean getCongestionChargeAreaAudio() {
                return CongestionChargeAreaAudio;
        }
        
        /**
         * Same folding as getCameraShare for the congestion-charge pair; with audio on and video
         * off it returns 2, the same code as both off.
         */
        public short getCongestionChargeArea() {
    		short ct = 0;
    		if (CongestionChargeAreaAudio && CongestionChargeAreaVideo)
    		{
    			ct = 0;
    		}
    		else if (CongestionChargeAreaAudio && !CongestionChargeAreaVideo)
    		{
    			ct = 2;
    		}
    		else if (!CongestionChargeAreaAudio && CongestionChargeAreaVideo)
    		{
    			ct = 1;
    		}
    		else
    		{
    			ct = 2;
    		}
    		return ct;
    	}

        public void setCongestionChargeAreaAudio(boolean CongestionChargeAreaAudio) {
                this.CongestionChargeAreaAudio = CongestionChargeAreaAudio;
        }

        public boolean getCongestionChargeAreaVideo() {
                return CongestionChargeAreaVideo;
        }

        public void setCongestionChargeAreaVideo(boolean CongestionChargeAreaVideo) {
                this.CongestionChargeAreaVideo = CongestionChargeAreaVideo;
        }
  
        public String getManualBluetoothAddress() {
        	return bluetoothAddress;        	
        }
         
        public boolean getDemoMode() {
                return DemoMode;
        }
        
        public boolean getVibrationMode() {
            return vibrationMode;
                }

        /**
         * Accepts null, but a null address makes the next Settings.SaveSettings throw inside
         * writeUTF.
         */
        public void setManualBluetoothAddress(String mac) {
        	bluetoothAddress = mac;        	
        }

        public void setDemoMode(boolean DemoMode) {
                this.DemoMode = DemoMode;
        }
        
        public void setVibrationMode(boolean vibrationMode) {
            this.vibrationMode = vibrationMode;
        }

        public int getDownloadFrequency() {
                return DownloadFrequency;
        }

        public void setDownloadFrequency(int DownloadFrequency) {
                this.DownloadFrequency = DownloadFrequency;
        }

        public boolean getFixedCameraAudio() {
                return FixedCameraAudio;
        }
        
        /**
         * Same folding for the fixed-camera pair; with both flags at their default true it returns
         * 0.
         */
        public short getFixedCamera() {
    		short ct = 0;
    		if (FixedCameraAudio && FixedCameraVideo)
    		{
    			ct = 0;
    		}
    		else if (FixedCameraAudio && !FixedCameraVideo)
    		{
    			ct = 2;
    		}
    		else if (!FixedCameraAudio && FixedCameraVideo)
    		{
    			ct = 1;
    		}
    		else
    		{
    			ct = 2;
    		}
    		return ct;
    	}

        public void setFixedCameraAudio(boolean FixedCameraAudio) {
                this.FixedCameraAudio = FixedCameraAudio;
        }

        public boolean getFixedCameraVideo() {
                return FixedCameraVideo;
        }
        
        public void setFixedCameraVideo(boolean FixedCameraVideo) {
                this.FixedCameraVideo = FixedCameraVideo;
        }
  
        public boolean getHeadingSensitive() {
                return HeadingSensitive;
        }

        public void setHeadingSensitive(boolean HeadingSensitive) {
                this.HeadingSensitive = HeadingSensitive;
         }

        /**
         * Returns the same literal no matter what was passed to setLanguage or read from file.
         */
        public String getLanguage() {
            return "test1232";
        }

        /**
         * Discards its argument, so the language string Settings reads back from file leaves this
         * object unchanged.
         */
        public void setLanguage(String Language) {
            //no implementation
        }

        public boolean getLiveMobileAudio() {
                return LiveMobileAudio;
        }

        /**
         * Same folding for the live-mobile pair; audio off and video off falls through to the last
         * branch and returns 2.
         */
        public short getLiveMobile() {
        		short ct = 0;
    			if (LiveMobileAudio && LiveMobileVideo)
    			{
    				ct = 0;
    			}
    			else if (LiveMobileAudio && !LiveMobileVideo)
    			{
    				ct = 2;
    			}
    			else if (!LiveMobileAudio && LiveMobileVideo)
    			{
    				ct = 1;
    			}
    			else 
    			{
    				ct = 2;
    			}
    		
                return ct;
            }
        
        public void setLiveMobileAudio(boolean LiveMobileAudio) {
                this.LiveMobileAudio = LiveMobileAudio;
        }

        public boolean getLiveMobileVideo() {
                return LiveMobileVideo;
        }

        public void setLiveMobileVideo(boolean LiveMobileVideo) {
                this.LiveMobileVideo = LiveMobileVideo;
        }

        /**
         * Same folding for the mobile-camera pair; audio off with video on returns 1.
         */
        public short getMobileCamera() {
    		short ct = 0;
    		if (MobileCameraAudio && MobileCameraVideo)
    		{
    			ct = 0;
    		}
    		else if (MobileCameraAudio && !MobileCameraVideo)
    		{
    			ct = 2;
    		}
    		else if (!MobileCameraAudio && MobileCameraVideo)
    		{
    			ct = 1;
    		}
    		else
    		{
    			ct = 2;
    		}
    		return ct;
    	}
        
        public boolean getMobileCameraAudio() {
                return MobileCameraAudio;
        }

        public void setMobileCameraAudio(boolean MobileCameraAudio) {
                this.MobileCameraAudio = MobileCameraAudio;
        }

        public boolean getMobileCameraVideo() {
                return MobileCameraVideo;
        }
        
        public void setMobileCameraVideo(boolean MobileCameraVideo) {
                this.MobileCameraVideo = MobileCameraVideo;
        }
        
        public int getOverSpeedLimit() {
                return OverSpeedLimit;
        }
        
        public void setOverSpeedLimit(int OverSpeedLimit) {
                this.OverSpeedLimit = OverSpeedLimit;
        }

        public boolean getSpeedSensitive() {
                return SpeedSensitive;
        }

        public void setSpeedSensitive(boolean SpeedSensitive) {
                this.SpeedSensitive = SpeedSensitive;
        }

        public boolean getTextSizeLarge() {
                return TextSizeLarge;
        }
        
        public void setTextSizeLarge(boolean TextSizeLarge) {
                this.TextSizeLarge = TextSizeLarge;
        }

        public boolean getUseImperialUnits() {
                return UseImperialUnits;
        }

        public void setUseImperialUnits(boolean UseImperialUnits) {
                this.UseImperialUnits = UseImperialUnits;
        }
        
        public boolean getDisclaimerVisible() {
            return disclaimerVisible;
    }

    public void setDisclaimerVisible(boolean disclaimerVisible) {
            this.disclaimerVisible = disclaimerVisible;
    }

        /**
         * Reads the same field that setVariableSpeedLimitWarning writes, though the two names
         * differ; Settings relies on this pairing when it saves and loads.
         */
        public int getVariableSpeedWarningSpeed() {
                return VariableSpeedLimitWarningSpeed;
        }

        public void setVariableSpeedLimitWarning(int VariableSpeedLimitWarningSpeed) {
                this.VariableSpeedLimitWarningSpeed = VariableSpeedLimitWarningSpeed;
        }
        
        public int getVolume() {
                return Volume;
        }

        public void setVolume(int Volume) {
                this.Volume = Volume;
        }
        
        /**
         * Persisted by Settings but not passed on by replicateData, like the trial, purchase-sent
         * and manual Bluetooth address values.
         */
        public boolean getOnlineSubscriptionCheckingRequired(){
            return OnlineSubscriptionCheckingRequired;
        }
        
        public void setOnlineSubscriptionCheckingRequired(boolean OnlineSubscriptionCheckingRequired){
            this.OnlineSubscriptionCheckingRequired=OnlineSubscriptionCheckingRequired;
        }
        
        public boolean getTrialGranted(){
            return TrialGranted;
        }
        
        public void setTrialGranted(boolean Granted){
            TrialGranted=Granted;
        }
        
        public int getWarningRange(){
            return WarningRange;
        }
        
        public void setWarningRange(int warRange){
            WarningRange=warRange;
        }
        
        public boolean getEulaAccepted(){
            return EulaAccepted;
        }
        
        public void setEulaAccepted(boolean accepted){
            EulaAccepted=accepted;
        }
        
        /**
         * Same folding for the road-safety pair; audio on with video off returns 2.
         */
        public short getRoadSafety() {
    		short ct = 0;
    		if (RoadSafetyAudio && RoadSafetyVideo)
    		{
    			ct = 0;
    		}
    		else if (RoadSafetyAudio && !RoadSafetyVideo)
    		{
    			ct = 2;
    		}
    		else if (!RoadSafetyAudio && RoadSafetyVideo)
    		{
    			ct = 1;
    		}
    		else
    		{
    			ct = 2;
    		}
    		return ct;
    	}
        
        public boolean getRoadSafetyAudio(){
            return RoadSafetyAudio;
        }
        
        public void setRoadSafetyAudio(boolean set){
            RoadSafetyAudio=set;
        }
        
        public boolean getRoadSafetyVideo(){
            return RoadSafetyVideo;
        }
        
        public void setRoadSafetyVideo(boolean set){
            RoadSafetyVideo=set;
        }
        
        /**
         * Returns true if the user has completed the language choice.
         */
        public boolean getLanguageChoiceCompleted(){
            return LanguageChoiceCompleted;
        }
        
        /** 
         * Sets whether the language choice is completed.
         */
        public void setLanguageChoiceCompleted(boolean LanguageChoiceCompleted){
            this.LanguageChoiceCompleted=LanguageChoiceCompleted;
        }
        
        public String getConnectionUrl(){
            return connectionUrl;
        }
        
        /**
         * Accepts null, but a null URL makes the next Settings.SaveSettings throw inside writeUTF.
         */
        public void setConnectionUrl(String connectionUrl){
            this.connectionUrl=connectionUrl;
        }
        
        public boolean getTransmitLocation(){
            return this.transmitLocation;
        }
        
        public void setTransmitLocation(boolean transmitLocation){
            this.transmitLocation=transmitLocation;
        }
        
        public boolean getTransmitLocationPermissionAsked(){
            return this.transmitLocationPermissionAsked;
        }
        
        public void setTransmitLocationPermissionAsked(boolean transmitLocationPermissionAsked){
            this.transmitLocationPermissionAsked=transmitLocationPermissionAsked;
        }
        
        public boolean getPurchaseSentToServer(){
        	return PurchaseSentToServer;
        }
        
        public void setPurchaseSentToServer(boolean PurchaseSentToServer){
    		this.PurchaseSentToServer=PurchaseSentToServer;
    	}

        /**
         * Creates a new cameradataservice Settings on every call and copies values through this
         * object's getters, so later changes to either object do not reach the other. Only the
         * values listed here are copied; online subscription checking, trial granted, purchase
         * sent and the manual Bluetooth address stay behind. The language passed on is the fixed
         * value from getLanguage, not anything loaded from file.
         */
        public jalroNo.cameradataservice.Settings replicateData(){
            jalroNo.cameradataservice.Settings settings=new jalroNo.cameradataservice.Settings();
            settings.setSpeedSensitive(this.getSpeedSensitive());
            settings.setOverSpeedLimit(this.getOverSpeedLimit());
            settings.setVarSpeedLimitWarningSpeed(this.getVariableSpeedWarningSpeed());
            settings.setHeadingSensitive(this.getHeadingSensitive());            
            settings.setFixedCameraWarnSound(this.getFixedCameraAudio());
            settings.setFixedCameraWarnVideo(this.getFixedCameraVideo());
            settings.setMobileCameraWarnSound(this.getMobileCameraAudio());
            settings.setMobileCameraWarnVideo(this.getMobileCameraVideo());
            settings.setChargingZoneWarnSound(this.getCongestionChargeAreaAudio());
            settings.setChargingZoneWarnVideo(this.getCongestionChargeAreaVideo());
            settings.setLiveMobileCameraWarnSound(this.getLiveMobileAudio());
            settings.setLiveMobileCameraWarnVideo(this.getLiveMobileVideo());
            settings.setCameraShareWarnSound(this.getCameraShareAudio());
            settings.setCameraShareWarnVideo(this.getCameraShareVideo());
            settings.setRoadSafetyAudio(this.getRoadSafetyAudio());
            settings.setRoadSafetyVideo(this.getRoadSafetyVideo());
            settings.setVolume(this.getVolume());
            settings.setLanguage(this.getLanguage());
            settings.setDownloadFrequency(this.getDownloadFrequency());
            settings.setDemoMode(this.getDemoMode());
            settings.setVibrationMode(this.getVibrationMode());
            // setUnits receives the imperial-units flag as it stands, so true there means
            // imperial.
            settings.setUnits(this.getUseImperialUnits());
            // setTextSize receives the large-text flag, not a size value.
            settings.setTextSize(this.getTextSizeLarge());
            settings.setWarningRange(this.getWarningRange());
            settings.setLanguageChoiceCompleted(this.getLanguageChoiceCompleted());
            settings.setTransmitLocation(this.getTransmitLocation());
            settings.setTransmitLocationPermissionAsked(this.getTransmitLocationPermissionAsked());
            settings.setEulaAccepted(this.getEulaAccepted());
            settings.setdisclaimerVisible(this.getDisclaimerVisible());
            settings.setconnectionUrl(this.getConnectionUrl());

            return settings;
        }

}
