/*
 * Stand-in for the NGA ad SDK (an ad service): init needs an app id, start needs init, and the ad
 * manager makes ad loaders that serve a test reward video. Each call is logged (tag "NGAdSdk").
 */
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {
	static final String TAG = "NGAdSdk";
	private static boolean inited;
	private static final AdManager adManager = new AdManager();

	public interface Callback {
		void success();

		void fail(int code, String msg);
	}

	public static class AdManager {
		public NGAdBase createAdNative(Activity activity) {
			return new NGAdBase();
		}
	}

	public static void init(Context context, NGAdConfig config, Callback callback) {
		Log.i(TAG, "init appId=" + config.getAppId());
		if (TextUtils.isEmpty(config.getAppId())) {
			callback.fail(4001, "app id is empty");
			return;
		}
		inited = true;
		callback.success();
	}

	public static void start(Callback callback) {
		Log.i(TAG, "start");
		if (inited)
			callback.success();
		else
			callback.fail(4002, "sdk not initialized");
	}

	public static AdManager getAdManager() {
		return adManager;
	}
}
