/*
 * Stand-in for the e3roid engine's SceneEventListener (the engine is not available from any
 * package registry). Written from its callers.
 */
package com.e3roid.event;

import android.view.MotionEvent;

import engine.Scene;

public interface SceneEventListener {

	/** @return true when the event is consumed; later listeners then do not see it */
	boolean onSceneTouchEvent(Scene scene, MotionEvent event);
}
