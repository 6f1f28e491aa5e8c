/*
 * Supplies the pages of a fragment pager, creating one fragment per position and handing each the
 * current MPH flag when the pager instantiates it. Instantiated fragments are kept by position
 * between instantiateItem and destroyItem, so callers can reach a live page through
 * getRegisteredFragment.
 */
package com.melmevo.melmevoMobile.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.melmevo.melmevoMobile.ui.uifragments.DrivingStylescreenfragment;
import com.melmevo.melmevoMobile.ui.uifragments.Drivingscreenfragment;
import com.melmevo.melmevoMobile.ui.uifragments.JourneyScreenFragment;
import com.melmevo.melmevoMobile.ui.uifragments.Odometerscreenfragment;
import com.melmevo.melmevoMobile.ui.uifragments.baseFragment;

public class drivingScreensPagerAdapter extends FragmentStatePagerAdapter {
	private final static String TAG = drivingScreensPagerAdapter.class.getSimpleName();

	/**
	 * Declaration order sets page order, because getItem indexes values() by position: position 0
	 * is MELMEVO_MAINDRIVING and position 3 is MELMEVO_ODOMETER.
	 */
	public enum RPLive_eScreens {

		MELMEVO_MAINDRIVING,
		MELMEVO_JOURNEY,
		MELMEVO_STYLE,
		MELMEVO_ODOMETER,

	}
	/**
	 * Holds the fragments currently instantiated, keyed by page position.
	 */
	SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	int numPages;
	boolean isMPH;

	/**
	 * numberOfScreens becomes getCount. It must not exceed the four RPLive_eScreens values, since
	 * getItem indexes that array by position.
	 */
	public drivingScreensPagerAdapter(FragmentManager fm, int numberOfScreens) {
		super(fm);
		numPages = numberOfScreens;
	}

	@Override
	public int getCount() {
		return numPages;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment frag = null;

		RPLive_eScreens whichView = RPLive_eScreens.values()[position];
		switch (whichView) {
		case MELMEVO_MAINDRIVING:
			frag = new Drivingscreenfragment();
			break;
		case MELMEVO_JOURNEY:
			frag = new JourneyScreenFragment();
			break;
		case MELMEVO_STYLE:
			frag = new  DrivingStylescreenfragment();
			break;
		case MELMEVO_ODOMETER:
			frag = new  Odometerscreenfragment();
			break;
		default:
			Log.i(TAG, "shouldnt be here, going to crash....throw exception");
			break;
		}
		return frag;
	}	

	/**
	 * Each fragment is cast to baseFragment, so getItem must return only baseFragment subclasses.
	 * The MPH flag reaches a fragment only when the pager calls this method for its position.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		((baseFragment) fragment).setMPH(this.isMPH());
		registeredFragments.put(position, fragment);
		return fragment;
	}

	/**
	 * Drops the entry before the superclass destroys the fragment, so getRegisteredFragment
	 * returns null for pages the pager has released.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}
	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}
	public boolean isMPH() {
		return isMPH;
	}
	/**
	 * Changes only the value handed to fragments in later instantiateItem calls.
	 */
	public void setMPH(boolean isMPH) {
		this.isMPH = isMPH;
	}
}
