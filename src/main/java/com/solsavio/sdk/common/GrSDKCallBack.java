/*
 * Implemented by the game and handed to grInitSDK. GrSDK reports init, login, pay and logout
 * through it, GrAPI reports exit, and GrPermissions reports the permission answers.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;

import java.util.List;

/**
 * The game's side of the SDK: every result GrSDK reports.
 */
public interface GrSDKCallBack {
	void onInitResult(int errorCode);

	void onLoginResult(GrTokenBean bean);

	void onLoginCancel();

	void onPayResult(int response);

	void onLogoutResult(int code);

	void onExit();

	void onGranted(int requestCode, List<String> perms, boolean isAllGranted);

	void onDenied(int requestCode, List<String> perms, boolean showWeRequestPermission);
}
