/*
 * Stand-in for the e3roid engine's BitmapTexture (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.drawable.texture;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A texture from a bitmap in memory. The bitmap is kept, so a forced reload uploads it again.
 */
public class BitmapTexture extends Texture {
	private Bitmap bitmap;

	public BitmapTexture(Bitmap bitmap, Context context, Option option) {
		setBitmap(bitmap);
	}

	/** Replaces the pixels; they reach GL the next time the texture is loaded. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		setBitmapSize(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected Bitmap loadBitmap() {
		return bitmap;
	}

	public String describe() {
		return "BitmapTexture " + bitmap.getWidth() + "x" + bitmap.getHeight() + " (" + getTextureID() + ")";
	}
}
