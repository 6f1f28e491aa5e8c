/*
 * Process-wide setup runs once. It initialises Flurry, publishes the instance through get(),
 * starts melmeVoSDKService as a started service, and registers lifecycle callbacks that log every
 * activity event and force portrait orientation on each activity as it is created. Because the
 * service is started and not only bound, it keeps running when every activity unbinds, until
 * closeServiceConnection stops it. A ServiceConnection that keeps a service reference and a bound
 * flag is also kept here; it sets them on connect and clears them on disconnect.
 */
package com.melmevo.melmevoMobile;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class MyApplication extends Application {
    
	private static final String TAG = MyApplication.class.getSimpleName();
	
    /**
     * Assigned in onCreate, so get() returns null before Application.onCreate has run.
     */
    private static MyApplication instance;

    public static MyApplication get() {
        return instance;
    }

    
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Application.onCreate runs before any activity is created, so Flurry is initialised
        // before the screens call logEvent in their own onCreate.
        FlurryAgent.init(this, "FLURRY_API_KEY_PLACEHOLDER");
        
        instance = this;
        initServiceConnection();

        // Lock every activity to portrait orientation and log lifecycle events
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(Activity activity) {
	            Log.i(TAG, "onActivityStopped");
				
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
	            Log.i(TAG, "onActivityStarted");
				
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	            Log.i(TAG, "onActivitySaveInstanceState");
				
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
	            Log.i(TAG, "onActivityResumed");
				
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
	            Log.i(TAG, "onActivityPaused");
				
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
	            Log.i(TAG, "onActivityDestroyed");
				
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	            Log.i(TAG, "onActivityCreated");

				// Applied at creation for every activity in the process, so each one opens in
				// portrait without setting its own orientation.
				activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
			}
		});   	
        
    }

    /**
     * stopService returns whether a running service was found. While activities still hold a
     * BIND_AUTO_CREATE binding, the service is not destroyed until they unbind as well.
     */
    protected void closeServiceConnection() 
    {
    	Log.i(TAG, "*service closeServiceConnection");
    	Intent mIntent = new Intent( this, melmeVoSDKService.class );
        boolean result = stopService(mIntent);
        Log.i(TAG, "*service closeServiceConnection result:" + result);
    }
    
    /**
     * Starting the service puts it in the started state, which keeps it alive independently of the
     * activity bindings made in BaseActivity.onStart.
     */
    protected void initServiceConnection() 
    {
        Log.i(TAG, "*service initServiceConnection");

    	Intent mIntent = new Intent( this, melmeVoSDKService.class );
        startService(mIntent);
    }

    
    ServiceConnection mConnection = new ServiceConnection() {
		private boolean mBounded;
		public melmeVoSDKService mServer;

		@Override
		public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");

			mBounded = false;
			mServer = null;
			
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected in my application");

			mBounded = true;
			melmeVoSDKService.LocalBinder mLocalBinder = ( (melmeVoSDKService.LocalBinder)service);
			mServer = mLocalBinder.getServerInstance();
		}
		
		
	};
		
}
