/*
 * Connects the calling activity to the camera database, settings, subscription and server
 * components. Initialise must run before anything else. It builds the FileManager, Settings,
 * ServerComms, Cameras and Subscription objects, then starts a five-second Timer. On each tick,
 * PeriodicProcessor uses the tick count to decide whether to trigger the first download, send the
 * current location, check whether a camera DB update or subscription check is due, send pending
 * camera reports or purge expired ones. Database updates and location sends run on their own
 * threads, each behind an in-progress flag that refuses a second request while one is running.
 * Results go back through CameraDataCallback and SubscriptionStatusCallback.
 */
package jalroNo;

import android.content.Context;

import com.fentaza.api.libary.Constants;
import com.fentaza.api.libary.Conversions;
import com.fentaza.api.libary.Logging;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import locationEvents.LocationData;

import jalroNo.Cameras.Camera;
import jalroNo.Cameras.CameraDbVersionInfo;
import jalroNo.Cameras.Cameras;
import jalroNo.Cameras.CamerasException;
import jalroNo.cameradataservice.SettingsResponse;
import jalroNo.subscription.ActivationCodeResponce;
import jalroNo.subscription.SubscriptionStatusCallback;
import jalroNo.subscription.appPurchase;
import jalroNo.subscription.getPriceListResponce;
import jalroNo.subscription.productIds;

/**
 * This is the "face" of the entire jalroNo component. Main
 * calling activity calls methods here whenever it needs to pass data to
 * or from the components of the data manager.
 */
public class DataManager implements DataManagerContext {

  /**
   * Stored by the constructor and handed to FileManager in Initialise.
   */
  private Context                  theContext                    = null;

  /**
   * Main Data manager components.
   */
  private Settings                 theSettings                  = null;
  /**
   * These stay null until Initialise assigns them, and almost every method below dereferences
   * them, so any call made before Initialise throws NullPointerException.
   */
  private Cameras                  theCameras                   = null;
  private Subscription             theSubscription;
  private FileManager              theFileManager               = null;
  private ServerComms              theServerComms;

  /**
   * The callback that is used to inform the main calling activity of data
   * required.
   */
  private CameraDataCallback       theCameraDataCallback;
  /**
   * The callback that is used to inform the main calling activity if an invalid
   * subscription is detected.
   */
  private SubscriptionStatusCallback theSubscriptionCallBack;
  /**
   * Set to true while an update started via RequestCameraDbUpdate is in
   * progress.
   */
  private boolean                  dbUpdateInProgress           = false;
  /**
   * Lock that makes the check-and-set of dbUpdateInProgress atomic, so two callers cannot both
   * start an update thread.
   */
  private Object                   dbUpdateLock                 = new Object();
  /**
   * Set under locationSendLock by sendLocation and cleared by its worker thread on every path out
   * of run.
   */
  private boolean                  locationSendInProgress       = false;
  private Object                   locationSendLock             = new Object();

  /**
   * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day between periodic subscription checks.
   */
  private final long               subscriptionCheckInterval    = 1000 * 60 * 60 * 24;
  /**
   * Set in Initialise to now plus one interval. Each check advances it by one interval from its
   * previous value, not from the current time.
   */
  private Date                     nextSubscriptionCheck;
  /**
   * Stops a timer run from overlapping one that is still working. It is checked and set under
   * periodicProcessingLock.
   */
  private boolean                  periodicProcessingInProgress = false;
  private Object                   periodicProcessingLock       = new Object();
  /**
   * Created only by startup, so a non-null value means the timer has already been scheduled.
   */
  private Timer                    periodicTimer                = null;
  private PeriodicProcessor        periodicProcessor            = null;
  /**
   * 5000 ms per tick, so the modulo tests in PeriodicProcessor count in five-second steps: 6 ticks
   * is 30 s and 12 ticks is 60 s.
   */
  private static final long        tickTimeInterval             = 1000 * 5;

  /**
   * Latest locked fix, written by setLocationData and read from the timer and sender threads.
   */
  private LocationData             locData                      = null;

  /**
   * Static, so it is shared by every DataManager instance. The first run that gets past the guard
   * makes it 1.
   */
  static int                       periodicProcessingTick       = 0;

