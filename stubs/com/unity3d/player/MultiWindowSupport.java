/*
 * Stand-in for the Unity engine's MultiWindowSupport. Resizable windows are allowed when the
 * activity's manifest entry has the meta-data "unity.allow-resizable-window" set to true; the
 * multi-window mode is the activity's own.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class MultiWindowSupport {
	private static boolean savedMultiWindowMode;

	public static boolean getAllowResizableWindow(Activity activity) {
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
					PackageManager.GET_META_DATA);
			return info.metaData != null && info.metaData.getBoolean("unity.allow-resizable-window");
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void saveMultiWindowMode(Activity activity) {
		savedMultiWindowMode = activity.isInMultiWindowMode();
	}

	public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
		return !savedMultiWindowMode && activity.isInMultiWindowMode();
	}
}
