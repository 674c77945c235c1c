/*
 * Lazy singleton holding the config, the game's activity and callback, the plug-ins, the active
 * token and the domain choice. Order matters: loadConfig fills the config, init builds the
 * plug-ins by reflection from class names in it, and onLoginResult posts the channel login to the
 * server and stores the token. Plug-ins report through onResult and onLogout, which turn codes
 * into calls on the game callback. The token listener set by BaseSDK hears every login outcome.
 * XUtilsManager sets the backup flag when a request fails, and only loadConfig resets it.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The SDK's state: its config, the game's activity and callback, the channel plug-ins and the
 * logged-in token. It turns the plug-ins' results into the game's callback.
 */
public class GrSDK {
	private static final String CONFIG_FILE = "gr_sdk_config.properties";
	private static GrSDK instance;

	/**
	 * Empty until loadConfig replaces it, so any read before that returns null.
	 */
	private GrSDKParams sdkParams = new GrSDKParams();
	private Activity context;
	private GrSDKCallBack callBack;
	private GRActivityCallback activityCallback;
	private GrUserAdapter user;
	private GRPay pay;
	private GrTokenBean uToken;
	/**
	 * False selects GR_DOMAIN and true selects GR_BACKUP_DOMAIN; once true, it stays true until
	 * the next loadConfig.
	 */
	private boolean backup;
	private Consumer<String> tokenListener;

	public static GrSDK getInstance() {
		if (instance == null)
			instance = new GrSDK();
		return instance;
	}

	/**
	 * Reads the SDK config from the app's assets.
	 */
	public void loadConfig(Context base) {
		GrSDKParams params = new GrSDKParams();
		try (Reader reader = new InputStreamReader(base.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
			params.load(reader);
		} catch (IOException e) {
			LogUtil.e("loadConfig: " + e);
		}
		// Assigned even after a read error, so a missing or broken file leaves an empty or partial
		// config in place of the old one.
		sdkParams = params;
		backup = false;
	}

	/**
	 * Keeps the game's activity and callback, asks for the runtime permissions and creates the
	 * channel's user and pay plug-ins named in the config.
	 */
	public void init(Activity activity, GrSDKCallBack callBack) {
		this.context = activity;
		this.callBack = callBack;
		GrPermissions.requestPermissions(activity);
		// Both plug-ins depend on context being set on the line above, because newPlugin passes it
		// to their constructors.
		user = (GrUserAdapter) newPlugin("GR_USER_PLUGIN");
		pay = (GRPay) newPlugin("GR_PAY_PLUGIN");
	}

	private Object newPlugin(String key) {
		try {
			// The named class needs a public constructor taking one Activity; a missing class or
			// constructor is logged and yields null.
			return Class.forName(sdkParams.getString(key)).getConstructor(Activity.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			LogUtil.e("plugin " + key + ": " + e);
			return null;
		}
	}

	public GrSDKParams getSDKParams() {
		return sdkParams;
	}

	public Activity getContext() {
		return context;
	}

	public GrSDKCallBack getCallBack() {
		return callBack;
	}

	public GrUserAdapter getUser() {
		return user;
	}

	public GRPay getPay() {
		return pay;
	}

	public GrTokenBean getUToken() {
		return uToken;
	}

	public GRActivityCallback getActivityCallback() {
		return activityCallback;
	}

	public void setActivityCallback(GRActivityCallback activityCallback) {
		this.activityCallback = activityCallback;
	}

	/**
	 * The channel plug-in's hook, called with the token of each successful login, and with null
	 * when a login fails, so that the plug-in ends its login either way.
	 */
	public void setTokenListener(Consumer<String> tokenListener) {
		this.tokenListener = tokenListener;
	}

	public String getDomains() {
		return sdkParams.getString(backup ? "GR_BACKUP_DOMAIN" : "GR_DOMAIN");
	}

	public boolean getBackup() {
		return backup;
	}

	public void useBackupDomain() {
		backup = true;
	}

	/**
	 * The plug-ins' result codes: 1 init success, 2 init failure, 7 login failure, 11 pay
	 * failure.
	 */
	public void onResult(int code, String msg) {
		LogUtil.d("onResult " + code + ": " + msg);
		// Without a game callback the result is only logged, and for code 7 the token listener is
		// not told either.
		if (callBack == null)
			return;
		switch (code) {
		case 1:
			// Success maps to init result 0, while code 2 is passed on as 2.
			callBack.onInitResult(0);
			break;
		case 2:
			callBack.onInitResult(code);
			break;
		case 7:
			// A failed login gives the game an empty bean, whose isSuc is false, and gives the
			// plug-in a null token.
			callBack.onLoginResult(new GrTokenBean());
			if (tokenListener != null)
				tokenListener.accept(null);
			break;
		case 11:
			// Every pay failure reaches the game as -961, whatever the message.
			callBack.onPayResult(-961);
			break;
		// Any other code is only logged.
		default:
			break;
		}
	}

	public void onLogout() {
		// Clearing the token makes grPay and grShowAccountDialog refuse until the next login. The
		// game gets -981 when a callback is set.
		uToken = null;
		if (callBack != null)
			callBack.onLogoutResult(-981);
	}

	/**
	 * Sends the channel's login JSON to the SDK server's login check; its ret 1 answer is the
	 * token of this login.
	 */
	public void onLoginResult(String json, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(json);
			// Every top-level value becomes a form field, and getString turns numbers into their
			// text. For example, {"sid":"a","n":5} sends sid=a and n=5.
			for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
				String key = keys.next();
				params.put(key, jo.getString(key));
			}
		} catch (JSONException e) {
			// JSON that cannot be parsed fails the login at once with code 7, and no request is
			// sent.
			onResult(7, "login json: " + e.getMessage());
			return;
		}
		XUtilsManager.getInstance().postAsynHttp(0, getDomains() + "/user/sdk/login.php", params, !backup,
				new HttpCallBack() {
					@Override
					public void onResponse(int requestCode, Object object) {
						// Runs on the main thread; any answer other than ret 1, or a body that is
						// not JSON, counts as a refused login.
						JSONObject info = infoOf((String) object);
						if (info == null) {
							onResult(7, "login check refused: " + object);
							return;
						}
						// The token is stored before the game and the plug-in hear of it, so their
						// handlers can already use getUToken.
						uToken = new GrTokenBean(info);
						if (callBack != null)
							callBack.onLoginResult(uToken);
						if (tokenListener != null)
							tokenListener.accept(uToken.getToken());
					}

					@Override
					public void onFailure(int requestCode, String object) {
						onResult(7, "login check failed: " + object);
					}
				});
	}

	/**
	 * The info object of a server answer whose ret is 1, else null.
	 */
	public static JSONObject infoOf(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			// For example, {"ret":1,"info":{...}} gives the info object. A ret of 0 gives null,
			// and a missing ret or a missing info gives null through the caught JSONException.
			return jo.getInt("ret") == 1 ? jo.getJSONObject("info") : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
