/*
 * Implemented by whatever was given to GrSDK.setActivityCallback. GrAPI forwards every call here
 * except onBackPressed, for which GrAPI has no method.
 */
package com.solsavio.sdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle calls that GrAPI forwards to the callback GrSDK holds.
 */
public interface GRActivityCallback {
	void onCreate(Bundle bundle);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onSaveInstanceState(Bundle bundle);

	void onConfigurationChanged(Configuration newConfig);

	void onNewIntent(Intent intent);

	void onBackPressed();
}
