/*
 * Callbacks the game implements for the SDK framework's results: init, login (the account as a
 * JSON string), pay result, logout and video ad events.
 */
package com.unity3d.player;

/**
 * Implemented by the game: the SDK's results for its C# scripts.
 */
public interface SolsavioSDKCallback {
	void OnInitSDKSuccess();

	void OnInitSDKFailure(int errorCode);

	void OnSDKLoginSuccess(String json);

	void OnSDKLoginFailure();

	void OnSDKPayResult(boolean success);

	void OnSDKLogout();

	void OnSDKADLoadSuccess();

	void OnSDKADClose();

	void OnSDKADReward();

	void OnSDKADFailed(String code, String msg);
}
