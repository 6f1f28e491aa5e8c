/*
 * Runs the main driving screen. It takes location, warning, settings and database callbacks from
 * the service and sends them to a four-page fragment pager, a command bar, a range indicator and
 * an audio player. Location updates drive trip recording: the trip computer decides when a trip
 * starts or ends, each fix is appended to a trip file and scored, and ending a trip writes a
 * one-line summary file and refreshes the journey list. A ten-minute handler timer, restarted on
 * each recorded fix, ends the trip when fixes stop arriving. Command bar presses and location
 * availability set a view state that picks the command bar and indicator shown, and shared
 * preferences feed volume, background mode and over-speed settings back to the service.
 */
package com.melmevo.melmevoMobile.ui;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.melmevo.appengine.AppRater;
import com.melmevo.appengine.DrivingstyleCalculator;
import com.melmevo.appengine.ScoreCalculator;
import com.melmevo.appengine.ScoreCalculatorinterface;
import com.melmevo.appengine.TripComputer;
import com.melmevo.appengine.dataManager;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.BaseActivity;
import com.melmevo.melmevoMobile.MyApplication;
import com.melmevo.melmevoMobile.audio.AudioPlayer;
import com.melmevo.melmevoMobile.audio.MaindrivingScreencontroller;
import com.melmevo.melmevoMobile.subscription.YesNoDialog;
import com.melmevo.melmevoMobile.ui.uifragments.AddcameraFragment;
import com.melmevo.melmevoMobile.ui.uifragments.DeletecameraFragment;
import com.melmevo.melmevoMobile.ui.uifragments.Drivingscreenfragment;
import com.melmevo.melmevoMobile.ui.uifragments.JourneyScreenFragment;
import com.melmevo.melmevoMobile.ui.uifragments.Odometerscreenfragment;
import com.melmevo.melmevoMobile.ui.uifragments.baseFragment;
import com.fentaza.api.libary.Conversions;
import com.fentaza.api.libary.RPLive_AppCallBack;
import com.fentaza.api.libary.RPLive_Camera;
import com.fentaza.api.libary.RPLive_LocationData;
import com.fentaza.api.libary.RPLive_Settings;
import com.fentaza.api.libary.RPLive_SubscriptionResponse;
import com.fentaza.api.libary.RPLive_WarningData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import locationEvents.RApiLocationProvider;

public class Maindrivingscreencontroller extends BaseActivity implements MaindrivingScreencontroller,ScoreCalculatorinterface, commandBarInterface,SharedPreferences.OnSharedPreferenceChangeListener,YesNoDialog.OnCompleteListener {

	private static final String TAG = Maindrivingscreencontroller.class.getSimpleName();
	/**
	 * Minimum gap in milliseconds between repeated congestion-zone announcements: 30000 ms is 30
	 * seconds.
	 */
	private static final long ZONEINTERVAL = 30000L;
	/**
	 * Running trip score. It is set to 100 at creation and on every reset, and each recorded fix
	 * adds the score calculator's delta to it.
	 */
	private int score;
	private RPLive_Settings lastSettings;
	private boolean m_recordingTrip;
	/**
	 * Timestamp of the first fix of a non-demo trip. TripEnd formats it for the summary line.
	 */
	private Date TripStartDate;
	private ViewPager mPager;
	/**
	 * Number of pager pages handed to the adapter.
	 */
	private static final int NUM_PAGES = 4;
	private drivingScreensPagerAdapter mPagerAdapter;
	/**
	 * Last state applied by setState. It starts null, so the first setState call always takes
	 * effect.
	 */
	private Drivingscreenfragment.eMainDrivingViewState _drivingViewState;
	public ImageView gpsStatus;
	public ImageView downloadstatus;
	public RangeIndicator rangeindicator;
	public boolean isMPH;
	/**
	 * Demo flag captured when a trip starts. While a trip records, it decides whether fixes and
	 * summaries are written to files.
	 */
	private boolean isDemoMode=false;

	private commandBar CommandBar;
    private boolean audioEnabled;
	private SharedPreferences preferences;
    public Satbars satbars;
    ScoreCalculator scoreCalculator;
    private int triggertime;

