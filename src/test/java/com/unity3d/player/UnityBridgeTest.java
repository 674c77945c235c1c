/*
 * Checks the activity as Unity's host. At start that means the application class, a title-less
 * window and a focused UnityPlayer. It then checks the order in which lifecycle calls reach
 * UnityPlayer and the UC plug-in, input forwarding to the player, the exit dialog, unload and
 * destroy, and finally the JY ad bridge. Lifecycle order is read from log lines tagged UnityPlayer
 * and UCSDK, which forwarded() collects and clears between steps.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.gr.sdk.UCApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The start, and the JY reward video ads. */
public class UnityBridgeTest extends GameHarness {

	/** What reached the Unity player and the UC plug-in since the last look. */
	private static List<String> forwarded() {
		// Keeps UnityPlayer and UCSDK lines as "tag msg", then clears the whole log, so each look
		// sees only what happened since the last one.
		List<String> logs = ShadowLog.getLogs().stream().filter(item -> item.tag.equals("UnityPlayer") || item.tag.equals("UCSDK"))
				.map(item -> item.tag + " " + item.msg).collect(Collectors.toList());
		ShadowLog.clear();
		return logs;
	}

	@Test
	public void startShowsThePlayerAndForwardsEachCallToUnityAndTheSdk() throws Exception {
		launch();
		assertTrue(activity.getApplication() instanceof UCApplication);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player.isFocused());
		assertTrue(logged("UCGameSdk", "registerSDKEventReceiver"));
		activity.solsavioSDKInit(sdkGame());
		waitForCall("OnInitSDKSuccess");
		// Drops the init logs so the first look starts at the lifecycle calls.
		ShadowLog.clear();

		controller.pause().stop().restart().resume(); // restart() starts the activity too
		// The player pauses before UC's onPause. On the way back UC restarts and starts first,
		// then the player resumes, then UC's onResume.
		assertEquals(Arrays.asList("UnityPlayer pause", "UCSDK sdk onPause", "UCSDK sdk onStop", "UCSDK sdk onRestart",
				"UCSDK sdk onStart", "UnityPlayer resume", "UCSDK sdk onResume"), forwarded());
		controller.saveInstanceState(new Bundle());
		assertEquals(Arrays.asList("UCSDK sdk onSaveInstanceState"), forwarded());

		// A key event with repeat count 2, a touch and a generic motion each reach the player once
		// through injectEvent.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		assertEquals(Arrays.asList("UnityPlayer injectEvent KeyEvent", "UnityPlayer injectEvent MotionEvent",
				"UnityPlayer injectEvent MotionEvent"), forwarded());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("exit dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The back key only shows the exit dialog; the activity is not finishing.
		assertFalse(activity.isFinishing());

		player.unload();
		// Unloading the player moves the task to the back rather than finishing the activity.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		// Cleared so that both checks below see only what destroy logged.
		ShadowLog.clear();
		controller.pause().stop().destroy();
		assertTrue(logged("UCGameSdk", "unregisterSDKEventReceiver"));
		// containsAll because destroy may log other UnityPlayer or UCSDK lines as well.
		assertTrue(forwarded().containsAll(Arrays.asList("UnityPlayer destroy", "UCSDK sdk onDestroy")));
	}

	@Test
	public void resizableWindowsPauseAndResumeOnStopAndStart() throws Exception {
		for (ActivityInfo info : shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).activities) {
			// Set before launch so the activity reads the flag when it is created.
			info.metaData = new Bundle();
			info.metaData.putBoolean("unity.allow-resizable-window", true);
		}
		launch().solsavioSDKInit(sdkGame());
		waitForCall("OnInitSDKSuccess");
		ShadowLog.clear();
		controller.pause();
		// In resizable mode pause reaches neither the player nor UC.
		assertEquals(Arrays.asList(), forwarded());
		controller.stop().start().resume();
		// Here the player pauses on stop and resumes on start, each after the UC call, and UC's
		// onPause and onResume are not forwarded.
		assertEquals(Arrays.asList("UCSDK sdk onStop", "UnityPlayer pause", "UCSDK sdk onStart", "UnityPlayer resume"),
				forwarded());
	}

	@Test
	public void jyAdInitThenShowPlaysTheRewardVideo() {
		launch().JYADSDKInit("jy-game", false, (JYADSDKCallback) game);
		activity.JYADSDKShowAd("jy-placement", "custom");
		// All runs within the two calls. The cached report comes last because the stub loader
		// calls it only after its load callback returns, and the whole show happens before that.
		assertEquals(Arrays.asList("OnInitSDKSuccess", "OnLoadAdSuccess", "OnVedioAdShow", "OnVedioAdComplete",
				"OnVedioAdRewardSuccess", "OnVedioAdClose", "OnCachedAdSuccess"), calls);

		calls.clear();
		activity.JYADSDKShowAd("", "custom");
		// An empty placement id reaches the game as a load failure with code 40001, and no init is
		// repeated.
		assertEquals(Arrays.asList("OnLoadAdFailure[40001, no ad for an empty code id]"), calls);
	}

	@Test
	public void jyAdInitFailsForAnEmptyGameId() {
		launch().JYADSDKInit("", false, (JYADSDKCallback) game);
		// An empty game id fails init with code 4001, and nothing else reaches the game.
		assertEquals(Arrays.asList("OnInitSDKFailure[4001, app id is empty]"), calls);
	}
}