  /**
   * Stays true until the first-download block in PeriodicProcessor has issued an update request.
   */
  private boolean                  forceFirstDownloadTrigger    = true;
  private boolean                  forceFirstDownloadTrigger2   = true;
  private boolean                  isDemoMode                   = false;
  /**
   * Written by the update thread after each attempt. While it is true, CheckIfCameraDbUpdateNeeded
   * reports an update as needed, so a failed download is retried at the next check.
   */
  private boolean                  dbUpdateFailed;
  /**
   * Zero until the first locked fix, which keeps hasLocationUpdateCalledRecently false until then.
   */
  private long                     lastLocationUpdateTime;
 /**
  * Sent to the server with the settings transfer that follows each camera DB download.
  */
 private String Vendor = Constants.Vendor;

  /**
   * Only stores the context; Initialise has to be called before any other method is used.
   */
  public DataManager(Context context) {
    super();
    this.theContext = context;
  }

  /**
   * Cancels the task and the timer, but periodicTimer stays non-null, so a later startup call does
   * not schedule a new timer.
   */
  public void shutDown() {
    if (periodicProcessor != null) {
      periodicProcessor.cancel();
    }
    if (periodicTimer != null) {
      periodicTimer.cancel();
    }
  }

  public void setVendor(String vendor) {
   this.Vendor = vendor;
  }

  public String getVendor() {
   return Vendor;
  }
 /**
  * Order matters here. Settings and Subscription need the FileManager, Subscription also needs
  * ServerComms and Settings, and the callbacks are stored before startup so the timer thread finds
  * them set.
  */
 public void Initialise(CameraDataCallback cameraDataCallback,
                         SubscriptionStatusCallback subscriptionStatusCallback) throws IOException {
    theFileManager = new FileManager(this, theContext);
    theSettings = new Settings(theFileManager);
    theSettings.LoadSettings();

    theServerComms = new ServerComms();

    theCameraDataCallback = cameraDataCallback;
    theSubscriptionCallBack = subscriptionStatusCallback;
    theCameras = new Cameras(this, cameraDataCallback);
    theSubscription = new Subscription(theFileManager, theServerComms, theSettings);
    // The first periodic subscription check falls one day after initialisation.
    nextSubscriptionCheck = new Date();
    nextSubscriptionCheck.setTime(nextSubscriptionCheck.getTime() + (subscriptionCheckInterval));
    // The timer's delay is 0, so the first tick can run on the timer thread before Initialise
    // returns.
    startup();

    Logging.Write("DataManager.Initialise: done");
  }

  /**
   * Schedules PeriodicProcessor every 5 s from now, at fixed rate. Repeated calls are ignored once
   * the timer exists.
   */
  public void startup() {
    // Only start the timer once.
    if (periodicTimer == null) {
      periodicTimer = new Timer();
      periodicProcessor = new PeriodicProcessor();
      periodicTimer.scheduleAtFixedRate(periodicProcessor, 0, tickTimeInterval);
    }

  }

  /**
   * The paused argument is ignored and the timer keeps running.
   */
  public void pause(boolean paused) {
  }

  public SettingsData LoadSettings() {
    return (theSettings.LoadSettings());
  }

  public void SaveSettings(SettingsData settings) throws IOException {
    theSettings.SaveSettings(settings);
  }

  /**
   * Passes false as the second argument, whereas the daily check in PeriodicProcessor passes true.
   */
  public SubscriptionValid getSubscriptionValid(int minimumDaysInFuture) throws IOException {
	    return (theSubscription.CheckSubscription(minimumDaysInFuture, false));
  }

  /**
   * Same check with a fixed minimum of 14 days.
   */
  public SubscriptionValid getSubscriptionValid() throws IOException {
    return (theSubscription.CheckSubscription(14, false));
  }
 /**
   * getSubscriptionValidFileOnly()
   * 
   * Returns the subscription validity as a SubscriptionValid object This method 
   * checks internal memory. 
   * No connection is made to the webservices 
   * @return SubscriptionValid
   * @throws IOException
   * 
   */
 public SubscriptionValid getSubscriptionValidFileOnly() throws IOException {
	 return (theSubscription.getSubscriptionValidFileOnly());
 }
  
  public SubscriptionValid  SubscriptionStartTrial(String email) throws IOException{
    return theSubscription.StartTrial(email);
  }

  public String getError() {
    return theSubscription.getEr();
  }

