/*
 * Drives the main driving screen: a speed readout, a compass, a warning dial for speed cameras, a
 * congestion dial, a driving-event icon, trip distance, score and a driving-style bar. Updates
 * come in through listener methods, which may run off the UI thread, so each one posts its view
 * changes with runOnUiThread. The host activity is cast to Maindrivingscreencontroller, and its
 * setState is told which view state applies after each location or warning update. The fragment
 * registers with DrivingstyleCalculator in onCreateView and unregisters in onDestroy. Speeds are
 * converted for display to mph or km/h according to the base fragment's getisMPH flag.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.melmevo.appengine.DrivingstyleCalculator;
import com.melmevo.appengine.ScoreCalculatorinterface;
import com.melmevo.appengine.TripComputer;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.MyApplication;
import com.melmevo.melmevoMobile.ui.Congestiondial;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.melmevo.melmevoMobile.ui.Warningdial;
import com.fentaza.api.libary.Conversions;
import com.fentaza.api.libary.RPLive_Camera;
import com.fentaza.api.libary.RPLive_LocationData;
import com.fentaza.api.libary.RPLive_WarningData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives score events and driving-style updates through its two interfaces, and exposes public
 * methods for location, warning, distance and score updates.
 */
public class Drivingscreenfragment extends baseFragment implements
		ScoreCalculatorinterface, DrivingStyleUpdateInterface {

	RelativeLayout speedoView, warningView;
	ImageView cameratypeicon;
	private ImageView drivingevent;
	RelativeLayout compassView;
	private eMainDrivingViewState _drivingViewState;
	private TextView speedunits, cameraspeed;
	TextView warningDialspeed, warningDialunitsText, distanceLabel, scoreLabel,
			unitsText, cameralabel;
	ProgressBar currentstyleprogressBar;
	/**
	 * Last compass angle in degrees. The next rotation starts from it, so the dial turns on from
	 * where it stopped instead of jumping back to zero.
	 */
	float prevoiusRotation = 0;
	/**
	 * Variable speed limit warning speed in millimetres per second, because it is converted with
	 * millimetresSecToMph/Kmh. It is copied from the activity's last settings in onStart and stays
	 * 0 until settings exist.
	 */
	public int variableSpeed = 0;
	/**
	 * Over-speed threshold in millimetres per second, read from the "overSpeedSetting" preference
	 * in the no-warning branch of the warning update. It is passed as the third argument of
	 * warningdial.setSpeed.
	 */
	private int overSpeedLimit = 0;
	private ObjectAnimator ProgressBar1Animator;

	/**
	 * Default over-speed thresholds in the user's unit (mph and km/h). They are converted to
	 * millimetres per second before being stored in preferences.
	 */
	public static int DEFAULTOVERSPEEDIMPERIAL = 70;
	public static int DEFAULTOVERSPEEDMETRIC = 115;
	private SharedPreferences.Editor editor;
	private Congestiondial congestiondial;
	Warningdial warningdial;
	private SharedPreferences preferences;
	private RelativeLayout congestiondialview, warningdialview;

	/**
	 * View states passed to the activity's setState; the warning update chooses between DRIVING,
	 * WARNING and CONGESTION.
	 */
	public enum eMainDrivingViewState {
		MAIN_VIEW_STATE_WAITING_FOR_GPS, MAIN_VIEW_STATE_DRIVING, MAIN_VIEW_STATE_WARNING, MAIN_VIEW_STATE_CONGESTION
	}

	private static final String TAG = Drivingscreenfragment.class
			.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.drivingscreen, container, false);
		speedoView = (RelativeLayout) rootView.findViewById(R.id.speedoView);
		compassView = (RelativeLayout) rootView.findViewById(R.id.compassView);
		speedunits = (TextView) rootView.findViewById(R.id.speedunits);
		unitsText = (TextView) rootView.findViewById(R.id.units);
		warningView = (RelativeLayout) rootView.findViewById(R.id.warningView);
		warningDialunitsText = (TextView) rootView
				.findViewById(R.id.warningscreenunits);
		warningDialspeed = (TextView) rootView.findViewById(R.id.warningspeedText);
		// The warning panel starts hidden and is shown only when a warning update selects the
		// WARNING or CONGESTION state.
		warningView.setVisibility(View.INVISIBLE);
		warningdial = (Warningdial) rootView.findViewById(R.id.warningdial);
		cameratypeicon = (ImageView) rootView
				.findViewById(R.id.cameratypeicon);
		cameraspeed = (TextView) rootView.findViewById(R.id.cameraspeedblank);
		cameralabel = (TextView) rootView.findViewById(R.id.cameralabel);
		this.drivingevent = (ImageView) rootView.findViewById(R.id.eventicon);
		scoreLabel = (TextView) rootView.findViewById(R.id.scoretextView);
		distanceLabel = (TextView) rootView
				.findViewById(R.id.distancetextview);
		currentstyleprogressBar = (ProgressBar) rootView
				.findViewById(R.id.currentstyleprogressBar);
		congestiondialview = (RelativeLayout) rootView
				.findViewById(R.id.congestiondialview);
		congestiondial = (Congestiondial) rootView
				.findViewById(R.id.congestiondial);
		warningdialview = (RelativeLayout) rootView
				.findViewById(R.id.warningdialview);
		// Runs after the unit TextViews are found, because setMPH writes to them.
		setMPH(super.getisMPH());
		// Paired with removecallback in onDestroy, so the calculator stops calling a destroyed
		// fragment.
		DrivingstyleCalculator.getInstance().addcallback(this);
		preferences = MyApplication.get()
				.getApplicationContext()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Driving-style values are drawn on a 0–276 scale; ProgressBar clamps any larger value to
		// this maximum.
		currentstyleprogressBar.setMax(276);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getLastSettings may be null before any settings arrive; variableSpeed then keeps its
		// previous value.
		if (((Maindrivingscreencontroller) getActivity()).getLastSettings() != null) {
			this.variableSpeed = ((Maindrivingscreencontroller) getActivity())
					.getLastSettings().m_variableSpeedLimitWarningSpeed;
		}

		
	}

	/**
	 * While visible, a timed Flurry event is started. When hidden, a separate event is logged and
	 * the timed one is ended, so the event's duration covers the time the screen was shown.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Map<String, String> Params = new HashMap<String, String>();
		if (isVisibleToUser) {
			Params.put("shown", "shown");
			FlurryAgent.logEvent("Compass Screen", Params, true);

		} else {
			Params.put("hidden", "hidden");
			FlurryAgent.logEvent("Compass Screen", Params);
			FlurryAgent.endTimedEvent("Compass Screen");
		}
	}

	/**
	 * A locked fix switches the activity to DRIVING and updates the speed and compass. An unlocked
	 * fix switches it to WAITING_FOR_GPS and leaves the last readings on screen.
	 */
	public void locationUpdated(final RPLive_LocationData locationData) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {

				if (locationData.isM_isLocked() == true) {
					((Maindrivingscreencontroller) getActivity())
							.setState(eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING);

					if (((Maindrivingscreencontroller) getActivity()).isMPH) {
						// Speed arrives in metres per second and the int cast truncates it. For
						// example, 13.9 m/s is about 31.09 mph, which shows as "31".
						speedunits.setText(Integer.toString((int) Conversions
								.metresSecToMph(locationData.getM_speed())));
						warningDialspeed.setText(Integer.toString((int) Conversions
								.metresSecToMph(locationData.getM_speed())));
					} else {
						speedunits.setText(Integer.toString((int) Conversions
								.metresSecToKmh(locationData.getM_speed())));
						warningDialspeed.setText(Integer.toString((int) Conversions
								.metresSecToKmh(locationData.getM_speed())));
					}
					// A measured height of 0 means the compass is not laid out yet, so the
					// animation is skipped and prevoiusRotation is left unchanged.
					if (compassView.getMeasuredHeight() != 0) {
						// The dial rotates about its centre by the negative of the bearing, so it
						// turns against the heading. A bearing of 90 rotates it to -90 degrees.
						RotateAnimation rotate = new RotateAnimation(
								prevoiusRotation,
								-locationData.getM_bearing(),
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotate.setDuration(980);
						rotate.setRepeatCount(0);
						// fillAfter keeps the final angle after the animation ends; without it the
						// view would snap back to its unrotated layout.
						rotate.setFillAfter(true);
						compassView.startAnimation(rotate);
						prevoiusRotation = -locationData.getM_bearing();
					}
				} else {
					((Maindrivingscreencontroller) getActivity())
							.setState(eMainDrivingViewState.MAIN_VIEW_STATE_WAITING_FOR_GPS);
				}
			}
		});
	}

	@Override
	public void setMPH(final boolean isMPH) {
		super.setMPH(isMPH);
		if (isAdded() == true) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (isMPH == true) {

						unitsText.setText(getResources().getString(
								R.string.unitsMph));
						warningDialunitsText.setText(getResources().getString(
								R.string.unitsMph));

					} else {
						unitsText.setText(getResources().getString(
								R.string.unitsKmh));
						warningDialunitsText.setText(getResources().getString(
								R.string.unitsKmh));

					}

				}
			});
		}

	}

	/**
	 * Chooses a state, an icon and a label from the warning's location type. SINGLE and AVERAGE
	 * feed the warning dial, ZONE feeds the congestion dial, and any other type hides the panel
	 * and returns early. The chosen values are then applied together on the UI thread.
	 */
	public void RPLive_warningUpdateWithWarningData(
			final RPLive_WarningData warningData) {

		int resourceid = 0;
		String cameratext = "";
		eMainDrivingViewState state = eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING;

		switch (warningData.m_locationType) {
		case RPLIVE_LOCATION_SINGLE:

			state = eMainDrivingViewState.MAIN_VIEW_STATE_WARNING;
			// For a variable-speed camera the dial's limit comes from the stored variableSpeed in
			// millimetres per second, not from the warning's m_speedLimit, which is converted from
			// metres per second by getSpeed.
			if (warningData.m_camera.m_variableSpeed == true) {
				int varSpeed = 0;
				if (super.getisMPH())
					varSpeed = (int) Conversions
							.millimetresSecToMph(this.variableSpeed);
				else
					varSpeed = (int) Conversions
							.millimetresSecToKmh(this.variableSpeed);
				warningdial.setSpeed(
						getSpeed(warningData.m_locationData.getM_speed()),
						varSpeed, getSpeedmmPerSec(this.overSpeedLimit));
			} else {
				warningdial.setSpeed(
						getSpeed(warningData.m_locationData.getM_speed()),
						getSpeed(warningData.m_speedLimit),
						getSpeedmmPerSec(this.overSpeedLimit));
			}
			// The camera category picks the icon and label. The two red-light categories set only
			// an icon, so their label stays the empty string.
			switch (RPLive_Camera
					.getCategoryForType(warningData.m_cameraType)) {
			case RPLIVE_CATEGORY_MOBILE_CAMERA:
				cameratext = getResources().getString(R.string.warnings_mobile1);
				resourceid = R.drawable.mobile_camera;
				break;
			case RPLIVE_CATEGORY_LIVE_MOBILE_CAMERA:
				// A user-reported camera from the cache gets the "my" strings; other cameras of
				// the category get the generic strings.
				if (warningData.m_camera.m_isUserReportedCameraFromCache) {
					cameratext = getResources().getString(
							R.string.warnings_mymobile1)
							+ "\n"
							+ getResources().getString(
									R.string.warnings_mymobile2);
				} else {
					cameratext = getResources().getString(
							R.string.warnings_live1)
							+ "\n"
							+ getResources().getString(
									R.string.warnings_live2);
				}
				resourceid = R.drawable.mobile_camera;
				break;
			case RPLIVE_CATEGORY_USER_REPORTED_FIXED_CAMERA:
				if (warningData.m_camera.m_isUserReportedCameraFromCache) {
					cameratext = getResources().getString(
							R.string.warnings_myfixed1)
							+ "\n"
							+ getResources().getString(
									R.string.warnings_myfixed2);
				} else {
					cameratext = getResources().getString(
							R.string.warnings_user1)
							+ "\n"
							+ getResources().getString(
									R.string.warnings_user2);
				}
				resourceid = R.drawable.fixed_camera;
				break;
			case RPLIVE_CATEGORY_ROAD_SAFETY:
				cameratext = getResources().getString(R.string.warnings_road1)
						+ "\n"
						+ getResources().getString(R.string.warnings_road2);
				resourceid = R.drawable.fixed_camera;
				break;
			case RPLIVE_CATEGORY_FIXED_REDLIGHT_SPEED_CAMERA:
				resourceid = R.drawable.redlightspeed_camera;
				break;
			case RPLIVE_CATEGORY_FIXED_REDLIGHT_CAMERA:
				resourceid = R.drawable.redlight_camera;
				break;
			default:
				cameratext = getResources().getString(
						R.string.warnings_fixed1);
				resourceid = R.drawable.fixed_camera;
				break;
			}
			break;
		case RPLIVE_LOCATION_AVERAGE:
			state = eMainDrivingViewState.MAIN_VIEW_STATE_WARNING;
			// Imperial mode is set here before setSpeed. The UI runnable sets it again for every
			// WARNING state before redrawing.
			warningdial.setImperialMode(super.getisMPH());
			int varSpeed = 0;
			if (super.getisMPH())
				varSpeed = (int) Conversions
						.millimetresSecToMph(this.variableSpeed);
			else
				varSpeed = (int) Conversions
						.millimetresSecToKmh(this.variableSpeed);
			resourceid = R.drawable.average_speed_camera;
			if (warningData.m_camera.m_variableSpeed == true) {
				warningdial.setSpeed(
						getSpeed(warningData.m_locationData.getM_speed()),
						varSpeed, getSpeedmmPerSec(this.overSpeedLimit));
			} else {
				warningdial.setSpeed(
						getSpeed(warningData.m_locationData.getM_speed()),
						getSpeed(warningData.m_speedLimit),
						getSpeedmmPerSec(this.overSpeedLimit));
			}
			cameratext = getResources().getString(
					R.string.warnings_average1)
					+ "\n"
					+ getResources().getString(
							R.string.warnings_average1);
			break;
		case RPLIVE_LOCATION_ZONE:
			state = eMainDrivingViewState.MAIN_VIEW_STATE_CONGESTION;
			// The congestion dial receives the whole warning record and reads what it needs from
			// it.
			this.congestiondial.setWarning(warningData);
			resourceid = R.drawable.congestion_zone;
			cameratext = getResources().getString(R.string.warnings_congestion1)
					+ "\n"
					+ getResources()
							.getString(R.string.warnings_congestion1);
			break;

		default:
			// No active warning: hide the warning view and go back to driving
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					warningView.setVisibility(View.INVISIBLE);
					((Maindrivingscreencontroller) getActivity())
							.setState(eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING);
				}
			});

			int overSpeedlimit = 0;
			// -1 marks a missing preference. A stored value is copied into overSpeedLimit.
			// Otherwise the unit's default is written in millimetres per second, and
			// overSpeedLimit keeps its current value until a later no-warning update reads the
			// stored value back.
			if (this.preferences.getInt("overSpeedSetting", -1) != -1) {
				overSpeedlimit = this.preferences.getInt("overSpeedSetting", -1);
				this.overSpeedLimit = overSpeedlimit;

			} else if (super.getisMPH()) {
				editor.putInt("overSpeedSetting",
						Conversions.MphTomillimetresSec(DEFAULTOVERSPEEDIMPERIAL));
				editor.apply();

			} else {
				editor.putInt("overSpeedSetting",
						Conversions.KmhTomillimetresSec(DEFAULTOVERSPEEDMETRIC));
				editor.apply();
			}
			if (overSpeedlimit > 0) {
				if (super.getisMPH()) {
					Conversions.millimetresSecToMph(overSpeedlimit);
					return;
				}
				Conversions.millimetresSecToKmh(overSpeedlimit);
			}
			return;
		}

		// Final copies let the anonymous Runnable capture the values chosen above.
		final int finalResourceid = resourceid;
		final String finalcameratext = cameratext;
		final eMainDrivingViewState finalstate = state;
		final boolean ismph = super.getisMPH();
		// getActivity returns null once the fragment is detached; the UI update is then skipped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// The WARNING state shows the warning dial and hides the congestion dial; the
					// CONGESTION state does the opposite. Both show the outer warning panel.
					if (finalstate == eMainDrivingViewState.MAIN_VIEW_STATE_WARNING) {
						warningdial.setImperialMode(ismph);
						warningdial.invalidate();
						warningView.setVisibility(View.VISIBLE);
						congestiondialview.setVisibility(View.INVISIBLE);
						warningdialview.setVisibility(View.VISIBLE);
					} else if (finalstate == eMainDrivingViewState.MAIN_VIEW_STATE_CONGESTION) {
						warningView.setVisibility(View.VISIBLE);
						congestiondialview.setVisibility(View.VISIBLE);
						warningdialview.setVisibility(View.INVISIBLE);
					} else if (finalstate == eMainDrivingViewState.MAIN_VIEW_STATE_DRIVING) {
						warningView.setVisibility(View.INVISIBLE);
						congestiondialview.setVisibility(View.INVISIBLE);
						warningdialview.setVisibility(View.INVISIBLE);
					}
					((Maindrivingscreencontroller) getActivity())
							.setState(finalstate);
					cameratypeicon.setImageResource(finalResourceid);
					cameralabel.setText(finalcameratext);
					// Prefixing an empty string turns the camera's speed limit field into text
					// without any unit conversion.
					cameraspeed.setText(""
							+ warningData.m_camera.m_speedLimit);
				}
			});
		}
	}

	/**
	 * Converts metres per second into the current display unit and then to an int through
	 * Conversions.toInt.
	 */
	private final int getSpeed(float speed) {
		return super.getisMPH() ? Conversions.toInt(Conversions
				.metresSecToMph(speed)) : Conversions.toInt(Conversions
				.metresSecToKmh(speed));
	}

	/**
	 * Same conversion as getSpeed, but from millimetres per second, the unit of variableSpeed and
	 * overSpeedLimit.
	 */
	private final int getSpeedmmPerSec(float speed) {
		return super.getisMPH() ? Conversions.toInt(Conversions
				.millimetresSecToMph(speed)) : Conversions
				.toInt(Conversions.millimetresSecToKmh(speed));
	}

	/**
	 * Hides the event icon 3 seconds later on the main looper. Each call posts its own Runnable,
	 * and none is cancelled.
	 */
	private void dismissEvent() {
		Handler h = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
			public void run() {
				drivingevent.setVisibility(View.INVISIBLE);
			}
		};
		h.postDelayed(r, 3000);

	}

	/**
	 * Speeding and acceleration share the speeding icon and braking has its own. Any other event
	 * changes nothing, so no hide timer is started.
	 */
	@Override
	public void EventDetectedWithEvent(final ScoreCalculatorinterface.eDrivingEvent event) {

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (event) {
				case DRIVINGEVENT_EVENT_SPEEDING:
					drivingevent.setImageResource(R.drawable.eventicon_speeding);
					drivingevent.setVisibility(View.VISIBLE);
					dismissEvent();
					break;
				case DRIVINGEVENT_EVENT_ACCELERATION:
					drivingevent.setImageResource(R.drawable.eventicon_speeding);
					drivingevent.setVisibility(View.VISIBLE);
					dismissEvent();
					break;
				case DRIVINGEVENT_EVENT_BRAKING:
					drivingevent.setImageResource(R.drawable.eventicon_braking);
					drivingevent.setVisibility(View.VISIBLE);
					dismissEvent();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The distance is read by the ordinal of the current-trip entry of TripComputer's enum, in
	 * metres, and shown with two decimals. For example, 1609.34 m shows as "1.00" in miles.
	 */
	public void updateTripDistanceWithDistance(final ArrayList<Float> allData) {

		// The unit is chosen when the update arrives, not when the Runnable runs.
		if (super.getisMPH() == true) {

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					distanceLabel
							.setText(String
									.format("%.02f",
											Conversions
													.MetresToMiles(allData
															.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_CURRENTTRIP_DISTANCE
																	.ordinal())
															.floatValue())));

				}
			});
		} else {

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					distanceLabel
							.setText(String
									.format("%.02f",
											Conversions
													.MetresToKilometres(allData
															.get(TripComputer.TRIPCOMPUTER.TRIPCOMPUTER_CURRENTTRIP_DISTANCE
																	.ordinal())
															.floatValue())));

				}
			});

		}

	}

	public void updateDrivingScoreWithScore(final int score) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				scoreLabel.setText(String.format("%d", score));

			}
		});
	}

	/**
	 * Only the first element of the list is used. ObjectAnimator drives the ProgressBar's
	 * setProgress through the "Progress" property, moving from the current value to the new one
	 * over 300 ms.
	 */
	@Override
	public void drivingStyleUpdatedwithStyles(ArrayList<Float> drivingStyle) {
		this.ProgressBar1Animator = ObjectAnimator.ofInt(
				currentstyleprogressBar, "Progress",
				drivingStyle.get(0).intValue());
		this.ProgressBar1Animator.setDuration(300);
		this.ProgressBar1Animator.start();
	}

	/**
	 * The callback is removed before super.onDestroy, so no style update reaches the fragment
	 * during or after teardown.
	 */
	@Override
	public void onDestroy() {
		DrivingstyleCalculator.getInstance().removecallback(this);
		super.onDestroy();
	}

	/**
	 * Shows "--" in place of a speed until the next locked location update writes a number.
	 */
	public void resetspeedo() {

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				speedunits.setText("--");
			}
		});
	}

}
