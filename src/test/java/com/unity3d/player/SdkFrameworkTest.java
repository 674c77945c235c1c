/*
 * Drives the SDK framework and the UC plug-in through the activity's bridge methods. It asserts on
 * what reaches the game (recorded callbacks) and on what reaches UC (Robolectric log lines tagged
 * UCGameSdk). Each test starts a server only on the domains it needs, so a domain left out does
 * not answer. Some tests change SDK params after launch() but before init to steer the plug-in.
 * Counting calls by prefix lets a test wait for the nth login or the nth failed pay.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.gr.sdk.SDKPay;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * SDK init, login, role data, pay, logout and exit through the SDK framework and the UC plug-in,
 * and the rules they rest on.
 */
public class SdkFrameworkTest extends GameHarness {

	/** A user plug-in that supports no method. */
	public static class NoMethodUser extends GrUserAdapter {
		/**
		 * An empty constructor taking an Activity. The test names this class in GR_USER_PLUGIN and
		 * expects no UC login or exit while it is installed.
		 */
		public NoMethodUser(Activity activity) {
		}
	}

	/**
	 * A prefix match, so "OnSDKPayResult[false]" counts only failed pays while "OnSDKLogin" would
	 * count both outcomes.
	 */
	private long count(String prefix) {
		return calls.stream().filter(call -> call.startsWith(prefix)).count();
	}

	@Test
	public void initRequestsThePermissionsButTheRemovedOneAndReportsSuccess() throws Exception {
		launch().solsavioSDKInit(sdkGame());
		waitForCall("OnInitSDKSuccess");
		// Holds the permissions of the most recent request: WRITE_EXTERNAL_STORAGE must be among
		// them and READ_PHONE_STATE must not.
		List<String> requested = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertTrue(requested.contains("android.permission.WRITE_EXTERNAL_STORAGE"));
		assertFalse(requested.contains("android.permission.READ_PHONE_STATE"));
		// With no orientation param changed, UC is expected to init in portrait.
		assertTrue(logged("UCGameSdk", "orientation=PORTRAIT"));
	}

	@Test
	public void ucInitTakesTheConfiguredOrientationAndItsFailureReachesTheGame() throws Exception {
		launch();
		// Set after launch() and before init so that init reads them. The test expects UC_GAMEID
		// "0" to make UC init fail with code 2, and SCREEN_ORIENTATION "0" to give LANDSCAPE.
		GrSDK.getInstance().getSDKParams().setProperty("UC_GAMEID", "0");
		GrSDK.getInstance().getSDKParams().setProperty("SCREEN_ORIENTATION", "0");
		activity.solsavioSDKInit(sdkGame());
		waitForCall("OnInitSDKFailure[2]");
		assertTrue(logged("UCGameSdk", "orientation=LANDSCAPE"));
	}

	@Test
	public void loginGivesTheServersAccountAndHidesTheProgressDialog() throws Exception {
		initAndLogin();
		String json = calls.get(1);
		// Index 1 because init success is call 0. The JSON must have a numeric userID, a userName
		// of uc_ plus digits, a 32-character word token and userChannel "12".
		assertTrue(json, json.matches("OnSDKLoginSuccess\\[\\{\"userID\": \\d+, \"userName\": \"uc_\\d+\", \"token\": \"\\w{32}\", \"userChannel\": \"12\"}]"));
		// The progress dialog shown for login must be hidden once login ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aSecondLoginWhileOneRunsDoesNothingUntilTheTokenArrives() throws Exception {
		startServer("GR_DOMAIN");
		launch().solsavioSDKInit(sdkGame());
		activity.solsavioSDKLogin();
		// The second login comes while the first still waits for init and the server; it must not
		// start a second UC login.
		activity.solsavioSDKLogin();
		waitForCall("OnInitSDKSuccess");
		waitFor("login", () -> count("OnSDKLoginSuccess") == 1);
		assertEquals(1, ShadowLog.getLogsForTag("UCGameSdk").stream().filter(item -> item.msg.equals("login")).count());
		// Once the token has arrived, a new login goes through again.
		activity.solsavioSDKLogin();
		waitFor("second login", () -> count("OnSDKLoginSuccess") == 2);
	}

	@Test
	public void ucAccountSwitchLogsOutThenLogsInAgain() throws Exception {
		initAndLogin();
		UCGameSdk.defaultSdk().switchAccount(activity);
		waitFor("login again", () -> count("OnSDKLoginSuccess") == 2);
		// Order of calls: init success, login success, then the logout caused by the switch at
		// index 2, then the new login.
		assertEquals("OnSDKLogout", calls.get(2));
	}

