/*
 * Singleton adapter between the GrSDK framework and UCGameSdk. getParams stores orientation,
 * channel id and game id; init registers this object as activity callback and starts UCGameSdk on
 * the main thread. onCreate and onDestroy attach and detach eventReceiver, whose handlers turn
 * UCGameSdk events into GrSDK.onResult, onLoginResult and onLogout calls. Login is guarded by
 * isLoggingIn, and payment first asks the game server for a signed order, then passes its fields
 * to UCGameSdk.pay.
 */
package com.gr.sdk.control;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.Util;
import com.gr.sdk.BaseSDK;
import com.gr.sdk.util.MLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK extends BaseSDK implements GRActivityCallback {

	private static UCSDK mInstance;
	private String mGameId;
	private int mChannelId;
	/**
	 * Raw SCREEN_ORIENTATION value; init maps only 1 to portrait.
	 */
	private int mOrientation;
	/**
	 * True from the start of login until a failure path or getTokenSuccess clears it; while true,
	 * further login calls return at once.
	 */
	private boolean isLoggingIn = false;

	private UCSDK() {
	}

	public static UCSDK getInstance() {
		if (mInstance == null)
			mInstance = new UCSDK();
		return mInstance;
	}

	/**
	 * Stores the values that init and getThirdToken read later; the game id stays a string until
	 * init parses it.
	 */
	@Override
	protected void getParams(GrSDKParams params) {
		MLogUtil.d("sdk getParams");
		mOrientation = params.getInt("SCREEN_ORIENTATION");
		mChannelId = params.getInt("SOLSAVIO_CHANNELID");
		mGameId = params.getString("UC_GAMEID");
		MLogUtil.d("getParams--mScreen_orientation : " + mOrientation);
	}

	@Override
	protected void init() {
		MLogUtil.d("sdk init");
		GrSDK.getInstance().setActivityCallback(this);
		// Initialization runs in a posted task, so its outcome is reported later, either by the
		// catch below or by the onInitSucc and onInitFailed handlers.
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					ParamInfo gameParamInfo = new ParamInfo();
					// UC_GAMEID must hold decimal digits: parseInt throws NumberFormatException
					// otherwise, and only AliLackActivityException is caught below.
					gameParamInfo.setGameId(Integer.parseInt(mGameId));
					// For example, SCREEN_ORIENTATION 1 gives PORTRAIT, while 0, 2 or any other
					// value gives LANDSCAPE.
					gameParamInfo.setOrientation(mOrientation == 1 ? UCOrientation.PORTRAIT : UCOrientation.LANDSCAPE);
					SDKParams sdkparams = new SDKParams();
					sdkparams.put("gameParams", gameParamInfo);
					sdkparams.put("game_had_request_permission", true);
					UCGameSdk.defaultSdk().initSdk(GrSDK.getInstance().getContext(), sdkparams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					MLogUtil.e("init activity为空");
					// Uses the same failure code 2 as onInitFailed, so callers get one
					// init-failure result whichever way init fails.
					GrSDK.getInstance().onResult(2, "init fail: activity为空");
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		MLogUtil.d("sdk onDestroy");
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MLogUtil.d("sdk onCreate:" + savedInstanceState);
		// UCApplication's activity callback calls this; the handlers in eventReceiver are attached
		// only here and detached in onDestroy.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
	}

	/**
	 * This and the following lifecycle overrides only log; this class passes these events nowhere
	 * else.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MLogUtil.d("sdk onActivityResult");
	}

	@Override
	public void onBackPressed() {
		MLogUtil.d("sdk onBackPressed");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		MLogUtil.d("sdk onConfigurationChanged");
	}

	@Override
	public void onNewIntent(Intent intent) {
		MLogUtil.d("sdk onNewIntent");
	}

	@Override
	public void onPause() {
		MLogUtil.d("sdk onPause");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		MLogUtil.d("sdk onRequestPermissionsResult");
	}

	@Override
	public void onRestart() {
		MLogUtil.d("sdk onRestart");
	}

	@Override
	public void onResume() {
		MLogUtil.d("sdk onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		MLogUtil.d("sdk onSaveInstanceState");
	}

	@Override
	public void onStart() {
		MLogUtil.d("sdk onStart");
	}

	@Override
	public void onStop() {
		MLogUtil.d("sdk onStop");
	}

	private final SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			MLogUtil.d("初始化成功");
			state = SDKState.StateInited;
			GrSDK.getInstance().onResult(1, "init success");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			MLogUtil.d("初始化失败:" + msg);
			GrSDK.getInstance().onResult(2, "init fail: " + msg);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The progress dialog stays up until getTokenSuccess hides it; the sid becomes openid2
			// in the JSON passed to onLoginResult.
			DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在连接游戏,请稍后...");
			MLogUtil.d("登录成功");
			String json = getThirdToken(sid, "", "");
			GrSDK.getInstance().onLoginResult(json, GrSDK.getInstance().getContext());
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			// Clearing the guard lets the player start login again after a failure.
			isLoggingIn = false;
			MLogUtil.e("登录失败:" + msg);
			GrSDK.getInstance().onResult(7, "login fail, desc = " + msg);
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// Only a null orderInfo produces a result here, failure code 11; a non-null order
			// produces no callback from this handler.
			if (orderInfo == null) {
				MLogUtil.e("⽀付失败: callback orderInfo = null");
				GrSDK.getInstance().onResult(11, "pay fail");
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo == null) {
				MLogUtil.e("⽀付失败: callback orderInfo = null");
				GrSDK.getInstance().onResult(11, "pay fail");
			}
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			MLogUtil.e("退出账号失败");
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			MLogUtil.d("退出账号成功");
			GrSDK.getInstance().onLogout();
		}

		@Subscribe(event = 15)
		private void onExitSucc() {
			MLogUtil.d("SDK退出");
			// Ends the whole process once exit is confirmed; exit() itself reports nothing.
			System.exit(0);
		}

		@Subscribe(event = 16)
		private void onExitCanceled() {
			MLogUtil.d("放弃退出，继续游戏");
		}

		@Subscribe(event = 23)
		private void onAccountSwitchRequest(final String sid) {
			// Tells the framework the old account is gone before starting a new login; login()
			// still returns at once if isLoggingIn is set.
			GrSDK.getInstance().onLogout();
			login();
		}
	};

	/**
	 * Ends a login begun in onLoginSucc by clearing the guard and hiding the progress dialog
	 * opened there.
	 */
	@Override
	protected void getTokenSuccess(String token) {
		isLoggingIn = false;
		DialogHelper.hideProgressDialog();
	}

	/**
	 * Builds the login token JSON. Example: sid abc with channel id 12 gives openid empty, openid2
	 * abc and platflag "12", plus uuid from Util and agent_id and site_id from GrBaseInfo. A put
	 * failure is only printed, so the returned string may lack the later keys.
	 */
	public String getThirdToken(String sid, String agentId, String siteId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("openid", "");
			jo.put("openid2", sid);
			jo.put("platflag", String.valueOf(mChannelId));
			jo.put("uuid", Util.getDeviceParams());
			jo.put("agent_id", GrBaseInfo.getInstance().getAgentId());
			jo.put("site_id", GrBaseInfo.getInstance().getSiteId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * Posts the UCGameSdk login to the main thread; success arrives later through onLoginSucc,
	 * while a thrown exception clears the guard and reports code 7, as onLoginFailed does.
	 */
	@Override
	protected void login() {
		if (isLoggingIn) {
			MLogUtil.d("isLoggingIn");
			return;
		}
		isLoggingIn = true;
		MLogUtil.d("sdk login");
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(GrSDK.getInstance().getContext(), null);
				} catch (AliNotInitException e) {
					MLogUtil.e("login 未初始化或正在初始化");
					isLoggingIn = false;
					GrSDK.getInstance().onResult(7, "login fail");
				} catch (AliLackActivityException e) {
					MLogUtil.e("login activity为空");
					isLoggingIn = false;
					GrSDK.getInstance().onResult(7, "login fail");
				}
			}
		});
	}

	/**
	 * Sends the current user id and the order id to the pay_query path under the configured
	 * domain; the response or failure goes to httpCallBack.
	 */
	public void getSign(final GrPayParams payParams, final int requestCode, final HttpCallBack httpCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", GrSDK.getInstance().getUToken().getSdkUserID());
		params.put("orderID", payParams.getOrderID());
		XUtilsManager.getInstance().postAsynHttp(requestCode,
				GrSDK.getInstance().getDomains() + "/pay/sdk/Ucsdk/pay_query.php", params,
				!GrSDK.getInstance().getBackup(), httpCallBack);
	}

	/**
	 * Payment takes two steps: getSign fetches the signed order from the server, then the
	 * UCGameSdk call runs on the main thread. Every failure path reports code 11, whether the body
	 * is empty, ret is not 1, a field is missing or the request fails.
	 */
	@Override
	protected void pay(final GrPayParams params) {
		MLogUtil.d("sdk pay");
		getSign(params, -100000, new HttpCallBack() {
			@Override
			public void onResponse(int requestCode, Object object) {
				final String json = (String) object;
				if (!TextUtils.isEmpty(json)) {
					HandlerUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jo = new JSONObject(json);
								// Expects a body such as {"ret":1,"info":{...}} whose info holds
								// callbackInfo, notifyUrl, amount, cpOrderId, accountId, signType
								// and sign; getString throws JSONException if any key is absent.
								if (jo.getInt("ret") == 1) {
									jo = jo.getJSONObject("info");
									MLogUtil.d("getSign success");
									SDKParams sdkParams = new SDKParams();
									sdkParams.put("callbackInfo", jo.getString("callbackInfo"));
									sdkParams.put("notifyUrl", jo.getString("notifyUrl"));
									sdkParams.put("amount", jo.getString("amount"));
									sdkParams.put("cpOrderId", jo.getString("cpOrderId"));
									sdkParams.put("accountId", jo.getString("accountId"));
									sdkParams.put("signType", jo.getString("signType"));
									sdkParams.put("sign", jo.getString("sign"));
									UCGameSdk.defaultSdk().pay(GrSDK.getInstance().getContext(), sdkParams);
								} else {
									MLogUtil.e("getSign fail");
									GrSDK.getInstance().onResult(11, "pay fail");
								}
							} catch (IllegalArgumentException e) {
								MLogUtil.e("pay 传⼊参数错误异常");
								GrSDK.getInstance().onResult(11,
										"pay fail IllegalArgumentException");
							} catch (AliNotInitException e) {
								MLogUtil.e("pay 未初始化或正在初始化");
								GrSDK.getInstance().onResult(11,
										"pay fail AliNotInitException");
							} catch (AliLackActivityException e) {
								MLogUtil.e("pay activity为空");
								GrSDK.getInstance().onResult(11,
										"pay fail AliLackActivityException");
							} catch (JSONException e) {
								e.printStackTrace();
								MLogUtil.e("JSONException");
								GrSDK.getInstance().onResult(11,
										"pay fail JSONException: " + e.getMessage());
							}
						}
					});
				} else {
					MLogUtil.e("getSign fail");
					GrSDK.getInstance().onResult(11, "pay fail");
				}
			}

			@Override
			public void onFailure(int requestCode, String object) {
				MLogUtil.e("getSign onFailure");
				GrSDK.getInstance().onResult(11, "pay fail");
			}
		});
	}

	/**
	 * Unlike login and exit, this calls UCGameSdk on the caller's thread; success comes back
	 * through onLogoutSucc, and exceptions are only logged.
	 */
	@Override
	protected void logout() {
		MLogUtil.d("sdk logout");
		try {
			UCGameSdk.defaultSdk().logout(GrSDK.getInstance().getContext(), null);
		} catch (AliNotInitException e) {
			MLogUtil.e("logout 未初始化或正在初始化");
		} catch (AliLackActivityException e) {
			MLogUtil.e("logout activity为空");
		}
	}

	/**
	 * The result arrives later through onExitSucc, which ends the process, or onExitCanceled,
	 * which only logs.
	 */
	@Override
	protected void exit() {
		MLogUtil.d("sdk exit");
		HandlerUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(GrSDK.getInstance().getContext(), null);
				} catch (AliNotInitException e) {
					MLogUtil.e("exit 传⼊参数错误异常");
				} catch (AliLackActivityException e) {
					MLogUtil.e("exit activity为空");
				}
			}
		});
	}

	/**
	 * Copies role and server fields into the keys passed to submitRoleData, with serverID as
	 * zoneId and serverName as zoneName.
	 */
	@Override
	protected void submitExtraData(GrUserExtraData extraData) {
		MLogUtil.d("sdk submitExtraData");
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", extraData.getRoleID());
		sdkParams.put("roleName", extraData.getRoleName());
		sdkParams.put("roleLevel", extraData.getRoleLevel());
		sdkParams.put("roleCTime", extraData.getRoleCreateTime());
		sdkParams.put("zoneId", extraData.getServerID());
		sdkParams.put("zoneName", extraData.getServerName());
		try {
			UCGameSdk.defaultSdk().submitRoleData(GrSDK.getInstance().getContext(), sdkParams);
		} catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {
		}
	}

}
