/*
 * Stand-in for the e3roid engine's GLHelper (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.opengl;

import android.util.Log;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Thin GL wrappers. Vertices have 3 floats (x, y, z), texture coordinates 2.
 */
public class GLHelper {

	public static void bindBuffer(GL11 gl, int id) {
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, id);
	}

	public static void bindElementBuffer(GL11 gl, int id) {
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, id);
	}

	public static void deleteBuffer(GL11 gl, int id) {
		gl.glDeleteBuffers(1, new int[] { id }, 0);
	}

	public static void deleteElementBuffer(GL11 gl, int id) {
		gl.glDeleteBuffers(1, new int[] { id }, 0);
	}

	/** Uploads floatCount floats to the bound array buffer. */
	public static void bufferFloatData(GL11 gl, int floatCount, FastFloatBuffer data, int usage) {
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, floatCount * 4, data.buffer, usage);
	}

	/** Uploads count shorts to the bound element buffer. */
	public static void bufferElementShortData(GL11 gl, int count, ShortBuffer data, int usage) {
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, count * 2, data, usage);
	}

	public static void vertexPointer(GL10 gl, FastFloatBuffer vertices) {
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices.buffer);
	}

	public static void texCoordPointer(GL10 gl, FastFloatBuffer coords) {
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords.buffer);
	}

	/** Vertices from offset 0 of the bound array buffer. */
	public static void vertexZeroPointer(GL11 gl) {
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
	}

	/** Texture coordinates from offset 0 of the bound array buffer. */
	public static void texCoordZeroPointer(GL11 gl) {
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
	}

	public static void switchToModelViewMatrix(GL10 gl) {
		switchToModelViewMatrix(gl, false);
	}

	public static void switchToModelViewMatrix(GL10 gl, boolean loadIdentity) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		if (loadIdentity) {
			gl.glLoadIdentity();
		}
	}

	public static void switchToProjectionMatrix(GL10 gl, boolean loadIdentity) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		if (loadIdentity) {
			gl.glLoadIdentity();
		}
	}

	/** Logs a pending GL error. */
	public static void checkError(GL10 gl) {
		int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			Log.e("GLHelper", "GL error 0x" + Integer.toHexString(error));
		}
	}
}
