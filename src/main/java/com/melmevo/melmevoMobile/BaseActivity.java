/*
 * Onboarding screens share one connection to melmeVoSDKService, with the activity itself as the
 * ServiceConnection. Binding is asynchronous, so the service reference stays null until
 * onServiceConnected stores it. That callback then registers the activity as SDK, subscription and
 * screen-state listener and starts the SDK. Screen navigation is a round trip: getNextScreen asks
 * the service, and the answer comes back through nextScreen, which subclasses override to open the
 * matching activity. Most wrappers check the stored reference and do nothing without a connection,
 * so subclasses can call them from any lifecycle method.
 */
package com.melmevo.melmevoMobile;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.fentaza.api.libary.RPLive_AppCallBack;
import com.fentaza.api.libary.RPLive_Camera;
import com.fentaza.api.libary.RPLive_LocationData;
import com.fentaza.api.libary.RPLive_Settings;
import com.fentaza.api.libary.RPLive_SubscriptionDelegate_Protocol;
import com.fentaza.api.libary.RPLive_SubscriptionResponse;
import com.fentaza.api.libary.RPLive_WarningData;

import locationEvents.RApiLocationProvider;

import jalroNo.subscription.productIds;

/**
 * Base for the onboarding screens. It binds to melmeVoSDKService in onStart and forwards app
 * lifecycle calls to it. The SDK callbacks here do nothing, so subclasses override only the ones
 * they need.
 */
