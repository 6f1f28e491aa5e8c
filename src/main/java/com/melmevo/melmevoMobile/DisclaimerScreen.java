/*
 * Shows the disclaimer and logs its display to Flurry. When opened with the FromSettings extra, it
 * hides both navigation buttons and lets back leave the screen; otherwise back is ignored. Next
 * stores disclaimerShown in MyPreferences and asks the service for the next screen. The reply
 * arrives through nextScreen, which opens EulaScreen only for the EULA state. Stop and destroy are
 * forwarded to the service unless back was pressed.
 */
package com.melmevo.melmevoMobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.fentaza.api.libary.RPLive_AppCallBack;

import java.util.HashMap;
import java.util.Map;

public class DisclaimerScreen extends BaseActivity implements View.OnClickListener{
	Button next, previous;
	private static final String TAG = DisclaimerScreen.class.getSimpleName();
	
	/**
	 * True only when launched with FromSettings set, which is also what hides the buttons and
	 * enables back.
	 */
	boolean allowBack = false;	
	/**
	 * Set when back leaves the screen. It makes onStop and onDestroy skip their service calls, so
	 * returning to the caller does not stop or shut down the service.
	 */
	boolean backPressed = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("shown", "shown");
		FlurryAgent.logEvent("Disclaimer Screen",Params);
		
		setContentView(R.layout.disclaimerscreen);
		
		next = (Button) findViewById(R.id.mobilecamera);
		previous = (Button) findViewById(R.id.Button02);
		
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		
		// Null when the activity was started without extras, in which case allowBack stays false.
		Bundle extras = getIntent().getExtras();
		
	    if(extras != null)
	    {
	    	allowBack = extras.getBoolean("FromSettings", false);
	    	if ( allowBack ) {
	    		next.setVisibility(View.INVISIBLE);
	    		previous.setVisibility(View.INVISIBLE);
	    	}
	    }
	    
	}
	
	@Override
	public void onClick(View v) {
		if(v == next)
		{
			SharedPreferences preferences = getSharedPreferences("MyPreferences",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("disclaimerShown", true);
			// commit writes synchronously, so the flag is stored before the service is asked for
			// the next screen.
			editor.commit();
			super.getNextScreen();			
		}
		
		if(v == previous)
		{
		}
	}

	/**
	 * Any state other than EULA is ignored, and the screen stays open.
	 */
	@Override
	public void nextScreen(RPLive_AppCallBack.eRPLive_App_Screen_State screenState) {
		Intent myIntent = new Intent();
		switch (screenState) {

		case RPLIVE_SCREEN_STATE_EULA:
			myIntent.setClass(getApplicationContext(), EulaScreen.class);
			startActivity(myIntent);
			// Finishing removes the disclaimer, so back from the EULA screen does not return here.
			finish();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both branches shut the service down; the background-mode check only changes the log
		// message.
		if (  backPressed == false ) {
		if ( super.isBackgroundmodeEnabled() )	{	// background mode is enabled if true.
			Log.i(TAG, "*service disclaimer onDestroy called in main activity & background mode is active!");
			super.shutdownAndStopService();
		}
		else {
			Log.i(TAG, "*service disclaimer onDestroy called in main activity & background mode is not active!");

			super.shutdownAndStopService();
		}
		}
	}
	
	@Override
	protected void onStop() {
		Log.i(TAG, "*service disclaimer onStop called in main activity");
		super.onStop();
		// As in onDestroy, both branches make the same call, and only the log differs.
		if ( backPressed == false ) {
		if ( super.isBackgroundmodeEnabled() )	{	// background mode is enabled if true.
            super.handleAppOnStop();
		}
		else {
        	Log.i(TAG, "*service disclaimer background mode is not enabled");
			super.handleAppOnStop();
		}
		}
	}

	@Override
	protected void onResume() {
        Log.i(TAG, "*service disclaimer onResume");
		super.onResume();
		super.handleAppOnResume();
	}
	
	/**
	 * Without FromSettings, back is swallowed by not calling super.
	 */
	public void onBackPressed() {
		if (allowBack) {
			backPressed = true;
			super.onBackPressed();
		}
	}

}