  /**
   * Loads the version info from file on every call instead of caching it.
   */
  public long GetCameraDbLastUpdateTime() {
    CameraDbVersionInfo cameraDbVersionInfo = new CameraDbVersionInfo(theFileManager);
    cameraDbVersionInfo.Load();
    return cameraDbVersionInfo.lastUpdateTime;
  }
  
  /**
   * Claims the in-progress flag under the lock and returns false if a send is already running.
   * Otherwise it starts a worker thread and returns true before anything is sent. The worker sends
   * only when three things hold: the stored subscription is valid, a locked fix exists, and that
   * fix reports at least four satellites.
   */
  public boolean sendLocation() {
	  	  
	    synchronized (locationSendLock) {
	        if (locationSendInProgress) {
	          return (false);
	        }
	        else {
	          locationSendInProgress = true;
	        }
	      }
	    
	    new Thread(){
		      public void run(){
		    	  try	    	  	
		    	  {		    		    		    
		    		  // Reads the subscription state from internal storage only, so this check
		    		  // makes no network call.
		    		  SubscriptionValid data = getSubscriptionValidFileOnly();
	    	  		  if ((data.getValidSubscription()==true) && (data!=null))
	    	  		  {
	    	  			  if (getLocData()!=null)
	    	  			  {	    					
	    	  				  if (getLocData().m_position.m_isLocked == true)
	    	  				  {
	    	  					  if (getLocData().getSatCount()>=4)
	    	  					  {
	    	  						  LocationData tempLocData= getLocData();
	    	  						  // Latitude and longitude are cast to float. Speed passes
	    	  						  // through Conversions.metresSecToKmh and toInt and is then
	    	  						  // narrowed to short. The timestamp is the send time, not the
	    	  						  // time of the fix.
	    	  						  theServerComms.SendLocation(theCameras.GetSubscriptionId(), (float)(tempLocData.getLatitude()), (float)(tempLocData.getLongitude()), (short)(Conversions.toInt(Conversions.metresSecToKmh(tempLocData.getSpeed()))), (short)(tempLocData.getBearing()), System.currentTimeMillis());	    	  						  
	    	  					  }	    	  					  
	    	  				  }	    	  					    	  				  
	    	  				  locationSendInProgress = false;
	    	  			  }
	    	  			  locationSendInProgress = false;	    				
	    	  		  }
	    	  		  else
	    	  		  {
	    	  			  locationSendInProgress = false;
	    	  		  }
		    	  }
		    	  catch (IOException ex)
		    	  {
		    		  ex.printStackTrace();
		    		  locationSendInProgress = false;
		    	  }
		    	  
		    	  catch (Exception ex){
			    	  ex.printStackTrace();
			    	  locationSendInProgress = false;
			    	    }
		    	  // Reached on every path, so the next sendLocation call can start a new worker.
		    	  locationSendInProgress = false;
		      }
		    }.start();
	    return (true);
	  }