	/* 
	 * This is where the app's life starts. 
	 * set up pager and adapter
	 * set up audio player
	 * set up trip computers 
	 * set up score calculation
	 * set up event detection
	 * set up command bar and hide all the pop up screens (fragments)
	 * set up shared prefs for volume change
	 * set up the app rater
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maindrivingscreen);
		
		Log.i(TAG,"Activity created");
		mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter keeps the fragments it has created, so callbacks can reach the visible page
        // through getRegisteredFragment(mPager.getCurrentItem()).
        mPagerAdapter = new drivingScreensPagerAdapter(getSupportFragmentManager(),NUM_PAGES);
        mPager.setAdapter(mPagerAdapter);
    
        gpsStatus = (ImageView) findViewById(R.id.gpssingal);
        downloadstatus = (ImageView) findViewById(R.id.overspeed);
        rangeindicator = (RangeIndicator) findViewById(R.id.RangeIndicatorView);
        // The range indicator stays hidden until a warning or congestion state shows it.
        setRangeIndicatorVisable(false);
        satbars = (Satbars) findViewById(R.id.Satbars);
        
      audioplayer = new AudioPlayer(this,getApplicationContext());
      scoreCalculator = new ScoreCalculator(this);
      currentTripFile = new dataManager(this);
      // The driving-style calculator is a singleton, so it gets this activity as its context
      // before init is called.
      DrivingstyleCalculator.getInstance().setContext(Maindrivingscreencontroller.this);
          // setup the event detector
      DrivingstyleCalculator.init();
        
        score =100;
        
        CommandBar = (commandBar) findViewById(R.id.commandbarlayout);
        CommandBar.setCallback(this);
        
        // The four overlay fragments are declared in the layout. They are shown and hidden with
        // transactions, never added or removed.
        addcamerafragment = (AddcameraFragment) getSupportFragmentManager().findFragmentById(R.id.addcamerafragment);
        deletecamerafragment = (DeletecameraFragment) getSupportFragmentManager().findFragmentById(R.id.deletecamerafragment);
        settingsfragment = getSupportFragmentManager().findFragmentById(R.id.settingsfragment);
        Helpfragment = (HelpFragment) getSupportFragmentManager().findFragmentById(R.id.helpfragment);
        FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(addcamerafragment);
		ft.hide(deletecamerafragment);
		ft.hide(settingsfragment);
		ft.hide(Helpfragment);
		// One committed transaction hides all four overlays, so only the pager is visible at
		// start.
		ft.commit();
		
		// _drivingViewState is still null here, so this sets the waiting-for-GPS command bar.
		setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
		
		// Reads the private "MyPreferences" file, and this activity listens for its changes. The
		// stored volume is applied at once, with 50 used when none is saved.
		preferences = MyApplication.get().getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
		audioplayer.setVolume(preferences.getInt("volumelevel", 50));

		// The rater is set to prompt after 3 days and 5 launches, using this app's string
		// resources for its text.
		AppRater appRater = new AppRater(this);
		appRater.setDaysBeforePrompt(3);
		appRater.setLaunchesBeforePrompt(5);
		appRater.setPhrases(R.string.Rate_me_title, R.string.Rate_me_question, R.string.Rate_me_yes, R.string.Rate_me_later, R.string.Rate_me_no);
		appRater.show();
	}
	
	/* 
	 * callback for connected service
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service){
		Log.i(TAG,"*service onServiceConnected");
		// The base handler runs first. After it, the last settings are requested from the service
		// and the background-mode preference is applied, defaulting to true.
		super.onServiceConnected(name, service);
		
		super.getmServer().getRpsdkInstance().getLastSettings();
		super.backgroundmodeenabled(preferences.getBoolean("backgroundModeEnabled",true));


	}
	
	/**
	 * Command bar changes are posted to the UI thread, so callers on any thread can use this.
	 */
	public void setcommandbar(final commandBar.eCommandBarViews commandbarview){
		runOnUiThread(new Runnable(){
			public void run(){
				CommandBar.setcommandbar(commandbarview);
			}
		});

	}
	/**
	 * Last settings received from the service. The value stays null until
	 * RPLive_settingsChangedWithSettings runs, and starting a trip and the over-speed preference
	 * both read it.
	 */
	public RPLive_Settings getLastSettings() {
		return lastSettings;
	}

	public void setLastSettings(RPLive_Settings lastSettings) {
		this.lastSettings = lastSettings;
	}


