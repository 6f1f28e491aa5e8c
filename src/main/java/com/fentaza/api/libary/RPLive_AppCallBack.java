/*
 * Declares the callbacks an app implements to hear from RPLive: state changes, database update
 * progress and errors, settings, location, warnings and subscription validity. RPLive invokes them
 * through the delegate given to initialise.
 */
package com.fentaza.api.libary;

import locationEvents.RApiLocationProvider;

public interface RPLive_AppCallBack 
{
	
	/**
	 * Lifecycle states kept by RPLive. The SUBSCRIPTION_ entries after SUBSCRIPTION are transient
	 * while a request is outstanding, and RPLive leaves them when the matching completion arrives.
	 */
	public enum eRPLive_State
	{
		RPLIVE_STATE_UNINITIALISED,
		RPLIVE_STATE_INITIALISING,
		RPLIVE_STATE_INITIALISED,
		RPLIVE_STATE_SUBSCRIPTION,
		RPLIVE_STATE_SUBSCRIPTION_CHECKING,
		RPLIVE_STATE_SUBSCRIPTION_APPLYING,
		RPLIVE_STATE_SUBSCRIPTION_GETTING_CODE,
		RPLIVE_STATE_SUBSCRIPTION_APPLYING_CODE,
		RPLIVE_STATE_SUBSCRIPTION_APPLING_EXTENSION,
		RPLIVE_STATE_READY,
		RPLIVE_STATE_RUNNING
	}
	
	public enum eRPLive_App_Screen_State
	{
		RPLIVE_SCREEN_STATE_UNINITIALISED,
		RPLIVE_SCREEN_STATE_SPLASH,
		RPLIVE_SCREEN_STATE_DISCLAIMER,
		RPLIVE_SCREEN_STATE_EULA,
		RPLIVE_SCREEN_STATE_DRIVING,
		RPLIVE_SCREEN_STATE_SETTINGS,
		RPLIVE_SCREEN_STATE_SUBSCRIPTION
	}
	
	
	public void RPLive_DbUpdateStarted();
	public void RPLive_DbUpdateComplete();
	public void RPLive_DbUpdateFailedWithError(int errorId);
	public void RPLive_TransferSettingsFailedWithError(int errorId);
	public void RPLive_UserCameraFailedWithError(int errorId);
	public void RPLive_DemoModeEnabled(boolean enabled);
	public void RPLive_subscriptionInvalid();
	/**
	 * RPLive fires this only when the state actually changes, and again on request through
	 * getLastState.
	 */
	public void RPLive_StateChangedWithState(eRPLive_State newState);
	public void RPLive_locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability state);
	
	public void RPLive_settingsChangedWithSettings(RPLive_Settings settings);

	public void RPLive_warningUpdateWithWarningData(RPLive_WarningData warningData);

	public void RPLive_nearbyCamerasUpdate(RPLive_Camera[] cameraDetails);
	public void RPLive_LocationUpdateWithLocationData(RPLive_LocationData locationData);
}
