/*
 * Callback through which updated driving-style values reach a listener.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import java.util.ArrayList;

public interface DrivingStyleUpdateInterface {
	public void drivingStyleUpdatedwithStyles(ArrayList<Float> Styles);
}
