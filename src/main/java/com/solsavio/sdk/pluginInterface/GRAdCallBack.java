/*
 * Given to GrAPI.grLoadVideoAd, which reports load, failure, close and valid rewards to it.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * Results of the SDK's video ads.
 */
public interface GRAdCallBack {
	void onAdLoaded();

	void onAdClose();

	void onAdReward();

	void onAdFailed(String code, String msg);
}
