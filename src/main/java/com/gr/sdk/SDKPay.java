/*
 * Payment plugin that forwards every pay request unchanged to the UCSDK singleton; the constructor
 * ignores its Activity.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.control.UCSDK;

public class SDKPay implements GRPay {

	public SDKPay(final Activity context) {

	}

	@Override
	public void pay(final GrPayParams params) {

		LogUtil.i("tool pay");
		UCSDK.getInstance().paySDK(params);

	}

	/**
	 * 是否实现此方法
	 * 
	 * @param methodName
	 * @return true=实现 false=未实现
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		// Returns true whatever name is passed, so no payment method is reported as missing.
		return true;
	}

}
