/*
 * A bound Android service that owns the app's one RPLive SDK object and relays its callbacks to
 * listeners that activities register. Clients bind through LocalBinder, call initSDK once, then
 * drive the SDK through this service. handleAppOnStop and handleAppOnResume use the
 * background-mode flag to choose between keeping the SDK alive under a foreground notification and
 * stopping and restarting it. getNextScreen advances a small screen-state machine from splash to
 * subscription or driving and reports the result. Each of the three listener lists is guarded by
 * synchronizing on the list itself, both when changing it and when dispatching.
 */
package com.melmevo.melmevoMobile;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.RPLive;
import com.fentaza.api.libary.RPLive_AppCallBack;
import com.fentaza.api.libary.RPLive_Camera;
import com.fentaza.api.libary.RPLive_LocationData;
import com.fentaza.api.libary.RPLive_Settings;
import com.fentaza.api.libary.RPLive_SubscriptionDelegate_Protocol;
import com.fentaza.api.libary.RPLive_SubscriptionResponse;
import com.fentaza.api.libary.RPLive_WarningData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import locationEvents.RApiLocationProvider;

import jalroNo.subscription.productIds;

/**
 * Implements both SDK callback interfaces, and each callback method below forwards its call to the
 * matching listener list.
 */
public class melmeVoSDKService extends Service implements RPLive_AppCallBack,RPLive_SubscriptionDelegate_Protocol   {
	 private static final String TAG = melmeVoSDKService.class.getSimpleName();
	 /**
	  * Holds the boolean that rplive.initialise returned. It stops initSDK from building a second
	  * SDK object, gates the restart in handleAppOnResume, and is reset in onDestroy.
	  */
	 private boolean initialisedSDK = false;
	 private boolean shouldRunInBackground;
	 /**
	  * getNextScreen only moves on from SPLASH or SUBSCRIPTION, so a caller has to set a starting
	  * state through setStartScreen before anything changes.
	  */
	 private RPLive_AppCallBack.eRPLive_App_Screen_State  screenState = eRPLive_App_Screen_State.RPLIVE_SCREEN_STATE_UNINITIALISED;
	 private RPLive rplive;
	/**
	 * Stays null until the first RPLive_subscriptionResponse arrives, which is why getNextScreen
	 * checks it before calling getdays.
	 */
	private RPLive_SubscriptionResponse lastSubscriptionResponse;
	 // The service holds the single RPLive instance; apps reach the SDK only through it.
	 // When background mode is on, the SDK keeps running while the app is in the background.
	 
	private List<RPLive_AppCallBack> rplive_appcallback_listeners =new ArrayList<RPLive_AppCallBack>();
	/**
	 * The lists are ArrayLists, so a listener added twice is notified twice, and remove drops only
	 * its first occurrence.
	 */
	private List<RPLive_SubscriptionDelegate_Protocol> RPLive_SubscriptionDelegate_Protocol_listeners=new ArrayList<RPLive_SubscriptionDelegate_Protocol>();
	private List<RPLive_AppScreenStatusCallback> RPLive_AppScreenStatusCallback_listeners=new ArrayList<RPLive_AppScreenStatusCallback>();
		

	/**
	 * Returns the service object itself, so callers work on it directly rather than across a
	 * process boundary.
	 */
	public class LocalBinder extends Binder {
		public melmeVoSDKService getServerInstance() {
		            return melmeVoSDKService.this;
        }
	}
    IBinder mBinder = new LocalBinder();
	public melmeVoSDKService() {
		
	}

	/**
	 * Returns null before initSDK and after onDestroy.
	 */
	public RPLive getRpsdkInstance() {
		return rplive;
	}