	/* 
	 * callback from data service control location update.
	 * 
	 * if we have a valid gps update and start and stop the trip as required
	 * update all the associated trip sumaries and scores with the locations updates.
	 * forward the location updates to the visiable screen,
	 * 
	 */
	@Override
	public void RPLive_LocationUpdateWithLocationData (RPLive_LocationData locationData) {
		// The satellite bars get every fix, whether or not a trip is recording.
		satbars.setData(locationData);
		// Only the page now on screen gets updates. Pages that are off screen are not refreshed
		// here.
		Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		if (fragment instanceof Drivingscreenfragment) {

			((Drivingscreenfragment) fragment).locationUpdated(locationData);}
		if (hasStartedRecordingTrip())
		{	// write all location updates to file when not in demo mode
			// Each fix becomes one pipe-delimited line: latitude, longitude, speed, timestamp and
			// accuracy.
			if (!isDemoMode)
				currentTripFile.writeToFile(String.format("|%f|%f|%f|%s|%f|\n", locationData.getM_latitude(),locationData.getM_longitude(),locationData.getM_speed(),locationData.getM_timeStamp(),locationData.getM_accuracy()));
			// The score calculator returns a change, not a total. A negative sum is clamped to 0:
			// a score of 3 plus a delta of -5 gives 0.
			score = score + scoreCalculator.updateScoreCalculationWithLocationData(locationData);
			if(score<0)
				score = 0;
			if (fragment instanceof Drivingscreenfragment) {
				Log.i(TAG,"Drivingscreenfragment updated");
				((Drivingscreenfragment) fragment).updateDrivingScoreWithScore(score);}
			// The odometer is updated before the distance is shown. Only one of the odometer or
			// driving page gets the new distance, whichever is visible.
			TripComputer.getInstance().updateOdometerCalculationWithLocationData(locationData);
			if (fragment instanceof Odometerscreenfragment) {
				Log.i(TAG,"Odometerscreenfragment updated");
				((Odometerscreenfragment) fragment).updateTripDistanceWithDistance(TripComputer.getInstance().getAllData());

			}else if (fragment instanceof Drivingscreenfragment) {
				Log.i(TAG,"Drivingscreenfragment updateTripDistanceWithDistance updated");
				((Drivingscreenfragment) fragment).updateTripDistanceWithDistance(TripComputer.getInstance().getAllData());
			}
			Log.i(TAG,"TripComputer updated");
			// If the trip computer reports the end, TripEnd writes the summary and resets the
			// trip.
			if(TripComputer.getInstance().hasTripEnded(locationData)){
				TripEnd();
			}
			Log.i(TAG,"endTripAfterNoGPSUpdate calling");
			// On every recorded fix the ten-minute no-GPS timer is cancelled and started again on
			// the UI thread. This keeps the handler bound to the main looper.
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					endTripAfterNoGPSUpdate();
				}

			});
		}
		else
		{
			// While no trip is recording, each fix is offered to the trip computer until it
			// reports a start. This needs lastSettings to be set already, because the demo flag is
			// copied from it.
			if(TripComputer.getInstance().hasTripStarted(locationData)){
				// started . new trip
				setStartedRecordingTrip(true);
				isDemoMode = lastSettings.m_demoMode;
				if(!isDemoMode){

					// The trip file is named "Trip_" plus the start time as month abbreviation,
					// day, year, hour, minute and second joined by underscores, then ".tripdata".
					// No file is opened in demo mode.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss");
					TripStartDate = locationData.getM_timeStamp();
					String TripStart = simpleDateFormat.format(locationData.getM_timeStamp());
					_tripFileName = "Trip_"+TripStart+".tripdata";
					currentTripFile.openFile(_tripFileName);
				}

			}
		}
	}
	/**
	 * Ends the current trip. For a non-demo trip it writes a summary file, closes the fix file and
	 * refreshes the journey list. resetTrip then runs in every case, even when no trip was
	 * recording.
	 */
	public void TripEnd(){
		if (hasStartedRecordingTrip()){
			setStartedRecordingTrip(false);
			if(!isDemoMode){
				// The summary goes to a separate file. Its name is the trip file name with
				// ".tripdata" replaced by ".tripsummary".
				dataManager tripSummaryfile = new dataManager(this);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mma");
				String dateString = simpleDateFormat.format(TripStartDate);
				String tripsummaryfilename = _tripFileName.replace(".tripdata", ".tripsummary");
				tripSummaryfile.openFile( tripsummaryfilename);
				// Summary line layout: start date, total distance in metres, elapsed seconds,
				// final score, summary file name, each closed by a pipe.
				tripSummaryfile.writeToFile(String.format("%s|%f|%f|%d|%s|\n",dateString,TripComputer.getInstance().getTripTotalDistanceTravelledInMeters(),TripComputer.getInstance().getTripTotalTimeElapsedInSeconds(),score,tripsummaryfilename));
				tripSummaryfile.closeFile();
				// Both files are closed before the summaries are rebuilt, so the list includes the
				// trip just written.
				currentTripFile.closeFile();
				getAllTripData();
				updateTripSummaries();

			}
		}
		resetTrip();
	}
	String _tripFileName;
	private dataManager currentTripFile;

	/**
	 * Rebuilds the trip summary list through the data manager and caches it for
	 * updateTripSummaries.
	 */
	public ArrayList<String> getAllTripData(){
		_tripSummaries = currentTripFile.createTripSummaries();
		return _tripSummaries;
	}
	/**
	 * Pushes the cached summaries to the journey page, but only if it is the page on screen.
	 */
	public void updateTripSummaries(){
		Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		if (fragment instanceof JourneyScreenFragment) 
		{((JourneyScreenFragment) fragment).tripSummaryUpdated(_tripSummaries);
		}
	}
	private ArrayList<String> _tripSummaries;
	/**
	 * Time of the last zone announcement in milliseconds. Starting at 0 lets the first zone
	 * warning play at once.
	 */
	private long lastZoneWarning = 0;
	Handler tripEndHandler;
	Runnable tripEndRunnable ;

	/**
	 *  creates a delay to end the trip after no gps updates for 10 min.
	 */
	public void endTripAfterNoGPSUpdate(){
		Log.i(TAG,">>endTripAfterNoGPSUpdate - entry");

		if(tripEndHandler!=null){
			Log.i(TAG,"this will be seen when h is not null, remove callbacks and null handler and runnable");
			tripEndHandler.removeCallbacksAndMessages(null);
			tripEndHandler=null;
			tripEndRunnable=null;	
		}


		// The runnable ends the trip and clears any other pending messages on this handler. The
		// delay is 600000 ms, which is 10 minutes.
		tripEndRunnable = new Runnable() {

			@Override
			public void run() {

				Log.i(TAG,">>run entry - this shouldnt be seen unless no gps movement");
				TripEnd();
				if(tripEndHandler!=null)
					tripEndHandler.removeCallbacksAndMessages(null);
				Log.i(TAG,"<<run exit, this should only be seen once");
			}
		};
		Log.i(TAG,"this is creating a new handler");
		// new Handler() binds to the calling thread's looper. Callers post to the UI thread first,
		// so the runnable also runs there.
		tripEndHandler= new Handler();
		tripEndHandler.postDelayed(tripEndRunnable, 600000);
		Log.i(TAG,"<<endTripAfterNoGPSUpdate - exit");
	}

	public boolean hasStartedRecordingTrip() {
		return m_recordingTrip;
	}

	public void setStartedRecordingTrip(boolean startRecording) {
		m_recordingTrip = startRecording;

	}

	/**
	 * Set when back leaves the activity and cleared in onResume. onStop reads it to choose between
	 * shutting down the service and normal stop handling.
	 */
	private boolean BackWasPressed;
	
	/**
	 * Clears the trip computer, the recording flag and the score. If the driving page is visible,
	 * it shows the score of 100 and the reset distance.
	 */
	public void resetTrip(){
		TripComputer.getInstance().resetTripWhenAutoEnded();
		setStartedRecordingTrip(false);
		score =100;
		Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		if (fragment instanceof Drivingscreenfragment) 
		{
			Log.i(TAG,"in reset trip - Drivingscreenfragment updated");			
			((Drivingscreenfragment) fragment).updateDrivingScoreWithScore(score);
			((Drivingscreenfragment) fragment).updateTripDistanceWithDistance(TripComputer.getInstance().getAllData());
		}


	}




	@Override
	public void RPLive_subscriptionResponse (RPLive_SubscriptionResponse response) {
		super.RPLive_subscriptionResponse(response)	;
	}
	@Override
	public void RPLive_getSubscriptionActivationCodeCompletedOK (boolean ok, String error) {
		super.RPLive_getSubscriptionActivationCodeCompletedOK(ok, error);
	}

	@Override
	public void RPLive_StateChangedWithState(RPLive_AppCallBack.eRPLive_State state) {

		super.RPLive_StateChangedWithState(state);	 
	}

	/**
	 * The download icons are changed on the UI thread, because these database callbacks can arrive
	 * on any thread.
	 */
	@Override
	public void RPLive_DbUpdateStarted()
	{

		super.RPLive_DbUpdateStarted();

		runOnUiThread(new Runnable() {
			public void run() {
		downloadstatus.setImageResource(R.drawable.icon_download_in_progress);
			}});
		}

	@Override
	public void RPLive_DbUpdateComplete()
	{

		super.RPLive_DbUpdateComplete();

runOnUiThread(new Runnable() {
	public void run() {
		downloadstatus.setImageResource(R.drawable.icon_download_complete);
	}});
	}

	@Override
	public void RPLive_DbUpdateFailedWithError(final int error)
	{

		super.RPLive_DbUpdateFailedWithError(error);
		runOnUiThread(new Runnable() {
			public void run() {
downloadstatus.setImageResource(R.drawable.icon_download_failed);
			}});
		}

	@Override
	public void RPLive_TransferSettingsFailedWithError(int error)
	{



		super.RPLive_TransferSettingsFailedWithError(error);
	 
	}

	@Override
	public void RPLive_UserCameraFailedWithError(int error)
	{
		super.RPLive_UserCameraFailedWithError(error);
	}

	/**
	 * The GPS icon switches between the demo and normal images to follow the service's demo flag.
	 */
	@Override
	public void RPLive_DemoModeEnabled(final boolean enabled)
	{
		super.RPLive_DemoModeEnabled(enabled);

		if(enabled)
		{
			runOnUiThread(new Runnable() {
				public void run() {
		gpsStatus.setImageResource(R.drawable.icon_gps_signal_demo);
				}});
		}
		else
		{
			runOnUiThread(new Runnable() {
				public void run() {
		gpsStatus.setImageResource(R.drawable.icon_gps_signal_base);
				}});
		}
	}

	@Override
	public void RPLive_subscriptionInvalid() {

		super.RPLive_subscriptionInvalid();

	}
	/**
	 * Stores the new settings, then passes them to the pages, units and the open settings overlay.
	 */
	@Override
	public void RPLive_settingsChangedWithSettings(RPLive_Settings newSettings) {
		super.RPLive_settingsChangedWithSettings(newSettings);
		setLastSettings(newSettings);

		// With demo mode off, every created driving page resets its speedometer, not only the
		// visible one.
		if(!newSettings.m_demoMode){
			for (int i = 0; i < mPagerAdapter.registeredFragments.size(); i++){
				if (mPagerAdapter.registeredFragments.valueAt(i) instanceof Drivingscreenfragment) {
					((Drivingscreenfragment) mPagerAdapter.registeredFragments.valueAt(i)).resetspeedo();
				}
			}
		}

// When the demo flag changes, any running trip ends under the old flag before the new flag is
// adopted. This keeps one trip from mixing demo and real recording.
if(isDemoMode != newSettings.m_demoMode)
{
	TripEnd();
	isDemoMode = newSettings.m_demoMode;
}

		isMPH  = newSettings.m_useImperialUnits;

		Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		// Only the visible driving page gets the variable speed limit.
		if (fragment instanceof Drivingscreenfragment)
		{// set the variable speed limit
			((Drivingscreenfragment) fragment).variableSpeed = 
					newSettings.m_variableSpeedLimitWarningSpeed;	
			
		}

		// Units go to the adapter for pages it creates later and to every page already created.
		// That loop casts each registered page to baseFragment.
		mPagerAdapter.setMPH(isMPH);
		   for (int i = 0; i < mPagerAdapter.registeredFragments.size(); i++) 
		   { 
			   ((baseFragment)mPagerAdapter.registeredFragments.valueAt(i)).setMPH(isMPH);
		   }
		   
			// A settings overlay that is already open is refreshed with the new values.
			if (settingsfragment.isVisible())
			{	((SettingsFragment)settingsfragment).setSettings(lastSettings);
			}
	}
