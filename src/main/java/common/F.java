/*
 * Static helpers shared across the game: toasts, number and time formatting, timestamp arithmetic,
 * bitmap tinting and transforms, view slide and fade animations, rectangle anchor points, array
 * statistics, string and number parsing, file I/O and random values. The methods are independent
 * of each other; the only shared state is the time-seeded Random behind getRandom. Timestamps
 * travel as 14-digit longs written and parsed with the one pattern "yyyyMMddHHmmss", so a value
 * from getYYYYMMDDHHSS can be passed to reduceSeconds or getSecondsDiff. The scale-by-side, cut,
 * flip, mirror and rotate helpers recycle their input bitmap, so callers keep only the returned
 * one. The number parsers return a caller-given fallback on malformed numbers.
 */
package common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import game.Game;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class F 
{
	/**
	 * Seeded once from the clock when the class loads and reused by every getRandom call;
	 * java.util.Random is thread-safe, so concurrent callers share it.
	 */
	private static Random rand = new Random(System.currentTimeMillis());

	/******************************* Values *******************************/
	public static void showToast(final String message) 
	{		
		// Without a live Game instance there is no Context to build the toast from, so the message
		// is dropped silently.
		if (Game.instance != null)
		{
			// The toast is built and shown inside a Runnable posted to the UI thread, so this may
			// be called from any thread; message is final so the Runnable can capture it.
			Game.executeOnUiThread(new Runnable() { public void run() {				
				Toast toast = Toast.makeText(Game.instance, message, Toast.LENGTH_LONG);
				toast.show();
			}});}}

	public static String numberFormat(String amount, boolean shortenMillions)
	{
		// Text that toInt cannot parse falls back to 0, so it prints as "0".
		return numberFormat(toInt(amount,0), shortenMillions);
	}

	public static String numberFormat(int amount, boolean shortenMillions)
	{
		// The check is strictly greater, so exactly 1000000 takes the locale branch and prints in
		// full.
		if ((shortenMillions)&&(amount > 1000000))
		{
			// Integer division already truncates, e.g. 2345678 gives thousands 2345 and millions
			// 2, so decimals is 2345 - 2000 = 345 and the result is "2,345M".
			int thousands = (int)Math.floor(amount / 1000);
			int millions = (int)Math.floor(amount / 1000000);
			String decimals = String.valueOf(thousands - (millions*1000));
			// Left-pads with zeros so 2005000 gives decimals "5" padded to "005", printing
			// "2,005M" rather than "2,5M".
			while (decimals.length() < 3)
			{
				decimals = "0" + decimals;
			}
			return numberFormat(millions, false)+","+decimals+"M";
		}
		else
		{
			DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance(new Locale("nl_NL"));
			DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();		
			// The grouping separator is forced to a space whatever the locale gives, so 1234567
			// with shortening off prints as "1 234 567".
			symbols.setGroupingSeparator(' ');
			formatter.setDecimalFormatSymbols(symbols);
			return formatter.format(amount);
		}
	}

	public static long getYYYYMMDDHHSS()
	{
		// The pattern includes minutes and seconds, so the result is a 14-digit long such as
		// yyyyMMddHHmmss read as a decimal number; Long.decode parses it as base 10 because it has
		// no leading zero or "0x".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return Long.decode(sdf.format(new Date()));
	}

	public static long getYYYYMMDDHHSS(int secondsFromNow)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");		
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries across minute, hour, day and month boundaries, so a negative
		// secondsFromNow gives a moment in the past.
		calendar.add(Calendar.SECOND, secondsFromNow);
		return Long.decode(sdf.format(calendar.getTime()));
	}

	public static long getYYYYMMDDHHSS(long secondsFromNow)
	{
		// Narrowing to int keeps only the low 32 bits, so offsets beyond about 68 years in either
		// direction wrap.
		return getYYYYMMDDHHSS((int)secondsFromNow);
	}

	public static long reduceSeconds(long YYYYMMDDHHSS, int minusSeconds)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		try
		{
			Calendar calendar = Calendar.getInstance();
			// The long is turned back into its 14 digits and parsed with the same pattern it was
			// built with; a malformed value lands in the catch and returns 0.
			calendar.setTime(sdf.parse(String.valueOf(YYYYMMDDHHSS)));	
			// Subtracting through Calendar handles borrows correctly, e.g. removing 30 seconds
			// from a stamp ending in minute 05 second 10 gives minute 04 second 40.
			calendar.add(Calendar.SECOND, -minusSeconds);
			return Long.decode(sdf.format(calendar.getTime()));  
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
			return 0;
		}
	}

	public static int getSecondsDiff(long startYYYYMMDDHHSS, long endYYYYMMDDHHSS)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		try  
		{
			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			calendar1.setTime(sdf.parse(String.valueOf(startYYYYMMDDHHSS)));	
			calendar2.setTime(sdf.parse(String.valueOf(endYYYYMMDDHHSS)));	
			// Both stamps become epoch milliseconds and the difference is divided by 1000, so two
			// stamps differing only in their last two digits, 00 and 30, give 30; an end earlier
			// than the start gives a negative count.
			return (int)((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / 1000);
		}
		catch (ParseException e)  
		{
			e.printStackTrace();
		}

		// Reached only when either stamp fails to parse.
		return 0;
	}

	/******************************* Geometry *******************************/

	public static double getDistanceBetweenTwoPoints(Point start, Point end)
	{
		// Plain Euclidean distance, e.g. points (0,0) and (3,4) give 5.0.
		return Math.sqrt( Math.pow(Math.abs(start.x - end.x), 2) +  Math.pow(Math.abs(start.y - end.y), 2) );
	}

	/******************************* Graphics *******************************/
	public static Bitmap makeRed(Bitmap original)
	{
		// The four 5-wide rows compute output red, green, blue and alpha; here output red is taken
		// from input green, green and blue are zeroed and alpha is copied, so the image becomes a
		// red-only tint driven by the green channel.
		return colorize(original,                 new float[] { 0, 1, 0, 0, 0, 
				0, 0, 0, 0, 0, 
				0, 0, 0, 0, 0,
				0, 0, 0, 1, 0});
	}

	public static Bitmap makeGreen(Bitmap original)
	{
		// Output green is taken from input blue, with red and blue zeroed and alpha copied.
		return colorize(original,             new float[] { 0, 0, 0, 0, 0, 
				0, 0, 1, 0, 0, 
				0, 0, 0, 0, 0,
				0, 0, 0, 1, 0});
	}

	public static Bitmap makeGray(Bitmap original)
	{
		// Alpha 125 both removes colour and draws the image at roughly half opacity.
		return toGrayscale(original, 125);
	}

	public static Bitmap toGrayscale(Bitmap original)
	{
		return toGrayscale(original, 255);
	}

	public static Bitmap toGrayscale(Bitmap original, int alpha)
	{
		ColorMatrix colorMatrix = new ColorMatrix();
		// Saturation 0 mixes each pixel to its luminance, so the result keeps brightness but no
		// colour.
		colorMatrix.setSaturation(0);

		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);      
		Paint paint = new Paint();
		// Paint alpha 0–255 scales the opacity of every drawn pixel, so 255 keeps the source
		// opacity.
		paint.setAlpha(alpha);
		paint.setColorFilter(colorFilter);

		// A fresh ARGB_8888 bitmap of the same size is drawn into, leaving the original bitmap
		// untouched.
		Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

		Rect rect = new Rect(0,0,original.getWidth(), original.getHeight());  
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, rect, rect, paint);
		return result;
	}

	public static Bitmap setAlpha(Bitmap original, int alpha)
	{
		// Clamped into 0–255, e.g. 300 becomes 255 and -5 becomes 0.
		alpha = Math.max(Math.min(alpha, 255), 0);
		Paint paint = new Paint();
		paint.setAlpha(alpha);

		Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

		Rect rect = new Rect(0,0,original.getWidth(), original.getHeight());  
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, rect, rect, paint);
		return result;
	}

	/**
	 * 0,  0,  0,  0,  0, 
	 * 0,  0,  0,  0,  0, 
	 * 0,  0,  0,  0,  0,
	 * 0,  1,  0,  0,  0,
	 */
	public static Bitmap colorize(Bitmap original, float[] array)
	{
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		// The caller's 20-value array sets the full 4x5 colour matrix, rows for output red, green,
		// blue and alpha in that order.
		colorMatrix.set(array);

		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);      
		Paint paint = new Paint();
		// A fixed paint alpha of 175 makes every colorized image partly transparent.
		paint.setAlpha(175);  
		paint.setColorFilter(colorFilter);

		Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
		Rect rect = new Rect(0,0,original.getWidth(), original.getHeight());  
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, rect, rect, paint);
		return result;
	}

	@SuppressLint("NewApi")
	public static void enableHardwareRendering(View view)
	{
		// setLayerType exists only from API 11, so older devices skip the call; the SuppressLint
		// annotation silences the lint warning for the newer-API call.
		if (Build.VERSION.SDK_INT >= 11)
		{
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

	@SuppressLint("NewApi")
	public static void disableHardwareRendering(View view)
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			view.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	/******************************* Animations *******************************/
	public static void fromTop(final View view)
	{
		if (view != null)
		{
			// The view must be visible before the animation starts or nothing would be drawn;
			// bringToFront keeps the sliding view above its siblings.
			view.setVisibility(View.VISIBLE);
			view.bringToFront();

			// RELATIVE_TO_SELF measures offsets in multiples of the view's own size, so the y
			// delta from -1.0 to 0.0 slides it in from one full height above its place, over 300
			// ms.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			a1.setDuration(300); 
			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void toTop(final View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);

			// The y delta from 0.0 to -1.0 moves the view one full height up out of its place.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			a1.setDuration(300); 
			a1.setAnimationListener(new Animation.AnimationListener()
			{
				// A TranslateAnimation moves only the drawing, not the layout, so hiding the view
				// on end keeps it from snapping back into sight.
				public void onAnimationEnd(Animation animation) { view.setVisibility(View.GONE); }
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}                    
			});

			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void fromBottom(View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
			view.bringToFront();

			// The y delta from 1.0 to 0.0 slides the view up from one full height below its place.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			a1.setDuration(300); 
			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void toBottom(final View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);

			// The y delta from 0.0 to 1.0 moves the view down by its own height before it is
			// hidden.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			a1.setDuration(300); 
			a1.setAnimationListener(new Animation.AnimationListener()
			{
				public void onAnimationEnd(Animation animation) { view.setVisibility(View.GONE); }
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}                    
			});

			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void fromLeft(View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
			view.bringToFront();

			// The x delta from -1.0 to 0.0 slides the view in from one full width to its left.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			a1.setDuration(300); 
			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void toRight(final View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);

			// The x delta from 0.0 to 1.0 moves the view right by its own width before it is
			// hidden.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			a1.setDuration(300); 
			a1.setAnimationListener(new Animation.AnimationListener()
			{
				public void onAnimationEnd(Animation animation) { view.setVisibility(View.GONE); }
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}                    
			});

			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void fromRight(View view)
	{
		if (view != null)
		{
			view.bringToFront();
			view.setVisibility(View.VISIBLE);

			// The x delta from 1.0 to 0.0 slides the view in from one full width to its right.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			a1.setDuration(300); 
			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void toLeft(final View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);

			// The x delta from 0.0 to -1.0 moves the view left by its own width before it is
			// hidden.
			Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			a1.setDuration(300); 
			a1.setAnimationListener(new Animation.AnimationListener()
			{
				public void onAnimationEnd(Animation animation) { view.setVisibility(View.GONE); }
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}                    
			});

			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void fadeIn(View view)
	{
		fadeIn(view, 500);
	}

	public static void fadeIn(View view, long durationMilliseconds)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
			view.bringToFront();

			// Alpha goes from fully transparent to fully opaque; after it ends the view simply
			// stays visible.
			Animation a1 = new AlphaAnimation(0, 1);
			a1.setDuration(durationMilliseconds); 
			AnimationSet s = new AnimationSet(true);
			s.addAnimation(a1);

			view.startAnimation(s);
		}
	}

	public static void fadeOut(final View view)
	{
		fadeOut(view, 500);
	}

	public static void fadeOut(final View view, long durationMilliseconds)
	{
		if (view != null)
		{
			// The view is not made visible first, so fading out a view that is already hidden
			// shows nothing; on end it is set to GONE.
			Animation a0 = new AlphaAnimation(1, 0);
			a0.setDuration(durationMilliseconds); 
			a0.setAnimationListener(new Animation.AnimationListener()
			{
				public void onAnimationEnd(Animation animation) 
				{
					view.setVisibility(View.GONE); 
				}

				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}                    
			});

			AnimationSet s0 = new AnimationSet(true);
			s0.addAnimation(a0);

			view.startAnimation(s0);
		}
	}

	/******************************* Point on the screen *******************************/
	public static Point getCenter(Rectangle rect)
	{
		// Halves use integer division, so a rectangle at x 10 with width 5 gives a centre x of 12.
		return new Point(rect.x + (rect.width / 2), rect.y + (rect.height / 2));
	}

	public static Point getTopLeft(Rectangle rect)
	{
		return new Point(rect.x, rect.y);
	}

	public static Point getTopCenter(Rectangle rect)
	{
		return new Point(rect.x + (rect.width / 2), rect.y);
	}

	public static Point getTopRight(Rectangle rect)
	{
		return new Point(rect.x + rect.width, rect.y);
	}

	public static Point getLeftMiddle(Rectangle rect)
	{
		return new Point(rect.x, rect.y + (rect.height / 2));
	}

	public static Point getRightMiddle(Rectangle rect)
	{
		return new Point(rect.x + rect.width, rect.y + (rect.height / 2));
	}

	public static Point getBottomLeft(Rectangle rect)
	{
		return new Point(rect.x, rect.y + rect.height);
	}

	public static Point getBottomCenter(Rectangle rect)
	{
		return new Point(rect.x + (rect.width / 2), rect.y + rect.height);
	}

	public static Point getBottomRight(Rectangle rect)
	{
		return new Point(rect.x + rect.width, rect.y + rect.height);
	}

	/******************************* Arrays *******************************/
	public static long getNumCombinations(int sum, int summands)
	{
		// Counts ordered ways to write sum as summands non-negative integers: with one summand
		// there is exactly one way, otherwise each first part i from 0 to sum is tried and the
		// remainder recursed.
		if (summands <= 1)
		{
			return 1;
		}
		else
		{
			long combos = 0;

			for(int i=0;i<=sum;i+=1)
			{
				// Example: sum 2 with 2 summands gives i = 0, 1, 2, each adding 1, so 3 (0+2, 1+1,
				// 2+0); the recursion repeats sub-cases, so cost grows quickly with summands.
				combos += getNumCombinations(sum-i, summands-1);
			}

			return combos;
		}
	}
	
	public static int lowestIndex(double[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			int lowestIndex = 0;

			for (int i=1;i<list.length;i++)
			{
				// The strict comparison keeps the first index on ties, e.g. {3, 1, 1} gives 1; an
				// empty array returns -1.
				if (list[i] < list[lowestIndex])
				{
					lowestIndex = i;
				}
			}

			return lowestIndex;
		}
	}

	public static int highestIndex(double[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			int highestIndex = 0;

			for (int i=1;i<list.length;i++)
			{
				// The strict comparison keeps the first index on ties, e.g. {2, 5, 5} gives 1.
				if (list[i] > list[highestIndex])
				{
					highestIndex = i;
				}
			}

			return highestIndex;
		}
	}

	public static int lowestIndex(int[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			int lowestIndex = 0;

			for (int i=1;i<list.length;i++)
			{
				if (list[i] < list[lowestIndex])
				{
					lowestIndex = i;
				}
			}

			return lowestIndex;
		}
	}

	public static int highestIndex(int[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			int highestIndex = 0;

			for (int i=1;i<list.length;i++)
			{
				if (list[i] > list[highestIndex])
				{
					highestIndex = i;
				}
			}

			return highestIndex;
		}
	}

	public static double lowestValue(double[] list)
	{
		if (list.length == 0) 
		{
			// An empty array returns -1, and so does an array whose smallest value is -1.
			return -1;
		}
		else
		{
			double lowestValue = list[0];

			for (int i=1;i<list.length;i++)
			{
				if (list[i] < lowestValue)
				{
					lowestValue = list[i];
				}
			}

			return lowestValue;
		}
	}

	public static double highestValue(double[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			double highestValue = list[0];

			for (int i=1;i<list.length;i++)
			{
				if (list[i] > highestValue)
				{
					highestValue = list[i];
				}
			}

			return highestValue;
		}
	}

	public static int lowestValue(int[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			int lowestValue = list[0];

			for (int i=1;i<list.length;i++)
			{
				if (list[i] < lowestValue)
				{
					lowestValue = list[i];
				}
			}

			return lowestValue;
		}
	}

	public static int highestValue(int[] list)
	{
		if (list.length == 0) 
		{
			return -1;
		}
		else
		{
			int highestValue = list[0];

			for (int i=1;i<list.length;i++)
			{
				if (list[i] > highestValue)
				{
					highestValue = list[i];
				}
			}

			return highestValue;
		}
	}

	public static int[] toArray(Collection<Integer> list)
	{
		// Items are written in the collection's iteration order, and null items become 0.
		int[] result = new int[list.size()];

		int index = 0;
		for(Iterator<Integer> i = list.iterator(); i.hasNext(); ) 
		{
			Integer item = i.next();

			if (item == null)
			{
				result[index] = 0;
			}
			else
			{
				result[index] = item;
			}

			index++;
		}

		return result;
	}

	/******************************* Array methods *******************************/
	public static int getRandom(int min, int max)
	{
		if (max > min)
		{
			int rnd = rand.nextInt();

			if (rnd < 0)
			{
				// Maps negatives onto non-negatives without overflow: -1 becomes 0 and
				// Integer.MIN_VALUE becomes Integer.MAX_VALUE.
				rnd = -(rnd + 1);
			}

			// The range is inclusive of both ends, e.g. min 3 and max 5 take the remainder modulo
			// 3, giving 3, 4 or 5; when max is not above min, min is returned.
			rnd = min + (rnd % ((max+1) - min));

			return rnd;
		}
		else
		{
			return min;
		}
	}

	public static int[] reverse(int[] s)
	{
		int[] reversed = new int[s.length];

		for(int i=0;i<reversed.length;i+=1)
		{
			reversed[i] = s[s.length-1-i];
		}

		return reversed;
	}

	public static String[] reverse(String[] s)
	{
		ArrayList<String> list = new ArrayList<String>();

		for(int i=s.length-1;i>=0;i-=1)
		{
			list.add(s[i]);
		}

		// Builds the reversed list and converts it, so the input array is left unchanged.
		return toArray(list);
	}

	/******************************* Formatting and conversion methods *******************************/
	public static String timeFormat(long seconds)
	{
		return timeFormat((int)seconds);
	}

	public static String timeFormat(int seconds)
	{
		// Negative durations are clamped to zero, so they print as "0:00".
		seconds = Math.max(seconds, 0);

		int hours = 0;
		int minutes = 0;

		// Repeated subtraction splits the total, e.g. 3725 seconds becomes 62 minutes and 5
		// seconds, then 1 hour 2 minutes, printing "1:02:05"; 125 prints "2:05".
		while (seconds >= 60)
		{
			minutes += 1;
			seconds -= 60;
		}

		while (minutes >= 60)
		{
			hours += 1;
			minutes -= 60;
		}

		if (hours > 0)
		{
			return (hours+":"+(minutes < 10 ? "0" : "")+minutes+":"+(seconds < 10 ? "0" : "")+seconds);
		}
		else
		{
			return (minutes+":"+(seconds < 10 ? "0" : "")+seconds);
		}
	}

	public static boolean isValidEmailAddress(String email)
	{
		// On API 8 and later the platform's email pattern is used; older devices fall back to the
		// local regex below. matches() requires the whole string to fit.
		if (email == null) return false;
		else if (Build.VERSION.SDK_INT >= 8) return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
		else
		{
			// Accepts 1–256 local-part characters from letters, digits and + . _ % -, then "@", a
			// label starting with a letter or digit, and one or more dot-separated labels.
			Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
			return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
		}
	}

	public static String[] toArray(String s, String delimiter)
	{
		if ((s != null) && (!s.equals("")))
		{
			// The delimiter must appear after the first character to split, so "a,b" gives
			// ["a","b"] while ",b" comes back whole; String.split also drops trailing empty parts,
			// so "a,b," gives ["a","b"]. Null or "" input returns null.
			if (s.indexOf(delimiter) > 0)
			{
				// A delimiter without a backslash is quoted, so metacharacters such as "|" or "||"
				// split literally.
				return s.split(delimiter.indexOf("\\") < 0 ? Pattern.quote(delimiter) : delimiter);
			}
			else
			{
				return new String[] { s };
			}
		}
		else
		{
			return null;
		}
	}
	
	public static String[] toArray(ArrayList<String> list)
	{
		if (list == null)
		{
			return null;
		}
		else
		{
			String[] array = new String[list.size()];

			for (int i = 0; i < list.size(); i++)
			{
				// Null entries stay null in the array; every other entry is copied through
				// toString.
				if (list.get(i) == null) array[i] = null;
				else array[i] = list.get(i).toString();
			}

			return array;
		}
	}
	
	public static ArrayList<String> toArrayList(String[] list)
	{
		ArrayList<String> result = new ArrayList<String>();

		int len = list.length;
		for (int i = 0; i < len; i++)
		{
			result.add(list[i]);
		}

		return result;
	}

	public static float toFloat(int intvalue)
	{
		// Goes through the decimal string, giving the same float as a direct (float) cast.
		return Float.parseFloat(String.valueOf(intvalue));
	}

	public static String toString(ArrayList<String> list, String delimiter)
	{
		return F.toString(F.toArray(list), delimiter);
	}

	public static String toString(String[] items, String delimiter)
	{
		if (items != null)
		{
			StringBuilder sb = new StringBuilder();			
			for (int i = 0; i < items.length; i++)
			{
				// The delimiter is added only once the builder is non-empty, so leading empty or
				// null items vanish: {"", "a", "b"} with "," gives "a,b". Only a null while the
				// builder is still empty becomes ""; a null after that prints as "null".
				sb.append(sb.length() == 0 ? (items[i] == null ? "" : items[i]) : delimiter + items[i]); 
			}
			return sb.toString();
		}

		return "";
	}

	public static Double toDouble(String string, Integer exceptionValue)
	{
		return toDouble(string, (double)exceptionValue);
	}

	public static Double toDouble(String string, Double exceptionValue)
	{
		Double value;

		try
		{
			// A malformed number returns exceptionValue.
			value = Double.valueOf(string);
		}
		catch (NumberFormatException e)
		{
			value = exceptionValue;
		}    	

		return value;
	}

	public static Integer toInt(String string, Integer exceptionValue)
	{
		// Truncates at the first dot only when it is not the first character, so "12.9" becomes 12
		// but ".5" fails to parse and returns exceptionValue.
		if ((string != null) && (string.indexOf(".") > 0))
		{
			string = string.substring(0, string.indexOf("."));
		}

		Integer value;
		int radix = 10;

		try
		{
			// A "0x" prefix after trimming switches to base 16, so "0x1F" gives 31; the decimal
			// branch does not trim, so " 12" fails and returns exceptionValue, as does null.
			if ((string != null) && (string.trim().startsWith("0x")))
			{
				radix = 16;
				string = string.trim().substring(2);
				value = Integer.parseInt(string, radix);
			}
			else
			{
				value = Integer.parseInt(string);
			}	
		}
		catch (NumberFormatException e)
		{
			value = exceptionValue;
		}    	

		return value;
	}

	public static Long toLong(String string, Integer exceptionValue)
	{
		return toLong(string, exceptionValue.longValue());
	}

	public static Long toLong(String string, Long exceptionValue)
	{
		// Fractions are cut off as in toInt, so "42.7" gives 42; null and malformed text return
		// exceptionValue.
		if ((string != null) && (string.indexOf(".") > 0))
		{
			string = string.substring(0, string.indexOf("."));
		}

		Long value;

		try
		{
			value = Long.valueOf(string);
		}
		catch (NumberFormatException e)
		{
			value = exceptionValue;
		}    	

		return value;
	}

	public static Boolean toBoolean(String string)
	{
		if (string == null)
		{
			return false;
		}
		else if ((string.trim().equals("1")) || (string.trim().equalsIgnoreCase("true")))
		{
			return true;
		}
		else if ((string.trim().equals("0")) || (string.trim().equalsIgnoreCase("false")))
		{
			return false;
		}

		try
		{
			// Boolean.valueOf is true only for "true" in any case, so any other text gives false.
			return Boolean.valueOf(string);
		}
		catch (NumberFormatException e)
		{    	
			return false;
		}    
	}

	public static String toMD5(String str)
	{
		try
		{
			char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes by that
			// encoding.
			md.update(str.getBytes());
			byte[] hash = md.digest();

			char[] buf = new char[hash.length * 2];
			for (int i = 0, x = 0; i < hash.length; i++)
			{
				// The byte is promoted to a sign-extended int before shifting, and masking with
				// 0xf keeps just the high nibble; byte 0xAB yields 'a' here and 'b' on the next
				// line, giving 32 lowercase hex characters in all.
				buf[x++] = HEX_CHARS[(hash[i] >>> 4) & 0xf];
				buf[x++] = HEX_CHARS[hash[i] & 0xf];
			}
			return new String(buf);
		}
		catch(NoSuchAlgorithmException e)
		{
			debug(e);
		}

		// Reached only when the MD5 algorithm is unavailable.
		return "";
	}

	/******************************* Image methods *******************************/
	public static Bitmap scaleImage(Bitmap img, int size)
	{
		int iWidth = img.getWidth();
		int iHeight = img.getHeight();

		// Fits the longer side to size and keeps the aspect ratio: portrait 100x200 with size 50
		// gives 25x50, and the branch below turns landscape 200x100 into 50x25; a square gets size
		// x size.
		int width = (size * iWidth) / iHeight;
		int height = size;

		if (iWidth > iHeight)
		{
			width = size;
			height = (size * iHeight) / iWidth;
		}

		// Very thin images would round one side to 0, which createScaledBitmap rejects, so each
		// side is kept at least 1.
		width = Math.max(1, width);
		height = Math.max(1, height);

		return Bitmap.createScaledBitmap(img, width, height, true);
	}

	public static Bitmap scaleImageByWidth(Bitmap image, int width)
	{
		if (image == null)
		{
			return null;
		}
		else
		{
			// Height follows from the ratio, e.g. a 200x100 image scaled to width 50 becomes
			// 50x25.
			Bitmap result = Bitmap.createScaledBitmap(image, width, (width * image.getHeight()) / image.getWidth(), true);
			// The input bitmap is recycled, so callers must use only the returned bitmap
			// afterwards.
			image.recycle();
			return result;
		}	
	}
	
	public static Bitmap scaleImageByHeight(Bitmap image, int height)
	{
	    if (image == null)
	    {
	    	return null;
	    }
	    else
	    {
	    	Bitmap result = Bitmap.createScaledBitmap(image, (height * image.getWidth()) / image.getHeight(), height, true);
	    	image.recycle();
	    	return result;
	    }	
	}

	public static Bitmap cutImage(Bitmap img, Rectangle rect)
	{
		// The rectangle must lie inside the image or createBitmap throws IllegalArgumentException;
		// the source is recycled afterwards.
		Bitmap result = Bitmap.createBitmap(img, rect.x, rect.y, rect.width, rect.height);
		img.recycle();
		return result;
	}

	public static Bitmap flipImage(Bitmap img)
	{
		Matrix flip = new Matrix();
		flip.setTranslate(10, 10 + (img.getHeight() * 2) + img.getHeight());
		// Scaling y by -1 turns the image upside down; createBitmap sizes the result to the
		// transformed bounds.
		flip.preScale(1, -1);

		Bitmap result = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), flip, true);
		img.recycle();
		return result;
	}

	public static Bitmap mirrorImage(Bitmap img)
	{
		Matrix mirror = new Matrix();
		mirror.setTranslate(10 + img.getWidth(), 10 + img.getHeight());
		// Scaling x by -1 mirrors the image left to right.
		mirror.preScale(-1, 1);

		Bitmap result = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), mirror, true);
		img.recycle();
		return result;
	}

	public static Bitmap rotateImage(Bitmap img, int degrees)
	{
		Matrix rotate = new Matrix();
		// The result is sized to the rotated bounding box, e.g. 90 degrees turns a 200x100 image
		// into 100x200.
		rotate.postRotate(degrees);

		Bitmap result = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), rotate, true);
		img.recycle();
		return result;
	}

	public static Bitmap createTransparentImage(int width, int height)
	{
		// A new ARGB_8888 bitmap starts with every pixel zero, i.e. fully transparent.
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/******************************* Calculation methods *******************************/
	public static double sum(double[] array)
	{
		double result = 0;

		for (int i=0;i<array.length;i++)
		{
			result += array[i];
		}

		return result;
	}

	public static int sum(int[] array)
	{
		int result = 0;

		for (int i=0;i<array.length;i++)
		{
			// Int addition wraps silently on overflow.
			result += array[i];
		}

		return result;
	}

	public static int sum(Collection<Integer> list)
	{
		int result = 0;

		for(Iterator<Integer> i = list.iterator(); i.hasNext(); ) 
		{
			Integer value = i.next();

			// Null elements are skipped rather than counted as zero.
			if (value != null)
			{
				result += value;
			}
		}

		return result;
	}

	/******************************* Messing with string variables methods *******************************/
	public static String replacePattern(String text, String pattern, String replaceWith) 
	{
		if (text == null)
		{
			return null;
		}
		else
		{
			// Matching ignores case, and replaceWith may use $1-style group references.
			Pattern pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			Matcher fit;
			fit = pat.matcher(text);
			// replaceAll resets the matcher, so every match is replaced, not only the one find
			// located; with no match the text comes back unchanged.
			if (fit.find()) text = fit.replaceAll(replaceWith); 

			return text;
		}
	}

	public static String[] findPattern(String text, String pattern)
	{
		if (text == null)
		{
			return null;
		}
		else
		{
			ArrayList<String> result = new ArrayList<String>();

			Pattern pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			Matcher fit = pat.matcher(text);

			if (fit.find()) 
			{
				// Only the first match is used: index 0 is the whole match, followed by each
				// capturing group, and groups that took no part are null. Text "a12b" with pattern
				// "(\d)(\d)" gives ["12","1","2"]; no match gives an empty array.
				for(int i=0;i<=fit.groupCount();i++)
				{
					result.add(fit.group(i));
				}
			}

			return toArray(result);
		}
	}

	/******************************* File methods *******************************/
	public static void deleteFile(String filepath)
	{
		File f = new File(filepath);

		if (f.exists())
		{						
			// Missing files are ignored, and a failed delete goes unreported.
			f.delete();
		}
	}

	public static void writeToFile(String filepath, String text)
	throws IOException
	{
		// Create all directories in path
		makeDirs(filepath);

		// write file
		FileOutputStream fileOut = new FileOutputStream(filepath);
		// Any existing file is overwritten; the finally block closes the stream even when the
		// write throws, and the exception still reaches the caller.
		try
		{
			fileOut.write(text.getBytes());
			fileOut.flush();
		}
		finally
		{
			fileOut.close();
		}
	}

	public static void writeToFile(String filepath, byte[] bytes)
	throws IOException
	{
		// Create all directories in path
		makeDirs(filepath);

		// write file
		FileOutputStream fileOut = new FileOutputStream(filepath);
		try
		{
			fileOut.write(bytes);
			fileOut.flush();
		}
		finally
		{
			fileOut.close();
		}
	}

	public static String readAll(String filepath)
	{
		// Returns null when the file does not exist, cannot be opened or fails while read; an
		// existing empty file gives "".
		String result = null;

		File f = new File(filepath);		
		if (f.exists())
		{								
			try
			{
				result = readAll(new FileInputStream(f));
			}
			catch (Exception e)
			{
			}
		}

		return result;
	}

	// Read from FileInputStream
	public static String readAll(FileInputStream stream)
	{
		StringBuilder contents = new StringBuilder();
		BufferedInputStream bis = new BufferedInputStream(stream);
		DataInputStream dis = new DataInputStream(bis);

		String record;
		try
		{
			// readLine ends a line at \n, \r or \r\n and turns each byte into one char, so
			// multi-byte text is not decoded; every line gets a "\n" appended, including the last.
			while((record=dis.readLine())!=null)
			{
				contents.append(record);
				contents.append("\n");		
			}
		}
		catch (IOException e)
		{
			debug(e);
			// An I/O error discards the partial text so the method returns null instead of a
			// truncated result.
			contents = null;
		}

		try
		{
			// Closing the outer stream also closes the wrapped FileInputStream.
			dis.close();
			bis.close();
		}
		catch (IOException e)
		{
		}		

		return contents != null ? contents.toString() : null;
	}

	public static String readLines(FileInputStream stream, int start, int end)
	{
		StringBuilder contents = new StringBuilder();
		BufferedInputStream bis = new BufferedInputStream(stream);
		DataInputStream dis = new DataInputStream(bis);

		String record;
		try
		{
			int line = 0;
			while((record=dis.readLine())!=null)
			{
				// start and end are zero-based and inclusive, so 2 and 3 keep the third and fourth
				// lines; the loop still reads to the end of the stream.
				if ((line >= start)&&(line <= end))
				{
					contents.append(record);
					contents.append("\n");	
				}

				line += 1;
			}
		}
		catch (IOException e)
		{
			// After a read error the lines gathered so far are returned.
			debug(e);
		}

		try
		{
			dis.close();
			bis.close();
		}
		catch (IOException e)
		{
		}

		return contents.toString();
	}

	/******************************* Security methods *******************************/
	public static String getRandomString()
	{
		SecureRandom random = new SecureRandom();
		// 130 random bits in base 32 give at most 26 characters from 0–9 and a–v, fewer when
		// leading bits are zero.
		return new BigInteger(130, random).toString(32);
	}

	/******************************* Complex folder/file methods *******************************/
	public static void makeDirs(String path)
	{
		// Strips the last segment, taken as the file name, so "data/saves/game.txt" creates
		// "data/saves"; backslash paths are handled the same way.
		if (path.lastIndexOf("/") > 0)
		{
			path = path.substring(0, path.lastIndexOf("/"));
		}	
		if (path.lastIndexOf("\\") > 0)
		{
			path = path.substring(0, path.lastIndexOf("\\"));
		}
		
		File file = new File(path);
		// mkdirs creates every missing parent, and an already existing directory is left as it is.
		file.mkdirs();
	}

	/******************************* Debug methods (output disabled) *******************************/
	public static void debug(String[] c)
	{
	}
	
	public static void debug(double c)
	{
	}

	public static void debug(int c)
	{
	}

	public static void debug(char c)
	{
	}

	public static void debug(String c)
	{
	}

	public static void debug(InputStream is)
	{
	}

	public static void debug(Object o)
	{
	}

	/**
	 * Exceptions such as IOException resolve to this overload rather than debug(Object), since it
	 * is the more specific match.
	 */
	public static void debug(Exception e)
	{
	}	
}
