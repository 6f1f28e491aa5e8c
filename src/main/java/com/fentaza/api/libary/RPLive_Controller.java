/*
 * Connects an RPLive screen object to the DataManager and the LocationEngine, and passes results
 * and events back to it. Initialise must succeed first, since it builds the install id, the
 * servlet address, the data manager, the location engine and the subscription helper that every
 * other method uses. Requests that may reach the server are queued as jobs on one worker thread,
 * and their results go to the main thread through one Handler. Callbacks from the data layer and
 * the engine are forwarded the same way. A warning is held back until the next fix has been handed
 * on.
 */
package com.fentaza.api.libary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import locationEvents.LocationData;
import locationEvents.LocationEngine;
import locationEvents.LocationEventCallback;
import locationEvents.RApiLocationProvider;
import locationEvents.WarningData;
import locationEvents.WarningEventCallback;

import jalroNo.CameraDataCallback;
import jalroNo.Cameras.Camera;
import jalroNo.DataManager;
import jalroNo.SettingsData;
import jalroNo.SettingsObserver;
import jalroNo.SubscriptionValid;
import jalroNo.subscription.ActivationCodeResponce;
import jalroNo.subscription.SubscriptionStartTrial_Callback;
import jalroNo.subscription.SubscriptionStatusCallback;
import jalroNo.subscription.productIds;

/**
 * Joins RPLive to the data manager and the location engine. Server calls run in order on one
 * worker thread; every event for RPLive is posted to the main thread in the order it happened.
 */