private RPLive_WarningData lastwarningdata;
	@Override
	public void RPLive_warningUpdateWithWarningData (final RPLive_WarningData warningData) {
		// The latest warning is kept so the delete-camera overlay can be primed with it when
		// opened.
		lastwarningdata = warningData;
		super.RPLive_warningUpdateWithWarningData(warningData);
		runOnUiThread(new Runnable() {
			public void run() {
		rangeindicator.setData(warningData);
		}});
		Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		if (fragment instanceof Drivingscreenfragment) 
		{
			((Drivingscreenfragment) fragment).RPLive_warningUpdateWithWarningData(warningData);
		}
		// Audio runs after the visual updates and also gets null warnings, which stop approach
		// sounds.
		setAudioWarning(warningData);
	}

	@Override
	public void RPLive_nearbyCamerasUpdate(RPLive_Camera[] nearbyCameras) {

		super.RPLive_nearbyCamerasUpdate(nearbyCameras);
	}
	/**
	 * Picks the spoken early warning from the warning's location type. Single-site warnings are
	 * further split by camera category, and categories without their own case play the
	 * fixed-camera warning.
	 */
	private void playAudioEarlyWarning(RPLive_WarningData Warning){
		if (Warning.m_locationType == RPLive_WarningData.RPLive_eLocationType.RPLIVE_LOCATION_AVERAGE) 
		{
			audioplayer.AverageSpeedCameraWarning(Warning.m_camera.m_speedLimit, Warning.m_camera.m_variableSpeed);
		}
		else if (Warning.m_locationType == RPLive_WarningData.RPLive_eLocationType.RPLIVE_LOCATION_ZONE)
		{
			// Early zone warnings also restart the 30-second zone timer used in setAudioWarning.
			lastZoneWarning = System.currentTimeMillis();
			audioplayer.CongestionZoneWarning();
		}
		else if (Warning.m_locationType == RPLive_WarningData.RPLive_eLocationType.RPLIVE_LOCATION_SINGLE)
		{
			switch(RPLive_Camera.getCategoryForType(Warning.m_cameraType))
			{
			case RPLIVE_CATEGORY_LIVE_MOBILE_CAMERA:
				audioplayer.MobileCameraWarning(Warning.m_camera.m_speedLimit, Warning.m_camera.m_variableSpeed);
				break;
			case RPLIVE_CATEGORY_MOBILE_CAMERA:
				audioplayer.MobileCameraWarning(Warning.m_camera.m_speedLimit, Warning.m_camera.m_variableSpeed);
				break;
			case RPLIVE_CATEGORY_ROAD_SAFETY:
				audioplayer.RoadSaftyWarning();
				break;
			case RPLIVE_CATEGORY_USER_REPORTED_FIXED_CAMERA:
				audioplayer.ReportedCameraLocationWarning();
				break;
			default:
				audioplayer.FixedCameraWarning(Warning.m_camera.m_speedLimit, Warning.m_camera.m_variableSpeed);
			}
		}
	}
	
