/*
 * Holds at most one progress dialog in a static field. Showing first dismisses the previous
 * dialog, and hiding twice does nothing. The user cannot cancel the dialog.
 */
package com.solsavio.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's one progress dialog.
 */
public class DialogHelper {
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String msg) {
		hideProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
