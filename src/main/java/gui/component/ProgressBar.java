/*
 * Image-based progress bar that renders its level drawable once into an off-screen bitmap and
 * copies that bitmap to the screen on later draws. setImageLevel records the level so onDraw can
 * tell when the cached bitmap is stale; a level change, a new measured size or a recycled bitmap
 * triggers a fresh render. One anti-aliased, filtering Paint is shared by all instances.
 */
package gui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelrarix.cityisland.R;

public class ProgressBar extends ImageView {
	
	private int prevLevel = 0;
	private int currentLevel = 0;
	private Bitmap bm;
	
	private static Paint drawPaint;
	
	public ProgressBar(Context context) {
		super(context);
		initView();
	}
	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		setImageResource(R.drawable.progressbar_hud);
		setBackgroundResource(R.drawable.hud_back);
	}
	
	@Override
	public void setImageLevel(int level) {
		super.setImageLevel(level);
		currentLevel = level;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		
		// For example, moving from level 3000 to 5000 makes prevLevel differ from currentLevel, so
		// the image is redrawn into a new bitmap and prevLevel becomes 5000.
		if (bm == null || bm.isRecycled() || prevLevel != currentLevel || bm.getWidth() != w || bm.getHeight() != h) {
			// create the bitmap
	    	bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas bmCanvas = new Canvas(bm);
			super.onDraw(bmCanvas);
			prevLevel = currentLevel;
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
