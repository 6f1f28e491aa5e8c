/*
 * Shows a list of recorded trips and, when one is tapped, draws that trip's route on a map. When
 * the screen becomes visible, setUserVisibleHint starts LongOperation, which fetches raw summary
 * strings from the hosting Maindrivingscreencontroller off the UI thread. breakUpSummaries splits
 * those strings into Bundles, and populateTrips builds one table row from each Bundle. Each row
 * carries its summary file name as a tag, and onClick turns that tag into a trip data file name,
 * reads the file through dataManager and draws a polyline on mMap. A child SupportMapFragment
 * stays hidden in the container until a row is clicked, and mMap is set only once onMapReady has
 * run.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melmevo.appengine.dataManager;
import com.melmevo.appengine.tripslistener;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.Conversions;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The row views, the map fragment and mMap are shared by the UI handlers, the map callback and the
 * background LongOperation, which also reads and replaces lastTripData.
 */
@SuppressWarnings({"deprecation","unused"})
public class JourneyScreenFragment extends baseFragment implements tripslistener, View.OnClickListener, OnMapReadyCallback {
	private static final String TAG = JourneyScreenFragment.class
			.getSimpleName();

	// Row 0 of this table is a header that populateTrips keeps, and the trip rows follow it.
	TableLayout tablelist;
	// Shown while LongOperation is loading, in place of the table.
	LinearLayout spinnerlayout;
	// Shown only when the parsed summary list is empty.
	LinearLayout notripslayout;
	FrameLayout fragmentlayout;
	// Parent passed when each trip row is inflated so its layout params resolve; the rows are
	// added to tablelist, not to this group.
	ViewGroup container;
	// Raw summary strings that were last parsed; LongOperation compares this list's size with the
	// latest list to decide whether to rebuild the table.
	ArrayList<String> lastTripData;
	SupportMapFragment mapfragment;
    // Assigned only in onMapReady, so it stays null until the async map request completes.
    GoogleMap mMap = null;

	// padding around the drawn route when fitting the camera to it
	final int mapPadding = 50;

	// number of fields a trip summary must have to be used
	final int summaryLength = 5;

	// The ordinals give each field's index inside a pipe-separated summary: date 0, distance 1,
	// time 2, score 3, filename 4. Reordering these constants changes how summaries are read.
	enum TripsummaryPositions {
		date, distance, time, score, filename
	}

	// Minimum scores used by setIcon: 80 and above is gold, 60 silver, 40 bronze, and anything
	// lower gets the learner icon.
	enum SCOREAWARDS {
		GOLDTHRESHOLD(80), SILVERTHRESHOLD(60), BRONZETHRESHOLD(40), FAILTHRESHOLD(
		39);

	   	SCOREAWARDS(int _val)
	    {
	    	val = _val;
	    }  
		private int val;
	}

	public JourneyScreenFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passing false for attach means the framework attaches the returned view, not the
		// inflater.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.journeyscreen, container, false);

		tablelist = (TableLayout) rootView.findViewById(R.id.triplisttable);
		notripslayout = (LinearLayout) rootView.findViewById(R.id.notripsview);
		spinnerlayout = (LinearLayout) rootView
				.findViewById(R.id.spinnerLayout);
		fragmentlayout = (FrameLayout) rootView
				.findViewById(R.id.fragment_container);

		// Both stay hidden until data arrives; setUserVisibleHint then shows the spinner, and
		// populateTrips or LongOperation reveals the table.
		notripslayout.setVisibility(View.INVISIBLE);
		tablelist.setVisibility(View.INVISIBLE);

		// Starts empty so that the first LongOperation always parses.
		lastTripData = new ArrayList<String>();

		this.container = container;

		Log.i(TAG,"savedInstanceState check");
		// On first creation the map fragment is built and added hidden. After recreation the child
		// FragmentManager has already restored it into fragment_container, so it is looked up by
		// that id instead of being added a second time.
		if (savedInstanceState == null) {
			Log.i(TAG,"savedInstanceState check is null");
            mapfragment = new SupportMapFragment();
	        mapfragment.getMapAsync(this);
			FragmentManager fmanager = getChildFragmentManager();
			Log.i(TAG,"going to hide map fragment");
			FragmentTransaction ft = fmanager.beginTransaction();
			ft.add(R.id.fragment_container, mapfragment);
	        ft.hide(mapfragment);
	        ft.commit();
		} else {
			FragmentManager fmanager = getChildFragmentManager();
            mapfragment = (SupportMapFragment) fmanager.findFragmentById(R.id.fragment_container);
	        // The map is requested again because this new instance of the screen needs its own
	        // mMap.
	        mapfragment.getMapAsync(this);
			FragmentTransaction ft = fmanager.beginTransaction();
			ft.hide(mapfragment);
			ft.commit();
		}

