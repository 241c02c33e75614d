/*
 * Stand-in for the e3roid engine's Debug (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.util;

import android.util.Log;

public class Debug {
	private static final String TAG = "e3roid";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message, Throwable t) {
		Log.e(TAG, message, t);
	}
}