	/**
	 * The order is: drop the notification, stop the SDK, then ask the system to stop this service.
	 */
	public void shutdownAndStopService(){
		
		stopForeground();
		this.getRpsdkInstance().stop();
		Log.i(TAG,"*service RPSDK is stopping itself");
		stopSelf();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG,"*service RPSDK onBind");
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent){
		Log.i(TAG,"*service RPSDK onunBind");
		return super.onUnbind(intent);
		}

	/**
	 * START_STICKY lets the system recreate the service after killing it, and the intent may then
	 * be null; it is not read here.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG,"*service RPSDK onStartCommand");
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }
	
	@Override
     public void onCreate() {
		Log.i(TAG,"*service RPSDK on create");
         super.onCreate();
         // Background mode stays off until a client calls backgroundmodeenabled(true).
         shouldRunInBackground=false; // we dont want to start in bg mode
         
        FlurryAgent.onStartSession(this);
     }
	
    @Override
    public void onDestroy() {
    	Log.i(TAG,"*service RPSDK service onDestroy called");
        super.onDestroy();
        Log.i(TAG,"*service stopping rplive");
        // Stops and drops the SDK object and clears initialisedSDK, so a later initSDK builds a
        // fresh RPLive.
        rplive.stop();
        Log.i(TAG,"*service nulling rplive");
        rplive =null;
        initialisedSDK=false;
    	FlurryAgent.onEndSession(this);
    }
    
    /**
     * The same id is used by startForeground, and stopForeground(true) removes that notification.
     */
    private static final int ONGOING_NOTIFICATION_ID = 568305;
    private static final int PRIORITY_HIGH = 5;
    public void startForeground(){
    	
 	   FlurryAgent.logEvent("backgroundModeActive");
 	   
       Intent notificationIntent = new Intent(this, Maindrivingscreencontroller.class);
       notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
               Intent.FLAG_ACTIVITY_SINGLE_TOP);
               notificationIntent.setAction(Intent.ACTION_MAIN);
               notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
               Random rand = new Random();

               // Worked example: nextInt(100) gives 0 to 99, adding 1 gives 1 to 100, and
               // multiplying by 1000 gives 1000 to 100000 in steps of 1000. A draw of 41 therefore
               // yields 42000, so successive calls usually produce PendingIntents with different
               // request codes.
               int  requestCode = rand.nextInt(100); // 0 - 99
               requestCode+=1;
               requestCode= requestCode*1000; // so the notification doesnt get sent to an old context
               
       PendingIntent pendingIntent =PendingIntent.getActivity(this, requestCode, notificationIntent, 0);
       
       // Tapping the notification opens Maindrivingscreencontroller, and the CLEAR_TOP and
       // SINGLE_TOP flags bring an existing instance to the front rather than stacking a new one.
       NotificationCompat.Builder mBuilder =
       	        new NotificationCompat.Builder(this)
       	        .setSmallIcon(com.fentaza.api.R.drawable.icon)
       	        .setContentTitle( getText(com.fentaza.api.R.string.app_name))
       	        		.setContentIntent(pendingIntent)
       	        .setContentText(getText(R.string.bgm_enabled))
       	        .setAutoCancel(true)
       	        .setOngoing(true)
       	        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
       	
           // This two-argument call is Service's own method, not the no-argument one declared
           // here. It promotes the service with the ongoing notification while the app is hidden.
           startForeground(ONGOING_NOTIFICATION_ID, mBuilder.build());
    	
    }
    
	/**
	 * Passing true also removes the notification shown by startForeground.
	 */
	public void stopForeground(){
		stopForeground(true); 
		
	}
	
	

	/**
	 * With background mode on, the SDK keeps running and the service goes to the foreground. With
	 * it off, the SDK is stopped and handleAppOnResume restarts it later.
	 */
	public void handleAppOnStop(){
		Log.i(TAG,"*service in handleAppOnStop");
		if(isBackgroundmodeEnabled()){
			Log.i(TAG,"*service isBackgroundmodeEnabled is true, starting foreground service");
			startForeground();
		}else{
			Log.i(TAG,"*service isBackgroundmodeEnabled is false, going to stop rplive");
			getRpsdkInstance().stop();
		}
	}
	
	/**
	 * Reverses handleAppOnStop. It drops the foreground notification, or it restarts the SDK, but
	 * only if initialisation had succeeded.
	 */
	public void  handleAppOnResume(){
		Log.i(TAG,"*service in handleAppOnResume");
		if(isBackgroundmodeEnabled()){
			Log.i(TAG,"*service isBackgroundmodeEnabled is true, stopping foreground service");
			stopForeground();
		}else{
			Log.i(TAG,"*service isBackgroundmodeEnabled is false, lets restart RPLIVE");
			if(initialisedSDK){
				getRpsdkInstance().start();
			}
		}
	}
	/*
	 * if background mode is enabled, the app stop handler moves the service
	 * to the foreground instead of stopping rplive.
	 */
	public void backgroundmodeenabled(boolean isenabled) {
		// The flag is read only at the next handleAppOnStop or handleAppOnResume.
		shouldRunInBackground = isenabled;
	}
	
	public boolean isBackgroundmodeEnabled() {
		return shouldRunInBackground;
	}
	
	/**
	 * Divides the millisecond gap by 86,400,000, and the int cast truncates toward zero. For
	 * example, an expiry 36 hours ahead gives 1, 12 hours past gives 0, and 36 hours past gives
	 * -1. lastSubscriptionResponse must be non-null.
	 */
	public int  getdays(){
		
		Date currentDate = new Date();
		 int days = (int) ((lastSubscriptionResponse.m_expiryDate.getTime() - currentDate.getTime())
                 / (1000 * 60 * 60 * 24));
		 Log.i(TAG,"days left is:"+days);
		 return days;
	}
	
	public void getNextScreen() {
		getSharedPreferences("MyPreferences", 0);
		// From SPLASH: with no subscription the next state is SUBSCRIPTION. With a subscription
		// and a stored response, the remaining days decide. With a subscription but no response
		// yet, the state stays SPLASH. From SUBSCRIPTION the next state is always DRIVING, and any
		// other state is left as it is.
		switch(screenState){
		
		case RPLIVE_SCREEN_STATE_SPLASH:

			if(rplive.m_hasSubscription) {
				if (lastSubscriptionResponse != null) {
					// 14 days left shows the nag screen and 15 goes to driving. An expired
					// subscription gives zero or negative days and also shows the nag screen.
					if (getdays() <= 14) {
						FlurryAgent.logEvent("Nag screen shown");
						screenState = eRPLive_App_Screen_State.RPLIVE_SCREEN_STATE_SUBSCRIPTION;
					} else {
						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("default", "default");

						FlurryAgent.logEvent("Compass Screen");
						screenState = eRPLive_App_Screen_State.RPLIVE_SCREEN_STATE_DRIVING;

					}
				}
				break;
			} else {
				screenState = eRPLive_App_Screen_State.RPLIVE_SCREEN_STATE_SUBSCRIPTION;
				break;
			}
		case RPLIVE_SCREEN_STATE_SUBSCRIPTION:
			screenState = eRPLive_App_Screen_State.RPLIVE_SCREEN_STATE_DRIVING;
			
			break;

		default:
			break;
		}
		//tell each of our screen listeners which screen comes next
		synchronized(RPLive_AppScreenStatusCallback_listeners) {
			for (RPLive_AppScreenStatusCallback listener : RPLive_AppScreenStatusCallback_listeners) {
				listener.nextScreen(screenState);			
			}
		}
	}
	
	
	public void  initSDK(){
		// A second call does nothing while initialisedSDK is true. If initialise returned false,
		// the next call builds a new RPLive object.
		if(!initialisedSDK){
			String langCode= getlangcode();
			Log.i(TAG,"langCode is set as:"+langCode);
			 rplive = new RPLive();
			 try {
				 // The app's version name is passed to initialise, and "NOTFOUND" is passed
				 // instead when the package lookup throws.
				 PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				 String version = pInfo.versionName;
			 initialisedSDK=	 rplive.initialise(this,this,this,version, "AndroidMarket",langCode);
			 
			 } catch (PackageManager.NameNotFoundException e) 
				 {initialisedSDK=	 rplive.initialise(this,this,this,"NOTFOUND", "AndroidMarket",langCode);
				 e.printStackTrace();}
			 
		
		}
	}
	
	/**
	 * Maps only the language part of the default locale to a fixed region code. For example,
	 * French in Canada gives "fr" and then "fr-fr", Portuguese gives "pt-br", and any unlisted
	 * language falls back to "en-gb".
	 */
	public String	getlangcode(){
		 Locale locdefault = Locale.getDefault();
		String loc = locdefault.getLanguage();
		
		Log.i(TAG,"langCode is set as:"+loc);
		String langcode="";
		if(loc.equals("en")){
			langcode="en-gb";
		}else if(loc.equals("es")){
			langcode="es-es";
		}else if(loc.equals("de")){
			langcode="de-de";
		}else if(loc.equals("pt")){
			langcode="pt-br";
		}else if(loc.equals("it")){
			langcode="it-it";
		} else if(loc.equals("fr")){
			langcode="fr-fr";
		}else{
			langcode="en-gb";
		}
		
		return langcode;
		
	}
	
	public	RPLive_SubscriptionResponse getLastSubscriptionResponce(){
		return lastSubscriptionResponse;
		
	}
	
	@Override
	public void RPLive_subscriptionResponse(RPLive_SubscriptionResponse response) {
		Log.i(TAG,"RPLive_subscriptionResponse in service called");
    	//kept for the screens that show the current subscription status
		lastSubscriptionResponse=response;
		synchronized(RPLive_SubscriptionDelegate_Protocol_listeners) {
		for (RPLive_SubscriptionDelegate_Protocol listener : RPLive_SubscriptionDelegate_Protocol_listeners) {
			listener.RPLive_subscriptionResponse(response);			
		}
		}
	}
	@Override
	public void RPLive_getSubscriptionActivationCodeCompletedOK(boolean ok, String activationCode) {
		Log.i(TAG,"RPLive_getSubscriptionActivationCodeCompletedOK in service called");
    	synchronized(RPLive_SubscriptionDelegate_Protocol_listeners) {
		for (RPLive_SubscriptionDelegate_Protocol listener : RPLive_SubscriptionDelegate_Protocol_listeners) {
			listener.RPLive_getSubscriptionActivationCodeCompletedOK(ok,activationCode);		
		}
    	}
		
	}
	@Override
	public void RPLive_getProductIdsOK(boolean ok, productIds result) {
		Log.i(TAG,"RPLive_getProductIdsOK in service called");
    	 synchronized(RPLive_SubscriptionDelegate_Protocol_listeners) {
    	for (RPLive_SubscriptionDelegate_Protocol listener : RPLive_SubscriptionDelegate_Protocol_listeners) {
			listener.RPLive_getProductIdsOK(ok,result);		
		}
    	 }
		
	}
	
    /**
     * Calls each listener synchronously on the thread that delivered the callback, holding the
     * list lock. An add or remove from another thread waits until every listener has returned.
     */
    public void RPLive_StateChangedWithState(final eRPLive_State state) {
    	Log.i(TAG,"RPLive_StateChangedWithState in service called:"+state);
		synchronized(rplive_appcallback_listeners) {
			for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
					listener.RPLive_StateChangedWithState(state);			
			}
		}
    }
    /**
     * Each listener in this list must be an Activity for the cast to succeed. The work is posted
     * to its UI thread, so the lock is released before the listener actually runs.
     */
    public void RPLive_DbUpdateStarted() {
    	Log.i(TAG,"RPLive_DbUpdateStarted in service called");
    	//dispatch to gui thread when its in a listener class
    	synchronized(rplive_appcallback_listeners) {
		for (final RPLive_AppCallBack listener : rplive_appcallback_listeners) {
			((Activity)listener).runOnUiThread(new Runnable() {
			    public void run() {
			    	listener.RPLive_DbUpdateStarted();
			    }
			});
						
		}
    	}
    }
    public void RPLive_DbUpdateComplete() {
    	Log.i(TAG,"RPLive_DbUpdateComplete in service called");
    	//dispatch to gui thread when its in a listener class
    	synchronized(rplive_appcallback_listeners) {
		for (final RPLive_AppCallBack listener : rplive_appcallback_listeners) {
			((Activity)listener).runOnUiThread(new Runnable() {
			    public void run() {
			    	listener.RPLive_DbUpdateComplete();
			    }
			});
		}
    	}
    }
    public void RPLive_DbUpdateFailedWithError(final int errorCode) {
    	Log.i(TAG,"RPLive_DbUpdateFailedWithError in service called");
    	//dispatch to gui thread when its in a listener class
    	synchronized(rplive_appcallback_listeners) {
		for (final RPLive_AppCallBack listener : rplive_appcallback_listeners) {
			((Activity)listener).runOnUiThread(new Runnable() {
			    public void run() {
			    	listener.RPLive_DbUpdateFailedWithError(errorCode);
			    }
			});
		}
    }
    }
    public void RPLive_TransferSettingsFailedWithError(final int errorCode) {
    	Log.i(TAG,"RPLive_TransferSettingsFailedWithError in service called");
    	//dispatch to gui thread when its in a listener class
    	synchronized(rplive_appcallback_listeners) {
		for (final RPLive_AppCallBack listener : rplive_appcallback_listeners) {
			((Activity)listener).runOnUiThread(new Runnable() {
			    public void run() {
			    	listener.RPLive_TransferSettingsFailedWithError(errorCode);
			    }
			});
						
		}
    }
    }

    /**
     * Unlike the database-update callbacks, this and the following callbacks run the listener
     * directly on the calling thread.
     */
    public void RPLive_UserCameraFailedWithError(int errorCode) {
    	Log.i(TAG,"RPLive_UserCameraFailedWithError in service called");
		synchronized(rplive_appcallback_listeners) {
			for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
					listener.RPLive_UserCameraFailedWithError(errorCode);			
			}
		}
		
    }
    public void RPLive_DemoModeEnabled(boolean isEnabled) {
    	Log.i(TAG,"RPLive_DemoModeEnabled in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_DemoModeEnabled(isEnabled);			
    		}
    	}
    }
    public void RPLive_subscriptionInvalid() {
    	Log.i(TAG,"RPLive_subscriptionInvalid in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_subscriptionInvalid();			
    		}
    	}
    }
    public void RPLive_settingsChangedWithSettings(RPLive_Settings newSettings) {
    	Log.i(TAG,"RPLive_settingsChangedWithSettings in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_settingsChangedWithSettings(newSettings);			
    		}
    	}
    }
    public void RPLive_LocationUpdateWithLocationData(RPLive_LocationData locationData) {
    	Log.i(TAG,"RPLive_LocationUpdateWithLocationData  in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_LocationUpdateWithLocationData(locationData);			
    		}
    	}
    }

    public void RPLive_locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability	locationAvailability) {
    	Log.i(TAG,"RPLive_locationAvailabilityChanged  in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_locationAvailabilityChanged(locationAvailability);			
    		}
    	}
    }
    public void RPLive_warningUpdateWithWarningData(RPLive_WarningData warningData) {
    	Log.i(TAG,"RPLive_warningUpdateWithWarningData in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_warningUpdateWithWarningData(warningData);			
    		}
    	}
    }
    public void RPLive_nearbyCamerasUpdate(RPLive_Camera[] cameras) {
    	Log.i(TAG,"RPLive_nearbyCamerasUpdate in service called");
    	synchronized(rplive_appcallback_listeners) {
    		for (RPLive_AppCallBack listener : rplive_appcallback_listeners) {
    			listener.RPLive_nearbyCamerasUpdate(cameras);			
    		}
    	}
    }
    
    /**
     * Advances straight away. For example, setStartScreen(SPLASH) with a subscription that has 30
     * days left broadcasts DRIVING.
     */
    public void setStartScreen (eRPLive_App_Screen_State newscreentype){
    	screenState=newscreentype;
    	//call the method afterwards
    	getNextScreen();
    }
    
    /**
     * Only changes a local list under its lock; RemoteException is declared but never thrown here.
     */
    public void addSubscriptionListener( RPLive_SubscriptionDelegate_Protocol listener)throws RemoteException{
    	synchronized(RPLive_SubscriptionDelegate_Protocol_listeners) {
    		RPLive_SubscriptionDelegate_Protocol_listeners.add(listener);
    	}
    }
    
    public void removeSubscriptionListener( RPLive_SubscriptionDelegate_Protocol listener)throws RemoteException {
    	synchronized(RPLive_SubscriptionDelegate_Protocol_listeners) {
    		RPLive_SubscriptionDelegate_Protocol_listeners.remove(listener);
    	}
    }

    public void addListener( RPLive_AppCallBack listener)  throws RemoteException{
    	synchronized(rplive_appcallback_listeners) {
    		rplive_appcallback_listeners.add(listener);
    	}
    }
 
    public void removeListener( RPLive_AppCallBack listener)  throws RemoteException{
    	synchronized(rplive_appcallback_listeners) {
    		rplive_appcallback_listeners.remove(listener);
    	}
    }
    
    public void removeAppScreenStateListener( RPLive_AppScreenStatusCallback listener)  throws RemoteException{
    	synchronized(RPLive_AppScreenStatusCallback_listeners) {
    		RPLive_AppScreenStatusCallback_listeners.remove(listener);
    	}
    }
    
    public void addAppScreenStateListener( RPLive_AppScreenStatusCallback listener)throws RemoteException {
    	synchronized(RPLive_AppScreenStatusCallback_listeners) {
    		RPLive_AppScreenStatusCallback_listeners.add(listener);
    	}
    }
    
}
