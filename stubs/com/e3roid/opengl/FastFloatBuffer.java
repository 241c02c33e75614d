/*
 * Stand-in for the e3roid engine's FastFloatBuffer (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A direct float buffer for GL, with the id of the GL buffer object it is uploaded to.
 */
public class FastFloatBuffer {
	final FloatBuffer buffer;
	private int bufferID;
	private boolean loaded = false;

	private FastFloatBuffer(int capacity) {
		buffer = ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** A buffer holding the values, positioned at 0. */
	public static FastFloatBuffer createBuffer(float[] values) {
		FastFloatBuffer result = new FastFloatBuffer(values.length);
		result.buffer.put(values);
		result.buffer.position(0);
		return result;
	}

	/** Number of floats. */
	public int capacity() {
		return buffer.capacity();
	}

	public void clear() {
		buffer.clear();
	}

	public int getBufferID() {
		return bufferID;
	}

	public void setBufferID(int bufferID) {
		this.bufferID = bufferID;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
