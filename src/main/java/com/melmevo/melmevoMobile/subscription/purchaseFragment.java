/*
 * Turns an in-app billing Inventory into one purchase button per SKU. Each button is labelled with
 * the SKU's description and price, and it carries the SKU id as a view tag. After all buttons are
 * added, the host SubscriptionScreen is told to hide its spinner. A click reads the tag back and
 * passes it to the activity's purchaseItem. populatePurchaseOptions uses getView and getActivity,
 * so it must only be called after onCreateView has run while the fragment is attached.
 */
package com.melmevo.melmevoMobile.subscription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.subscription.iap.Inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class purchaseFragment extends Fragment  implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.purchasefragment, container, false);

        return view;
    }

    /**
     * The result of getAllSkus is cast to ArrayList, so the inventory must return that list type
     * or a ClassCastException follows. An empty inventory adds no buttons but still hides the
     * spinner.
     */
    public void populatePurchaseOptions(Inventory inv){

    	/* 
    	 * Loop through the list of inventory items to get additional details 
    	 */

        ArrayList<String> skudetails = (ArrayList<String>)inv.getAllSkus();

        for(String skuitem : skudetails){

        	String desc = inv.getSkuDetails(skuitem).getDescription();
        	String price = inv.getSkuDetails(skuitem).getPrice();

        	// For example, description "Monthly" and price "1.99" give the label "Monthly - 1.99".
        	String ButtonText = desc + " - " + price;

        	//Iterate through the children
        	View view = getView();


        	//Add the button
        	Button button = new Button(getActivity());
        	LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        	Params.setMargins(5, 5, 5, 5);
        	button.setText(ButtonText);
        	// The SKU id is stored under a resource-id key so that onClick can recover which
        	// product the button stands for.
        	button.setTag(R.id.TAG_BUTTON_IAPITEM,skuitem);
        	button.setOnClickListener(this);

        	// Only the direct children of the fragment's root view are checked. A LinearLayout
        	// nested deeper receives no button.
        	for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
        	    View nextChild = ((ViewGroup)view).getChildAt(i);

        	    if (nextChild instanceof LinearLayout){

        			LinearLayout ll = (LinearLayout) nextChild;
        			ll.addView(button, Params);

        	    }
        	}

        }
    	
    	
    	//Finally hide the spinner
    	
    	SubscriptionScreen act = (SubscriptionScreen) getActivity();
    	// This runs once, after the loop, whatever the number of SKUs.
    	act.hideSpinner();

		
	}

	@Override
	public void onClick(View v) {
		Button button = (Button) v;

        Map<String, String> Params = new HashMap<String, String>();

        Params.put("id", (String)button.getTag(R.id.TAG_BUTTON_IAPITEM) );

    	FlurryAgent.logEvent("subscription - purchase screen - product selection made");

    	SubscriptionScreen act = (SubscriptionScreen) getActivity();
    	// The tag is passed on as a plain Object, the SKU string set in populatePurchaseOptions.
    	act.purchaseItem(button.getTag(R.id.TAG_BUTTON_IAPITEM));
		
	}
}