AudioPlayer audioplayer;
/**
 * A null warning stops the approach sounds. Otherwise m_warningType picks the action, and values
 * without a case do nothing.
 */
private void setAudioWarning(RPLive_WarningData warningData){
	if(warningData==null) // no warning for that event
	{audioplayer.StopApproachWarnings();
	}
	else{
		switch (warningData.m_warningType)
		{
		case 0:
			// The warning's speed limit goes through the millimetre-per-second conversion. An
			// over-speed warning plays only for a positive result, and approach sounds stop either
			// way.
			int limit = getSpeedmmPerSec(warningData.m_speedLimit);
			if (limit > 0){
				audioEnabled = true;

				audioplayer.OverSpeedWarning(limit, getSpeed(warningData.m_locationData.getM_speed()));
			}
			audioplayer.StopApproachWarnings();
			break;
		case 16:
			audioplayer.StopApproachWarnings();
			break;
		case 32:
			if (warningData.m_locationType == RPLive_WarningData.RPLive_eLocationType.RPLIVE_LOCATION_ZONE)
			{
				// repeat the zone warning at most once per interval
				if ((System.currentTimeMillis() - lastZoneWarning) >= ZONEINTERVAL)
				{
					audioplayer.CongestionZoneWarning();
					lastZoneWarning = System.currentTimeMillis();
				}
			}
			else
				audioplayer.StartApproachWarnings();
			break;
		case 33:
			// 33 has its low bit set, so this test passes whenever case 33 is reached. Sound is
			// unmuted before the early warning plays.
			if ((warningData.m_warningType & 1) != 0)
			{
				audioplayer.setmute(false);
				playAudioEarlyWarning(warningData);
			}
			
			break;
		}
	}

}


