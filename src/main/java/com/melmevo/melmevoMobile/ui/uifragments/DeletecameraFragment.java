/*
 * Confirms deletion of one camera. The host first hands in the warning through setWarningData. A
 * tap on delete then passes that warning to deleteCamera on the activity's SDK instance. Either
 * button ends in dismiss, which logs the tapped choice to Flurry and hides the fragment with
 * fades.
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

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.fentaza.api.libary.RPLive_WarningData;

import java.util.HashMap;
import java.util.Map;

public class DeletecameraFragment extends Fragment implements View.OnClickListener {

	public DeletecameraFragment() {
	}

	private Button deletebutton;
	private Button cancelbutton;
	/**
	 * Holds whatever setWarningData stored last and is passed to deleteCamera unchanged, so it
	 * must be set before the delete tap.
	 */
	RPLive_WarningData warning;
	Map<String, String> eventParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.deletecamera,
				container, false);

		cancelbutton = (Button) rootView.findViewById(R.id.cancelbutton);
		cancelbutton.setTag(cancelbutton.getText());
		cancelbutton.setOnClickListener(this);

		deletebutton = (Button) rootView.findViewById(R.id.deletebutton);

		deletebutton.setOnClickListener(this);

		deletebutton.setTag(deletebutton.getText());

		return rootView;
	}

	public void setWarningData(RPLive_WarningData warn) {
		warning = warn;
	}

	public void dismiss() {
		FlurryAgent.logEvent("Delete Camera Screen", eventParams);

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
				android.R.anim.fade_in, android.R.anim.fade_out);

		ft.hide(this);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// A new map for each tap keeps dismiss from logging an earlier choice.
		eventParams = new HashMap<String, String>();

		// Both buttons are tagged with their own label, so the String cast holds and the tap is
		// identified by comparing the tag with each label.
		if (((String) v.getTag()).equals(cancelbutton.getText())) {
			eventParams.put("Tapped", "Cancel");
			dismiss();
		} else if (((String) v.getTag()).equals(deletebutton.getText())) {
			eventParams.put("Tapped", "Delete Camera");
			((Maindrivingscreencontroller) getActivity()).getmServer()
					.getRpsdkInstance().deleteCamera(warning);

			dismiss();
		}
	}
}
