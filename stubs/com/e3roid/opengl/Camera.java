/*
 * Stand-in for the e3roid engine's Camera (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic view of width x height world units, origin at the top-left, y down.
 */
public class Camera {
	private int width;
	private int height;

	public Camera(int width, int height) {
		setView(width, height);
	}

	public void setView(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Projection of the view around its centre, y pointing down. */
	public void switchToOrtho(GL10 gl) {
		gl.glOrthof(-width / 2f, width / 2f, height / 2f, -height / 2f, -1, 1);
	}

	/** Looks at the view's centre, so world (0,0) is the top-left of the screen. */
	public void lookAtOrthoCenter(GL10 gl) {
		gl.glTranslatef(-width / 2f, -height / 2f, 0);
	}
}
