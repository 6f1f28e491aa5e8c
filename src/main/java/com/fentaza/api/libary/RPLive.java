/*
 * Wraps a controller behind one shared object that accepts or ignores each app request according
 * to a lifecycle state, and turns the controller's events into callbacks on the app and
 * subscription delegates. The expected order is initialise, then setVendorname or
 * checkSubscription to reach READY, then start to reach RUNNING, and stop to return to READY. Each
 * subscription request saves the current state in m_stateBeforeSubscriptionFunction and enters a
 * transient state, and the matching completion method returns from it. Every state change goes
 * through setState, which tells the app delegate.
 */
package com.fentaza.api.libary;

import android.content.Context;

import java.io.IOException;

import locationEvents.LocationData;
import locationEvents.RApiLocationProvider;
import locationEvents.WarningData;

import jalroNo.SettingsData;
import jalroNo.SubscriptionValid;
import jalroNo.subscription.ActivationCodeResponce;
import jalroNo.subscription.productIds;

public class RPLive {

    /**
     * Created when the class loads; getInstance hands out this same object, so every caller of
     * getInstance shares its fields.
     */
    private static final RPLive INSTANCE = new RPLive();
    /**
     * Null until initialise runs; setInBackground, setSettings and setSettingstest call it with no
     * state check, so initialise must run before them.
     */
    RPLive_Controller m_controller;

    public void setSettingstest() {
        m_controller.setSettingstest();
    }

    public enum RPLive_eAddCameraType{
    	RPLIVE_ADD_CAMERA_FIXED,
    	RPLIVE_ADD_CAMERA_MOBILE
    }
    
    public static RPLive getInstance() {
        return INSTANCE;
    }
    
    

    private RPLive_SubscriptionDelegate_Protocol subscriptionDelegate;
    private RPLive_AppCallBack appDelegate;
    
    /**
     * Cached by settingsChangedWithSettings and replayed by getLastSettings; null until the first
     * settings event.
     */
    private RPLive_Settings lastSettingsData;
    /**
     * Set only by subscriptionCheckComplete, so getLastSubResponce replays the last check result
     * and never a trial, code or purchase result.
     */
    RPLive_SubscriptionResponse lastSubResponse;

    
    /**
     * Cleared by initialise and by an invalid check result. It is set true by any valid completion
     * and also by a check that ends in a comms error. Invalid trial, code or purchase results
     * leave it as it was.
     */
    public boolean m_hasSubscription;
    RPLive_AppCallBack.eRPLive_State m_state;
    RPLive_AppCallBack.eRPLive_State m_stateBeforeSubscriptionFunction;

    /**
     * Writes the shared Constants.appVersion, which initialise also writes from clientVersion, so
     * whichever call runs last wins.
     */
    public void setVersion(String version) {

        Constants.appVersion = version;

    }