public class BaseActivity extends FragmentActivity implements RPLive_AppCallBack,
		RPLive_SubscriptionDelegate_Protocol, RPLive_AppScreenStatusCallback,ServiceConnection {
	private static final String TAG = BaseActivity.class.getSimpleName();
	  /**
	   * Set true only in onServiceConnected and false only in onServiceDisconnected, so onStart
	   * skips binding once a connection has arrived.
	   */
	  boolean mBounded = false;

    /**
     * Set to this activity in onStart before binding, and passed to unbindService in onDestroy.
     */
    ServiceConnection mConnection;
	serviceConnected serviceconnectedcallback;

	/**
	 * Runs from onServiceConnected, after the service reference is stored. The activity is
	 * registered under all three listener kinds before initSDK, so it is already a listener when
	 * the SDK starts. A RemoteException skips the remaining registrations, but initSDK still runs.
	 */
	protected void initCallback() {
		try {
			getmServer().addListener(this);
			getmServer().addSubscriptionListener(this);
			getmServer().addAppScreenStateListener(this);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        getmServer().initSDK();
	}

	/**
	 * Needs a connected service, because it calls through the stored reference directly.
	 */
	protected void setScreenState(eRPLive_App_Screen_State state) {
		getmServer().setStartScreen(state);
	}
	
	/**
	 * The service answers through nextScreen, which reaches this activity as the screen-state
	 * listener registered in initCallback. It needs a connected service.
	 */
	protected void getNextScreen() {
		getmServer().getNextScreen();
	}

	protected void onCreate(Bundle savedInstanceState, serviceConnected serviceConnectedCallback) {
		super.onCreate(savedInstanceState);
        Log.i(TAG, "*service Activity created in base");
	}



	@Override
	protected void onPause() {
		super.onPause();
	

	}

	@Override
	protected void onResume() {
		super.onResume();

	
	}

	@Override
	public void RPLive_StateChangedWithState(eRPLive_State state) {

	}

	@Override
	public void RPLive_DbUpdateStarted() {

	}

	@Override
	public void RPLive_DbUpdateComplete() {

	}

	@Override
	public void RPLive_DbUpdateFailedWithError(int error) {

	}

	@Override
	public void RPLive_TransferSettingsFailedWithError(int error) {

	}

	@Override
	public void RPLive_UserCameraFailedWithError(int error) {

	}

	@Override
	public void RPLive_DemoModeEnabled(boolean enabled) {

	}

			
	@Override
	public void RPLive_subscriptionResponse(RPLive_SubscriptionResponse response) {

	}

	@Override
	public void RPLive_subscriptionInvalid() {

	}

	@Override
	public void RPLive_getSubscriptionActivationCodeCompletedOK(boolean ok,
			String code) {

	}

	@Override
	public void RPLive_settingsChangedWithSettings(RPLive_Settings newSettings) {

	}

	@Override
	public void RPLive_LocationUpdateWithLocationData(
			RPLive_LocationData locationData) {

	}

	@Override
	public void RPLive_warningUpdateWithWarningData(RPLive_WarningData warningData) {
		
	}

	@Override
	public void RPLive_nearbyCamerasUpdate(RPLive_Camera[] nearbyCameras) {
		
	}

	@Override
	public void RPLive_getProductIdsOK(boolean ok, productIds result) {
		
	}


	@Override
	public void nextScreen(eRPLive_App_Screen_State screenState) {
		
	}

	@Override
	public void RPLive_locationAvailabilityChanged(
			RApiLocationProvider.eLocationAvailability availability) {
		
	}
	
	/**
	 * With BIND_AUTO_CREATE, binding creates the service if it is not running. The connection
	 * arrives later in onServiceConnected, not during this call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
        Log.i(TAG, "*service on start called");
		if ( mBounded == false ) {
            Log.i(TAG, "*service not bound, binding now");
			mConnection = this;
			Intent mIntent = new Intent(this, melmeVoSDKService.class);
			bindService(mIntent, mConnection, BIND_AUTO_CREATE);
		}
	}	

	@Override
	protected void onDestroy() {
		Log.i(TAG, "*service onDestroy");
        super.onDestroy();
		// Listeners are removed before unbinding so the service stops calling into a destroyed
		// activity; a screen the service has not connected to yet has none. A RemoteException from
		// any removal skips the unbind.
		try {
			if (getmServer() != null) {
				getmServer().removeListener(this);
				getmServer().removeSubscriptionListener(this);
				getmServer().removeAppScreenStateListener(this);
			}
			
			Log.i(TAG, " *service going to unbind");
			unbindService(mConnection);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public boolean isServiceBound()
	{
		return mBounded;
	}
	
	/**
	 * The cast holds because onStart binds only to melmeVoSDKService, whose binder is a
	 * LocalBinder. Listeners are registered only after setmServer, because initCallback reads the
	 * reference back.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "*service onServiceConnected");
		mBounded = true;
		melmeVoSDKService.LocalBinder mLocalBinder = ( (melmeVoSDKService.LocalBinder)service);
		setmServer(mLocalBinder.getServerInstance());
		
		
		initCallback( );
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "*service onServiceDisconnected");
		mBounded = false;
		// After this, the null-checked wrappers below do nothing and isBackgroundmodeEnabled is
		// false. backgroundmodeenabled has no check and needs a connected service.
		setmServer(null);

	}


	/**
	 * Returns false whenever no service is connected, so callers cannot tell that case from
	 * background mode being off.
	 */
	public boolean isBackgroundmodeEnabled() {
		return getmServer() != null && getmServer().isBackgroundmodeEnabled();
	}

	public void backgroundmodeenabled(boolean bgm)	{
		getmServer().backgroundmodeenabled(bgm);
	}




	/**
	 * This wrapper, like the three below it, drops the call when no service is connected.
	 */
	public void startForeground() 
	{
		if ( getmServer() != null ) {
			getmServer().startForeground();
		}
	}

	public void stopForeground()
	{
		if ( getmServer() != null ) {
			getmServer().stopForeground();
		}
	}

	public void handleAppOnStop() 
	{
		if ( getmServer() != null ) {
			getmServer().handleAppOnStop();
		}
	}

	public void handleAppOnResume() {
        Log.i(TAG, "*service handleAppOnResume");
		if ( getmServer() != null ) {
            Log.i(TAG, "*service mServer is not null, passing on message");
			getmServer().handleAppOnResume();
		}
	}

	/**
	 * The reference is written only by onServiceConnected (set) and onServiceDisconnected
	 * (cleared).
	 */
	public melmeVoSDKService getmServer() {
		return mServer;
	}

	public void setmServer(melmeVoSDKService mServer) {
		this.mServer = mServer;
	}
	private melmeVoSDKService mServer;
	
	public  void shutdownAndStopService() {
		if ( getmServer() != null ) {
		getmServer().shutdownAndStopService();
		}
	}
	
}
