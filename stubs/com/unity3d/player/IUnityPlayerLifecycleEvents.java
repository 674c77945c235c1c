/*
 * Stand-in for the Unity engine's IUnityPlayerLifecycleEvents: what the engine calls on its host
 * activity when the player unloads or quits.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
	void onUnityPlayerUnloaded();

	void onUnityPlayerQuitted();
}
