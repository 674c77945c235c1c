/*
 * Static wrappers that send debug and error messages to Android's log under one fixed tag.
 */
package com.gr.sdk.util;

import android.util.Log;

/**
 * Logs of the UC channel plug-in.
 */
public class MLogUtil {
	private static final String TAG = "UCSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
