/*
 * Reports device and environment facts: the name of the running SDK level, display size and
 * density, the capacity of the data directory's storage, a map of device properties, and whether
 * any network is active. getInfo builds one string map from Build constants, the two private
 * StatFs helpers, the screen values kept in Game, and referral values from RefererCheckReceiver.
 * Every method is static and keeps no state. getInfo and isNetworkAvailable get their system
 * services from Game.instance.
 */
package engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import game.Game;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class MetaData {
	
	/**
	 * Returns the Android version name
	 * @return
	 */
	public static String getAndroidVersionName() {
		// Any SDK level with no case below, such as a later release, returns this empty string.
		String name = "";
		
		switch (Build.VERSION.SDK_INT) {
			case Build.VERSION_CODES.BASE: name = "BASE"; break;
			case Build.VERSION_CODES.BASE_1_1: name = "BASE_1_1"; break;
			case Build.VERSION_CODES.CUPCAKE: name = "CUPCAKE"; break;
			case Build.VERSION_CODES.CUR_DEVELOPMENT: name = "CUR_DEVELOPMENT"; break;
			case Build.VERSION_CODES.DONUT: name = "DONUT"; break;
			case Build.VERSION_CODES.ECLAIR: name = "ECLAIR"; break;
			case Build.VERSION_CODES.ECLAIR_0_1: name = "ECLAIR_0_1"; break;
			case Build.VERSION_CODES.ECLAIR_MR1: name = "ECLAIR_MR1"; break;
			case Build.VERSION_CODES.FROYO: name = "FROYO"; break;
			case Build.VERSION_CODES.GINGERBREAD: name = "GINGERBREAD"; break;
			case Build.VERSION_CODES.GINGERBREAD_MR1: name = "GINGERBREAD_MR1"; break;
			case Build.VERSION_CODES.HONEYCOMB: name = "HONEYCOMB"; break;
			case Build.VERSION_CODES.HONEYCOMB_MR1: name = "HONEYCOMB_MR1"; break;
			case Build.VERSION_CODES.HONEYCOMB_MR2: name = "HONEYCOMB_MR2"; break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH: name = "ICE_CREAM_SANDWICH"; break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1: name = "ICE_CREAM_SANDWICH_MR1"; break;
		}
		
		return name;
	}
	
	/**
	 * Returns the screen width of the device
	 * @param activity
	 * @return width
	 */
	public static int getScreenWidthPixels(Activity activity) {
		// Reads the width through the activity's window manager, so it needs an activity that has
		// a window.
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	/**
	 * Returns the screen height of the device
	 * @param activity
	 * @return height
	 */
	public static int getScreenHeightPixels(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * Returns the screen DPI of the device
	 * @param activity
	 * @return DPI
	 */
	public static int getScreenDpi(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// densityDpi is the density bucket Android reports, for example 160 on a medium-density
		// screen, rather than a measured physical value.
		return metrics.densityDpi;
	}
	
	/**
	 * Returns size of the internal memory available
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// getBlockSize returns an int, but it is stored as a long, so the product below is
		// computed in long arithmetic and cannot overflow int (4096 × 600000 = 2,457,600,000).
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
    }
	
	/**
	 * Returns the size in bytes of the internal memory
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Total bytes of the partition: all blocks times block size, using the same long
		// arithmetic as the available-size helper.
		return totalBlocks * blockSize;
    }
	
	@SuppressLint("NewApi")
	public static HashMap<String, String> getInfo() {
		
		HashMap<String, String> info = new HashMap<String, String>();
		
		// Get country info
		TelephonyManager tel = (TelephonyManager) Game.instance.getSystemService(Context.TELEPHONY_SERVICE);
		// The country falls back from the SIM's ISO code to the network's code, and then to the
		// default locale's country in lower case. A null or empty value at either step moves on to
		// the next source.
		String simCountry = tel.getSimCountryIso();
		if (simCountry == null || simCountry.equals(""))
			simCountry = tel.getNetworkCountryIso();
		if (simCountry == null || simCountry.equals(""))
			simCountry = Locale.getDefault().getCountry().toLowerCase();
		info.put("country", simCountry);
		info.put("version_release", Build.VERSION.RELEASE);
		info.put("board", Build.BOARD);
		info.put("brand", Build.BRAND);
		info.put("device", Build.DEVICE);
		info.put("manufacturer", Build.MANUFACTURER);
		info.put("model", Build.MODEL);
		info.put("product", Build.PRODUCT);
		// Build.SERIAL exists from API level 9 (GINGERBREAD) on, so older devices get no "serial"
		// key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			info.put("serial", Build.SERIAL);
		// The screen figures come from Game's stored fields, not from the getScreen* methods
		// above.
		info.put("screen_width", "" + Game.WIDTH);
		info.put("screen_height", "" + Game.HEIGHT);
		info.put("screen_dpi", "" + Game.DPI);
		// Both sizes are byte counts written as decimal strings.
		info.put("total_mem_size", "" + getTotalInternalMemorySize());
		info.put("available_mem_size", "" + getAvailableInternalMemorySize());
		
		// Add OpenGL details and referer info
		if (Game.instance != null) {
			// The key is added only when the engine reports non-empty OpenGL details.
			if (Game.mEngine != null && Game.mEngine.getOpenGLDetails() != null && !Game.mEngine.getOpenGLDetails().equals("")) {
				info.put("opengl_details", Game.mEngine.getOpenGLDetails());
			}
			
			String referer = RefererCheckReceiver.retrieveRefererParamsAsQueryString(Game.instance);
			String refererCamp = RefererCheckReceiver.retrieveCampaignParam(Game.instance);
			// The referer and campaign keys are each left out when their value is null.
			if (referer != null) {
				info.put("referer", referer);
			}
			if (refererCamp != null) {
				info.put("campaign", refererCamp);
			}
		}
		
		return info;
	}
	
	public static boolean isNetworkAvailable() {
		if (Game.instance != null) {
		    ConnectivityManager connectivityManager = 
		          (ConnectivityManager) Game.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // Any non-null active network counts as available, whatever state it reports.
		    return activeNetworkInfo != null;
		}
	    // Returns false when there is no Game instance to supply the service.
	    return false;
	}

}
