/*
 * Sends the SDK's info, debug and error messages to the Android log, all under one shared tag.
 */
package com.solsavio.sdk.utils;

import android.util.Log;

/**
 * Logs of the SDK framework.
 */
public class LogUtil {
	private static final String TAG = "GrSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
