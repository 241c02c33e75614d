/*
 * Stand-in for the e3roid engine's Texture (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.drawable.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from a bitmap. width/height are the size of one tile (the whole bitmap until
 * setSize); the GL texture is the bitmap padded to powers of two, the bitmap in its top-left
 * corner, row 0 at t = 0.
 */
public abstract class Texture {

	/** REPEATING_BILINEAR: repeat wrapping, linear filtering (nearest without anti-aliasing). */
	public enum Option {
		REPEATING_BILINEAR
	}

	protected int width;
	protected int height;
	protected boolean antiAliasing = true;
	private int glWidth;
	private int glHeight;
	private int textureID;
	private boolean loaded = false;

	/** The pixels to upload, made when the texture is loaded. */
	protected abstract Bitmap loadBitmap();

	/** Called once the bitmap from loadBitmap() is uploaded. */
	protected void bitmapUploaded(Bitmap bitmap) {
	}

	/** Sets the bitmap size: the tile size and the power-of-two GL size. */
	protected void setBitmapSize(int bitmapWidth, int bitmapHeight) {
		width = bitmapWidth;
		height = bitmapHeight;
		glWidth = nextPowerOfTwo(bitmapWidth);
		glHeight = nextPowerOfTwo(bitmapHeight);
	}

	private static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	protected int generateTextureID(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		return ids[0];
	}

	public void loadTexture(GL10 gl) {
		Bitmap bitmap = loadBitmap();
		textureID = generateTextureID(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		float filter = antiAliasing ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		if (bitmap.getWidth() == glWidth && bitmap.getHeight() == glHeight) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			Bitmap padded = Bitmap.createBitmap(glWidth, glHeight, Bitmap.Config.ARGB_8888);
			new Canvas(padded).drawBitmap(bitmap, 0, 0, null);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, padded, 0);
			padded.recycle();
		}
		bitmapUploaded(bitmap);
		loaded = true;
	}

	public void unloadTexture(GL10 gl) {
		gl.glDeleteTextures(1, new int[] { textureID }, 0);
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** Reusable textures would survive unload; these are always deleted. */
	public boolean isReusable() {
		return false;
	}

	/** Row 0 of the bitmap is uploaded to t = 0, so coordinates are never flipped. */
	public boolean isFlipped() {
		return false;
	}

	public int getTextureID() {
		return textureID;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getGLWidth() {
		return glWidth;
	}

	public int getGLHeight() {
		return glHeight;
	}

	/** Sets the tile size; the GL size stays that of the whole bitmap. */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public float getCoordStartX() {
		return 0;
	}

	public float getCoordStartY() {
		return 0;
	}

	public float getCoordEndX() {
		return (float) width / glWidth;
	}

	public float getCoordEndY() {
		return (float) height / glHeight;
	}
}
