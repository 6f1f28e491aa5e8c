/*
 * Shows the subscription main options screen with two buttons. A tap logs an analytics event
 * through FlurryAgent, then tells the hosting SubscriptionScreen activity to switch to either the
 * purchase state or the other options state. onClick casts getActivity() to SubscriptionScreen, so
 * this fragment only works inside that activity.
 */
package com.melmevo.melmevoMobile.subscription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;

public class Mainoptions extends Fragment implements OnClickListener {
/**
 * Both are assigned in onCreateView and are compared by reference in onClick to tell which button
 * fired.
 */
Button purchaseButton, otherOptionsButton;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
	//load the screen
    View v = inflater.inflate(R.layout.mainoptions, container, false);
    
    //now assign references for the 2 buttons
    purchaseButton  = ((Button)v.findViewById(R.id.Button05));
    otherOptionsButton = ((Button)v.findViewById(R.id.Button03));
    
    //set the listeners
    purchaseButton.setOnClickListener(this);
    otherOptionsButton.setOnClickListener(this);
    return v;
}
/**
 * Both buttons share this one listener. A view that matches neither field is ignored.
 */
public void onClick(View v) {
	//if purchase is pressed then go to purchase options screen
	if(v==purchaseButton)
	{
		FlurryAgent.logEvent("subscription - main options - subscription options tapped");
	((SubscriptionScreen) getActivity()).setState(SubscriptionScreen.SUBSCRIPTION_STATE.SUBSCRIPTION_PURCHASE);
	}
	else if(v==otherOptionsButton)
	{
		//otherOptionsButton
		FlurryAgent.logEvent("subscription - main options - other options tapped");
		((SubscriptionScreen) getActivity()).setState(SubscriptionScreen.SUBSCRIPTION_STATE.SUBSCRIPTION_OTHER_OPTIONS);
	}
}

@Override
public void onDestroy() {
	super.onDestroy();
}

}
