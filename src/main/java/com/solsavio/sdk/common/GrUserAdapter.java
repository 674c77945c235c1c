/*
 * Every method is an empty default and isSupportMethod refuses all names, so a subclass must
 * override both the method and isSupportMethod before GrAPI will call it.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrUserExtraData;

/**
 * Base of a channel's user plug-in. GrAPI calls a method only where isSupportMethod names it.
 */
public abstract class GrUserAdapter {
	public void login() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public void submitExtraData(GrUserExtraData userExtraData) {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
