package com.melmevo.melmevoMobile.ui.uifragments;

import android.support.v4.app.Fragment;

/**
 * Base of the driving screen's pages. Holds the units flag that the pager adapter and the screen
 * set on every page; subclasses override setMPH to redraw their unit labels.
 */
public class baseFragment extends Fragment {

	private boolean isMPH;

	public void setMPH(boolean isMPH) {
		this.isMPH = isMPH;
	}

	public boolean getisMPH() {
		return isMPH;
	}
}
