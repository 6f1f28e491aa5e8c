package com.melmevo.melmevoMobile;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.subscription.SubscriptionScreen;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.RPLive_AppCallBack;
import com.fentaza.api.libary.RPLive_Settings;
import com.fentaza.api.libary.RPLive_SubscriptionResponse;

import java.io.IOException;

public class splashScreen extends BaseActivity  {
	private static final String TAG = splashScreen.class.getSimpleName();
	private RPLive_SubscriptionResponse lastsubscheck;
	RPLive_Settings Settings; // kept so the settings can be filled in
								// when the first subscription response
								// arrives.
	Runnable setScreenStateTask;
	boolean useImperialUnits = false;
	Handler handler = new Handler();
	boolean hasCheckedSubOnline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// provide the usual splash content while rplive gets up and running
		// (subs check) so we know what next screen to start.
		setContentView(R.layout.splashscreen);
		FlurryAgent.logEvent("splashscreencreated");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(setScreenStateTask);
		Log.i(TAG, "*service splashscreen Activity destroyed");

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "*service splashscreenActivity onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "*service splashscreen Activity onResume");
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {

		super.onServiceConnected(className, service);
		Log.i(TAG, "*service splashscreen onServiceConnected");

		if (isTaskRoot()) {
			/*
			 * only carry on when this activity is the root of its task,
			 * otherwise close it.
			 */
			
				 super.getmServer().getRpsdkInstance().getLastState();
		} else {
			Log.e(TAG, "TASK IS NOT ROOT");
			finish();
		
		}
	}

	public void RPLive_settingsChangedWithSettings(RPLive_Settings newSettings) {
		Log.i(TAG, "entry RPLive_settingsChangedWithSettings");
		Settings = newSettings;
	}

	public void nextScreen(
			RPLive_AppCallBack.eRPLive_App_Screen_State screenState) {
		Log.i(TAG, "entry nextScreen:" + screenState);
		Intent myIntent = new Intent();
		switch (screenState) {
		case RPLIVE_SCREEN_STATE_SUBSCRIPTION:
			myIntent.setClass(getApplicationContext(),
					SubscriptionScreen.class);
			// lastsubscheck is null if no subscription response has arrived yet.
			myIntent.putExtra("RPLive_SubscriptionResponse", lastsubscheck);
			startActivity(myIntent);
			finish();
			break;
		case RPLIVE_SCREEN_STATE_DRIVING:
			// The SDK is started before the driving screen is launched.
			super.getmServer().getRpsdkInstance().start();
			myIntent.setClass(getApplicationContext(),
					Maindrivingscreencontroller.class);
			startActivity(myIntent);
			finish();
			break;

		// SPLASH and any other state start nothing and leave the splash screen open.
		default:
			break;
		}
	}
    public void RPLive_subscriptionResponse( RPLive_SubscriptionResponse response){
    	 lastsubscheck = response;
    	
    // First run is recognised by an expiry of 0 together with the INVALID state. Settings must
    // already have arrived through RPLive_settingsChangedWithSettings, or it is null here. Unlike
    // the branch below, this branch calls checkSubscription on every such response.
    if(  lastsubscheck.m_expiryDate.getTime() == 0 &&  lastsubscheck.m_subscriptionState == RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_INVALID)
    		//1st run case
    	{
    	//no created values,  set them here
    	Settings.m_allowLocationTransmission=true;
		Settings.m_allowLocationTransmissionAsked=true;
		// Imperial units are used only for en-gb, which also covers every language getlangcode()
		// does not list.
		if(super.getmServer().getlangcode().equals("en-gb")){
		useImperialUnits = (true);
		}
		Settings.m_useImperialUnits =  useImperialUnits;
		super.getmServer().getRpsdkInstance().setSettings(Settings);
    	try {
    		Log.i(TAG,"going to check sub on server");
    		super.getmServer().getRpsdkInstance().checkSubscription(false);
    	} catch (IOException e) {
    		e.printStackTrace();
    		Log.e(TAG,"ERROR CHECKING SUB IN SPLASH");
    	}
    	
    }else{ //not the 1st run, just check by real sub..once
    	if(hasCheckedSubOnline== false){
    		try {
    			Log.i(TAG,"going to check sub on server");
    			super.getmServer().getRpsdkInstance().checkSubscription(false);
    		} catch (IOException e) {
    			e.printStackTrace();
    			Log.e(TAG,"ERROR CHECKING SUB IN SPLASH");
    		} finally{
    			// The flag is set even when the check throws, so the online check is tried at most
    			// once.
    			hasCheckedSubOnline=true;
    		}
    	}
    }
    }
	public void RPLive_StateChangedWithState(RPLive_AppCallBack.eRPLive_State state) {

		Log.i(TAG,
				"RPLive_StateChangedWithState - this has worked in my subclass: state is:"
						+ state);
		// on INITIALISED, check sub and then show either driving or sub
		// screen...
		if (state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_INITIALISED) {
			FlurryAgent.logEvent("SDK init complete");
			try {
				Log.i(TAG, "going to check sub");
				super.getmServer().getRpsdkInstance().checkSubscription(true);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG,"ERROR CHECKING SUB IN SPLASH");
			}

			setScreenStateTask = new Runnable() {
				public void run() {
					Log.i(TAG, "setting screen state");
					setScreenState(RPLive_AppCallBack.eRPLive_App_Screen_State.RPLIVE_SCREEN_STATE_SPLASH);
				}
			};
			// The screen state is set a fixed 2 s after INITIALISED, whether or not the
			// subscription check has answered, unless the screen is destroyed first.
			handler.postDelayed(setScreenStateTask, 2000);
		} else if (state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) {
			Log.e(TAG,
					"in splashscreen, app is RPLIVE_STATE_READY but not handled yet");
		}
	}

	@Override
	public void onBackPressed() {
		// back is ignored on the splash screen
	}

}
