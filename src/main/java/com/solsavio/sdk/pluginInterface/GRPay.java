/*
 * GrAPI.grPay calls pay only when isSupportMethod accepts "pay", and only after the order exists.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;

/**
 * A channel's pay plug-in.
 */
public interface GRPay {
	void pay(GrPayParams params);

	boolean isSupportMethod(String methodName);
}
