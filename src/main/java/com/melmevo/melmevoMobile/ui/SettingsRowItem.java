package com.melmevo.melmevoMobile.ui;

/**
 * One row of the settings list: its title, how it is shown, and which option it stands for.
 */
public class SettingsRowItem {

	private String title;
	private itemTypes itemType;
	private boolean isHeader = false;
	eSettingsMainMenuOptions setting;
	public SettingsRowItem(String title, itemTypes type, eSettingsMainMenuOptions setting) {
		this.title = title;
		this.itemType = type;
		this.setting = setting;
	}


	public eSettingsMainMenuOptions getSetting() {
		return setting;
	}


	public void setSetting(eSettingsMainMenuOptions setting) {
		this.setting = setting;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Nothing in this class sets isHeader, so this stays false; the row kind is held in itemType.
	 */
	public boolean getisheader(){
		return isHeader;
	}

	public void setDataType(itemTypes type) {
		this.itemType = type;
	}

	public itemTypes getDataType() {
		return itemType;
	}
	
	/**
	 * Ordinals index R.array.settingstitles and fix the row order, so adding, removing or
	 * reordering values means updating that array to match.
	 */
	public static enum eSettingsMainMenuOptions{
		SETTINGS_MAIN_MENU_S1_HEADING,//this is the header for the 'Options' section in the drop down menu

		SETTINGS_MAIN_MENU_S1_VOLUME,//this is the volume slider\s1

		SETTINGS_MAIN_MENU_S1_UNITS,//this allows the user to choose between Imperial and Metric settings\s1

		SETTINGS_MAIN_MENU_S1_BACKGROUND_MODE,//This allows the user to enable Warn Me To Bring Foreground in the background\s1
		SETTINGS_MAIN_MENU_S1_DEMO_MODE,//This is the Start demo mode menu item in the drop down list\s1

		SETTINGS_MAIN_MENU_S1_SHOW_DISCLAIMER,//This allows the user to view the Disclaimer\s1

		SETTINGS_MAIN_MENU_S1_TRANSMIT_LOCATION,//This allows the user to turn on transmit location mode
		SETTINGS_MAIN_MENU_S1_UPDATE_INTERVAL,
		SETTINGS_MAIN_MENU_S2_HEADING, //This is the Warnings header in the drop down menu

		SETTINGS_WARNINGS_WARNING_RANGE,//This allows the user to set the warning range\s2
		SETTINGS_WARNINGS_SPEED_SENSITIVE,//This allows the user to set how much notice is given on approaching cameras and traps\s2
		SETTINGS_WARNINGS_HEADING_SENSITIVE,

		SETTINGS_WARNINGS_VARIABLE_SPEED_LIMIT,//enable variable speed limit//s2
		SETTINGS_WARNINGS_OVER_SPEED,//alert on over speed

		SETTINGS_WARNINGS_FIXED_CAMERA,//warn on approaching fixed speed cameras\s2
		SETTINGS_WARNINGS_MOBILE_CAMERA,//warn on approaching mobile speed camera\s2
		SETTINGS_WARNINGS_LIVE_CAMERA,//warn on approaching live speed camera\s2
		SETTINGS_WARNINGS_USER_CAMERA,//warn on approaching user speed camera\s2
		SETTINGS_WARNINGS_CHARGING_ZONE,//turns charge zone warnings off \ on\s2
		SETTINGS_WARNINGS_ROAD_SAFETY,//turns road safety on\off

		SETTINGS_MAIN_MENU_S3_HEADING,//this is the information heading in the drop down
		SETTINGS_INFO_EULA,
		SETTINGS_INFO_DISCLAIMER,//this displays the disclaimer
		SETTINGS_INFO_SUBS

	}

	public enum eSettingsMainMenuOptions2{
		
	}
	
	public enum itemTypes{
		checkbox,
		list,
		heading,
		
	}
	
}
