/*
 * Stand-in for the Unity engine's UnityPlayer: a plain focusable view that renders nothing and
 * logs each call the activity makes on it (tag "UnityPlayer").
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "UnityPlayer";
	private final IUnityPlayerLifecycleEvents lifecycleEvents;

	public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
		super(context);
		this.lifecycleEvents = lifecycleEvents;
		setFocusable(true);
		setFocusableInTouchMode(true);
		Log.i(TAG, "created");
	}

	/**
	 * In this stub, pause, resume and destroy only log, unlike Unity, whose player pauses, resumes
	 * and shuts down its engine.
	 */
	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void lowMemory() {
		Log.i(TAG, "lowMemory");
	}

	public void newIntent(Intent intent) {
		Log.i(TAG, "newIntent " + intent);
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged");
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	/**
	 * Always true here; Unity's player passes the event to its engine.
	 */
	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event.getClass().getSimpleName());
		return true;
	}

	/**
	 * What the game's scripts call to unload the player; the engine then tells its host.
	 */
	public void unload() {
		Log.i(TAG, "unload");
		lifecycleEvents.onUnityPlayerUnloaded();
	}
}
