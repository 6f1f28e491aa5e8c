/*
 * Shows the settings screen as a list with one row per settings menu option. Row titles come from
 * the settingstitles string array, in enum order. Settings can arrive before the view exists, so
 * they are kept in lastSettings and handed to the adapter when it is built. Changes the user makes
 * come back through settingschanged and go to the host activity's SDK instance.
 */
package com.melmevo.melmevoMobile.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.uifragments.settingschangedbyuser;
import com.fentaza.api.libary.RPLive_Settings;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends ListFragment implements settingschangedbyuser{

	String[] menutitles;
	private List<SettingsRowItem> rowItems;
	CustomSettingsAdapter adapter;
	private RPLive_Settings lastSettings;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.settings, container, false);

		rowItems = new ArrayList<SettingsRowItem>();

		
		menutitles = getResources().getStringArray(R.array.settingstitles);
		   
		SettingsRowItem item;
		SettingsRowItem.eSettingsMainMenuOptions[] options = SettingsRowItem.eSettingsMainMenuOptions.values();
		for(SettingsRowItem.eSettingsMainMenuOptions setting:options){
			// Titles are indexed by enum ordinal, so the string array needs at least one entry per
			// enum value, in the same order. Every row is created as a heading type.
			item = new SettingsRowItem(menutitles[setting.ordinal()],SettingsRowItem.itemTypes.heading, setting);
			rowItems.add(item);
		}
		
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Set up the list adapter

		adapter = new CustomSettingsAdapter(getActivity(), rowItems, lastSettings, this);
		setListAdapter(adapter);
		// The adapter handles row clicks as well as supplying the rows.
		getListView().setOnItemClickListener(adapter);
	}



	public void refresh(){
		// This needs onViewCreated to have run first, because adapter is null before then.
		adapter.refresh();
	}
	
	public void setSettings(RPLive_Settings settings){
		lastSettings = settings;
		if (adapter == null){
			return;
		}
		// When the adapter does not exist yet, only lastSettings is updated, and onViewCreated
		// passes it on later.
		adapter.setSettings(lastSettings);
	}
	

	@Override
	public void settingschanged(RPLive_Settings settings) {
		// The host activity must be a Maindrivingscreencontroller, or this cast throws.
		Maindrivingscreencontroller act =(Maindrivingscreencontroller)getActivity();
		
		act.getmServer().getRpsdkInstance().setSettings(settings);
	}

}
