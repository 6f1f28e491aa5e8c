package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent (com.flurry.android), which cannot be had here
 * with the calls the app makes. Holds only those calls; each logs what it was given and never throws.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {}

	public static void init(Context context, String apiKey) { Log.i(TAG, "init"); }
	public static void onStartSession(Context context) { Log.i(TAG, "onStartSession"); }
	public static void onEndSession(Context context) { Log.i(TAG, "onEndSession"); }
	public static void logEvent(String event) { Log.i(TAG, "logEvent " + event); }
	public static void logEvent(String event, Map<String, String> params) { Log.i(TAG, "logEvent " + event + " " + params); }
	public static void logEvent(String event, boolean timed) { Log.i(TAG, "logEvent " + event + " timed=" + timed); }
	public static void logEvent(String event, Map<String, String> params, boolean timed) {
		Log.i(TAG, "logEvent " + event + " " + params + " timed=" + timed);
	}
	public static void endTimedEvent(String event) { Log.i(TAG, "endTimedEvent " + event); }
}
