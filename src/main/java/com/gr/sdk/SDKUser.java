/*
 * User plugin: its constructor starts the UCSDK singleton with the framework's SDK parameters, and
 * its login, logout, exit and extra-data calls each forward to the matching UCSDK method.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.utils.AppUtils;
import com.gr.sdk.control.UCSDK;

public class SDKUser extends GrUserAdapter {
	/**
	 * Names checked by isSupportMethod; any name outside these four is reported as unsupported.
	 */
	private String[] supportedMethods = new String[] { "login", "logout", "exit", "submitExtraData" };

	public SDKUser(Activity context) {
		UCSDK.getInstance().initSDK(GrSDK.getInstance().getSDKParams());
	}

	@Override
	public void exit() {
		UCSDK.getInstance().exitSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return AppUtils.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		UCSDK.getInstance().loginSDK();
	}

	@Override
	public void logout() {
		UCSDK.getInstance().logoutSDK();
	}

	@Override
	public void submitExtraData(GrUserExtraData userExtraData) {
		UCSDK.getInstance().submitExtraDataSDK(userExtraData);
	}
}
