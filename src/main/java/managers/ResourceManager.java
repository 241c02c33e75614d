/*
 * Loads fonts and bitmaps for the game, from its assets or from the file system. Fonts are created
 * on first request and then kept in static fields, so Game.instance must already be set. The
 * getBitmap overloads go through decodeSampledBitmap. It reads the image size first, picks a
 * subsample factor with calculateInSampleSize, decodes at that factor and stores the result in a
 * shared cache keyed by path and requested size. The unscaled variants skip that cache and
 * delegate to BitmapUtil.
 */
package managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.e3roid.util.BitmapUtil;
import com.e3roid.util.Debug;

import game.Game;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceManager {

	/**
	 * Shared by every decodeSampledBitmap call. Entries are keyed by file name plus requested
	 * size, so one file requested at two sizes takes two entries.
	 */
	private static LruSoftCache<String, Bitmap> bitmapCache = new LruSoftCache<String, Bitmap>(100);

	private static Typeface customFont;
	private static Typeface customFontBold;
	private static Typeface customLabelFontBold;

	public static Typeface getCustomFont() {
		// Created on the first call and reused afterwards; the two bold faces below follow the
		// same pattern.
		if (customFont == null) {
			customFont = Typeface.createFromAsset(Game.instance.getAssets(), "fonts/DroidSans.ttf");
		}
		return customFont;
	}

	public static Typeface getCustomFontBold() {
		if (customFontBold == null) {
			customFontBold = Typeface.createFromAsset(Game.instance.getAssets(), "fonts/DroidSans-Bold.ttf");
		}
		return customFontBold;
	}

	public static Typeface getCustomLabelFontBold() {
		if (customLabelFontBold == null) {
			customLabelFontBold = Typeface.createFromAsset(Game.instance.getAssets(), "fonts/sheepsansbold.ttf");
		}
		return customLabelFontBold;
	}
	
	public static boolean assetExists(String pathToFile) {
		try {
			InputStream in = Game.instance.getAssets().open(pathToFile);
			try {
				// An asset that opens but holds zero bytes counts as missing, and any exception
				// from opening or reading also yields false.
				return in.read() >= 0;
			} finally {
				in.close();
			}
		}
		catch (Exception e) {
			return false;
		}
	}

	public static Bitmap getAlphaBitmapUnscaled(Context context, String file) {
		return BitmapUtil.getAlphaBitmapFromAsset(file, context);
	}

	public static Bitmap getBitmapUnscaled(Context context, String file) {
		return BitmapUtil.getBitmapFromAsset(file, context);
	}

	public static Bitmap getBitmap(Context context, String file) {
		// Defaults to a 100x100 target, so it shares cache entries with explicit 100x100 requests.
		return ResourceManager.decodeSampledBitmap(context, file, 100, 100);
	}

	public static Bitmap getBitmap(Context context, String file, int requestedW, int requestedH) {
		return ResourceManager.decodeSampledBitmap(context, file, requestedW, requestedH);
	}

	public static int getDrawableResourceIdByName(String imgName) {
		return Game.instance.getResources().getIdentifier(imgName, "drawable", Game.instance.getPackageName());
	}
	
	private static Bitmap decodeSampledBitmap(Context context, String fileName, int reqWidth, int reqHeight) {
		// For example "img/house.png" at 100x100 gives the key "file.img/house.png:100x100".
		String key = "file."+ fileName + ":"+ String.valueOf(reqWidth) + "x" + String.valueOf(reqHeight);
		
		// Return the cached bitmap if it is still usable
		if (bitmapCache.get(context, key) != null && !bitmapCache.get(context, key).isRecycled()) {
			return bitmapCache.get(context, key);
		}
		
		// Reached on a cache miss or when the cached bitmap has been recycled; the fresh decode
		// then replaces that entry.
		Bitmap bmp = null;
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass only fills outWidth and outHeight without allocating pixels, so the size
	    // is known before the sample factor is chosen.
	    options.inJustDecodeBounds = true;
	    options.inPreferredConfig = Bitmap.Config.RGB_565;

		try {
			// Paths starting with a slash are read from the file system; anything else is read
			// from the app's assets.
			if (fileName.startsWith("/")) {
				is = new FileInputStream(fileName);
			}
			else {
				is = context.getAssets().open(fileName);
			}
		    BitmapFactory.decodeStream(is, null, options);
		    
		    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	        options.inJustDecodeBounds = false;
	        options.inPurgeable = true;

	        // The bounds pass consumed the stream, so open it again for the real decode
	        is.close();
	        if (fileName.startsWith("/")) {
	        	is = new FileInputStream(fileName);
	        }
	        else {
	        	is = context.getAssets().open(fileName);
	        }
	        // May return null if the data cannot be decoded, and null results are not cached.
	        bmp = BitmapFactory.decodeStream(is, null, options);
	        
			if (key != null && bmp != null) {
				bitmapCache.put(key, bmp);
			}
		}
		catch (Exception e) {
			// Any failure, including a missing file, is logged, and the method returns null.
			Debug.e("Failed to load bitmap "+ fileName, e);
		} finally {
		    if (is != null) {
		        try {
					is.close();
				}
		        catch (IOException e) {
				}
		    }
		}

		return bmp;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    int height = options.outHeight;
	    int width = options.outWidth;
	    int inSampleSize = 1;

	    // Only images larger than the target in some dimension are subsampled, and the ratio comes
	    // from the shorter side. For an 800x400 image and a 100x100 target, width exceeds height,
	    // so the factor is round(400/100) = 4, giving 200x100. A 150x90 image at 100x100 gives
	    // round(90/100) = 1.
	    if (height > reqHeight || width > reqWidth) {
	        if (width > height) {
	            inSampleSize = Math.round((float)height / (float)reqHeight);
	        } else {
	            inSampleSize = Math.round((float)width / (float)reqWidth);
	        }
	    }
	    return inSampleSize;
	}

}
