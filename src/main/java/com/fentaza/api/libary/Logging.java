/*
 * Static wrappers over Android's info-level log; the exception argument is not logged, and Flush
 * does nothing.
 */
package com.fentaza.api.libary;

import android.util.Log;

public class Logging {

	private static String TAG = "SDK";

	private Logging() {
	}

	public static void Write(Exception e, String toWrite) {
		Log.i(TAG, toWrite);
	}

	public static void Write(String tag, String toWrite) {
		Log.i(tag, toWrite);
	}

	public static void Write(String toWrite) {
		Log.i(TAG, toWrite);
	}
	
	public void Flush(){
		
	}

}
