/*
 * Gathers values shared across the library: static strings left unset for other code to assign at
 * run time, fixed lengths, counts and timings, and a table of integer result codes, 0 for success
 * and values from 1001 to 1999 for the named conditions. Only MillisecondsPerDay is computed, and
 * the class has no behaviour.
 */
package com.fentaza.api.libary;

public class Constants {
	
	/**
	 * Both start null and are not final, so any reader must allow for null until some other code
	 * assigns them.
	 */
	public static String appVersion = null;
	public static String imei = null;
	
	public static final int PhoneNumberLength  = 14;
	public static final int SplashScreenTimeout = 3000;
	public static final int BackLightFlashDuration = 10000;

	public static final int LanguageSearchTimeout = 10000;
	public static final int DownloadRetryCount = 5;
	public static final long BackLightRefreshTimeInterval = 150;	
	public static final int ScratchCardLength = 17;
	public static final int PassCodeLength = 4;
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000, which fits in an int, so this constant expression does not
	 * overflow.
	 */
	public static final int MillisecondsPerDay = 1000 * 60 * 60 * 24;
	public static final String PaymentUnit                      = "£";
	
	public static final int LicenseExpiryWarningPeriodInDays = 14;
	
	public static final int MessageBoxOkTimeout = 2000;
	public static final int MaxNumberOfSatellites = 12;
	
	/**
	 * The leading zero makes 0000 an octal literal, but its value is still 0.
	 */
	public static final int RESPONSE_SUCCESS                                 = 0000;


    /**
     * Like appVersion and imei, these are plain mutable statics with no initializer, so they are
     * null until assigned.
     */
    public static String Vendor;
    public static String langcode;
    // The servlet's URL, from the servlet_url setting; null until assigned at start-up.
    public static String servletUrl;

	public static final int CUSTOMER_ALREADY_EXISTS = 1001;
	public static final int SUBSCRIPTION_ALREADY_EXISTS = 1002;
	public static final int NO_MULTI_SUBSCRIPTION = 1005;
	public static final int NO_SUBSCRIPTION = 1008;
	public static final int INVALID_CUSTOMER = 1010;
	public static final int INVALID_PARAMETERS = 1012;
	public static final int NO_MATCHING_WEB_PURCHASE = 1013;
	public static final int VENDOR_NOT_FOUND = 1014;
	public static final int VENDOR_SCHEME_NOT_FOUND = 1015;
	public static final int VENDOR_SCHEME_PRICELIST_NOT_FOUND = 1016;
	public static final int VENDOR_SCHEME_ZERO_PRICE_NOT_FOUND = 1017;
	public static final int VENDOR_SCHEME_START_DATE_NOT_REACHED = 1018;
	public static final int VENDOR_SCHEME_END_DATE_PASSED = 1019;
	public static final int VENDOR_UNKNOWN_ERROR = 1020;
	public static final int VENDOR_TO_VENDORSCHEME_MISMATCH = 1021;
	
	/**
	 * Both names carry 1023, so code receiving that value cannot tell them apart, and they cannot
	 * both be case labels in one switch.
	 */
	public static final int INVALID_VENDOR_MISMATCH 								= 1023;
	public static final int TRANSFER_SUBSCRIPTION_CODE_VENDOR_ERROR 				= 1023;
	
	
	public static final int SUBS_STATUS_FLAGGED_INVALID = 1030;
	public static final int SUBS_TRANSACTION_NOT_EXIST = 1035;
	public static final int SUBS_TRANSACTION_ENDDATE_NOT_MATCHED = 1040;  
	public static final int TRIAL_SUBSCRIPTION_NOT_RENEWABLE = 1070;
	public static final int DATABASE_MAXIMUM_VERSION_INVALID = 1075;
	public static final int CREATE_NEW_CAMERA_REPORT_RECORD_FAILED = 1080;
	public static final int CREATE_DELETE_CAMERA_REPORT_RECORD_FAILED = 1085;
	/**
	 * Codes are not listed in numeric order, with 1066, 1045 and 1046 placed among larger values,
	 * so check the whole table for an existing value before adding a new one.
	 */
	public static final int UPDATE_WEB_PURCHASE_RECORD_FAILED = 1066;
	public static final int CREATE_CUSTOMER_RECORD_FAILED = 1045;
	public static final int CREATE_SUBSCRIPTION_RECORD_FAILED = 1050;
	public static final int CREATE_SUBSTRANSACTION_RECORD_FAILED = 1055;
	public static final int UPDATE_CUSTOMER_RECORD_FAILED = 1046;
	public static final int UPDATE_SUBSCRIPTION_RECORD_FAILED = 1051;
	public static final int CUSTOMER_PHONEID_MISMATCH = 1100;
	public static final int SERVER_WANTS_CLIENTS_CAMERAS = 1112;

	public static final int TRANSFERS_NOT_ALLOWED = 1130;
	public static final int TRANSFER_REQ_FAILED = 1131;
	public static final int TRANSFER_CODE_NOT_FOUND = 1132;
	public static final int TRANSFER_CODE_EXPIRED = 1133;
	public static final int TRANSFER_ALREADY_COMPLETED = 1134;
	public static final int TRANSFER_SOURCE_EQUALS_TARGET = 1135;
	public static final int TRANSFER_TRIAL_TO_SUBS_ILLEGAL = 1136;
	public static final int INVALID_EMAIL = 1110;
	public static final int PHONE_NOT_FOUND = 1120;
	public static final int SUBS_INVALID = 1140;
	
	public static final int TRANSFER_SUBSCRIPTION_INVALID_CODE = 1200;
	public static final int ERROR_CONTACTING_SUBSCRIPTION_SERVER = 1999;
	

}
