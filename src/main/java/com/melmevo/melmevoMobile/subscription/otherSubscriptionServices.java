/*
 * Fragment with two buttons that hand control back to the hosting SubscriptionScreen activity.
 * Each press is logged to Flurry first. The get-code button calls the activity's getCode. The
 * enter-code button switches the activity to the SUBSCRIPTION_OTHER_OPTIONS state. Both listeners
 * are attached in onCreateView, so clicks only arrive once the layout has been inflated.
 */
package com.melmevo.melmevoMobile.subscription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;

public class otherSubscriptionServices extends Fragment  implements View.OnClickListener {

    Button EnterCodeButton;
    Button getCodeButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.othersubscriptionservices, container, false);
        // The enter-code button is bound to the view with id mobilecamera, and the get-code button
        // to Button02. The comparisons in onClick depend on these two ids.
        EnterCodeButton = (Button) view.findViewById( R.id.mobilecamera );
        getCodeButton = (Button) view.findViewById( R.id.Button02 );
        getCodeButton.setOnClickListener(this);
        EnterCodeButton.setOnClickListener(this);

        return view;
    }

	@Override
	public void onClick(View v) {

		if(v == getCodeButton){

			FlurryAgent.logEvent("subscription - transfer screen - get code pressed");
			// The cast assumes the host activity is a SubscriptionScreen. Any other host throws
			// ClassCastException here, and the same holds on the enter-code branch.
			SubscriptionScreen act = (SubscriptionScreen) getActivity();
    		act.getCode();

			
		}else if(v == EnterCodeButton) {
			FlurryAgent.logEvent("subscription - transfer screen - enter code pressed");
			SubscriptionScreen act = (SubscriptionScreen) getActivity();
            act.setState(SubscriptionScreen.SUBSCRIPTION_STATE.SUBSCRIPTION_OTHER_OPTIONS);
			
		}
		
	}

}
