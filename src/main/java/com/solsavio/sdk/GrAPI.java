/*
 * Lazy-singleton facade the game calls. The application hooks load the config, and grInitSDK
 * starts GrSDK. User actions go to the user plug-in only when it accepts the method name. grPay
 * creates the order over HTTP first and hands params to the pay plug-in from the answer delivered
 * on the main thread. The reward-video methods share videoAd and adCallBack, so a load must come
 * before a show, and each loaded ad is shown at most once. Lifecycle calls go to GrSDK's activity
 * callback without a null check, so that callback must be set before the first of them.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.pluginInterface.GRAdCallBack;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry points for the application, the activity and the game.
 */
public class GrAPI {
	/**
	 * Created lazily by getInstance, with no locking.
	 */
	private static GrAPI instance;
	/**
	 * The loaded ad waiting to be shown; it is null before any load finishes and null again once
	 * grShowVideoAd takes it.
	 */
	private NGRewardVideoAd videoAd;
	/**
	 * Callback of the latest grLoadVideoAd. The shown ad's close and reward events also read this
	 * field when they fire, so a later load redirects the events of an ad already on screen.
	 */
	private GRAdCallBack adCallBack;

	public static GrAPI getInstance() {
		if (instance == null)
			instance = new GrAPI();
		return instance;
	}

	public void grOnAppAttachBaseContext(Application application, Context base) {
		LogUtil.d("grOnAppAttachBaseContext");
		// This must run before grInitSDK, because init reads the plug-in class names from this
		// config.
		GrSDK.getInstance().loadConfig(base);
	}

	public void grOnAppCreate(Application application) {
		LogUtil.d("grOnAppCreate");
	}

