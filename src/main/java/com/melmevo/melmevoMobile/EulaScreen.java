/*
 * Shows the EULA, logs it to Flurry and, with the FromSettings extra, hides navigation and allows
 * back. Next stores eulaShown and asks the service for the next screen. A SUBSCRIPTION state
 * requests the SDK's last subscription response, and the reply arrives through
 * RPLive_subscriptionResponse, which opens SubscriptionScreen with that response attached. A
 * DRIVING state starts the SDK and opens the driving screen. Settings pushed by the SDK are kept
 * so the location-transmission dialog answer can be written into them and sent back through
 * setSettings.
 */
package com.melmevo.melmevoMobile;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.subscription.SubscriptionScreen;
import com.melmevo.melmevoMobile.subscription.YesNoDialog;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.RPLive_AppCallBack;
import com.fentaza.api.libary.RPLive_Settings;
import com.fentaza.api.libary.RPLive_SubscriptionResponse;

import java.util.HashMap;
import java.util.Map;

public class EulaScreen extends BaseActivity implements View.OnClickListener, YesNoDialog.OnCompleteListener, ServiceConnection {
	Button next, previous;
	/**
	 * Holds the latest settings from RPLive_settingsChangedWithSettings. It is null until that
	 * callback runs, and onComplete writes into it, so the dialog answer needs settings to have
	 * arrived first.
	 */
	RPLive_Settings Settings;
	SharedPreferences preferences;
	/**
	 * Nothing in this class changes it, so onComplete always writes false into m_useImperialUnits.
	 */
	boolean useImperialUnits = false;
	
	boolean allowBack = false;	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("shown", "shown");
		FlurryAgent.logEvent("Eula Screen",Params);		
		
		setContentView(R.layout.eulascreen);
		preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		
		next = (Button) findViewById(R.id.mobilecamera);
		previous = (Button) findViewById(R.id.Button02);
		
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		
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
	
	 /**
	  * Title and message go to YesNoDialog as fragment arguments. setCancelable(false) stops back
	  * from dismissing it. The choice is handled by onComplete, since this activity is the
	  * dialog's OnCompleteListener.
	  */
	 public void showAlert(String title, String message) {
		 DialogFragment dialog = new YesNoDialog();
		 Bundle args = new Bundle();
		 args.putString("title", title);
		 args.putString("message", message);

		 dialog.setArguments(args);
		 dialog.setCancelable(false);
		 if (dialog.getDialog() != null)
			dialog.getDialog().setCanceledOnTouchOutside(false);
		 dialog.show(getSupportFragmentManager(), "tag");
	 }
		
	@Override
	public void onClick(View v) {
		if(v == next)
		{
			SharedPreferences preferences = getSharedPreferences("MyPreferences",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("eulaShown", true);
			editor.commit();
			super.getNextScreen();

		}
		
		if(v == previous)
		{
		}
	}

	@Override
	public void nextScreen(RPLive_AppCallBack.eRPLive_App_Screen_State screenState) {
		Intent myIntent = new Intent();
		switch (screenState) {
		case RPLIVE_SCREEN_STATE_SUBSCRIPTION:
			// The subscription screen is opened from RPLive_subscriptionResponse, not here.
			super.getmServer().getRpsdkInstance().getLastSubResponce();			
			break;

		case RPLIVE_SCREEN_STATE_DRIVING:
			// The SDK is started before the driving screen opens, and finish removes the EULA from
			// the back stack.
			super.getmServer().getRpsdkInstance().start();
			
			myIntent.setClass(getApplicationContext(),
					Maindrivingscreencontroller.class);
			startActivity(myIntent);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only BUTTON_POSITIVE allows transmission; any other button value denies it. The asked flag
	 * is set either way, so the question counts as answered whichever button was chosen. The
	 * updated settings are then pushed to the SDK, and both preference flags are saved.
	 */
	@Override
	public
	void onComplete(int which) {
		Map<String, String> Params = new HashMap<String, String>();
    	if (which==DialogInterface.BUTTON_POSITIVE) {
    		Params.put("Tapped", "Yes");
    			        			        	
    		Settings.m_allowLocationTransmission = true;
    	}
    	else {
    		Params.put("Tapped", "No");
    			    		        	
    		Settings.m_allowLocationTransmission = false;
    	}	
    	FlurryAgent.logEvent("Dialog - Transmit Location",Params);
    	Settings.m_allowLocationTransmissionAsked = true;
        Settings.m_useImperialUnits = useImperialUnits;
        getmServer().getRpsdkInstance().setSettings(Settings);
        SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("locationBasedUpdatesAsked", true);
		editor.putBoolean("eulashown", true);
		editor.commit();
	}
	
	 public void RPLive_settingsChangedWithSettings(RPLive_Settings newSettings) {
		 Settings = newSettings;
	 }
	 
	 /**
	  * The response travels as an Intent extra, so it must be Serializable or Parcelable for
	  * putExtra to accept it. finish closes the EULA once the subscription screen starts.
	  */
	 public void RPLive_subscriptionResponse(RPLive_SubscriptionResponse response) {
		 Intent myIntent = new Intent();
		 myIntent.setClass(this.getApplicationContext(), SubscriptionScreen.class);
		 myIntent.putExtra("RPLive_SubscriptionResponse", response);
		 
		 startActivity(myIntent);
		 finish();
	    }
	 
		public void onServiceConnected(ComponentName name, IBinder service) {
			super.onServiceConnected(name, service);
		}

		public void onServiceDisconnected(ComponentName name) {
			super.onServiceDisconnected(name);
		}
	 
		
		/**
		 * Without FromSettings, back does nothing here.
		 */
		public void onBackPressed() {
			if (allowBack) {
				super.onBackPressed();
			}
		}
}