  /**
   * This attempts to start up an asynchronous camera DB download. If an
   * update is in progress the call will return immediately with false.
   * 
   * @param isLocationBased -
   * true requests a location based update.
   * @param shouldSendCameras -
   * true requests that camera data is sent.
   * @return - false if an update is already in progress or true otherwise.
   */
  public boolean RequestCameraDbUpdate(final boolean isLocationBased,
      final boolean shouldSendCameras) {

    // The check and the set happen under one lock, so only one caller can win the right to start
    // the update thread.
    synchronized (dbUpdateLock) {
      if (dbUpdateInProgress) {
        return (false);
      }
      else {
        dbUpdateInProgress = true;
      }
    }
    (new Thread() {
    	
			// Stays -1 unless a CamerasException supplies a server code; the value is passed to
			// DbUpdateFailed.
			private int errorCode=-1;
			public void run() {
      	try { 
      		this.setPriority(Thread.MIN_PRIORITY);
      		
	        Logging.Write("CamDbUpdate thread: run");
	
	        boolean succeeded = false;
	
	        // DbUpdateStarted fires before the download. DbUpdateComplete fires only if
	        // theCameras.RequestCameraDbUpdate returns without throwing.
	        theCameraDataCallback.DbUpdateStarted();
	        try {
	        	 theCameras.RequestCameraDbUpdate(isLocationBased, shouldSendCameras);
	        	 theCameraDataCallback.DbUpdateComplete();
	          // Set before the settings transfer, so an exception during the transfer is logged
	          // but does not mark the update as failed.
	          succeeded = true;
	          // After a download, pushes the client version, the subscription id, a copy of the
	          // current settings and the vendor to the server.
	          SettingsResponse settingsResponse = theServerComms.TransferSettings(	  					 
	        		  					theCameras.GetClientVersion(),
	  									theCameras.GetSubscriptionId(),
	  									theSettings.LoadSettings().replicateData(),
	  									getVendor());
	          // A non-zero status is reported to the callback, but processing continues with the
	          // overwrite check.
	          if(settingsResponse.getStatusCode()!=0){
	        	  theCameraDataCallback.transferSettingsError(settingsResponse.getStatusCode());
	          }
	          // When the server asks for an overwrite, the local settings are replaced with a copy
	          // of the server's settings.
	          if(settingsResponse!=null&&settingsResponse.getOverwrite()){
	        	  jalroNo.cameradataservice.Settings newSettings = settingsResponse.getSettings();
	        	  if(newSettings!=null){
		        	  theSettings.SaveSettings(newSettings.replicateData());
	        	  }
	        		
	          }
	        }
	        catch(CamerasException ce){
	        	System.out.println("-------CamerasException"+ce);
	          System.out.println("-------CamerasException"+ce);
	        	// Server code 1008 additionally triggers the subscription-invalid callback; in
	        	// every case the code is kept for DbUpdateFailed.
	        	if(ce.serverErrorCode==1008){
	        		theSubscriptionCallBack.SubscriptionInvalid();
	        	}
	        	errorCode=ce.serverErrorCode;
		        System.out.println("@@@@@@@@@@@@@@CamerasException:"+errorCode);
	        }
	        catch (Exception ex) {
	        	System.out.println("-------Exception1"+ex);
	          System.out.println("-------Exception"+ex);

	        	Logging.Write("DataManager.RequestCameraDbUpdate: exception:\n" + ex
	              + "\n");
	          ex.printStackTrace();
	        }
	        finally {
	          // Released in finally, so the flag clears after any exception, before the failure
	          // callback runs.
	          synchronized (dbUpdateLock) {
	            dbUpdateInProgress = false;
	          }
	        }
	
	        // Records the outcome for CheckIfCameraDbUpdateNeeded.
	        if (succeeded) {
	        	dbUpdateFailed = false;
	        } else {
	        	dbUpdateFailed = true;
	        	theCameraDataCallback.DbUpdateFailed(errorCode);
	        }
      	}
        catch (Throwable e) {
        	System.out.println("-------Throwable"+e);
          Logging.Write(e.toString(), "run()");
        } // Just in case we missed an error, but it shouldn't happen

      }
    }).start();
    // Returns as soon as the thread starts, not when the download finishes.
    return (true);
  }

  /**
   * Passes a reported camera location addition on to the cameras.
   */
  public void ReportCameraLocationAddition(boolean isMobileLocation,
                                           float latitude,
                                           float longitude,
                                           int speed,
                                           int heading,
                                           long dateAndTime) throws IOException {
    theCameras.ReportCameraLocationAddition(isMobileLocation,
                                            latitude,
                                            longitude,
                                            speed,
                                            heading,
                                            dateAndTime);
  }

  /**
   * Passes a reported camera location deletion on to the cameras.
   */
  public void ReportCameraLocationDeletion(Camera camera,
                                           int speed,
                                           int heading,
                                           long dateAndTime) throws IOException {
    theCameras.ReportCameraLocationDeletion(camera, speed, heading, dateAndTime);
  }

  /**
   * This returns the theCameras object.
   * 
   * @return the cameras object.
   */
  public Cameras getCameras() {
    return (theCameras);
  }
  /**
   * Fixes that are not locked are dropped, so locData and lastLocationUpdateTime change only on
   * locked fixes.
   */
  public synchronized void setLocationData(LocationData locData) {
	  if(locData.m_position.m_isLocked == true){
		  this.setLocData(locData);
		  this.lastLocationUpdateTime = System.currentTimeMillis();
	  }
  }

  public Settings getSettings() {
    return (theSettings);
  }

  /**
   * This adds an observer to be updated when the settings change.
   * @param settingsChangedObserver - observer to be updated when settings change.
   */
  public void AddObserver(SettingsObserver settingsChangedObserver) {
    theSettings.AddObserver(settingsChangedObserver);
  }

