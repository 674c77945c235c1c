/*
 * Checks the account and customer dialogs by the message text of the latest AlertDialog. It checks
 * the video ad flow by the exact order of recorded callbacks, including a failed load retried
 * after a delay driven by the looper's fake clock.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The SDK's account and customer dialogs and its video ads. */
public class SdkDialogsAndAdsTest extends GameHarness {

	private static String shownText() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Fails on a dialog already dismissed, so only a dialog still on screen counts.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void accountDialogShowsTheLoggedInAccountOnlyAfterLogin() throws Exception {
		launch().solsavioSDKShowAccountDialog();
		// Before login no dialog is created at all, not even an empty one.
		assertNull(ShadowDialog.getLatestDialog());
		initAndLogin();
		activity.solsavioSDKShowAccountDialog();
		GrTokenBean token = GrSDK.getInstance().getUToken();
		// Two lines, username then user id, each behind a Chinese label, read from the token the
		// login stored.
		assertEquals("用户名: " + token.getUsername() + "\n用户ID: " + token.getUserID(), shownText());
	}

	@Test
	public void customerDialogShowsTheConfiguredContact() throws Exception {
		initAndLogin();
		activity.solsavioSDKShowCustomerDialog();
		assertEquals("客服QQ: 800800800", shownText());
	}

	@Test
	public void videoAdLoadsShowsRewardsClosesAndReloads() throws Exception {
		launch().solsavioSDKInit(sdkGame());
		activity.solsavioSDKLoadAd("video-1");
		activity.solsavioSDKShowAd();
		// Only the first four calls are compared; whatever follows the close is cleared before the
		// second show.
		assertEquals(Arrays.asList("OnSDKADLoadSuccess", "OnSDKADLoadSuccess", "OnSDKADReward", "OnSDKADClose"),
				calls.subList(0, 4));
		calls.clear();
		activity.solsavioSDKShowAd();
		// A second show needs no new LoadAd call, and its list must be exactly these three calls.
		assertEquals(Arrays.asList("OnSDKADLoadSuccess", "OnSDKADReward", "OnSDKADClose"), calls);
	}

	@Test
	public void aFailedLoadIsRetriedElevenSecondsLater() throws Exception {
		launch().solsavioSDKInit(sdkGame());
		activity.solsavioSDKLoadAd("");
		// An empty code id fails inside the LoadAd call itself with code 40001, before any looper
		// run.
		assertEquals("OnSDKADFailed[40001, no ad for an empty code id]", calls.get(0));
		// The fake clock moves 10,999 ms and there is still one failure. One more ms reaches
		// 11,000 ms, the retried load fails again, and the count becomes exactly two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10999));
		assertEquals(1, calls.stream().filter(call -> call.startsWith("OnSDKADFailed")).count());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(2, calls.stream().filter(call -> call.startsWith("OnSDKADFailed")).count());
	}
}
