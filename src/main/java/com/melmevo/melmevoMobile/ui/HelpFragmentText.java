/*
 * Fragment holding the help title and body TextViews, exposed as public fields that HelpFragment
 * writes to directly. Both fields stay null until onCreateView has inflated displaytextfragment.
 * onViewCreated does nothing.
 */
package com.melmevo.melmevoMobile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmevo.melmevo.R;

public class HelpFragmentText extends Fragment {
	
	
	/**
	 * Text is set with BufferType.SPANNABLE by HelpFragment.
	 */
	public TextView helptext;
	public TextView helptitle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
	
		ViewGroup rootView= (ViewGroup) inflater.inflate(R.layout.displaytextfragment, container, false);
		
		helptitle		= (TextView)rootView.findViewById(R.id.helptitle);
		helptext		= (TextView)rootView.findViewById(R.id.helptext);
		
		return rootView;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		
	}
}