  /**
   * This removes an observer from the list of observers to be notified when the
   * settings change.
   * 
   * @param settingsChangedObserver - observer to be removed.
   */
  public void RemoveObserver(SettingsObserver settingsChangedObserver) {
    theSettings.RemoveObserver(settingsChangedObserver);
  }

  /**
   * This getter, with GetSettings, GetServerComms, GetSubscriptionId and GetClientVersion,
   * implements DataManagerContext; Initialise passes this object to FileManager and Cameras.
   */
  public FileManager GetFileManager() {
    return (theFileManager);
  }

  public Settings GetSettings() {
    return (theSettings);
  }

  public ServerComms GetServerComms() {
    return (theServerComms);
  }

  /**
   * Taken from the Subscription's phone id, whereas sendLocation sends
   * theCameras.GetSubscriptionId().
   */
  public String GetSubscriptionId() {
    return (theSubscription.getPhoneId());
  }

  /**
   * A simple class to do periodic updates as required.
   * 
   * @see java.util.TimerTask
   * 
   */
  private class PeriodicProcessor extends TimerTask {

    /**
     * Runs every 5 s on the Timer thread. The flag check makes a tick that finds an earlier run
     * still working return at once without counting.
     */
    @Override
    public void run() {
      /*
       * Try to claim the DataManagers periodic processing handler. If there is
       * already one of them running we exit immediately.
       */
    	
      synchronized (periodicProcessingLock) {
        if (periodicProcessingInProgress) {
          /*
           * If there is one already in progress then just leave immediately.
           */
          return;
        }
        else {
          periodicProcessingInProgress = true;
        }
      }

      periodicProcessingTick++;
      try {
    	  // Anything modulo 1 is 0, so this block runs on every tick while
    	  // forceFirstDownloadTrigger is true. It waits until the user has been asked about
    	  // sharing location. If sharing is allowed, it also needs a fix with non-NaN coordinates
    	  // and an update that is due. If sharing is refused, it requests a non-location update at
    	  // once. The flag clears once a request is issued, whether or not that request was
    	  // accepted.
    	  if((periodicProcessingTick % 1 == 0)&&forceFirstDownloadTrigger){
    		  /*
    		   * Triggers the first download once the user has been asked about
    		   * transmitting location.
    		   */
    		  
    		  Logging.Write("force first download is true");
    		  
    		  if(theSettings.LoadSettings().getTransmitLocationPermissionAsked()){
    			  Logging.Write("we have asked permission to share location");
    			  if(theSettings.LoadSettings().getTransmitLocation()){
    				  Logging.Write("we are allowed to transmit users location");
    				  if((getLocData()!=null)&&(!Double.isNaN(getLocData().m_position.m_latitude))&&(!Double.isNaN(getLocData().m_position.m_longitude))){
    					  if(CheckIfCameraDbUpdateNeeded()){
		    				  CameraDbVersionInfo dbInfo = new CameraDbVersionInfo(theFileManager);
		    				  dbInfo.Load();
		    				  dbInfo.latitude = (float) getLocData().m_position.m_latitude;
		    				  dbInfo.longitude = (float) getLocData().m_position.m_longitude;
		    				  try {
		    					  // The current position is written to the version info file
		    					  // before the location-based update is requested.
		    					  dbInfo.Save();
		    				  }catch(IOException ex){
		    					  System.out.println("exception happened in dm");
		    					  ex.printStackTrace();
		    				  }
		    				  RequestCameraDbUpdate(true, false);
		    				  forceFirstDownloadTrigger=false;
    					  }
    				  }
    			  }else{
	    			  Logging.Write("requesting non location based cameras");
    				  RequestCameraDbUpdate(false, false);
    				  forceFirstDownloadTrigger=false;
    			  }
    		  }
    	  }
    	  
    	  /*send the location*/
    	  if(periodicProcessingTick % 6 == 0){
    		  Logging.Write("checking to see if should send location");
       		  if(theSettings.LoadSettings().getDemoMode()==false){
       			 if((theSettings.LoadSettings().getTransmitLocation()==true) &&
       					(theSettings.LoadSettings().getTransmitLocationPermissionAsked()==true)){
       				 
   					 if(hasLocationUpdateCalledRecently()){

   	    				  sendLocation();
   					 }   				 
   			 
       			 }
       		  }
    	  }
    	  
    	  /*
    	   * detect if updates needed
    	   */
        if (periodicProcessingTick % 12 == 0) {
        	
          Logging.Write("PeriodicProcessor.run: check if camera DB update due");
          
          if(CheckIfCameraDbUpdateNeeded()){
        	  CameraDbVersionInfo dbInfo = new CameraDbVersionInfo(theFileManager);
        	  dbInfo.Load();
        	  // Priority order: first a pending camera-data send, then resuming an interrupted
        	  // update in its earlier mode, with location only if sharing is still on. Otherwise
        	  // it starts a fresh update from the current position.
        	  if(dbInfo.sendingCameraData){
        		  RequestCameraDbUpdate(false, true);
        	  }else{
	  		        	  
		        	  if(dbInfo.updateInProgress){
		        		  if(dbInfo.locationBasedUpdate){
			        		  /*
			        		   * only trigger location based updates if location
			        		   * sharing is on
			        		   */
		        			  if(theSettings.LoadSettings().getTransmitLocation()==true){		        			  	
			        			  RequestCameraDbUpdate(true, false);
		        			  }else{
			        			  RequestCameraDbUpdate(false, false);
		        			  }
		        		  }else{
		        			  RequestCameraDbUpdate(false, false);
		        		  }
		        	  }else{
		        			  if((getLocData()!=null)&&(!Double.isNaN(getLocData().m_position.m_latitude))&&(!Double.isNaN(getLocData().m_position.m_longitude))){
		        			  	dbInfo.latitude = (float) getLocData().m_position.m_latitude;
		        			  	dbInfo.longitude = (float) getLocData().m_position.m_longitude;			        			 
		        			  	}
		        			  	// Saved even without a valid fix, which keeps whatever coordinates
		        			  	// were stored before.
		        			  	dbInfo.Save();
		        			  	if(theSettings.LoadSettings().getTransmitLocation()==true){
		        			  		RequestCameraDbUpdate(true, false);
		        			  	}else{
		        			  		RequestCameraDbUpdate(false, false);
		        			  	} 
		        	  }
        	  	}
          }
       
          Logging.Write("checking to see if should do subs check");
          
          Date now = new Date();
          // Nested in the 60 s block, so this runs at most once a minute. Because the next time
          // advances by one day from its old value, a device that was three days late runs a check
          // on each of the next three 60 s ticks until it catches up.
          if (now.getTime() > nextSubscriptionCheck.getTime()) {
            Logging.Write("PeriodicProcessor.run: periodic subscription check");
            nextSubscriptionCheck.setTime(nextSubscriptionCheck.getTime()
                + (subscriptionCheckInterval));
            // A failed check here notifies the callback at once.
            SubscriptionValid subscriptionValid = theSubscription.CheckSubscription(0, true);
            if (subscriptionValid.getValidSubscription() == false) {
              theSubscriptionCallBack.SubscriptionInvalid();
            }
          }          
        }
        
        

        /*
         * Check for pending camera reports to send to the server.
         */
        if (periodicProcessingTick % 120 == 12) {
          Logging.Write("PeriodicProcessor.run: send pending camera reports to server");
          theCameras.SendPendingCameraReportsToServer();
        }

        /*
         * Check for stale camera reports to purge.
         */
        if (periodicProcessingTick % 300 == 36) {
          Logging.Write("PeriodicProcessor.run: purge expired camera reports");
          theCameras.PurgeExpiredCameraReports();
        }
      }
      catch (Throwable e) {
        Logging.Write("PeriodicProcessor.run: exception:\n" + e + "\n");
        e.printStackTrace();
      }
      finally {
        // Released in finally so the next tick can run even after an exception.
        synchronized (periodicProcessingLock) {
          periodicProcessingInProgress = false;
        }
      }
    }
  }