    public boolean initialise(Context context, RPLive_AppCallBack rpliveCallback, RPLive_SubscriptionDelegate_Protocol rpliveSubscriptionCallback,String clientVersion, String vendor,String langcode) {
        // Resetting the controller and state first means a repeat call builds a new controller.
        // m_state is set directly here, so no UNINITIALISED notice is sent, but the INITIALISING
        // change below is reported to the new delegate.
        m_controller = null;
        m_hasSubscription = false;
        m_state = RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_UNINITIALISED;
        boolean retVal = false;
        appDelegate = rpliveCallback;
        subscriptionDelegate = rpliveSubscriptionCallback;
        Constants.appVersion = clientVersion;
        Constants.Vendor = vendor;
        Constants.langcode = langcode;
        if (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_UNINITIALISED) {
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_INITIALISING);
            m_controller = new RPLive_Controller();
            // The result returned is the controller's Initialise result, but the state moves to
            // INITIALISED whatever that result is, so callers must check the boolean.
            retVal = m_controller.Initialise(context, this);

            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_INITIALISED);
        }

        return retVal;
    }

    /**
     * Notifies only on a real change, so setting the current state again is silent; getLastState
     * re-sends the current state on demand.
     */
    private void setState(RPLive_AppCallBack.eRPLive_State newState) {

        boolean stateChanged = (newState != m_state);
        if (stateChanged) {
            m_state = newState;
            if (appDelegate != null) {
                appDelegate.RPLive_StateChangedWithState(newState);
            }
        }
    }

    /**
     * Accepted only in INITIALISED with a non-null, non-empty name, which moves the state to
     * READY. For example, "" or a call made while RUNNING returns false and changes nothing.
     */
    public boolean setVendorname(String vendorname) {

        boolean retVal = true;

        if (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_INITIALISED) {
            if ((vendorname != null) && (vendorname.equals("") == false)) {
                m_controller.setVendorname(vendorname);
                setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY);
            } else {
                retVal = false;
            }
        } else {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Allowed from READY or from SUBSCRIPTION_CHECKING, so the engine can start while a
     * subscription check is still outstanding.
     */
    public boolean start() {

        boolean retVal = false;
        if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION_CHECKING)) {
            m_controller.StartEngine();
            retVal = true;
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING);
        }
        return retVal;
    }

    public boolean requestFullDatabaseDownload() {

        boolean retVal = false;

        if (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING) {
            m_controller.requestFullDatabaseDownload();
            retVal = true;
        }
        return retVal;
    }

    /**
     * Only from RUNNING; it returns to READY, from which start may be called again.
     */
    public boolean stop() {

        boolean retVal = false;

        if (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING) {
            m_controller.StopEngine();
            retVal = true;
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY);
        }

        return retVal;
    }

    public void setInBackground(boolean isInBackground) {


        m_controller.SetIsRunningInBackground(isInBackground);
    }

    /**
     * Forwarded in SUBSCRIPTION, READY or RUNNING, with the result arriving through
     * productidsresult. It returns true in every state, so only that callback shows that the
     * request was made.
     */
    public boolean getProductIds(boolean getProductTitle) {

        if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {
            m_controller.getProductIds(getProductTitle);
        }

        return true;
    }

    public boolean getSubscriptionActivationCode() {
        if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {
            m_stateBeforeSubscriptionFunction = m_state;
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION_GETTING_CODE);
            m_controller.GetSubscriptionActivationCode();
        }

        return true;
    }

    /**
     * Needs a non-empty code and one of SUBSCRIPTION, READY or RUNNING; it then saves the state,
     * enters APPLYING_CODE and returns true. subscriptionApplyActivationCodeComplete restores the
     * saved state.
     */
    public boolean applySubscriptionActivationCode(String activationCode) {
        {

            boolean retVal = false;

            if ((activationCode != null) && (activationCode.length() > 0)) {
                if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {
                    m_stateBeforeSubscriptionFunction = m_state;
                    setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION_APPLYING_CODE);
                    retVal = true;
                }
            } else {
                retVal = false;
            }

            return retVal;
        }
    }

    /**
     * Also accepted from INITIALISED. It saves no previous state, because
     * subscriptionCheckComplete picks READY or SUBSCRIPTION from the result alone. Example: from
     * INITIALISED, a VALID result gives READY and an invalid one gives SUBSCRIPTION.
     */
    public boolean checkSubscription(boolean forceOffline)
            throws IOException {

        boolean retVal = false;
        if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_INITIALISED) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION_CHECKING);
            m_controller.CheckSubscriptionForInit(forceOffline);
            retVal = true;
        }

        return retVal;
    }

    /**
     * Also accepted from INITIALISED, and returns true in every state. Example: when started from
     * INITIALISED, a valid reply restores INITIALISED, because only a saved SUBSCRIPTION is
     * promoted to READY. When started from SUBSCRIPTION, a valid reply gives READY and an invalid
     * one gives SUBSCRIPTION again.
     */
    public boolean startTrialSubscriptionWithEmail(String emailAddress) {
        if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_INITIALISED) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {

            m_stateBeforeSubscriptionFunction = m_state;
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION_APPLYING);
            m_controller.startTrialSubscriptionWithEmail(emailAddress);
        }

        return true;
    }

    /**
     * Example: called while RUNNING, the state goes to APPLING_EXTENSION, and
     * subscriptionApplyExtensionComplete returns it to RUNNING whether the purchase is valid or
     * not. In any other state it returns false without calling the controller.
     */
    public boolean purchaseSubscription(String ID, String ReceiptData, String ProductID) {

        boolean retVal = false;

        if ((m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY) || (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {
            m_stateBeforeSubscriptionFunction = m_state;
            setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION_APPLING_EXTENSION);
            retVal = true;
            m_controller.subscriptionPurchased(ID, ReceiptData, ProductID);
        }

        return retVal;
    }

    /**
     * Camera edits and zone warnings are passed on only while RUNNING and are silently dropped
     * otherwise; deleteCamera also drops a null warning.
     */
    public void addCameraWithCameraType(RPLive_eAddCameraType cameraType)
    {
        if (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING) {
            m_controller.AddCameraWithCameraType(cameraType);
        }
    }

    public void deleteCamera(RPLive_WarningData warning) {
        if ((warning != null) && (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING)) {
            m_controller.DeleteCamera(warning);
        }
    }

    public void IgnoreZoneWarning() {
        if (m_state == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_RUNNING) {
            m_controller.IgnoreZoneWarning();
        }
    }

    public void setSettings(RPLive_Settings newsettings) {
        m_controller.SetSettings(newsettings);
    }

    /**
     * These relays pass controller events to the app delegate unchanged and do nothing when
     * initialise was given a null callback.
     */
    public void dbUpdateStarted() {
        if (appDelegate != null) {
            appDelegate.RPLive_DbUpdateStarted();
        }
    }

    public void dbUpdateComplete() {
        if (appDelegate != null) {
            appDelegate.RPLive_DbUpdateComplete();
        }
    }

    public void dbUpdateFailedWithError(int error) {
        if (appDelegate != null) {
            appDelegate.RPLive_DbUpdateFailedWithError(error);
        }
    }

    public void transferSettingsFailedWithError(int error) {
        if (appDelegate != null) {
            appDelegate.RPLive_TransferSettingsFailedWithError(error);
        }
    }

    public void userCameraFailedWithError(int error) {
        if (appDelegate != null) {
            appDelegate.RPLive_UserCameraFailedWithError(error);
        }
    }

    public void demoModeEnabled(boolean enabled) {
        if (appDelegate != null) {
            appDelegate.RPLive_DemoModeEnabled(enabled);
        }
    }

    public void subscriptionInvalid() {
        if (appDelegate != null) {
            appDelegate.RPLive_subscriptionInvalid();
        }
    }

    /**
     * When there is no subscription delegate, everything is skipped, including the state restore,
     * and the state stays transient. A valid reply returns to the saved state, except that a saved
     * SUBSCRIPTION becomes READY. Any other reply returns to the saved state unchanged. The state
     * change is reported before the response is delivered.
     */
    public void subscriptionStartTrialComplete(SubscriptionValid subvalid) {
        if (subscriptionDelegate != null) {
            RPLive_SubscriptionResponse subResponse = new RPLive_SubscriptionResponse(subvalid);
            if (subResponse.m_subscriptionState == RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_VALID) {
                if (m_stateBeforeSubscriptionFunction == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) {
                    setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY);
                } else {
                    setState(m_stateBeforeSubscriptionFunction);
                }
                m_hasSubscription = true;
            } else {
                setState(m_stateBeforeSubscriptionFunction);
            }
            subscriptionDelegate.RPLive_subscriptionResponse(subResponse);
        }
    }

    /**
     * Applies the same restore rule as subscriptionStartTrialComplete, for a request started by
     * purchaseSubscription.
     */
    public void subscriptionApplyExtensionComplete(SubscriptionValid subvalid) {
        if (subscriptionDelegate != null) {
            RPLive_SubscriptionResponse subResponse = new RPLive_SubscriptionResponse(subvalid);
            if (subResponse.m_subscriptionState == RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_VALID) {
                if (m_stateBeforeSubscriptionFunction == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) {
                    setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY);
                } else {
                    setState(m_stateBeforeSubscriptionFunction);
                }
                m_hasSubscription = true;
            } else {
                setState(m_stateBeforeSubscriptionFunction);
            }
            subscriptionDelegate.RPLive_subscriptionResponse(subResponse);
        }
    }

    /**
     * Applies the same restore rule, for a code applied through applySubscriptionActivationCode.
     */
    public void subscriptionApplyActivationCodeComplete(SubscriptionValid subvalid) {
        if (subscriptionDelegate != null) {
            RPLive_SubscriptionResponse subResponse = new RPLive_SubscriptionResponse(subvalid);
            if (subResponse.m_subscriptionState == RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_VALID) {
                if (m_stateBeforeSubscriptionFunction == RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION) {
                    setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY);
                } else {
                    setState(m_stateBeforeSubscriptionFunction);
                }
                m_hasSubscription = true;
            } else {
                setState(m_stateBeforeSubscriptionFunction);
            }
            subscriptionDelegate.RPLive_subscriptionResponse(subResponse);
        }
    }

    /**
     * The response is cached even without a subscription delegate, but the state and
     * m_hasSubscription change only when one is present.
     */
    public void subscriptionCheckComplete(SubscriptionValid subvalid) {
        RPLive_SubscriptionResponse subResponse = new RPLive_SubscriptionResponse(subvalid);
        lastSubResponse = subResponse;
        if (subscriptionDelegate != null) {
            // A comms error counts as valid: the state becomes READY and m_hasSubscription true,
            // so a check that could not reach the service still reaches READY.
            if ((subResponse.m_subscriptionState == RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_VALID) || (subResponse.m_subscriptionState == RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_COMMS_ERROR)) {
                setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_READY);
                m_hasSubscription = true;
            } else {
                setState(RPLive_AppCallBack.eRPLive_State.RPLIVE_STATE_SUBSCRIPTION);
                m_hasSubscription = false;
            }
            subscriptionDelegate.RPLive_subscriptionResponse(subResponse);
        }
    }
    
    /**
     * Replays the cached check response, which is null before any subscriptionCheckComplete call.
     */
    public void getLastSubResponce(){ subscriptionDelegate.RPLive_subscriptionResponse(lastSubResponse);}

    /**
     * The converted settings are cached before the delegate is told, so getLastSettings can replay
     * them later.
     */
    public void settingsChangedWithSettings(SettingsData newSettings) {
        RPLive_Settings settings = new RPLive_Settings(newSettings);
       


        lastSettingsData = settings;
        if (appDelegate != null) {
            appDelegate.RPLive_settingsChangedWithSettings(settings);
        }
    }
    
    public void getLastSettings(){
    	if (appDelegate != null) {
            appDelegate.RPLive_settingsChangedWithSettings(lastSettingsData);
        }
    }
    
    public void getLastState(){
    	if (appDelegate != null) {
            appDelegate.RPLive_StateChangedWithState(m_state);
        }
    }

    public void locationUpdateWithLocationData(LocationData locationData) {
        if (appDelegate != null) {
            appDelegate.RPLive_LocationUpdateWithLocationData(new RPLive_LocationData(locationData));
        }
    }

    public void warningUpdateWithWarningData(WarningData warningData) {
        if (appDelegate != null) {
            appDelegate.RPLive_warningUpdateWithWarningData(new RPLive_WarningData(warningData));
        }
    }

    public String testFunction() {
    	return "RPLive_Private::testFunction";
    }

    public void productidsresult(productIds Ids) {
        subscriptionDelegate.RPLive_getProductIdsOK(true, Ids);
    }

    /**
     * Restores the saved state whatever the outcome. Success is reported as the code being
     * non-null, and that same code is passed on, possibly null.
     */
    public void SubscriptionActivationCodeComplete(ActivationCodeResponce _activationCode) {
        setState(m_stateBeforeSubscriptionFunction);
        subscriptionDelegate.RPLive_getSubscriptionActivationCodeCompletedOK(_activationCode.getCode() != null, _activationCode.getCode());

    }

    public void locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability locationAvailability) {
        if (appDelegate != null) {
            appDelegate.RPLive_locationAvailabilityChanged(locationAvailability);
        }
    }
}