	@Test
	public void loginFallsBackToTheBackupDomainAndFailsWhenNeitherAnswers() throws Exception {
		// Only the backup domain answers, so login succeeds there and getBackup() is true
		// afterwards.
		startServer("GR_BACKUP_DOMAIN");
		launch().solsavioSDKInit(sdkGame());
		activity.solsavioSDKLogin();
		waitFor("login", () -> count("OnSDKLoginSuccess") == 1);
		assertTrue(GrSDK.getInstance().getBackup());
		server.stop();
		// With the server stopped, the re-login from the account switch gets no answer from either
		// domain. It reports failure and hides the progress dialog.
		UCGameSdk.defaultSdk().switchAccount(activity);
		waitForCall("OnSDKLoginFailure");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A failed login does not block later ones.
		startServer("GR_BACKUP_DOMAIN");
		activity.solsavioSDKLogin();
		waitFor("login after the failure", () -> count("OnSDKLoginSuccess") == 2);
	}

	@Test
	public void roleDataReachesUc() throws Exception {
		initAndLogin();
		activity.solsavioSDKLog(roleParam());
		assertTrue(logged("UCGameSdk", "roleCTime=1700000000"));
		assertTrue(logged("UCGameSdk", "zoneName=server one"));
	}

	@Test
	public void payReachesUcWithTheSignedFieldsOfTheOrder() throws Exception {
		initAndLogin();
		// The expected order fields: 600 becomes amount 6.00, the extension becomes callbackInfo,
		// the sign type is MD5, and no failure reaches the game.
		activity.solsavioSDKPay(payParam("cp-ext"));
		waitFor("UC pay", () -> logged("UCGameSdk", "event 8"));
		assertTrue(logged("UCGameSdk", "amount=6.00"));
		assertTrue(logged("UCGameSdk", "callbackInfo=cp-ext"));
		assertTrue(logged("UCGameSdk", "signType=MD5"));
		assertFalse(calls.toString(), calls.contains("OnSDKPayResult[false]"));
	}

	@Test
	public void payFailsWithoutLoginOnAMissingFieldAndOnAnUnknownOrder() throws Exception {
		startServer("GR_DOMAIN");
		launch().solsavioSDKInit(sdkGame());
		// A pay before login fails within the call, ahead of the init success that arrives later.
		activity.solsavioSDKPay(payParam("cp-ext"));
		assertEquals("OnSDKPayResult[false]", calls.get(0));
		waitForCall("OnInitSDKSuccess");
		activity.solsavioSDKLogin();
		waitFor("login", () -> count("OnSDKLoginSuccess") == 1);

		// A null extension (callbackInfo) gives the second failure, and an order id the server
		// does not know gives the third. UC's pay is never reached in this test.
		activity.solsavioSDKPay(payParam(null));
		waitFor("missing callbackInfo", () -> count("OnSDKPayResult[false]") == 2);
		GrPayParams unknown = new GrPayParams();
		unknown.setOrderID("GR1");
		new SDKPay(activity).pay(unknown);
		waitFor("unknown order", () -> count("OnSDKPayResult[false]") == 3);
		assertFalse(logged("UCGameSdk", "pay"));
	}

	@Test
	public void logoutNeedsALoginAndReachesTheGame() throws Exception {
		launch().solsavioSDKInit(sdkGame());
		// A logout before any login must not reach UC; the assertion after the login checks that
		// no UC "logout" line was logged.
		activity.solsavioSDKLogout();
		startServer("GR_DOMAIN");
		activity.solsavioSDKLogin();
		waitFor("login", () -> count("OnSDKLoginSuccess") == 1);
		assertFalse(logged("UCGameSdk", "logout"));
		activity.solsavioSDKLogout();
		waitForCall("OnSDKLogout");
	}

	@Test
	public void backShowsUcExitDialogAndCancelGoesOn() throws Exception {
		launch().solsavioSDKInit(sdkGame());
		waitForCall("OnInitSDKSuccess");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key opens UC's exit dialog; its negative button cancels, UC logs event 16, and
		// the activity keeps running.
		waitFor("exit dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("exit cancelled", () -> logged("UCGameSdk", "event 16"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void methodsTheUserPluginDoesNotSupportAreNotCalled() throws Exception {
		launch();
		// Replaces the UC plug-in by name before init, so init loads NoMethodUser instead.
		GrSDK.getInstance().getSDKParams().setProperty("GR_USER_PLUGIN", NoMethodUser.class.getName());
		activity.solsavioSDKInit(sdkGame());
		activity.solsavioSDKLogin();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One idle is enough because nothing here waits on the server.
		shadowOf(activity.getMainLooper()).idle();
		// Without plug-in support for exit, the framework logs its own "solsavio exit" and calls
		// neither UC's login nor UC's exit.
		assertTrue(logged("solsavio", "solsavio exit"));
		assertFalse(logged("UCGameSdk", "login"));
		assertFalse(logged("UCGameSdk", "exit"));
	}
}