/**
 * Converts a speed in millimetres per second to a whole number in mph or km/h, following isMPH.
 */
private final int getSpeedmmPerSec(float speed)
{
	return (this.isMPH ==true ? Conversions.toInt(Conversions.millimetresSecToMph(speed)) : Conversions.toInt(Conversions.millimetresSecToKmh(speed)));
}

/**
 * Converts a speed in metres per second to a whole number in mph or km/h, following isMPH.
 */
protected final int getSpeed(float speed)
{
	return (this.isMPH ==true ? Conversions.toInt(Conversions.metresSecToMph(speed)) : Conversions.toInt(Conversions.metresSecToKmh(speed)));
}
	
	@Override
	public void EventDetectedWithEvent(ScoreCalculatorinterface.eDrivingEvent event) {
		 // Driving events from the score calculator go only to the driving page, and only while it
		 // is on screen.
		 Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		 if (fragment instanceof Drivingscreenfragment)
		 {
			 ((Drivingscreenfragment) fragment).EventDetectedWithEvent(event);
		 }		
	}

	private AddcameraFragment addcamerafragment;
	private Fragment settingsfragment;
	private DeletecameraFragment deletecamerafragment;
	private HelpFragment Helpfragment;
	/**
	 *Sets the view from one of the eMainDrivingViewState.
	 *A switch from warning to driving is ignored.
	 */

	public void setState(Drivingscreenfragment.eMainDrivingViewState state)
	{
		//if new state
		if (_drivingViewState != state)
		{
			switch (state)
			{
			case MAIN_VIEW_STATE_WAITING_FOR_GPS:
				setcommandbar(commandBar.eCommandBarViews.CommandBar_WAITING_FOR_GPS);

				break;

			case MAIN_VIEW_STATE_DRIVING:
				if (_drivingViewState != Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WARNING)
				{
					setcommandbar(commandBar.eCommandBarViews.CommandBar_DRIVING);
					setRangeIndicatorVisable(false);
				}
				else
					return;
				break;

			case MAIN_VIEW_STATE_WARNING:
				setcommandbar(commandBar.eCommandBarViews.CommandBar_WARNING);
				setRangeIndicatorVisable(true);
				break;

			case MAIN_VIEW_STATE_CONGESTION:
				setRangeIndicatorVisable(true);
				setcommandbar(commandBar.eCommandBarViews.CommandBar_CONGESTION);
				break;

			default:
				break;
			}



			// The state is stored after the UI change, and only for a new state. Repeated requests
			// for the same state do nothing.
			_drivingViewState = state;
		}
	}


	// Interface calls from the Tool Bar to adjust the view state
	@Override
	public void commandBarPressed(commandBar.eCommandBarIcons whatWasPressed) {
		FragmentManager fm;
		FragmentTransaction ft;
		switch (whatWasPressed)
		{
		case CommandBar_BACK:
			FlurryAgent.logEvent("Command Bar - Back pressed");	
			// Back on the command bar does not change the view state. It restores the bar and
			// indicator that match the current state, for example after the menu view was shown.
			switch (_drivingViewState)
			{
			case MAIN_VIEW_STATE_WAITING_FOR_GPS:
				setcommandbar(commandBar.eCommandBarViews.CommandBar_WAITING_FOR_GPS);
				break;

			case MAIN_VIEW_STATE_DRIVING:
				setcommandbar(commandBar.eCommandBarViews.CommandBar_DRIVING);
				setRangeIndicatorVisable(false);
				break;

			case MAIN_VIEW_STATE_WARNING:
				setcommandbar(commandBar.eCommandBarViews.CommandBar_WARNING);
				setRangeIndicatorVisable(true);
				break;

			case MAIN_VIEW_STATE_CONGESTION:
				setRangeIndicatorVisable(true);
				setcommandbar(commandBar.eCommandBarViews.CommandBar_CONGESTION);
				break;
			default:
				break;
			}
			break;

		case CommandBar_DECLINE:
			// Decline asks the service to ignore the current zone warning.
			super.getmServer().getRpsdkInstance().IgnoreZoneWarning();
			break;

		case CommandBar_DOWNLOAD:
			FlurryAgent.logEvent("Command Bar - Download pressed");	
			// Opens a yes/no dialog. The answer arrives in onComplete, which may request the full
			// database download.
			showAlert(getResources().getString(R.string.msg_camera_confirmAllDownloadTitle), getResources().getString(R.string.msg_camera_confirmAllDownload));
			break;

		case CommandBar_SETTINGS:
			FlurryAgent.logEvent("Command Bar - Settings pressed");	
		    fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			// Each overlay is shown with fade animations and added to the back stack, so the
			// system back button hides it again.
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
			((SettingsFragment)settingsfragment).setSettings(lastSettings);
			ft.addToBackStack("???");

			ft.show(settingsfragment);

			ft.commit();
			break;

		case CommandBar_NEWCAMERA :
			FlurryAgent.logEvent("Command Bar - New pressed");	
		    fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
			ft.addToBackStack("new");

			ft.show(addcamerafragment);

			ft.commit();
			break;

		case CommandBar_DELETE :
			FlurryAgent.logEvent("Command Bar - Delete pressed");	
		    fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
			deletecamerafragment.setWarningData(lastwarningdata);
			ft.addToBackStack("delete");

			ft.show(deletecamerafragment);

			ft.commit();
			break;

		case CommandBar_MUTE:
			FlurryAgent.logEvent("Command Bar - Mute pressed");		
			// Muting swaps the bar to show the unmute button. Unmuting returns to the warning bar,
			// whatever the current view state is.
			setcommandbar(commandBar.eCommandBarViews.CommandBar_UNMUTE);
			audioplayer.setmute(true);
			break;
		case CommandBar_UNMUTED:
			FlurryAgent.logEvent("Command Bar - Unmute pressed");		
			setcommandbar(commandBar.eCommandBarViews.CommandBar_WARNING);
			audioplayer.setmute(false);
			break;  
		case CommandBar_HELP:
			FlurryAgent.logEvent("Command Bar - Help pressed");		
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
			ft.addToBackStack("???help");
			ft.show(Helpfragment);
			ft.commit();
			break;
		case CommandBar_MENU://Menu pressed
			FlurryAgent.logEvent("Command Bar - Menu pressed");				
			Log.i(TAG,"MENU PRESSSED");
			setcommandbar(commandBar.eCommandBarViews.CommandBar_MENUVIEW);

			break;
		default:
			break;
		}



	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Background mode is read from the stored preferences, with true as the default.
		if(key.equals("backgroundModeEnabled")){
			super.backgroundmodeenabled(preferences.getBoolean("backgroundModeEnabled",true));
		}
		else if (key.equals ("volumelevel")){
			audioplayer.setVolume(sharedPreferences.getInt("volumelevel", 50));
		}

		else if(key.equals("overSpeedSetting")){
			// Changes the over-speed limit on lastSettings in place and sends the whole object to
			// the service. This needs lastSettings to have been received first.
			lastSettings.m_overSpeedLimit = sharedPreferences.getInt("overSpeedSetting", 0);
			super.getmServer().getRpsdkInstance().setSettings(lastSettings);
		}


	}
