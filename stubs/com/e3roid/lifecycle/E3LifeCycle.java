/*
 * Stand-in for the e3roid engine's E3LifeCycle (the engine is not available from any package
 * registry). Written from its implementor, engine.Scene.
 */
package com.e3roid.lifecycle;

public interface E3LifeCycle {

	void onResume();

	void onPause();

	void onDispose();
}
