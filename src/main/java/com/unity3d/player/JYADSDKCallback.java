/*
 * Callbacks the game implements to receive the JY ad bridge's results. They cover init, ad load
 * and cache, and each stage of a reward video being shown.
 */
package com.unity3d.player;

/**
 * Implemented by the game: the JY ad SDK's results for its C# scripts.
 */
public interface JYADSDKCallback {
	void OnInitSDKSuccess();

	void OnInitSDKFailure(int code, String msg);

	void OnLoadAdSuccess();

	void OnLoadAdFailure(int code, String msg);

	void OnCachedAdSuccess();

	void OnVedioAdShow();

	void OnVedioAdClick();

	void OnVedioAdClose();

	void OnVedioAdComplete();

	void OnVedioAdError();

	void OnVedioAdRewardSuccess();

	void OnVedioAdRewardFailure(int code, String msg);

	void OnVedioAdSkip();
}
