/*
 * Shows three driving-style values as animated progress bars, each with a maximum of 276. The
 * fragment registers with the DrivingstyleCalculator singleton when its view is built and
 * unregisters in onDestroy. Between those points, each drivingStyleUpdatedwithStyles call animates
 * the bars to new values. The reset button asks the calculator to reset, and visibility changes
 * start and end a timed Flurry event.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.melmevo.appengine.DrivingstyleCalculator;
import com.melmevo.melmevo.R;
import com.fentaza.api.libary.RPLive_LocationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DrivingStylescreenfragment extends baseFragment implements
		DrivingStyleUpdateInterface, View.OnClickListener {

	ProgressBar progressBar1;
	ProgressBar progressBar2;
	ProgressBar progressBar3;

	private ObjectAnimator progressBar1Animator;
	private ObjectAnimator progressBar2Animator;
	private ObjectAnimator progressBar3Animator;

	Button tripStyleReset;

	public DrivingStylescreenfragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.drivingstylescreen, container, false);

		rootView.findViewById(R.id.mobilecamera);

		progressBar1 = (ProgressBar) rootView
				.findViewById(R.id.currentstyleprogressBar);
		progressBar2 = (ProgressBar) rootView
				.findViewById(R.id.drivingstyle2progressBar);
		progressBar3 = (ProgressBar) rootView
				.findViewById(R.id.drivingstyle3progressBar);
		
		tripStyleReset = (Button) rootView
				.findViewById(R.id.tripStyleReset);
		tripStyleReset.setOnClickListener(this);

		// Style values are truncated to int against this maximum: 137.9 becomes 137, about half a
		// bar, and values above 276 show as a full bar.
		progressBar1.setMax(276);
		progressBar2.setMax(276);
		progressBar3.setMax(276);

		// Pairs with removecallback in onDestroy; from here on the calculator can push style lists
		// into drivingStyleUpdatedwithStyles.
		DrivingstyleCalculator.getInstance().addcallback(this);
		// Reapplies the unit setting held by the base class to the new view.
		setMPH(super.getisMPH());

		return rootView;
	}

	public void locationUpdated(RPLive_LocationData location) {
	}

	@Override
	public void setMPH(boolean MPH) {
		super.setMPH(MPH);

		// Skips the work while the fragment is not attached to an activity.
		if (this.isAdded()) {
			if (MPH) {

			} else {

			}
		}
	}

	/**
	 * Called when the fragment visibility changes
	 * @param isVisibleToUser  True if the fragment is visible to the user and false otherwise.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		Map<String, String> Params;
        
        Params = new HashMap<String, String>();
        if(isVisibleToUser){
        	Params.put("shown", "shown");
			// The trailing true starts a timed Flurry event, which the hidden branch closes with
			// endTimedEvent under the same name.
			FlurryAgent.logEvent("Driving Style Screen", Params,true);

         }
        else {
			Params.put("hidden", "hidden");
			FlurryAgent.logEvent("Driving Style Screen", Params);
			FlurryAgent.endTimedEvent("Driving Style Screen");
		}
     }
	
	@Override
	public void drivingStyleUpdatedwithStyles(ArrayList<Float> Styles) {

		// ObjectAnimator uses the "Progress" name to call setProgress on the bar, moving it from
		// its current value to the new one over 300 ms. Styles needs at least three entries, with
		// indexes 0 to 2 feeding bars one to three.
		progressBar1Animator = ObjectAnimator.ofInt(progressBar1, "Progress",
				Styles.get(0).intValue());

		progressBar1Animator.setDuration(300);
		progressBar1Animator.start();

		progressBar2Animator = ObjectAnimator.ofInt(progressBar2, "Progress",
				Styles.get(1).intValue());
		progressBar2Animator.setDuration(300);
		progressBar2Animator.start();

		progressBar3Animator = ObjectAnimator.ofInt(progressBar3, "Progress",
				Styles.get(2).intValue());
		progressBar3Animator.setDuration(300);
		progressBar3Animator.start();

	}

	@Override
	public void onDestroy() {
		DrivingstyleCalculator.getInstance().removecallback(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("Driving style - resetPressed");
		// Only the calculator is reset here; the bars change only when it next calls
		// drivingStyleUpdatedwithStyles.
		DrivingstyleCalculator.getInstance().reset();
	}	
}
