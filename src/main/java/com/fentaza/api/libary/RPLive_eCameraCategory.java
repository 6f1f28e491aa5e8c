package com.fentaza.api.libary;

/**
 * enum RPLive_eCameraCategory
 * Used to define the different categories of camera
 */
public enum RPLive_eCameraCategory
{
	//Fixed speed camera
	RPLIVE_CATEGORY_FIXED_CAMERA,
	//Fixed red light camera
	RPLIVE_CATEGORY_FIXED_REDLIGHT_CAMERA,
	//Fixed red light and speed camera
	RPLIVE_CATEGORY_FIXED_REDLIGHT_SPEED_CAMERA,
	//Mobile camera
	RPLIVE_CATEGORY_MOBILE_CAMERA,
	//Charging zone
	RPLIVE_CATEGORY_CHARGING_ZONE,
	//Camera reported by a user
	RPLIVE_CATEGORY_USER_REPORTED_FIXED_CAMERA,
	//Live mobile camera
	RPLIVE_CATEGORY_LIVE_MOBILE_CAMERA,
	//Road safety issue
	RPLIVE_CATEGORY_ROAD_SAFETY,
	//Invalid or unknown category
	RPLIVE_CATEGORY_UNKNOWN_INVALID
}
