/*
 * Callback through which commandBar reports the icon of a pressed button.
 */
package com.melmevo.melmevoMobile.ui;

public interface commandBarInterface {
	void commandBarPressed(commandBar.eCommandBarIcons presssedIcon);
}
