/*
 * Shows the user's subscription status and walks them through sign-up, purchase and other-option
 * screens. A subscription response, first taken from the launching intent and later delivered by
 * SDK callbacks, is mapped by RPLive_subscriptionResponse to a SUBSCRIPTION_STATE. setState then
 * swaps the fragment in the currentViewFragment container, shows or hides the mainoptions fragment
 * and sets the next/previous buttons, while the status text and retry button are set directly.
 * Purchases run through IabHelper: the SDK supplies product IDs, the inventory query fills
 * purchaseFragment, a purchase is launched and consumed, then reported to the SDK. Activity
 * results are stored in onActivityResult and only handed to the helper in onPostResume.
 */
package com.melmevo.melmevoMobile.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.vending.billing.IInAppBillingService;
import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.BaseActivity;
import com.melmevo.melmevoMobile.subscription.iap.IabHelper;
import com.melmevo.melmevoMobile.subscription.iap.IabResult;
import com.melmevo.melmevoMobile.subscription.iap.Inventory;
import com.melmevo.melmevoMobile.subscription.iap.Purchase;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.RPLive_AppCallBack;
import com.fentaza.api.libary.RPLive_SubscriptionResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jalroNo.subscription.productIds;

/**
 * The activity is its own listener for button clicks and for all three billing callbacks, so each
 * billing call below passes this.
 */
public class SubscriptionScreen  extends BaseActivity implements View.OnClickListener,IabHelper.OnIabPurchaseFinishedListener,IabHelper.OnConsumeFinishedListener,IabHelper.QueryInventoryFinishedListener{

    /**
     * Screen states driven by setState; neither setState nor setButtons has a branch for
     * SUBSCRIPTION_NOTHING, so that value only changes what getState returns.
     */
    public enum SUBSCRIPTION_STATE {
        SUBSCRIPTION_NOTHING ,
        SUBSCRIPTION_MAIN,
        SUBSCRIPTION_MAIN_EXPIRED,
        SUBSCRIPTION_SIGN_UP,
        SUBSCRIPTION_PURCHASE,
        SUBSCRIPTION_OTHER_OPTIONS
    }
    
    private static final String TAG = SubscriptionScreen.class.getSimpleName();

    ViewFlipper vf;
    Button next;
    Button previous;
    Button retry;
    View view;

    TextView statusMessage;

    RPLive_SubscriptionResponse subscriptionResponce;

    /**
     * Written by setState before its UI work runs, so getState already reports the new state when
     * onClick or AlertDismissed read it.
     */
    private SUBSCRIPTION_STATE CURRENT_SUBSCRIPTION_STATE;

    IabHelper mHelper;

    IInAppBillingService mService;

    /**
     * Set by onActivityResult and cleared by onPostResume; together with the three fields below it
     * carries one billing result across the resume.
     */
    private boolean mReturningWithResult;

    private int onActivityResultrequestCode;
    private int onActivityResultresultCode;
    private Intent onActivityResultdata;

