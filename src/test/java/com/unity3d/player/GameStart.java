/*
 * Plays one whole session in a single test and prints what it sees rather than asserting much. The
 * session runs init and login, a role report, a pay awaited until UC logs event 8, a video ad, the
 * account and customer dialogs, logout, JY ad init and show, and the back-key exit dialog. The
 * order matters: pay and the account dialog follow the login, and the exit dialog is cancelled
 * with its negative button before the activity is destroyed.
 */
package com.unity3d.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as the Android host: the SDK server stand-in, the app
 * launched from its manifest, and every bridge call the Unity game makes, each callback printed.
 * Run it with: mvn -B test -Dtest=GameStart -Drobolectric.logging=stdout
 */
public class GameStart extends GameHarness {

	@Test
	public void start() throws Exception {
		initAndLogin();
		System.out.println("app: " + activity.getApplication().getClass().getName() + ", content: "
				+ ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
		activity.solsavioSDKLog(roleParam());
		activity.solsavioSDKPay(payParam("cp-ext"));
		// The pay reaches UC asynchronously, so the test polls UC's log instead of checking right
		// away.
		waitFor("UC pay", () -> logged("UCGameSdk", "event 8"));

		activity.solsavioSDKLoadAd("video-1");
		activity.solsavioSDKShowAd();

		activity.solsavioSDKShowAccountDialog();
		printDialog();
		activity.solsavioSDKShowCustomerDialog();
		printDialog();

		activity.solsavioSDKLogout();
		waitForCall("OnSDKLogout");

		activity.JYADSDKInit("jy-game", false, (JYADSDKCallback) game);
		activity.JYADSDKShowAd("jy-placement", "");

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// UC's "exit" log line marks that the back key reached UC; its dialog is then the latest
		// one.
		waitFor("exit dialog", () -> logged("UCGameSdk", "exit"));
		printDialog();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("exit cancelled", () -> logged("UCGameSdk", "event 16"));
		controller.pause().stop().destroy();
	}

	/**
	 * Prints the latest dialog's message and dismisses it, so it does not stay over the steps that
	 * follow.
	 */
	private static void printDialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
		dialog.dismiss();
	}
}
