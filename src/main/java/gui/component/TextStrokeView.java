/*
 * Text view that can draw an outline behind its glyphs, with on/off, width and color read from XML
 * attributes. onDraw renders the text into a cached bitmap, rebuilt only when the text or measured
 * size changes or the bitmap is recycled, then copies it to the screen with a Paint shared by all
 * instances. The one-argument constructor skips the attributes, leaving the outline off.
 */
package gui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

public class TextStrokeView extends TextView {
	
	private boolean stroke = false;
	private float strokeWidth = 0.0f;
	private int strokeColor;
	private String prevText = "";
	private Bitmap bm;
	
	private static Paint drawPaint;
	
	public TextStrokeView(Context context) {
		super(context);
	}
	public TextStrokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	public TextStrokeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextStrokeView);
		// Stroke defaults to off and color to white.
		stroke = a.getBoolean(R.styleable.TextStrokeView_textStroke, false);
		strokeWidth = a.getFloat(R.styleable.TextStrokeView_textStrokeWidth, 0.0f);
		strokeColor = a.getColor(R.styleable.TextStrokeView_textStrokeColor, 0xFFFFFFFF);
		a.recycle();
	}

	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		// A view of zero width or height shows nothing, and no bitmap can be made at that size.
		if (w == 0 || h == 0) {
			return;
		}
		
		if (bm == null || bm.isRecycled() || !prevText.equals(getText()) || bm.getWidth() != w || bm.getHeight() != h) {
			// create the bitmap
	    	bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas bmCanvas = new Canvas(bm);
			if (stroke) {
				// Keeps the original colors so they can be restored for the fill pass after the
				// stroke color is swapped in.
				ColorStateList states = getTextColors();
				getPaint().setStyle(Style.STROKE);
				getPaint().setStrokeWidth(strokeWidth);
				setTextColor(strokeColor);
				super.onDraw(bmCanvas);
				// Filling over the outline afterwards covers its inner half, since a stroke is
				// centered on the glyph edge, leaving the outline visible only outside the
				// letters.
				getPaint().setStyle(Style.FILL);
				setTextColor(states);
			}
			super.onDraw(bmCanvas);
			// Stored as a String so the next comparison sees the text this bitmap holds.
			prevText = getText().toString();
		}
	    if (drawPaint == null) {
	    	drawPaint = new Paint();
	    	drawPaint.setAntiAlias(true);
	    	drawPaint.setFilterBitmap(true);
	    }
		canvas.save();
    	if (bm != null) {
    		canvas.drawBitmap(bm, 0, 0, drawPaint);
    	}
		canvas.restore();
	}
}
