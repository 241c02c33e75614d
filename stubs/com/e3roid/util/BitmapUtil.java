/*
 * Stand-in for the e3roid engine's BitmapUtil (the engine is not available from any package
 * registry). Only the members the project uses, written from its callers.
 */
package com.e3roid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image assets at full size. Every call returns a new bitmap, which the caller may
 * recycle; null when the asset cannot be read.
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromAsset(String path, Context context) {
		return decode(path, context, Bitmap.Config.ARGB_8888);
	}

	/** Only the alpha channel, for hit-testing with getPixel. */
	public static Bitmap getAlphaBitmapFromAsset(String path, Context context) {
		return decode(path, context, Bitmap.Config.ALPHA_8);
	}

	private static Bitmap decode(String path, Context context, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			Debug.e("Cannot read asset " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
