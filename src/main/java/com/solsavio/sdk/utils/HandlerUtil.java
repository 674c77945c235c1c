/*
 * Wraps one Handler on the main looper; posted tasks run later in posting order, even when posted
 * from the main thread.
 */
package com.solsavio.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts the task to the main thread, whatever thread calls this.
	 */
	public static void runOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