	public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
		LogUtil.d("grOnAppConfigurationChanged");
	}

	public void grInitSDK(Activity activity, GrSDKCallBack callBack) {
		LogUtil.d("grInitSDK");
		GrSDK.getInstance().init(activity, callBack);
	}

	/**
	 * Returns the user plug-in only when it exists and its isSupportMethod accepts the name;
	 * otherwise it logs and returns null. GrUserAdapter's default refuses every name, so a plug-in
	 * must override it to be reached.
	 */
	private GrUserAdapter user(String method) {
		GrUserAdapter user = GrSDK.getInstance().getUser();
		if (user != null && user.isSupportMethod(method))
			return user;
		LogUtil.e("user plugin does not support " + method);
		return null;
	}

	public void grLogin(Activity activity) {
		GrUserAdapter user = user("login");
		if (user != null)
			user.login();
	}

	public void grLogout(Activity activity) {
		GrUserAdapter user = user("logout");
		if (user != null)
			user.logout();
	}

	public void grSubmitExtendData(Activity activity, GrUserExtraData data) {
		GrUserAdapter user = user("submitExtraData");
		if (user != null)
			user.submitExtraData(data);
	}

	/**
	 * With no capable user plug-in, exit falls back to the game's own onExit; with neither,
	 * nothing happens.
	 */
	public void grExit(Activity activity) {
		GrUserAdapter user = user("exit");
		if (user != null) {
			user.exit();
		} else if (GrSDK.getInstance().getCallBack() != null) {
			GrSDK.getInstance().getCallBack().onExit();
		}
	}

	/**
	 * Creates the order on the SDK server, sets its orderID on params and hands them to the pay
	 * plug-in. Without a login, or when the server refuses the order, the pay fails.
	 */
	public void grPay(Activity activity, final GrPayParams params) {
		final GrSDK sdk = GrSDK.getInstance();
		final GRPay pay = sdk.getPay();
		// uToken is set only by a successful login check and is cleared by onLogout. GrSDK turns
		// code 11 into onPayResult(-961) for the game.
		if (sdk.getUToken() == null || pay == null || !pay.isSupportMethod("pay")) {
			sdk.onResult(11, "pay fail: no login or no pay plug-in");
			return;
		}
		Map<String, String> order = new HashMap<String, String>();
		order.put("userID", sdk.getUToken().getSdkUserID());
		// The price goes as its decimal string, so 600 becomes "600". A null field, such as an
		// unset extension, is left out of the form by post.
		order.put("price", String.valueOf(params.getPrice()));
		order.put("productId", params.getProductId());
		order.put("productName", params.getProductName());
		order.put("roleId", params.getRoleId());
		order.put("serverId", params.getServerId());
		order.put("extension", params.getExtension());
		// Fallback is allowed only while still on the primary domain, so a failure on the backup
		// domain goes straight to onFailure.
		XUtilsManager.getInstance().postAsynHttp(0, sdk.getDomains() + "/pay/sdk/order.php", order,
				!sdk.getBackup(), new HttpCallBack() {
					@Override
					public void onResponse(int requestCode, Object object) {
						// Runs on the main thread and accepts only a ret 1 answer with an info
						// object. orderID is copied in before the pay plug-in sees params, as an
						// empty string when info has none.
						JSONObject info = GrSDK.infoOf((String) object);
						if (info == null) {
							sdk.onResult(11, "pay fail: order refused " + object);
							return;
						}
						params.setOrderID(info.optString("orderID"));
						pay.pay(params);
					}

					@Override
					public void onFailure(int requestCode, String object) {
						sdk.onResult(11, "pay fail: " + object);
					}
				});
	}

	/**
	 * The logged-in account, with a button that logs out and one that closes the dialog.
	 */
	public void grShowAccountDialog(final Activity activity) {
		// Without a login, no dialog is shown at all.
		GrTokenBean token = GrSDK.getInstance().getUToken();
		if (token == null)
			return;
		new AlertDialog.Builder(activity).setTitle("账号")
				.setMessage("用户名: " + token.getUsername() + "\n用户ID: " + token.getUserID())
				.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						grLogout(activity);
					}
				}).setNegativeButton("关闭", null).show();
	}

	public void grShowCustomerDialog(Activity activity) {
		// The message is the GR_CUSTOMER_CONTACT config value.
		new AlertDialog.Builder(activity).setTitle("客服")
				.setMessage(GrSDK.getInstance().getSDKParams().getString("GR_CUSTOMER_CONTACT"))
				.setNegativeButton("关闭", null).show();
	}

	/**
	 * Loads a reward video of the NGA ad SDK with adID as its placement.
	 */
	public void grLoadVideoAd(String adID, GRAdCallBack callBack) {
		// Stored before the load so the listener, which reads the field when it fires, reports to
		// this callback.
		adCallBack = callBack;
		AdPlacement placement = new AdPlacement.Builder().setCodeId(adID).build();
		NGAdSdk.getAdManager().createAdNative(GrSDK.getInstance().getContext()).loadRewardVideoAd(placement,
				new NGAdBase.RewardVideoAdListener() {
					@Override
					public void onError(int code, String msg) {
						// The numeric code is passed on as a string.
						adCallBack.onAdFailed(String.valueOf(code), msg);
					}

					@Override
					public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
						// Kept until grShowVideoAd takes it; a new load before the show replaces
						// it.
						videoAd = ad;
						adCallBack.onAdLoaded();
					}

					// Caching is ignored; readiness counts from the load callback alone.
					@Override
					public void onRewardVideoCached(NGRewardVideoAd ad) {
					}
				});
	}

	public boolean grIsAdReady() {
		// True from a successful load until the next show.
		return videoAd != null;
	}

	public void grShowVideoAd() {
		// The ad is taken and the field cleared before showing, so a second call shows nothing
		// until another load. With no loaded ad, the method returns silently.
		NGRewardVideoAd ad = videoAd;
		videoAd = null;
		if (ad == null)
			return;
		ad.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
			@Override
			public void onAdShow() {
			}

			@Override
			public void onAdVideoBarClick() {
			}

			@Override
			public void onAdClose() {
				adCallBack.onAdClose();
			}

			@Override
			public void onVideoComplete() {
			}

			@Override
			public void onVideoError() {
			}

			@Override
			public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
				// Only a valid reward reaches onAdReward; the reward type and the extra info are
				// dropped.
				if (isRewardValid)
					adCallBack.onAdReward();
			}

			@Override
			public void onSkippedVideo() {
			}
		});
		// The ad is shown on GrSDK's stored activity.
		ad.showRewardVideoAd(GrSDK.getInstance().getContext());
	}

	/**
	 * The activity callback GrSDK holds: the application's, until a plug-in sets its own.
	 */
	private GRActivityCallback activityCallback() {
		return GrSDK.getInstance().getActivityCallback();
	}

	public void grOnCreate(Bundle savedInstanceState) {
		activityCallback().onCreate(savedInstanceState);
	}

	public void grOnStart() {
		activityCallback().onStart();
	}

	public void grOnRestart() {
		activityCallback().onRestart();
	}

	public void grOnResume() {
		activityCallback().onResume();
	}

	public void grOnPause() {
		activityCallback().onPause();
	}

	public void grOnStop() {
		activityCallback().onStop();
	}

	public void grOnDestroy() {
		activityCallback().onDestroy();
	}

	public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		activityCallback().onActivityResult(requestCode, resultCode, data);
	}

	public void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		GrSDKCallBack callBack = GrSDK.getInstance().getCallBack();
		// Only results carrying the SDK's own request code go to GrPermissions, and only once the
		// game has given a callback. Every result still reaches the activity callback afterwards.
		if (callBack != null && requestCode == GrPermissions.REQUEST_CODE)
			GrPermissions.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, callBack);
		activityCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void grOnSaveInstanceState(Bundle outState) {
		activityCallback().onSaveInstanceState(outState);
	}

	public void grOnConfigurationChanged(Configuration newConfig) {
		activityCallback().onConfigurationChanged(newConfig);
	}

	public void grOnNewIntent(Intent intent) {
		activityCallback().onNewIntent(intent);
	}
}
