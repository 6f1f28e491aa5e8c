/*
 * Help screen made of a topic list and a separate HelpFragmentText found in the activity by id
 * textFragment. onCreateView hides the text fragment and builds one row per eHelpScreens constant,
 * titled from the helptitles string array by ordinal. onViewCreated attaches a CustomHelpAdapter
 * and this click listener. A click reads the enum tag from the tapped row, logs a timed Flurry
 * event, and writes that topic's title and body into the text fragment's public TextViews. It then
 * shows the text fragment in a back-stack transaction and hides the list. showListview(true) is
 * how a caller brings the list back.
 */
package com.melmevo.melmevoMobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.melmevo.melmevo.R;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends ListFragment implements AdapterView.OnItemClickListener{
	
	private List<HelpRowItem> rowItems;
	
	/**
	 * Entries are indexed by enum ordinal, so the array order in resources must follow
	 * eHelpScreens order.
	 */
	String menutitles[];
	
	CustomHelpAdapter adapter;
	
	private ListView list;
	
	 /**
	  * This fragment belongs to the activity's support FragmentManager, not to this fragment's
	  * child manager.
	  */
	 HelpFragmentText helpTextFragment;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		ViewGroup rootView= (ViewGroup) inflater.inflate(R.layout.help, container, false);
		
		//Setup list view

		list  = (ListView) rootView.findViewById(android.R.id.list);
		
		//hide textfragments
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// The activity layout must already contain a HelpFragmentText with id textFragment when
		// this fragment's view is created.
		helpTextFragment  = (HelpFragmentText) fm.findFragmentById(R.id.textFragment);
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(helpTextFragment);
		
		// commit schedules the transaction, so the text fragment is hidden on a later pass of the
		// main thread, not immediately.
		ft.commit();
		
	    rowItems = new ArrayList<HelpRowItem>();

		// The array needs at least one entry per enum constant, currently nine. A shorter array
		// throws ArrayIndexOutOfBoundsException in the loop below.
		menutitles = getResources().getStringArray(R.array.helptitles);

		
		
		// Next create the list of menu items.
		//

	    for (HelpRowItem.eHelpScreens anItem : HelpRowItem.eHelpScreens.values()) {
	        // For example, HELP_DRIVINGSTYLE has ordinal 8 and gets menutitles[8].
	        HelpRowItem item = new HelpRowItem(menutitles[anItem.ordinal()], anItem);
	        rowItems.add(item);
	    }
				
		return rootView;
	}// end of onCreateView
	
	/**
	 * This runs after onCreateView, so rowItems is already filled when the adapter is built.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
			
		// set list adapter

		adapter = new CustomHelpAdapter(getActivity(),rowItems);
		// The adapter is created here, so refresh must not be called before onViewCreated.
		this.setListAdapter(adapter);
		
			    
		// This installs the list view's click listener directly, so taps are handled by
		// onItemClick below.
		getListView().setOnItemClickListener(this);
	    
	}//end of  onViewCreated

	public void refresh() {
		
		adapter.refresh();
		
	}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The topic is taken from the row's tag set by CustomHelpAdapter, not from position. A row
		// without a tag would throw NullPointerException at this switch.
		switch((HelpRowItem.eHelpScreens)(view.getTag())){
		
		case HELP_ALERT_SCREEN:{
				//Show alert screen fragment

		        /* Start - Flurry Analytics */
		        FlurryAgent.logEvent (
		        	"Help - Alert Screen", true);
		                                         
		        /* End - Flurry Analytics */

			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page6_title), TextView.BufferType.SPANNABLE);
			 // helptitle and helptext are only non-null after HelpFragmentText's own onCreateView
			 // has run.
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page6), TextView.BufferType.SPANNABLE);
			
		}
		break;
		case HELP_DOWNLOADING:{
			 
	        /* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - Downloading", true);
	                                         
	        /* End - Flurry Analytics */

			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page10_title), TextView.BufferType.SPANNABLE);
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page10), TextView.BufferType.SPANNABLE);
			
		}
		break;
		case HELP_DRIVINGSTYLE:
		{
			
	        /* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - Driving style", true);
	                                         
	        /* End - Flurry Analytics */

			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page12_title), TextView.BufferType.SPANNABLE);
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page12_touch), TextView.BufferType.SPANNABLE);
			
	
		}
		break;
		case HELP_DRIVING_SCREEN:
			{
			
	        /* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - Driving Screen", true);
	                                         
	        /* End - Flurry Analytics */

				 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page3_title), TextView.BufferType.SPANNABLE);
				 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page3), TextView.BufferType.SPANNABLE);
				
			}
			break;	
		case HELP_GENERAL:
			
	        /* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - General", true);
	                                         
	        /* End - Flurry Analytics */

		
			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page2_title), TextView.BufferType.SPANNABLE);
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page2_touch_iphone), TextView.BufferType.SPANNABLE);
			
		
			
			
			break;
		case HELP_GENERAL_SETTINGS:
			
			/* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - General Settings", true);
	                                         
	        /* End - Flurry Analytics */
		
			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page7_title), TextView.BufferType.SPANNABLE);
			 // Three strings are joined with single spaces to form the settings help body.
			 helpTextFragment.helptext.setText(String.format("%s %s %s",getActivity().getResources().getString(R.string.help_page7_part1),getActivity().getResources().getString(R.string.help_page7_volumehelp),getActivity().getResources().getString(R.string.help_page7_part2_airplay)), TextView.BufferType.SPANNABLE);
			 
			
			break;
		case HELP_SUBSCRIPTIONS:
		{
			
			/* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - Subscriptions", true);
	                                         
	        /* End - Flurry Analytics */
		
			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page9_title), TextView.BufferType.SPANNABLE);
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page9), TextView.BufferType.SPANNABLE);
		
		}
		break;
		case HELP_TRIPCOMPUTER:{
			
	        /* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - Trip Computer", true);
	                                         
	        /* End - Flurry Analytics */
		
			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page11_title), TextView.BufferType.SPANNABLE);
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page11_touch), TextView.BufferType.SPANNABLE);
		}
		break;
		case HELP_WARNING_SETTINGS:
		{
			
			/* Start - Flurry Analytics */
	        FlurryAgent.logEvent (
	        	"Help - Warning Settings", true);
	                                         
	        /* End - Flurry Analytics */
		
			 helpTextFragment.helptitle.setText(getActivity().getResources().getString(R.string.help_page8_title), TextView.BufferType.SPANNABLE);
			 helpTextFragment.helptext.setText(getActivity().getResources().getString(R.string.help_page8), TextView.BufferType.SPANNABLE);

		}
		break;
		default:
			break;
		}	
		
		//show textfragments
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Pressing Back reverses this transaction and hides the text fragment again. The list's
		// visibility is not part of the transaction, so it has to be restored separately through
		// showListview(true).
		ft.addToBackStack("helptext");
		ft.show(helpTextFragment);
		ft.commit();
		
		// This runs for every click, including the default branch that sets no text.
		showListview(false);
		
}//end of public void onItemClick(

	/**
	 * INVISIBLE keeps the list's space in the layout, whereas GONE would remove it.
	 */
	public void showListview(boolean visible) {
		if(visible){		
			list.setVisibility(View.VISIBLE);
		}else{
			list.setVisibility(View.INVISIBLE);
			
		}

		
	}
	
}
