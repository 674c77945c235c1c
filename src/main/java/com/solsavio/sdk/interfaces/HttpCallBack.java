/*
 * onResponse's object is always the response body as a String; onFailure gets the error message.
 */
package com.solsavio.sdk.interfaces;

/**
 * The answer to an XUtilsManager request, delivered on the main thread.
 */
public interface HttpCallBack {
	void onResponse(int requestCode, Object object);

	void onFailure(int requestCode, String object);
}
