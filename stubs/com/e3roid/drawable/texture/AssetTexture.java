/*
 * Stand-in for the e3roid engine's AssetTexture (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.drawable.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.F;

import java.io.IOException;
import java.io.InputStream;

/**
 * A texture from an image asset. The size is read from the asset when it is made; the pixels
 * are decoded, and the filter applied to them, each time the texture is loaded.
 */
public class AssetTexture extends Texture {

	public enum Filter {
		RED, GRAY, GREEN, SEMI_TRANSPARENT
	}

	/** Applied to the pixels at load time; null for the plain image. */
	protected Filter filter;
	private String path;
	private Context context;

	public AssetTexture(String path, Context context, Option option) {
		this.path = path;
		this.context = context;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(options);
		setBitmapSize(options.outWidth, options.outHeight);
	}

	private Bitmap decode(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + path, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** false: nearest-pixel filtering, so neighbouring textures show no seams. */
	public void setAntiAliasing(boolean antiAliasing) {
		this.antiAliasing = antiAliasing;
	}

	@Override
	protected Bitmap loadBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = decode(options);
		if (bitmap == null) {
			throw new IllegalArgumentException("Cannot decode asset " + path);
		}
		if (filter == null) {
			return bitmap;
		}
		Bitmap filtered;
		if (filter == Filter.RED) {
			filtered = F.makeRed(bitmap);
		} else if (filter == Filter.GREEN) {
			filtered = F.makeGreen(bitmap);
		} else if (filter == Filter.GRAY) {
			filtered = F.makeGray(bitmap);
		} else {
			filtered = F.setAlpha(bitmap, 128);
		}
		bitmap.recycle();
		return filtered;
	}

	/** The decoded pixels are not kept: the next load decodes the asset again. */
	@Override
	protected void bitmapUploaded(Bitmap bitmap) {
		bitmap.recycle();
	}

	public String describe() {
		return "AssetTexture " + path + (filter == null ? "" : " " + filter) + " (" + getTextureID() + ")";
	}
}
