/*
 * Stand-in for the UC game SDK (UC's sign-in and billing service). It logs each call it gets (tag
 * "UCGameSdk") and answers, as UC does, with events to the registered receivers' @Subscribe
 * methods: init 1 (2 for a game id it can't use), login 4 with a new session id, pay 7 (order
 * created) then 8 (the user leaves the pay screen unpaid), logout 13 (14 when nobody is logged
 * in), exit a dialog whose confirm sends 15 and cancel 16, an account switch 23.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final String[] PAY_FIELDS = { "callbackInfo", "notifyUrl", "amount", "cpOrderId", "accountId",
			"signType", "sign" };
	private static final String[] ROLE_FIELDS = { "roleId", "roleName", "roleLevel", "roleCTime", "zoneId",
			"zoneName" };
	private static UCGameSdk sdk;
	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<SDKEventReceiver>();
	private boolean inited;
	private String sid;

	public static UCGameSdk defaultSdk() {
		if (sdk == null)
			sdk = new UCGameSdk();
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		Log.i(TAG, "registerSDKEventReceiver");
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		Log.i(TAG, "unregisterSDKEventReceiver");
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		Log.i(TAG, "initSdk " + params);
		if (activity == null)
			throw new AliLackActivityException();
		ParamInfo info = (ParamInfo) params.get("gameParams");
		if (info == null || info.getGameId() <= 0) {
			send(2, "game id not usable");
			return;
		}
		inited = true;
		send(1);
	}

	public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		// Login answers at once with a new random session id and shows no sign-in screen, unlike
		// UC's SDK, which waits for the user to sign in.
		newSession("login", activity, 4);
	}

	/**
	 * What the user's account switch in UC's own screens sends: a new session for the game.
	 */
	public void switchAccount(Activity activity) throws AliNotInitException, AliLackActivityException {
		newSession("switchAccount", activity, 23);
	}

	private void newSession(String call, Activity activity, int event) throws AliNotInitException,
			AliLackActivityException {
		Log.i(TAG, call);
		check(activity);
		sid = UUID.randomUUID().toString();
		send(event, sid);
	}

	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		Log.i(TAG, "pay " + params);
		check(activity);
		require(params, PAY_FIELDS);
		OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"));
		// No pay screen opens here: the leave-unpaid event follows the order event at once,
		// whereas UC's SDK waits for the user on its pay screen.
		send(7, order);
		send(8, order);
	}

	public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		Log.i(TAG, "logout");
		check(activity);
		if (sid == null) {
			send(14);
			return;
		}
		sid = null;
		send(13);
	}

	public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		Log.i(TAG, "exit");
		check(activity);
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(15);
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(16);
					}
				}).show();
	}

	public void submitRoleData(Context context, SDKParams params) throws AliNotInitException,
			AliLackActivityException {
		Log.i(TAG, "submitRoleData " + params);
		check(context);
		require(params, ROLE_FIELDS);
	}

	private void check(Context context) throws AliNotInitException, AliLackActivityException {
		if (!inited)
			throw new AliNotInitException();
		if (context == null)
			throw new AliLackActivityException();
	}

	private static void require(SDKParams params, String[] fields) {
		for (String field : fields) {
			if (params.get(field) == null || String.valueOf(params.get(field)).isEmpty())
				throw new IllegalArgumentException("missing " + field);
		}
	}

	/**
	 * Calls every registered receiver's @Subscribe method for the event, private ones too.
	 */
	private void send(int event, Object... args) {
		Log.i(TAG, "event " + event);
		for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || subscribe.event() != event)
					continue;
				try {
					method.setAccessible(true);
					method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("event " + event, e);
				}
			}
		}
	}
}
