/*
 * Shows distance and average speed for three trips, in miles and mph or kilometres and km/h
 * depending on the base fragment's unit flag. Four reset buttons, for trips 1 and 2 only, are
 * tagged with TripComputer constants, and onClick switches on the tag to log an event and call the
 * matching reset on the TripComputer singleton. updateTripDistanceWithDistance takes a list
 * indexed by those constants' ordinals and posts the formatted values to the UI thread.
 * setUserVisibleHint times how long the screen is shown.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.melmevo.analytics;
import com.melmevo.appengine.TripComputer;
import com.melmevo.melmevo.R;
import com.fentaza.api.libary.Conversions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Odometerscreenfragment extends baseFragment implements View.OnClickListener {
	
	/**
	 * Six display figures, two per trip; only trips 1 and 2 have matching reset buttons.
	 */
	TextView trip1distance;
	TextView trip1avgspeed;
	TextView trip2distance;
	TextView trip2avgspeed;
	TextView trip3distance;
	TextView trip3avgspeed;
	
	Button trip1distancebutton;
	Button trip1avgspeedbutton;
	Button trip2distancebutton;
	Button trip2avgspeedbutton;
	

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.odometerscreen, container, false);
        
		trip1distance = (TextView) rootView.findViewById(R.id.trip1distancetitlefigure);
		trip1avgspeed = (TextView) rootView.findViewById(R.id.trip1averagetitlefigure);
		trip2distance = (TextView) rootView.findViewById(R.id.trip2distancetitlefigure);
		trip2avgspeed = (TextView) rootView.findViewById(R.id.trip2averagetitlefigure);
		trip3distance = (TextView) rootView.findViewById(R.id.trip3distancetitlefigure);
		trip3avgspeed = (TextView) rootView.findViewById(R.id.trip3averagetitlefigure);
		trip1distancebutton = (Button) rootView.findViewById(R.id.trip1distancebutton);
		trip1avgspeedbutton = (Button) rootView.findViewById(R.id.trip1averagebutton);
		trip2distancebutton = (Button) rootView.findViewById(R.id.trip2distancebutton);
		trip2avgspeedbutton = (Button) rootView.findViewById(R.id.trip2averagebutton);
		
		// The tag is the only link between a button and its reset, so onClick must have a case for
		// every tag set here.
		trip1distancebutton.setTag(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_1_DISTANCE);
		trip1avgspeedbutton.setTag(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_1_AVERAGESPEED);
		trip2distancebutton.setTag(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_2_DISTANCE);
		trip2avgspeedbutton.setTag(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_2_AVERAGESPEED);
		
		trip1distancebutton.setOnClickListener(this);
		trip1avgspeedbutton.setOnClickListener(this);
		trip2distancebutton.setOnClickListener(this);
		trip2avgspeedbutton.setOnClickListener(this);
		
		// Reapplies the base class's current unit choice when the view is built.
		setMPH(super.getisMPH());


        return rootView;
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Map<String, String> Params = new HashMap<String, String>();
		// Starts a timed analytics event, which the hidden branch ends.
		if (isVisibleToUser == true) {
			Params.put("shown", "shown");
			FlurryAgent.logEvent("Odometer Screen", Params, true);

		} else {
			Params.put("hidden", "hidden");
			FlurryAgent.logEvent("Odometer Screen", Params);
			FlurryAgent.endTimedEvent("Odometer Screen");
		}
	}
	
	
	@Override
	public void onClick(View v) {

		// The cast relies on every registered button carrying a TripComputer constant as its tag.
		TripComputer.TRIPCOMPUTER buttontype = (TripComputer.TRIPCOMPUTER)v.getTag();
		
		switch (buttontype)
		{
		
		case TRIPCOMPUTER_TRIP_1_DISTANCE:
		{
	    	// Each of the four resets logs its own event name.
	    	FlurryAgent.logEvent(analytics.odometer_resetPressed_trip1_distance);
			TripComputer.getInstance().resetTripDistance1();
			break;
		}
		case TRIPCOMPUTER_TRIP_1_AVERAGESPEED:
		{
			FlurryAgent.logEvent(analytics.odometer_resetPressed_trip1_speed);
			TripComputer.getInstance().resetTripAverageSpeed1();
			break;
		}
		case TRIPCOMPUTER_TRIP_2_DISTANCE:
		{
	    	FlurryAgent.logEvent(analytics.odometer_resetPressed_trip2_distance);
			TripComputer.getInstance().resetTripDistance2();
			break;
		}
		case TRIPCOMPUTER_TRIP_2_AVERAGESPEED:
		{
			FlurryAgent.logEvent(analytics.odometer_resetPressed_trip2_speed);
			TripComputer.getInstance().resetTripAverageSpeed2();
			break;
		}
		// Tags without a reset case are ignored.
		default:
			break;
		}
	}

	
	@Override
	public void setMPH(boolean isMPH) {

		// Stores the choice in the base class; the next updateTripDistanceWithDistance call reads
		// it through getisMPH.
		super.setMPH(isMPH);
		
		if (super.isAdded())
		{
	
		}
		
	}

	/**
	 * The data list must hold a value at the ordinal of each of the six trip-1-to-3 constants:
	 * distances in metres and speeds in metres per second, each shown with two decimals. The unit
	 * is chosen once, when this method is called, before any work is posted.
	 */
	public void updateTripDistanceWithDistance(final ArrayList<Float> data) {

		if (super.getisMPH() == true) {

			// Posting through runOnUiThread lets this method be called from a non-UI thread while
			// the view updates still run on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						trip1distance.setText(String.format("%.2f",Conversions.MetresToMiles(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_1_DISTANCE.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsMile));
						trip1avgspeed.setText(String.format("%.2f",Conversions.metresSecToMph(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_1_AVERAGESPEED.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsMph));
						
						trip2distance.setText(String.format("%.2f",Conversions.MetresToMiles(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_2_DISTANCE.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsMile));
						trip2avgspeed.setText(String.format("%.2f",Conversions.metresSecToMph(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_2_AVERAGESPEED.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsMph));
						
						trip3distance.setText(String.format("%.2f",Conversions.MetresToMiles(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_3_DISTANCE.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsMile));
						trip3avgspeed.setText(String.format("%.2f",Conversions.metresSecToMph(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_3_AVERAGESPEED.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsMph));
						
					}

				});
			
			} else {
			
				
				// Same layout as the miles branch, using kilometre and km/h conversions and unit
				// words.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						trip1distance.setText(String.format("%.2f",Conversions.MetresToKilometres(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_1_DISTANCE.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsKilometre));
						trip1avgspeed.setText(String.format("%.2f",Conversions.metresSecToKmh(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_1_AVERAGESPEED.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsKmh));
						
						trip2distance.setText(String.format("%.2f",Conversions.MetresToKilometres(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_2_DISTANCE.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsKilometre));
						trip2avgspeed.setText(String.format("%.2f",Conversions.metresSecToKmh(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_2_AVERAGESPEED.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsKmh));
						
						trip3distance.setText(String.format("%.2f",Conversions.MetresToKilometres(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_3_DISTANCE.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsKilometre));
						trip3avgspeed.setText(String.format("%.2f",Conversions.metresSecToKmh(data.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_TRIP_3_AVERAGESPEED.ordinal()))) + " " + getActivity().getResources().getString(R.string.unitsKmh));
						
					}

				});
			}
		
	}
}