  /**
   * True when the last locked fix is at most 30,000 ms old. For example, a fix at 100,000 checked
   * at 125,000 gives 25,000, which is true. Before the first fix the difference is the whole
   * current time, so the result is false.
   */
  public boolean hasLocationUpdateCalledRecently() {
	  	long currentTime = System.currentTimeMillis();
	  	long timeDiff = currentTime - this.lastLocationUpdateTime;
	  	if(timeDiff<=30000){
	  		return true;
	  	}else{
	  		return false;
	  	}	
}

/**
 * Returns false when the stored subscription is invalid, when reading it throws, or when location
 * permission has not been asked. Otherwise it returns true when any of three things holds: the
 * last update is older than the download frequency in minutes (60 gives 3,600,000 ms), the last
 * attempt failed, or a stored update is still marked in progress. A frequency of 0 turns off only
 * the time-based trigger.
 */
public boolean CheckIfCameraDbUpdateNeeded() {
	  try{
		  SubscriptionValid data = getSubscriptionValidFileOnly();
		  if(!(data.getValidSubscription()==true) || (data==null)){
			  return false;
		  }
	  }catch(Exception ex){
		  Logging.Write("CheckIfCameraDbUpdateNeeded()");
		  return false;
	  }
      CameraDbVersionInfo cameraDbVersionInfo = new CameraDbVersionInfo(theFileManager);
      cameraDbVersionInfo.Load();
      SettingsData settings = theSettings.LoadSettings();
      
      int downloadFrequency = settings.getDownloadFrequency();
      /* if the user hasn't been asked about sharing location */
      if (settings.getTransmitLocationPermissionAsked()==false){
    	  return false;
      }

      /* if update is manual */
      if (downloadFrequency == 0) {
        //There should be no time based update here.
      }
      /*
       * When the last update is older than the download frequency (in minutes)
       * try again, even if it was unsuccessful
       */
      else if (System
          .currentTimeMillis() > cameraDbVersionInfo.lastUpdateTime + 1000L * 60L * downloadFrequency) {
    	  return true;
      }
      
    	/*
    	 * If the last update failed then try again
    	 */
    	if(dbUpdateFailed){
    		return true;
    	}
      
    	/*
    	 * if an update was in progress when the app crashed or was killed do it again
    	 */
    	if(cameraDbVersionInfo.updateInProgress ){
    		return true;
    	}

    /*
     * by default return logic says that no update is in progress and no need to update
     */
      return (false);
    
  }