		return rootView;
	}

	// Detaching and reattaching inside one transaction rebuilds the map fragment's view, then
	// hides it again. The map is requested again so that onMapReady refreshes mMap.
	public void hideMap() {

		Log.i(TAG,"going to hide map fragment");

		FragmentManager fmanager = getChildFragmentManager();
		FragmentTransaction ft = fmanager.beginTransaction();

		ft.detach(mapfragment);
		ft.attach(mapfragment);
        mapfragment.getMapAsync(this);
        
		ft.hide(mapfragment);

		ft.commit();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i(TAG,"setUserVisibleHint changed:" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);

		Map<String, String> Params = new HashMap<String, String>();
		// Starts a timed analytics event, which the hidden branch ends.
		if (isVisibleToUser == true) {
			Params.put("shown", "shown");
			FlurryAgent.logEvent("Trip History Screen", Params, true);
			// The spinner replaces the table until LongOperation's onPostExecute swaps them back.
			spinnerlayout.setVisibility(View.VISIBLE);
			tablelist.setVisibility(View.INVISIBLE);

			// use a background thread to get the data and not block the UI, when
			// visible to user
			new LongOperation().execute();

		} else {
			// Ends the timed event started when the screen was shown.
			Params.put("hidden", "hidden");
			FlurryAgent.logEvent("Trip History Screen", Params);
			FlurryAgent.endTimedEvent("Trip History Screen");

		}
	}

	// Rebuilds the trip table on the UI thread. Each Bundle needs the string keys date, distance,
	// score and filename, and score must be a plain integer for parseInt.
	public void populateTrips(ArrayList<Bundle> splitSummaries) {

		// practically no clear function for the tableview.
		// so lets just remove views from the index onwards, minus one to ensure
		// the headerview is not removed
		int childrenCount = tablelist.getChildCount();
		if (childrenCount > 1)
			tablelist.removeViews(1, childrenCount - 1);

		// LayoutInflater is used to inflate layouts from XML and work with view
		// elements
		LayoutInflater li = LayoutInflater.from(this.getActivity());

		// lets populate the table from the split summaries
		int summarysize = splitSummaries.size();
		// No trips: the empty-state view replaces the spinner, and the table stays hidden.
		if (summarysize == 0) {
			notripslayout.setVisibility(View.VISIBLE);
			spinnerlayout.setVisibility(View.INVISIBLE);
		} else {
			notripslayout.setVisibility(View.INVISIBLE);

			for (int i = 0; i < summarysize; ++i) {

				// Each row is inflated with container as its parent for layout params only, then
				// added to tablelist below.
				View tr = li.inflate(R.layout.journeylayout, container, false);

				ImageView icon = (ImageView) tr.findViewById(R.id.iconview);
				String score = (String) splitSummaries.get(i).get("score");
				icon.setImageResource(setIcon(Integer.parseInt(score)));

				TextView topdetails = (TextView) tr
						.findViewById(R.id.topdetails);
				// Rows are numbered from 1 in list order, so the first summary reads as the
				// localized journey label, then 1, then its date.
				String topText = String.format("%s %d, %s",
						getResources().getString(
								R.string.Journeyscreen_Journey), i + 1,
						splitSummaries.get(i).get("date"));
				topdetails.setText(topText);

				TextView bottomdetails = (TextView) tr
						.findViewById(R.id.bottomdetails);
				// Produces the converted distance, the unit word, the score label and the raw
				// score, e.g. "12.345 <unit>, <label>: 75".
				String bottomText = String
						.format("%s %s, %s: %s",
								convertDistance((String) splitSummaries.get(i).get(
										"distance")),
								getUnitsString(),
								getResources().getString(
										R.string.Journeyscreen_summary_score),
								score

								);
				bottomdetails.setText(bottomText);

				// The summary file name rides on the row so that onClick can find the matching
				// trip data file.
				tr.setTag(splitSummaries.get(i).get("filename"));
				tr.setOnClickListener(this);

				tablelist.addView(tr);

			}

			// Swapped only after every row is added, so a partly built table is never shown.
			spinnerlayout.setVisibility(View.INVISIBLE);
			tablelist.setVisibility(View.VISIBLE);
		}
	}

	// Parses a distance in metres with the default locale and formats it with three decimals in
	// miles or kilometres. For example, "1,500" parses as 1500 under US grouping. If parsing
	// fails, the distance stays 0 and shows as 0.000.
	private String convertDistance(String distance) {
		NumberFormat format = NumberFormat
				.getInstance(Locale.getDefault());
		Number number;
		
		float distanceinMetres = 0;
		try {
			number = format.parse(distance);
			distanceinMetres = Float.valueOf(number.toString());
		} catch (ParseException e) {
		}

		String returnstring;
		// Uses the same unit test as getUnitsString, so the number and the unit word agree.
		if (super.getisMPH())
			returnstring = String.format("%.3f",
					Conversions.MetresToMiles(distanceinMetres));
		else
			returnstring = String.format("%.3f",
					Conversions.MetresToKilometres(distanceinMetres));

		return returnstring;
	}

	// Unit word that matches the conversion chosen in convertDistance.
	private String getUnitsString() {
		if (super.getisMPH())
			return getResources().getString(R.string.unitsMile);
		else
			return getResources().getString(R.string.unitsKilometre);
	}

	// Checks thresholds from highest to lowest, so the first match wins. For example, 75 fails the
	// 80 gold check and passes the 60 silver check.
	private int setIcon(int score) {

		if (score >= SCOREAWARDS.GOLDTHRESHOLD.val)
			return R.drawable.himex_rp_image_score_gold;
		if (score >= SCOREAWARDS.SILVERTHRESHOLD.val)
			return R.drawable.himex_rp_image_score_silver;
		if (score >= SCOREAWARDS.BRONZETHRESHOLD.val)
			return R.drawable.himex_rp_image_score_bronze;
		return R.drawable.himex_rp_image_score_learner;
	}

	// Does nothing; the table is refreshed only through LongOperation when the screen becomes
	// visible.
	@Override
	public void newtrips() {
	}

	// Entry point that LongOperation calls on its background thread; it touches no views.
	public ArrayList<Bundle> tripSummaryUpdated(ArrayList<String> _tripSummaries) {
		return breakUpSummaries(_tripSummaries);
	}

	// Splits each summary on '|' and keeps only those with exactly five fields, so others are
	// silently dropped. Because String.split drops trailing empty strings, a summary whose last
	// field is empty yields four fields and is skipped.
	private ArrayList<Bundle> breakUpSummaries(ArrayList<String> _tripSummaries) {
		String presplitSummaryArray[];
		ArrayList<Bundle> splitSummaries;

		int tripSummariesSize = _tripSummaries.size();

		// Bundle ArrayList, splitSummaries is where we save all the tripsummary
		// information after it has been broken down. It will be used in the
		// populateTrips method.
		splitSummaries = new ArrayList<Bundle>();

		// Loop through all the trip summary string data and break up into
		// information that can be used to populate the trips
		for (int i = 0; i < tripSummariesSize; ++i) {
			// Break up one string (one summary from the trips)
			presplitSummaryArray = _tripSummaries.get(i).split("\\|");

			// If the returned string has exactly 5 objects, proceed with this
			// particular summary
			if (presplitSummaryArray.length == summaryLength) {

				// Create a new bundle that will save all the components of the
				// summary
				Bundle b = new Bundle();
				// Each field is picked by its TripsummaryPositions ordinal and stored under the
				// key populateTrips reads; time is stored but populateTrips does not use it.
				b.putString("date",
						presplitSummaryArray[TripsummaryPositions.date
								.ordinal()]);
				b.putString("distance",
						presplitSummaryArray[TripsummaryPositions.distance
								.ordinal()]);
				b.putString("time",
						presplitSummaryArray[TripsummaryPositions.time
								.ordinal()]);
				b.putString("score",
						presplitSummaryArray[TripsummaryPositions.score
								.ordinal()]);
				b.putString("filename",
						presplitSummaryArray[TripsummaryPositions.filename
								.ordinal()]);

				// add this summary to the list so it can be used later
				splitSummaries.add(b);
			}
		}
		return splitSummaries;
	}

	// Shows the map fragment and, after the map view's next layout pass, draws the tapped trip's
	// route. mMap must already be set by onMapReady.
	@Override
	public void onClick(final View v) {
		Log.i(TAG,"in on click view");
		
		// logflurry
		FlurryAgent.logEvent("Trip History - Trip viewed");


		FragmentManager fmanager = getChildFragmentManager();
		FragmentTransaction ft = fmanager.beginTransaction();

		// Adding to the back stack lets the back button reverse the show and hide the map again.
		ft.addToBackStack("map");

		ft.show(mapfragment);

		ft.commit();

		// Read right after an asynchronous commit, so the map may not be laid out yet; the drawing
		// therefore waits for the next global layout.
		final View mapView = mapfragment.getView();

		if (mapView.getViewTreeObserver().isAlive()) {
			Log.i(TAG,"mapView viewtree is alive");

			mapView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener removes itself on its first call, so each click draws
							// once; every click registers a fresh listener.
							Log.i(TAG,"onGlobalLayout called");

							// Ensure you call it only once :
							if (Build.VERSION.SDK_INT < 14) {
								mapView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								mapView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}

							// The trip data file shares the summary's base name, e.g.
							// "a.tripsummary" becomes "a.tripdata".
							String filename = (String) v.getTag();
							filename = filename.replace(".tripsummary",
									".tripdata");

							dataManager file = new dataManager(getActivity());
							String tripData;

							tripData = file.readFromFile(filename);

							// An empty file leaves the map as it was, with no route drawn.
							if (tripData.length() != 0) {

								String[] split = tripData.split("\\|");

								ArrayList<LatLng> coordList = new ArrayList<LatLng>();

                                // Records are six fields long, with latitude at offset 1 and
                                // longitude at offset 2. For example, 12 fields give 2 points read
                                // from indexes 1,2 and 7,8, and leftover fields short of a full
                                // record are ignored.
                                int latPos = 1;
                                int longPos = 2;
								int loops = split.length / 6;
                                for (int i = 0; i < loops; i++)
                                {
                                    // make sure we add new latlng to list of positions 
                                    NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                                    double lat = 0.0;
                                    double lng = 0.0;

                                    // If either value fails to parse, the catch leaves both lat
                                    // and lng at 0.0 and the point is still added at 0,0.
                                    try {
                                        Number number = format.parse(split[latPos]);
                                        lat = number.doubleValue();
                                        number = format.parse(split[longPos]);
                                        lng = number.doubleValue();   
                                    } catch (ParseException e) {
                                        lat = 0.0;
                                    }

                                    coordList.add(new LatLng(lat, lng));

                                    latPos += 6;
                                    longPos += 6;
								}

                                // clear existing path
                                mMap.clear();
                                
								// The previous route was cleared from mMap above, so only this
								// trip's red line, 5 px wide, is shown.
								PolylineOptions route = new PolylineOptions();
                                route = route.addAll(coordList);
                                route = route.width(5).color(Color.RED);

								mMap.addPolyline(route);

								Log.i(TAG,"addPolyline added");

								// The polyline is already added even when empty; only the camera
								// move needs points, since bounds cannot be built from none.
								if (coordList.isEmpty())
									return;
								// Bounds grow to include every route point.
								LatLngBounds.Builder bounds = new LatLngBounds.Builder();
								for (int i = 0; i < coordList.size(); i++) {
									LatLng point = coordList.get(i);
									bounds.include(point);
								}

                                // newLatLngBounds with padding needs a laid-out map, which is why
                                // this code runs from the layout listener; 50 px of padding keeps
                                // the route off the edges.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), mapPadding);

								Log.i(TAG,"going to animate");

                                mMap.animateCamera(cameraUpdate);

                                Log.i(TAG,"all done");
							}
						}
					});
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	 // Loads summaries off the UI thread and returns null when nothing needs rebuilding.
	 private class LongOperation extends AsyncTask<Void, Void, ArrayList<Bundle>> {
	        @Override
	        protected ArrayList<Bundle> doInBackground(Void... params) {
                ArrayList<Bundle> allTripData = null;
	        	ArrayList<String> newTripData = ((Maindrivingscreencontroller)getActivity()).getAllTripData();
	        	// Only the count is compared, so a list with different contents but the same size
	        	// is not reparsed. An empty list is always parsed, so the no-trips view shows.
	        	if (lastTripData.isEmpty() || newTripData.size() != lastTripData.size()) {
	        		lastTripData = newTripData;
                    allTripData = tripSummaryUpdated(lastTripData);
	        	}
	            return allTripData;
	        }
	        @Override
	        protected void onPostExecute(ArrayList<Bundle> result) {
	        	// A null result means the count is unchanged, so the existing rows are reshown as
	        	// they are and the spinner is hidden.
	        	if (result != null) {
		        	populateTrips(result);
	        	}
	        	else {
	        		tablelist.setVisibility(View.VISIBLE);
	        		spinnerlayout.setVisibility(View.INVISIBLE);
	        	}
	        }
	        @Override
	        protected void onPreExecute() {}

	        @Override
	        protected void onProgressUpdate(Void... values) {}
	    }

    // Completes the getMapAsync requests made in onCreateView and hideMap; onClick depends on this
    // map.
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG,"onMapReady is called");
        mMap = googleMap;
    }
}
