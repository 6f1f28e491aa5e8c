/*
 * Pairs a help list row's title with the help topic it opens. The enum's declaration order matters
 * because HelpFragment uses each constant's ordinal to pick its title from the helptitles array.
 * The enum value is also stored as the row's view tag.
 */
package com.melmevo.melmevoMobile.ui;

public class HelpRowItem  {
	private String title;
	eHelpScreens helpscreen;
	public HelpRowItem(String title, eHelpScreens helpScreen){
		this.title = title;
		this.helpscreen = helpScreen;
	}
	
	public eHelpScreens getHelpscreen() {
		return helpscreen;
	}

	public void setHelpscreen(eHelpScreens helpscreen) {
		this.helpscreen = helpscreen;
	}

 
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Adding or reordering constants shifts the ordinals, which changes the title each row
	 * receives. The helptitles array must then be updated to match.
	 */
	public enum eHelpScreens{
		
	
		HELP_GENERAL, //0

		HELP_DRIVING_SCREEN, //1
		
		HELP_ALERT_SCREEN, //2
		
		HELP_GENERAL_SETTINGS, //3
		
		HELP_WARNING_SETTINGS, //4
		
		HELP_SUBSCRIPTIONS, //5
		
		HELP_DOWNLOADING, //6
		
		HELP_TRIPCOMPUTER, //7
	
		/**
		 * Ordinal 8 is the last constant, so helptitles needs at least nine entries.
		 */
		HELP_DRIVINGSTYLE
		
	}
}