  /**
   * Synchronous server call that runs on the caller's thread.
   */
  public getPriceListResponce SubscriptionGetPriceList(String phoneId, String vendorName,
          String clientVersion, String languageCode) {
	  // doing network request
	  return theServerComms.SubscriptionGetPriceList(phoneId, vendorName, clientVersion, languageCode);
  }

/**
 * Synchronous server call that runs on the caller's thread.
 */
public productIds getProductIds(boolean downloadTitles,String phoneId, String vendorName, String clientVersion, String  langcode){
		
	 return theServerComms.getProductIds(downloadTitles,phoneId, vendorName, clientVersion, langcode);
	
  }

/**
 * Synchronous server call that runs on the caller's thread.
 */
public ActivationCodeResponce getSubscriptionActivationCode(String phoneId, String vendorName, String clientVersion){
	return theServerComms.getActivationCode(phoneId, vendorName, clientVersion);
}

public LocationData getLocData() {
	return locData;
}

public void setLocData(LocationData locData) {
	this.locData = locData;
}

/**
 * Packs the purchase details into an appPurchase. An IOException returns a non-valid
 * SubscriptionValid instead of propagating.
 */
public SubscriptionValid SubscriptionPurchase(String pphoneID, String vendorName, String pstrClientVersion, String  transactionID, String receiptData, String pstrPurchaseCode){

	  appPurchase purchase = new appPurchase();	  
	  purchase.pstrClientVersion = pstrClientVersion;
	  purchase.pstrPhoneId = pphoneID;
	  purchase.pstrPurchaseCode = pstrPurchaseCode;
	  purchase.pstrPurchaseTransationCode = transactionID;
	  purchase.pstrVendorName = vendorName;
	  // String.getBytes uses the platform default charset, and receiptLength is the byte count,
	  // not the character count.
	  purchase.receipt = receiptData.getBytes();
	  purchase.receiptLength = purchase.receipt.length;
	  SubscriptionValid data;
	  try{
	  		data = theSubscription.purchaseSubscription(purchase);
	  	}catch(IOException e){
	  		data = new SubscriptionValid(false,0L,0,-1);
	  	}
	  return (data);
}

/**
 * Part of DataManagerContext; delegates to Subscription.
 */
@Override
public String GetClientVersion() {
  return(theSubscription.getClientVersion());
}
 
}
