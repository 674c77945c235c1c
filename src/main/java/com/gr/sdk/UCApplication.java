/*
 * Application subclass that connects the app process to the framework. It installs MultiDex, drops
 * one runtime permission from those requested, and passes app create, base-context attach and
 * configuration changes to GrAPI. It also registers an activity callback whose only working
 * method, onCreate, hands the bundle to UCSDK, where the event receiver that delivers init, login,
 * pay and exit results is attached.
 */
package com.gr.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.permission.GrPermissions;
import com.gr.sdk.control.UCSDK;
import com.gr.sdk.util.MLogUtil;

public class UCApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MLogUtil.d("onProxyCreate");
		GrAPI.getInstance().grOnAppCreate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MLogUtil.d("onProxyAttachBaseContext");
		// MultiDex is installed first so that classes reached by the later calls here can be
		// loaded from secondary dex files.
		MultiDex.install(base);
		// 以下禁用6.0以上版本需要动态获取的权限，可根据需要删减，减少用户需要同意的权限
		GrPermissions.addRemovePermission("android.permission.READ_PHONE_STATE");
		GrAPI.getInstance().grOnAppAttachBaseContext(this, base);
		// Every method but onCreate is empty in this callback; UCSDK.init later passes UCSDK
		// itself to the same setter.
		GrSDK.getInstance().setActivityCallback(new GRActivityCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onRestart() {

			}

			@Override
			public void onResume() {

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onStop() {

			}

			@Override
			public void onDestroy() {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

			}

			@Override
			public void onSaveInstanceState(Bundle bundle) {

			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onNewIntent(Intent intent) {

			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onCreate(Bundle bundle) {
				MLogUtil.d("Call onCreate");
				UCSDK.getInstance().onCreate(bundle);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MLogUtil.d("onProxyConfigurationChanged");
		GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
	}
}
