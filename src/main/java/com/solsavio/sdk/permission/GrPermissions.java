/*
 * requestPermissions, called from GrSDK.init, asks in one batch, with REQUEST_CODE, for every
 * manifest permission that is neither granted nor in the removed set. GrAPI routes results with
 * that code to onRequestPermissionsResult, which splits them into granted and denied lists for the
 * game. addRemovePermission has effect only if it is called before init.
 */
package com.solsavio.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: the manifest's permissions not yet granted, less the removed ones.
 */
public class GrPermissions {
	public static final int REQUEST_CODE = 1024;
	/**
	 * Static and shared by the whole process; nothing ever removes an entry.
	 */
	private static final Set<String> removePermissions = new HashSet<String>();

	/**
	 * Keeps a permission out of the runtime request.
	 */
	public static void addRemovePermission(String permission) {
		removePermissions.add(permission);
	}

	public static void requestPermissions(Activity activity) {
		List<String> request = new ArrayList<String>();
		try {
			String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			// A manifest that declares no permissions gives null here, so nothing is requested.
			if (requested != null) {
				for (String permission : requested) {
					if (!removePermissions.contains(permission)
							&& activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
						request.add(permission);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("requestPermissions: " + e);
		}
		LogUtil.d("requestPermissions " + request);
		// When nothing needs asking, no request is made, and so the game gets no permission
		// callback at all.
		if (!request.isEmpty())
			activity.requestPermissions(request.toArray(new String[0]), REQUEST_CODE);
	}

	/**
	 * Hands the user's answer to the game: the granted ones to onGranted, the denied ones to
	 * onDenied.
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults, GrSDKCallBack callBack) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		boolean showRationale = false;
		// Stops at the shorter array, so extra entries in a longer array are dropped.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
				// True if any denied permission may still be asked again with an explanation.
				showRationale |= activity.shouldShowRequestPermissionRationale(permissions[i]);
			}
		}
		if (!granted.isEmpty())
			callBack.onGranted(requestCode, granted, denied.isEmpty());
		if (!denied.isEmpty())
			callBack.onDenied(requestCode, denied, showRationale);
	}
}
