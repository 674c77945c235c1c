/*
 * Base for the Robolectric tests. It builds UnityPlayerActivity through its lifecycle, starts
 * SdkServer on the ports of configured domains, and hands the SDK a dynamic proxy as the game's
 * callback, which records each call as a string. Tests drive the activity's bridge methods and
 * then poll with waitFor, which runs the main looper between checks so that posted work and
 * callbacks actually happen. After each test endApp stops the server and clears the static
 * singletons, so the next test starts from a fresh SDK.
 */
package com.unity3d.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.gr.sdk.control.UCSDK;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.DialogHelper;

import cn.sirius.nga.NGAdSdk;
import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Runs the app as Android does, with the SDK server stand-in, and plays the game's part: its
 * callbacks record (and print) every call the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	/**
	 * A copy-on-write list, so the test thread can iterate or stream it while another thread
	 * appends without ConcurrentModificationException.
	 */
	protected final List<String> calls = new CopyOnWriteArrayList<String>();
	protected final Object game = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SolsavioSDKCallback.class, JYADSDKCallback.class }, (proxy, method, args) -> {
				// A call with no arguments (args null) is recorded as its bare name, otherwise as
				// the name followed by Arrays.toString of the arguments. For example
				// OnInitSDKFailure(2) becomes "OnInitSDKFailure[2]", and tests match these exact
				// strings.
				String call = method.getName() + (args == null ? "" : Arrays.toString(args));
				System.out.println("game <- " + call);
				calls.add(call);
				// Every method of both callback interfaces returns void, so null serves as the
				// return value.
				return null;
			});
	protected SdkServer server;
	protected ActivityController<UnityPlayerActivity> controller;
	protected UnityPlayerActivity activity;

	protected UnityPlayerActivity launch() {
		// setup() drives create, start, post-create, resume and visible, so the activity returned
		// is already resumed.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		return activity = controller.get();
	}

	/** The SDK server stand-in on the ports of the config's domains named. */
	protected void startServer(String... domainKeys) throws Exception {
		int[] ports = new int[domainKeys.length];
		for (int i = 0; i < ports.length; i++)
			ports[i] = URI.create(GrSDK.getInstance().getSDKParams().getString(domainKeys[i])).getPort();
		server = new SdkServer().start(ports);
	}

	protected SolsavioSDKCallback sdkGame() {
		return (SolsavioSDKCallback) game;
	}

	/**
	 * Polls at most 500 rounds of idle plus a 10 ms sleep, about 5 s. The final check fails the
	 * test and lists every call the game got so far.
	 */
	protected void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Runs the tasks posted to the main thread so far; without it, work posted there would
			// never run while the test thread waits.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("waited for " + what + ", game got " + calls, done.getAsBoolean());
	}

	protected void waitForCall(String call) throws InterruptedException {
		// An exact match, so a call with arguments must be named with them, e.g.
		// "OnInitSDKFailure[2]".
		waitFor(call, () -> calls.contains(call));
	}

	/**
	 * A substring match on any captured line of the tag, so "login" also matches a longer message
	 * that contains it.
	 */
	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	protected static SolsavioSDKLogParam roleParam() {
		SolsavioSDKLogParam role = new SolsavioSDKLogParam();
		// Fixture values checked elsewhere: the tests expect roleCreateTime and serverName to
		// appear in UC's log.
		role.dataType = 3;
		role.roleID = "r1";
		role.roleName = "hero";
		role.roleLevel = "12";
		role.roleCreateTime = 1700000000L;
		role.serverID = "s1";
		role.serverName = "server one";
		return role;
	}

	protected static SolsavioSDKPayParam payParam(String extension) {
		SolsavioSDKPayParam pay = new SolsavioSDKPayParam();
		// 600 is expected to reach UC as amount=6.00.
		pay.price = 600;
		pay.productId = "gem60";
		pay.productName = "60 gems";
		pay.roleId = "r1";
		pay.serverId = "s1";
		pay.extension = extension;
		return pay;
	}

	protected void initAndLogin() throws Exception {
		// Both domains are served because login can fall back to the backup domain. The wait
		// accepts either login callback, so callers still check which one arrived.
		startServer("GR_DOMAIN", "GR_BACKUP_DOMAIN");
		launch().solsavioSDKInit(sdkGame());
		waitForCall("OnInitSDKSuccess");
		activity.solsavioSDKLogin();
		waitFor("login", () -> calls.stream().anyMatch(c -> c.startsWith("OnSDKLogin")));
	}

	/** Each test starts a new app: the SDK's singletons go with the old one. */
	@After
	public void endApp() throws Exception {
		// Null when the test never started a server.
		if (server != null)
			server.stop();
		DialogHelper.hideProgressDialog();
		// Nulls every field whose type is its own class, so the next getInstance builds a new
		// object. set(null, null) only works because these fields are static.
		for (Class<?> type : new Class<?>[] { GrSDK.class, GrAPI.class, UCSDK.class, UCGameSdk.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// The NGA init flag is static as well; resetting it makes start() fail again until the
		// next test runs init.
		Field inited = NGAdSdk.class.getDeclaredField("inited");
		inited.setAccessible(true);
		inited.set(null, false);
	}
}