public class RPLive_Controller implements CameraDataCallback, SubscriptionStatusCallback,
        SubscriptionStartTrial_Callback, SettingsObserver, LocationEventCallback, WarningEventCallback {

    /** Demo fixes are replayed every half second, as the demo file's epochs are. */
    private static final int DEMO_UPDATE_FREQUENCY = 500;

    /**
     * Like Runnable, but it may throw checked exceptions, so each job can be written without its
     * own try and background() logs what it throws.
     */
    private interface Job {
        void run() throws Exception;
    }

    /**
     * Set in Initialise and read only inside posted events, so every RPLive call happens on the
     * main thread.
     */
    private RPLive m_rplive;
    private DataManager m_dataManager;
    private LocationEngine m_locationEngine;
    private AsyncSubscription m_asyncSubscription;
    /**
     * Built on the main Looper, so post() works from any thread and its events run one after
     * another in the order they were posted.
     */
    private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs jobs one at a time in the order they were submitted, so a purchase
     * queued after a product-id request waits for that request to finish.
     */
    private final ExecutorService m_worker = Executors.newSingleThreadExecutor();

    /**
     * Returns false when DataManager.Initialise throws an IOException. The location engine and the
     * subscription helper are then never built, so the other methods must not be used.
     */
    public boolean Initialise(Context context, RPLive rplive) {
        m_rplive = rplive;
        // Subscription reads this as the phone id when it is built: 15 digits, as an IMEI, fit in an activation code.
        SharedPreferences prefs = context.getSharedPreferences("RPLive", Context.MODE_PRIVATE);
        // Only the first run stores an id; later runs read the same one back, so the phone id
        // stays the same across launches.
        if (prefs.getString("installId", null) == null) {
            // The bounds are 10^14 inclusive and 10^15 exclusive, so the id runs from
            // 100000000000000 to 999999999999999 and always has exactly 15 digits.
            long id = ThreadLocalRandom.current().nextLong(100000000000000L, 1000000000000000L);
            // commit() writes synchronously before returning, and the read below uses the same
            // preferences object.
            prefs.edit().putString("installId", String.valueOf(id)).commit();
        }
        Constants.imei = prefs.getString("installId", null);
        // A servlet address that is already set is kept; the string resource is only the default.
        if (Constants.servletUrl == null) {
            Constants.servletUrl = context.getString(com.melmevo.melmevo.R.string.servlet_url);
        }
        m_dataManager = new DataManager(context);
        try {
            // An IOException ends set-up here, before the observer, the engine and the
            // subscription helper exist.
            m_dataManager.Initialise(this, this);
        } catch (IOException e) {
            Logging.Write("RPLive_Controller.Initialise: " + e);
            return false;
        }
        // Registered as a settings observer, so each later SaveSettings also leads to
        // SettingsChanged below.
        m_dataManager.AddObserver(this);
        m_locationEngine = new LocationEngine(m_dataManager, context);
        m_asyncSubscription = new AsyncSubscription(this, m_dataManager);
        SettingsData settings = m_dataManager.LoadSettings();
        // Loading does not notify observers, so the first settings are posted here directly, and
        // before any demoModeEnabled event.
        post(() -> m_rplive.settingsChangedWithSettings(settings));
        if (settings.getDemoMode()) {
            m_locationEngine.EnableDemoMode(DEMO_UPDATE_FREQUENCY);
            post(() -> m_rplive.demoModeEnabled(true));
        }
        return true;
    }

    /**
     * Events are queued behind earlier ones, so RPLive sees them in the order they were posted,
     * whatever thread posted them.
     */
    private void post(Runnable event) {
        m_mainHandler.post(event);
    }

    /**
     * A job's exception is logged and swallowed, so the worker thread stays alive and later jobs
     * still run.
     */
    private void background(final Job job) {
        m_worker.execute(() -> {
            try {
                job.run();
            } catch (Exception e) {
                Logging.Write("RPLive_Controller: " + e);
            }
        });
    }

    /** Saves the current settings again, which hands them back through the observers. */
    public void setSettingstest() {
        try {
            m_dataManager.SaveSettings(m_dataManager.LoadSettings());
        } catch (IOException e) {
            Logging.Write("RPLive_Controller.setSettingstest: " + e);
        }
    }

    public void setVendorname(String vendorname) {
        m_dataManager.setVendor(vendorname);
    }

    public void StartEngine() {
        m_locationEngine.StartWarningEvents(this);
        m_locationEngine.StartLocationEvents(this);
    }

    public void StopEngine() {
        m_locationEngine.StopWarningEvents();
        m_locationEngine.StopLocationEvents();
    }

    public void requestFullDatabaseDownload() {
        m_dataManager.RequestCameraDbUpdate(false, false);
    }

    public void SetIsRunningInBackground(boolean isInBackground) {
        // true while the app is in the background, false when it returns.
        m_dataManager.pause(isInBackground);
    }

    public void getProductIds(final boolean getProductTitle) {
        // The finally block posts a result even when the request throws. The exception then
        // reaches background()'s catch and is logged after the event has been queued.
        background(() -> {
            productIds ids = null;
            try {
                ids = m_dataManager.getProductIds(getProductTitle, Constants.imei, Constants.Vendor,
                        Constants.appVersion, Constants.langcode);
            } finally {
                // the screens read the list, so a failed request hands back an empty one
                final productIds result = (ids != null) ? ids : new productIds();
                post(() -> m_rplive.productidsresult(result));
            }
        });
    }

    public void GetSubscriptionActivationCode() {
        background(() -> {
            ActivationCodeResponce code = null;
            try {
                code = m_dataManager.getSubscriptionActivationCode(Constants.imei, Constants.Vendor,
                        Constants.appVersion);
            } finally {
                // A null or failed request becomes a response whose code is set to -1, so RPLive
                // always gets an object.
                if (code == null) {
                    code = new ActivationCodeResponce();
                    code.setResponce(-1);
                }
                final ActivationCodeResponce result = code;
                post(() -> m_rplive.SubscriptionActivationCodeComplete(result));
            }
        });
    }

    public void CheckSubscriptionForInit(final boolean forceOffline) {
        background(() -> {
            SubscriptionValid valid = null;
            try {
                // With forceOffline set, only the stored subscription file is read and no server
                // call is made.
                valid = forceOffline ? m_dataManager.getSubscriptionValidFileOnly()
                        : m_dataManager.getSubscriptionValid();
            } finally {
                // no answer counts as no subscription, never as a comms error
                final SubscriptionValid result = (valid != null) ? valid : new SubscriptionValid(false, 0, 0, 0);
                post(() -> m_rplive.subscriptionCheckComplete(result));
            }
        });
    }

    public void startTrialSubscriptionWithEmail(String emailAddress) {
        // AsyncSubscription was built with this controller, which implements the trial-complete
        // callback below.
        m_asyncSubscription.StartTrial(emailAddress);
    }

    public void subscriptionPurchased(final String transactionId, final String receiptData, final String productId) {
        background(() -> {
            SubscriptionValid valid = null;
            try {
                valid = m_dataManager.SubscriptionPurchase(Constants.imei, Constants.Vendor,
                        Constants.appVersion, transactionId, receiptData, productId);
            } finally {
                // There is no default here: RPLive receives null when the purchase call throws or
                // returns null.
                final SubscriptionValid result = valid;
                post(() -> m_rplive.subscriptionApplyExtensionComplete(result));
            }
        });
    }

    /** Reports a camera at the last locked fix; without one there is nothing to report. */
    public void AddCameraWithCameraType(final RPLive.RPLive_eAddCameraType cameraType) {
        // The fix and the time are taken on the caller's thread before the job is queued, so the
        // report carries the position at the moment of the call, not when the worker gets to it.
        final LocationData fix = m_dataManager.getLocData();
        if (fix == null) {
            return;
        }
        final long now = System.currentTimeMillis();
        // true marks a mobile camera. Latitude and longitude are narrowed to float for the report.
        background(() -> m_dataManager.ReportCameraLocationAddition(
                cameraType == RPLive.RPLive_eAddCameraType.RPLIVE_ADD_CAMERA_MOBILE,
                (float) fix.getLatitude(), (float) fix.getLongitude(), speedKmh(fix), fix.getBearing(), now));
    }

    public void DeleteCamera(RPLive_WarningData warning) {
        // Nothing is reported when the warning has no camera, or when the warning engine no longer
        // finds it by location id.
        if (warning.m_camera == null) {
            return;
        }
        final Camera camera = m_locationEngine.findCameraFromWarningEngine(warning.m_camera.m_locationId);
        if (camera == null) {
            return;
        }
        final LocationData fix = m_dataManager.getLocData();
        final long now = System.currentTimeMillis();
        // Without a fix, speed and bearing are sent as 0.
        background(() -> m_dataManager.ReportCameraLocationDeletion(camera,
                (fix != null) ? speedKmh(fix) : 0, (fix != null) ? fix.getBearing() : 0, now));
    }

    /** Speed in km/h, as DataManager.sendLocation sends it. */
    private static int speedKmh(LocationData fix) {
        // For example, 10 m/s becomes 36 km/h before Conversions.toInt.
        return Conversions.toInt(Conversions.metresSecToKmh(fix.getSpeed()));
    }

    public void IgnoreZoneWarning() {
        m_locationEngine.IgnoreZoneWarning();
    }

    public void SetSettings(RPLive_Settings newSettings) {
        // Starts from the stored settings, so any stored value that RPLive_Settings does not carry
        // is kept.
        SettingsData settings = m_dataManager.LoadSettings();
        settings.setWarningRange(newSettings.m_warningRange);
        settings.setSpeedSensitive(newSettings.m_speedSensitive);
        settings.setVariableSpeedLimitWarning(newSettings.m_variableSpeedLimitWarningSpeed);
        settings.setHeadingSensitive(newSettings.m_headingSensitive);
        settings.setFixedCameraAudio(newSettings.m_fixedCameraAudio);
        settings.setFixedCameraVideo(newSettings.m_fixedCameraVideo);
        settings.setMobileCameraAudio(newSettings.m_mobileCameraAudio);
        settings.setMobileCameraVideo(newSettings.m_mobileCameraVideo);
        settings.setCongestionChargeAreaAudio(newSettings.m_congestionChargeAreaAudio);
        settings.setCongestionChargeAreaVideo(newSettings.m_congestionChargeAreaVideo);
        settings.setLiveMobileAudio(newSettings.m_liveMobileAudio);
        settings.setLiveMobileVideo(newSettings.m_liveMobileVideo);
        settings.setCameraShareAudio(newSettings.m_cameraShareAudio);
        settings.setCameraShareVideo(newSettings.m_cameraShareVideo);
        settings.setDownloadFrequency(newSettings.m_downloadFrequencyMinutes);
        settings.setDemoMode(newSettings.m_demoMode);
        settings.setUseImperialUnits(newSettings.m_useImperialUnits);
        settings.setRoadSafetyAudio(newSettings.m_roadSafetyAudio);
        settings.setRoadSafetyVideo(newSettings.m_roadSafetyVideo);
        settings.setTransmitLocation(newSettings.m_allowLocationTransmission);
        settings.setTransmitLocationPermissionAsked(newSettings.m_allowLocationTransmissionAsked);
        settings.setOverSpeedLimit(newSettings.m_overSpeedLimit);
        try {
            // Saving reaches SettingsChanged through the observer added in Initialise; an
            // IOException is only logged, and RPLive is not told.
            m_dataManager.SaveSettings(settings);
        } catch (IOException e) {
            Logging.Write("RPLive_Controller.SetSettings: " + e);
        }
    }

    // CameraDataCallback
    public void DbUpdateStarted() { post(() -> m_rplive.dbUpdateStarted()); }
    /**
     * The data layer calls these on its worker threads, so each one only posts the event to the
     * main thread.
     */
    public void DbUpdateComplete() { post(() -> m_rplive.dbUpdateComplete()); }
    public void DbUpdateFailed(final int errorCode) { post(() -> m_rplive.dbUpdateFailedWithError(errorCode)); }
    public void transferSettingsError(final int statusCode) { post(() -> m_rplive.transferSettingsFailedWithError(statusCode)); }
    public void userCameraUpdateError(final int statusCode) { post(() -> m_rplive.userCameraFailedWithError(statusCode)); }

    // SubscriptionStatusCallback
    public void SubscriptionInvalid() { post(() -> m_rplive.subscriptionInvalid()); }

    // SubscriptionStartTrial_Callback
    public void subscriptionStartTrialComplete(final SubscriptionValid valid) {
        post(() -> m_rplive.subscriptionStartTrialComplete(valid));
    }

    // SettingsObserver
    public void SettingsChanged(final SettingsData data) {
        // The flag is read on the calling thread, before the event is posted.
        final boolean demoMode = data.getDemoMode();
        // The switch runs on the main thread once SaveSettings has returned: Settings holds its lock
        // while its observers run, and the switch flushes through the warning engine, whose lock a
        // fix holds while it reads the settings.
        post(() -> {
            // The engine may not exist yet if settings change during Initialise. The mode is
            // switched only when it differs, so a save with the same flag neither restarts demo
            // mode nor sends demoModeEnabled again.
            if (m_locationEngine != null && demoMode != m_locationEngine.isDemoMode()) {
                if (demoMode) {
                    m_locationEngine.EnableDemoMode(DEMO_UPDATE_FREQUENCY);
                } else {
                    m_locationEngine.DisableDemoMode();
                }
                m_rplive.demoModeEnabled(demoMode);
            }
            m_rplive.settingsChangedWithSettings(data);
        });
    }

    // LocationEventCallback
    public void locationUpdate(LocationData locationData) {
        // Takes and clears the held warning, so each warning is handed on once and after the fix
        // that follows it.
        final WarningData warning = m_pendingWarning;
        m_pendingWarning = null;
        // a null fix is a flush: nothing to store or show, but its clear warning is handed on
        if (locationData != null) {
            // the provider reuses its fix object, so the copy is what is stored and handed on
            final LocationData fix = new LocationData();
            locationData.CopyTo(fix, true);
            m_dataManager.setLocationData(fix);
            post(() -> m_rplive.locationUpdateWithLocationData(fix));
        }
        if (warning != null) {
            post(() -> m_rplive.warningUpdateWithWarningData(warning));
        }
    }

    public void locationAvailabilityChanged(final RApiLocationProvider.eLocationAvailability availability) {
        post(() -> m_rplive.locationAvailabilityChanged(availability));
    }

    /**
     * These three notices are not passed on to RPLive.
     */
    public void locationServiceStatusChange(int state) {
    }

    public void locationDeviceList(Vector devices) {
    }

    public void locationDeviceFound(String foundDeviceUrl) {
    }

    // WarningEventCallback: LocationEngine warns before it passes the fix on; the warning is handed
    // on after its fix, so the screen ends in the warning's state (a fix alone means "driving")
    private WarningData m_pendingWarning;

    public void warningUpdate(final WarningData warningData) {
        // The warning is held until the next locationUpdate. A second warning that arrives before
        // a fix replaces the first, so only the later one reaches RPLive.
        m_pendingWarning = warningData;
    }
}