    /**
     * Set only from the "FromSettings" intent extra; it hides the next button on the main screen
     * and is the only case in which back leaves the activity.
     */
    private boolean FromSettings = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.subscriptionscreen);

        next = (Button)this.findViewById(R.id.mobilecamera);
        previous = (Button)this.findViewById(R.id.Button02);
        retry = (Button)this.findViewById(R.id.retry);
        statusMessage = (TextView) this.findViewById(R.id.mainoptionstitle);

        // A missing extra or a false value leaves FromSettings at false.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	if (extras.getBoolean("FromSettings", false)) {
        		FromSettings=true;
        	}
        }

        this.hideSpinner();

        String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";

        // Setup is asynchronous, so purchase calls depend on it having finished. On failure the
        // response code becomes the alert title; on success debug logging is switched on.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new
          IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result)
          {
             if (!result.isSuccess()) {
            	 showAlert(""+result.getResponse(),result.getMessage());
               return;
            }

             // Hooray, IAB is fully set up!
             mHelper.enableDebugLogging(true);
          }
       });

        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        retry.setOnClickListener(this);
        // The launching intent is expected to carry a parcelable response; if it is null the
        // screen shows the generic error with only retry visible.
        subscriptionResponce = (RPLive_SubscriptionResponse) getIntent().getExtras().getParcelable("RPLive_SubscriptionResponse");
        
        if (subscriptionResponce == null) {
            Log.e( TAG,"subscriptionResponce is null! this will break things!" );
            statusMessage.setText(String.format("%s %s",getResources().getString(R.string.subscription_error),getResources().getString(R.string.subscription_stderr0)));
            next.setVisibility(View.GONE);
            previous.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        } else {
        	 // A response from the intent goes through the same handler that later SDK callbacks
        	 // use, so the first screen is chosen by the same rules.
        	 this.RPLive_subscriptionResponse( subscriptionResponce );
        }
        // An analytics event is logged on every creation, including recreation.
        Map<String, String> Params = new HashMap<String, String>();
        Params.put("shown", "shown");
        FlurryAgent.logEvent("Subscription Screen", Params);
       }

	/**
	 * Shows a fragment that is already attached, sliding it in; used to bring back mainoptions
	 * after hideFragment.
	 */
	public void showFragment(Fragment fragment) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        ft.show(fragment);
        ft.commit();
    }
	
    /**
     * With remove false the fragment stays attached and keeps its state so showFragment can
     * restore it. Every call in this class passes false.
     */
    public void hideFragment(Fragment fragment , boolean remove) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        if (remove){
        	ft.remove(fragment);
        }else{
        	ft.hide(fragment);
        }
        ft.commit();
    }
    /**
     * replace keeps at most one fragment in the currentViewFragment container; the enter and exit
     * animations are both slide_in_left.
     */
    private void addFragment(Fragment fragment) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_in_left);
        ft.replace(R.id.currentViewFragment, fragment);
        ft.commit();
    }
    /**
     * When the container is empty, an empty transaction is still committed.
     */
    private void removeCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.currentViewFragment);

        if ( fragment != null ){
        	ft.remove(fragment);
        }

        ft.commit();
    }

	/**
	 * The meaning of each button depends on the current state. Next either starts the trial from
	 * the sign-up form or asks the base class for the next screen. Previous either rebuilds the
	 * screen from the last response or returns to main. Retry rechecks the subscription. Any other
	 * state does nothing.
	 */
	public void onClick(View v) {
		if (v == next) {
            switch (this.getState()){
            case SUBSCRIPTION_SIGN_UP:
            	// The cast relies on setState(SUBSCRIPTION_SIGN_UP) having put a Signupfragment in
            	// the container.
            	Signupfragment fragment = (Signupfragment) getSupportFragmentManager().findFragmentById(R.id.currentViewFragment);
            	fragment.hideSoftKeyBoard();            	
            	this.startTrial(fragment.getEnterEmailTextFieldText());
            	break;
            case SUBSCRIPTION_MAIN:
                FlurryAgent.logEvent("main screen - next pressed");
            	super.getNextScreen();
            	break;
            }
		}
		if (v == previous){
            switch (this.getState()){
            case SUBSCRIPTION_PURCHASE:
            	// Replaying the stored response rebuilds the screen for the last known
            	// subscription state, not only for main.
            	this.RPLive_subscriptionResponse(subscriptionResponce);
            	break;
            case SUBSCRIPTION_OTHER_OPTIONS:
            	this.setState(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN);
            	break;
            }
		}
		if (v == retry){
			try {
				this.showSpinner();
				// The answer comes back through RPLive_subscriptionResponse, which hides the
				// spinner; on IOException the trace is printed and the spinner is left showing.
				super.getmServer().getRpsdkInstance().checkSubscription(false);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * The field is set at once, but the runnable reads it when it runs, so after two quick calls
	 * both runnables act on the latest state. When called on the UI thread, runOnUiThread runs the
	 * body immediately.
	 */
	public void setState(SUBSCRIPTION_STATE state) {
		this.CURRENT_SUBSCRIPTION_STATE = state;
		runOnUiThread(new Runnable() {
			public void run() {
		        switch ( CURRENT_SUBSCRIPTION_STATE ){
		        case SUBSCRIPTION_SIGN_UP:
                    FlurryAgent.logEvent("subscription - signup screen shown");

                    hideFragment(getSupportFragmentManager().findFragmentById(R.id.mainoptions),false);
		        	addFragment(new Signupfragment());
		        	setButtons(SUBSCRIPTION_STATE.SUBSCRIPTION_SIGN_UP);
		        	break;
		        case SUBSCRIPTION_MAIN:
		        	showFragment(getSupportFragmentManager().findFragmentById(R.id.mainoptions));
		        	removeCurrentFragment();
		        	setButtons(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN);
		        	break;
		        case  SUBSCRIPTION_MAIN_EXPIRED:
		        	showFragment(getSupportFragmentManager().findFragmentById(R.id.mainoptions));
		        	removeCurrentFragment();
		        	setButtons(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN_EXPIRED);
		        	break;

		        case SUBSCRIPTION_PURCHASE:
		        	hideFragment(getSupportFragmentManager().findFragmentById(R.id.mainoptions),false);
		        	addFragment(new purchaseFragment());
		        	setButtons(SUBSCRIPTION_STATE.SUBSCRIPTION_PURCHASE);
		        	// Opening the purchase screen also starts the product lookup that will fill
		        	// it.
		        	getIAP();
		        	break;
		        case SUBSCRIPTION_OTHER_OPTIONS:
		        	hideFragment(getSupportFragmentManager().findFragmentById(R.id.mainoptions),false);
		        	addFragment(new otherSubscriptionServices());
		        	setButtons(SUBSCRIPTION_STATE.SUBSCRIPTION_OTHER_OPTIONS);
		        	break;
		        }
			}});
	}

	/**
	 * The SDK answers in RPLive_getProductIdsOK, which hides the spinner again.
	 */
	private void getIAP() {
		this.showSpinner();
		super.getmServer().getRpsdkInstance().getProductIds(true);
	}

	/**
	 * Only next and previous are touched here; retry visibility is left to
	 * RPLive_subscriptionResponse.
	 */
	private void setButtons(final SUBSCRIPTION_STATE state) {
		runOnUiThread(new Runnable() {
			public void run() {
		        switch ( state ){
		        case SUBSCRIPTION_SIGN_UP:
		        	next.setVisibility(View.VISIBLE);
		        	// The SKIP label stays until userSelectedField sets it back to cmd_next.
		        	next.setText(R.string.SKIP_label);
		        	previous.setVisibility(View.INVISIBLE);
		        	break;
		        case SUBSCRIPTION_MAIN:
		        	if (FromSettings) {
                        next.setVisibility(View.INVISIBLE);
                    } else {
                        next.setVisibility(View.VISIBLE);
                        next.setText(getResources().getString(R.string.cmd_next));
                    }
		        	previous.setVisibility(View.INVISIBLE);
		        	break;

		        case SUBSCRIPTION_PURCHASE:
		        	next.setVisibility(View.INVISIBLE);
		        	previous.setVisibility(View.VISIBLE);
		        	break;
		        case SUBSCRIPTION_OTHER_OPTIONS:
		        	next.setVisibility(View.INVISIBLE);
		        	previous.setVisibility(View.VISIBLE);
		        	break;
		        case SUBSCRIPTION_MAIN_EXPIRED:
		        	next.setVisibility(View.INVISIBLE);
		        	previous.setVisibility(View.INVISIBLE);
		        	break;
		        }
			}});
	}

	public SUBSCRIPTION_STATE getState() {
		return this.CURRENT_SUBSCRIPTION_STATE;
	}

	/**
	 * Unlike showSpinner, this touches the view directly, so it has to be called on the UI thread.
	 */
	public void getCode() {
		findViewById(R.id.spinnerLayout).setVisibility(View.VISIBLE);
		super.getmServer().getRpsdkInstance().getSubscriptionActivationCode();
	}
    public void submitCode(){
    }
   
	@Override
	public void RPLive_getSubscriptionActivationCodeCompletedOK(boolean ok, String code) {
			findViewById(R.id.spinnerLayout).setVisibility(View.INVISIBLE);
			 
	    	showAlert(getResources().getString(R.string.activate_subscription_codeReceived),
					ok ? code : getResources().getString(R.string.activate_subscription_noCode));
	}
	@Override
	public void RPLive_getProductIdsOK(boolean ok, final productIds result) {
		//show in purchase fragment.
		  ArrayList<String> additionalSkuList = new ArrayList<String>();
		  for (int i=0;i<result.getTotalProductIDs();i++){
			  additionalSkuList.add(result.getProductID(i));
		  }
	      mHelper.queryInventoryAsync(true, additionalSkuList,this);

	      this.hideSpinner();
	}

	/**
	 * Both spinner helpers post to the UI thread, so SDK callbacks can call them from any thread.
	 */
	public void hideSpinner() {
		  final Activity a = this;
		
		runOnUiThread(new Runnable() {
			public void run() {
				a.findViewById(R.id.spinnerLayout).setVisibility(View.INVISIBLE);
			}});
        }
	public void showSpinner() {
		  final Activity a = this;
		
		runOnUiThread(new Runnable() {
			public void run() {
				a.findViewById(R.id.spinnerLayout).setVisibility(View.VISIBLE);
			}});
    }
	
	// Calling when disposing the activity
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // The helper is released with the activity; the null also stops onPostResume-style reuse
	    // of a disposed helper.
	    if (mHelper != null) mHelper.dispose();
	    mHelper = null;
	}

	public void makePurchase(String sku) {
	        // The 1001 request code returns through onActivityResult, then onPostResume, then
	        // handleActivityResult, and finally onIabPurchaseFinished; the developer payload is
	        // empty.
	        mHelper.launchPurchaseFlow (this, sku,1001, this, "");
	}
	/**
	 * The item is cast to String, so anything else throws ClassCastException. The spinner is
	 * hidden again by onIabPurchaseFinished only on failure.
	 */
	public void purchaseItem(Object purchaseItem){
        Log.i(TAG, ">>purchaseItem");
		 this.showSpinner();
		 //launch purchase activity.
		 makePurchase((String) purchaseItem);
	}

	/**
	 * An empty address counts as skipping and is sent as is. A non-empty one needs both '@' and
	 * '.': "a@b" is rejected because it has no dot, while "a.b@c" is accepted.
	 */
	public void startTrial(final String emailAddress){
		//check if emailAddress looks like a valid email address. 
		if ((emailAddress.length() != 0 && !emailAddress.contains(String.valueOf('@')))
				 ||  
				 (emailAddress.length() != 0 && !emailAddress.contains(String.valueOf('.')))){
            FlurryAgent.logEvent("subscription - signup - invalid email");
			showAlert("",getResources().getString(R.string.subscription_invalidEmail));
		}else{
            if (emailAddress.length() == 0){
                FlurryAgent.logEvent("subscription - signup - skip pressed - no email");
            } else {
                Map<String, String> Params = new HashMap<String, String>();
                // The entered address itself is sent as an analytics parameter.
                Params.put("email", emailAddress);
                Params.put("email entered", (emailAddress.length() == 0 ? "false" : "true"));
                FlurryAgent.logEvent("subscription - signup - next pressed - with email", Params);
            }

			// The server's answer arrives in RPLive_subscriptionResponse.
			super.getmServer().getRpsdkInstance().startTrialSubscriptionWithEmail(emailAddress);
			//response will come back in RPLive_subscriptionResponse(). 
		}
	}


	@Override
    public void RPLive_subscriptionResponse(final RPLive_SubscriptionResponse response ) {

        subscriptionResponce = response;

        runOnUiThread(new Runnable() {
            public void run() {
                hideSpinner();

                if(response == null){ 
                	Log.e( TAG,"subscriptionResponce is null! handle this!!!!" );
                }

                switch( response.m_subscriptionState ) {

                    case RPLIVE_SUBSCRIPTION_STATE_VALID: {

                        // setState(MAIN) brings back mainoptions and clears the container before
                        // the status text is written.
                        setState(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN );

                        DateFormat formatter = new DateFormat();
                        // Days left come from getDateDiffInDays, for example an expiry 36 hours
                        // ahead shows 1, followed by the expiry date as dd-MM-yyyy.
                        String message = getResources().getString( R.string.subscription_expires1 )+
                        		" "+getDateDiffInDays(new Date(),response.m_expiryDate)+" "+
                        		getResources().getString( R.string.subscription_expires2 )+
                        		" "+formatter.format( "dd-MM-yyyy", response.m_expiryDate );

                        statusMessage.setText(message);
                        if (FromSettings) {
                            next.setVisibility(View.GONE);
                        } else {
                            next.setVisibility(View.VISIBLE);
                        }
                        previous.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                        break;
                    }



                    case RPLIVE_SUBSCRIPTION_STATE_INVALID: {
                    	
						// A subscription code of 1070 adds the stderr6 alert on top of the generic
						// error text.
						if (response.m_subscriptionCode==1070){
					    	showAlert("",getResources().getString(R.string.subscription_stderr6));
						}
						statusMessage.setText(String.format("%s %s",getResources().getString(R.string.subscription_error),getResources().getString(R.string.subscription_stderr0)));
                    	
                        next.setVisibility(View.GONE);
                        previous.setVisibility(View.GONE);
                        retry.setVisibility(View.VISIBLE);
                        break;
                    }

                    case RPLIVE_SUBSCRIPTION_STATE_NO_SUBSCRIPTION: {
                        // With no subscription the user is sent to the sign-up form.
                        setState(SUBSCRIPTION_STATE.SUBSCRIPTION_SIGN_UP );
                        previous.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                        next.setVisibility(View.VISIBLE);
                        break;
                    }
                    case RPLIVE_SUBSCRIPTION_STATE_EXPIRED: {
                        
                        setState(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN_EXPIRED );

                        DateFormat formatter = new DateFormat();

                        // subscriptionResponce was set to response at the top of this method, so
                        // this reads the same expiry date.
                        String message = getResources().getString( R.string.subscription_expired )+" "+ formatter.format( "dd-MM-yyyy", subscriptionResponce.m_expiryDate );

                        statusMessage.setText( message );
                        previous.setVisibility(View.GONE);
                        retry.setVisibility(View.GONE);
                        next.setVisibility(View.GONE);

                        break;
                    }

                    // The status text is left as it was; only retry is offered.
                    case RPLIVE_SUBSCRIPTION_COMMS_ERROR: {
                        previous.setVisibility(View.GONE);
                        retry.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);
                        break;
                    }
                    // Only an alert is shown; state and buttons keep their current values.
                    case RPLIVE_SUBSCRIPTION_STATE_INVALID_EMAIL:
                    	showAlert( "",getResources().getString( R.string.subscription_invalidEmail ));
                    	break;
                }

            };
        });
    }

	/**
	 * Every alert uses OkDialog with the same fragment tag. Validation messages pass an empty
	 * title, and billing errors pass the response code as the title.
	 */
	public void showAlert( String title, String message ) {
		DialogFragment dialog = new OkDialog();
    	Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(),"tag");
    }

	@Override protected void onPostResume() {
	    super.onPostResume();

	    // Hand the stored activity result to the billing helper once the activity is resumed.
	    if (mReturningWithResult) {
	        mHelper.handleActivityResult(onActivityResultrequestCode, onActivityResultresultCode, onActivityResultdata);
	    }
	    // Cleared on every resume, so a stored result reaches the helper at most once.
	    mReturningWithResult = false;
	}

	/**
	 * Re-applies the current state after an alert, which rebuilds the fragments. Purchase and
	 * other-options fall back to main, and the expired state is left as it is.
	 */
	public void AlertDismissed() {
        switch ( getState()){
        case SUBSCRIPTION_SIGN_UP:
        	setState(SUBSCRIPTION_STATE.SUBSCRIPTION_SIGN_UP);
        	break;
        case SUBSCRIPTION_MAIN:
        	 setState(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN);
             break;
         case SUBSCRIPTION_PURCHASE:
        	 setState(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN);
        	 break;
         case SUBSCRIPTION_OTHER_OPTIONS:
        	 setState(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN);
        	 break;

        }

	}

	/**
	 * Returns a whole number of days from dateOne to dateTwo.
	 */
	public  long getDateDiffInDays(Date dateOne, Date dateTwo) {
        
            // The millisecond difference is divided by 86,400,000 with truncation toward zero, so
            // 36 hours gives 1 and minus 36 hours gives -1.
            long timeOne = dateOne.getTime();
            long timeTwo = dateTwo.getTime();
            long oneDay = 1000 * 60 * 60 * 24;
            long delta = ( timeTwo - timeOne ) / oneDay;

        return delta;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
 
        // Stored here and passed on to the helper in onPostResume()
        mReturningWithResult = true;
        // Only the latest result is kept; a second result before resume overwrites the first.
        onActivityResultrequestCode = requestCode;
        onActivityResultresultCode = resultCode;
        onActivityResultdata = data;

    }
	@Override
	public void onIabPurchaseFinished(IabResult result, final Purchase info) {
        Log.i(TAG,"onIabPurchaseFinished!!!!");
		if (result.isFailure()) {
            Log.i(TAG,"Error purchasing: " + result);
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("id", info.getSku());
            Params.put("code", result.getMessage()+":code:"+result.getResponse());
            FlurryAgent.logEvent("subscription - purchase screen - product failure");
			showAlert(""+result.getResponse(),result.getMessage());
			this.hideSpinner();
			return;
	    } else {
            Map<String, String> Params = new HashMap<String, String>();
            Params.put("id", info.getSku());
            FlurryAgent.logEvent("subscription - purchase screen - purchase complete");
            
			Log.i(TAG,"consuming purchase");
			mHelper.consumeAsync(info,this);
	    }

	}
	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.i(TAG,"onConsumeFinished");

		if (result.isSuccess()){
			Log.i(TAG,"applying subscription");
			super.getmServer().getRpsdkInstance().purchaseSubscription(purchase.getOrderId(),purchase.getSignature(),purchase.getSku());
		}else{
			Log.i(TAG,"something went wrong"+result.getResponse()+", "+result.getMessage());
			showAlert(""+result.getResponse(),result.getMessage());
		}
	}
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
	    if (result.isFailure()) {
			showAlert(""+result.getResponse(),result.getMessage());
		} else {
			purchaseFragment fragment = (purchaseFragment) getSupportFragmentManager().findFragmentById(R.id.currentViewFragment);
			fragment.populatePurchaseOptions(inv);
		}
	}

    @Override
    public void nextScreen(RPLive_AppCallBack.eRPLive_App_Screen_State screenState) {

        Intent myIntent = new Intent();

        switch (screenState) {
            case RPLIVE_SCREEN_STATE_DRIVING:
                super.getmServer().getRpsdkInstance().start();
                myIntent.setClass(getApplicationContext(),
                        Maindrivingscreencontroller.class);
                startActivity(myIntent);
                finish();
                break;
            default:
        }

    }

    /**
     * Changes the next label back to cmd_next after setButtons labelled it SKIP for sign-up.
     */
    public void userSelectedField() {
       next.setText(getResources().getString(R.string.cmd_next));
    }

	@Override
    public void onBackPressed() {
		/** If back is pressed in the SubscriptionScreen
		  * We only let the user leave the activity is
		  * he accessed it from Settings and not Main Driving Screen.
		  *  
		  */
		
		if (FromSettings) {
			super.onBackPressed();	
		}
		
	}

}
