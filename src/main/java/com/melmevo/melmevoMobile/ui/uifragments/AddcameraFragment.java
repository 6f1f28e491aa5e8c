/*
 * Shows a picker with cancel, fixed-camera and mobile-camera choices, and sends every tap through
 * one onClick. onClick builds a fresh analytics map, asks the hosting activity's SDK instance to
 * add a camera of the chosen type, then calls dismiss. dismiss logs that map to Flurry and hides
 * the fragment with fades. The host activity must be a Maindrivingscreencontroller for the casts
 * in onClick to succeed.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.RPLive;

import java.util.HashMap;
import java.util.Map;

public class AddcameraFragment extends Fragment implements View.OnClickListener {

	public AddcameraFragment() {
	}

	private Button cancelbutton;
	private LinearLayout addfixedbutton;
	private LinearLayout addmobilebutton;
	/**
	 * Only onClick fills this, and dismiss sends it to Flurry, so it carries the choice of the tap
	 * that closed the screen.
	 */
	Map<String, String> eventParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.addcamera,
				container, false);

		cancelbutton = (Button) rootView.findViewById(R.id.cancelbutton);
		// Cancel is tagged with its own label so onClick can tell it apart from the two layouts,
		// whose tags are camera-type enum values.
		cancelbutton.setTag(cancelbutton.getText());
		cancelbutton.setOnClickListener(this);

		addfixedbutton = (LinearLayout) rootView.findViewById(R.id.addfixed);

		addfixedbutton.setTag(RPLive.RPLive_eAddCameraType.RPLIVE_ADD_CAMERA_FIXED);
		addfixedbutton.setOnClickListener(this);

		addmobilebutton = (LinearLayout) rootView.findViewById(R.id.addmobile);

		addmobilebutton.setOnClickListener(this);

		addmobilebutton.setTag(RPLive.RPLive_eAddCameraType.RPLIVE_ADD_CAMERA_MOBILE);

		return rootView;
	}

	public void dismiss() {
		FlurryAgent.logEvent("New Camera Screen", eventParams);

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
				android.R.anim.fade_in, android.R.anim.fade_out);

		ft.hide(this);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		eventParams = new HashMap<String, String>();
		// For the layouts the tag is an enum, so equals against the button text is false and the
		// tap falls through to the switch on that enum.
		if (v.getTag().equals(cancelbutton.getText())) {
			eventParams.put("Tapped", "Cancel");
			dismiss();
		} else {
			switch ((RPLive.RPLive_eAddCameraType)v.getTag())
			{
			case RPLIVE_ADD_CAMERA_FIXED:
				eventParams.put("Tapped", "Fixed Camera");

				((Maindrivingscreencontroller) getActivity()).getmServer().getRpsdkInstance()
						.addCameraWithCameraType(RPLive.RPLive_eAddCameraType.RPLIVE_ADD_CAMERA_FIXED);
				dismiss();
				break;
			case RPLIVE_ADD_CAMERA_MOBILE:
				eventParams.put("Tapped", "Mobile Camera");

				((Maindrivingscreencontroller) getActivity()).getmServer().getRpsdkInstance()
						.addCameraWithCameraType(RPLive.RPLive_eAddCameraType.RPLIVE_ADD_CAMERA_MOBILE);
				dismiss();
				break;
			}
		}
	}
}
