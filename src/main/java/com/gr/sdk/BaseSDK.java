/*
 * Template for a channel plug-in: each public *SDK method forwards straight to the abstract step
 * with the same purpose, so a subclass supplies every behavior. initSDK must run first, because it
 * registers the token hook with GrSDK before the channel reads its params and starts init.
 */
package com.gr.sdk;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;

import java.util.function.Consumer;

/**
 * Base of a channel SDK: the plug-ins call its public entry points, a channel implements the
 * protected steps.
 */
public abstract class BaseSDK {

	public enum SDKState {
		StateDefault, StateInited
	}

	/**
	 * Starts at StateDefault, and this class never changes it; being protected, it is left for
	 * subclasses to move.
	 */
	protected SDKState state = SDKState.StateDefault;

	protected abstract void getParams(GrSDKParams params);

	protected abstract void init();

	protected abstract void login();

	protected abstract void pay(GrPayParams params);

	protected abstract void logout();

	protected abstract void exit();

	protected abstract void submitExtraData(GrUserExtraData extraData);

	/**
	 * GrSDK calls this with null when a login fails, so an implementation must accept a null
	 * token.
	 */
	protected abstract void getTokenSuccess(String token);

	/**
	 * Reads the channel's params and starts its init; from then on GrSDK hands each login's
	 * token to getTokenSuccess, or null when the login fails.
	 */
	public void initSDK(GrSDKParams params) {
		// The listener is set before getParams and init, so a token that arrives during init
		// already reaches getTokenSuccess. Calling initSDK again replaces the listener GrSDK
		// holds.
		GrSDK.getInstance().setTokenListener(new Consumer<String>() {
			@Override
			public void accept(String token) {
				getTokenSuccess(token);
			}
		});
		getParams(params);
		init();
	}

	public void loginSDK() {
		login();
	}

	public void paySDK(GrPayParams params) {
		pay(params);
	}

	public void logoutSDK() {
		logout();
	}

	public void exitSDK() {
		exit();
	}

	public void submitExtraDataSDK(GrUserExtraData extraData) {
		submitExtraData(extraData);
	}
}
