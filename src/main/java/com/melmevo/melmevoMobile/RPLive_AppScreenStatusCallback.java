package com.melmevo.melmevoMobile;

import com.fentaza.api.libary.RPLive_AppCallBack;

/**
 * Screens override nextScreen to open the screen state it is given.
 */
public interface RPLive_AppScreenStatusCallback {
	
	/*
	 * Called with the screen state that should be displayed next.
	 */
	public void nextScreen(RPLive_AppCallBack.eRPLive_App_Screen_State screenState);
}