/**
 * The dialog gets its title and message as argument strings and is shown through the support
 * fragment manager.
 */
public void showAlert(String title,String message){
	
		DialogFragment dialog = new YesNoDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "tag");
	
}

@Override
public void onComplete(int resultOk) {
	Map<String, String> Params = new HashMap<String, String>();
	// -1 is the value of Activity.RESULT_OK, so only a yes answer starts the full database
	// download. Both answers are logged as an analytics event.
	if(resultOk==-1){
		Params.put("Tapped", "Yes");
		super.getmServer().getRpsdkInstance().requestFullDatabaseDownload();
	}
	else{
		Params.put("Tapped", "No");
	}
	FlurryAgent.logEvent("Dialog - Download All", Params);
	
}
/**
 * Uses INVISIBLE rather than GONE, so the hidden indicator keeps its space in the layout.
 */
public void setRangeIndicatorVisable(final boolean visable)
{
	runOnUiThread(new Runnable(){
	     public void run(){
	  	   
	  	   if(visable){
	  	   rangeindicator.setVisibility(View.VISIBLE);
	  	   }
	  	   else{
	  		   rangeindicator.setVisibility(View.INVISIBLE); 
	  	   }
	     }
	     });

	
	
}
	@Override
	public void RPLive_locationAvailabilityChanged(
			RApiLocationProvider.eLocationAvailability availability) {
		// Demo, GPS available and available switch to the driving state. Every other listed
		// availability switches to waiting for GPS.
		switch (availability)
		{
		case LOCATION_AVAILABILITY_DEMO:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING);
			break;
		case LOCATION_AVAILABILITY_GPS_AVAILABLE:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING);
			break;
		case LOCATION_AVAILABILITY_GPS_UNAVAILABLE_FROM_APP_SETTINGS:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
			break;
		case LOCATION_AVAILABILITY_GPS_UNAVAILABLE_FROM_PHONE_SETTINGS:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
			break;
		case LOCATION_AVAILABILITY_UNKNOWN:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
			break;
		case LOCATION_AVAILABILITY_AVAILABLE:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING);
			break;
		case LOCATION_AVAILABILITY_OUT_OF_SERVICE:
			setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
		case LOCATION_AVAILABILITY_TEMPORARILY_UNAVAILABLE:
		setState(Drivingscreenfragment.eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
		break;

		default:
			break;
		}

	}
	


	@Override
	public void onBackPressed() {
		// With the help text open, back returns help to its list and then runs the default back
		// handling.
		if(Helpfragment.helpTextFragment.isVisible()){
			Helpfragment.showListview(true);
		super.onBackPressed();}
		else{
		Fragment fragment = mPagerAdapter.getRegisteredFragment(mPager.getCurrentItem());
		if (fragment instanceof JourneyScreenFragment)
		{
		// On the journey page, entries on its own child back stack are popped first and the map
		// hidden, so back closes the inner view before leaving the activity.
		if(((JourneyScreenFragment)fragment).getChildFragmentManager().getBackStackEntryCount()>0){
			((JourneyScreenFragment)fragment).getChildFragmentManager().popBackStack();
			((JourneyScreenFragment)fragment).hideMap();
		}else{
			BackWasPressed=true;
		super.onBackPressed();}}
		else{
			BackWasPressed=true;
			super.onBackPressed();}
		}
	}

	@Override
	protected void onStart() {
		
		Log.i(TAG,"*service maindrivingcontroller onStart called in main activity");
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		Log.i(TAG,"*service maindrivingcontroller onDestroy called in main activity");
		// Any running trip is ended and saved first. The pending no-GPS timer is then cancelled so
		// its runnable cannot call TripEnd after the activity is gone.
		TripEnd();
		if(tripEndHandler!=null)
			tripEndHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if(isBackgroundmodeEnabled()){
			Log.i(TAG,"*service maindrivingcontroller onDestroy called in main activity & background mode is active!");
			super.shutdownAndStopService();
		}
		else{
			Log.i(TAG,"*service maindrivingcontroller onDestroy called in main activity & background mode is not active!");
			super.shutdownAndStopService();
		}
		
	
	}
	
	
	
	
	@Override
	protected void onPause() {
		Log.i(TAG,"*service maindrivingcontroller onPause called in main activity");

		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i(TAG,"*service maindrivingcontroller onStop called in main activity");
		
		super.onStop();
		// In background mode, a stop caused by back shuts the service down and finishes the
		// activity. Other stops use the base stop handling.
		if(isBackgroundmodeEnabled()){
			
			if(BackWasPressed){
				super.shutdownAndStopService();
				finish();
				
		
			}else{
				super.handleAppOnStop();

			}
		}
		else{
			Log.i(TAG,"*service maindrivingcontroller background mode is not enabled");
			 super.handleAppOnStop();
		}

	
		

	}

	@Override
	protected void onResume() {
		Log.i(TAG,"*service maindrivingcontroller onResume");
		super.onResume();
		super.handleAppOnResume();
		// Clearing the flag means a later stop without a back press, such as switching apps, does
		// not shut the service down.
		BackWasPressed=false;
		
	}

	 
	
}
