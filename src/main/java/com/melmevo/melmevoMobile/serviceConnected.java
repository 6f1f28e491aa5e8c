/*
 * A callback interface for code to run once a service object is connected.
 */
package com.melmevo.melmevoMobile;

public interface serviceConnected {
	
	public void serviceObjectConnected();
}
