/*
 * Text button that swaps between pressed and inactive background drawables for one of four colors,
 * chosen by the buttonColor XML attribute and defaulting to green. The inflating constructors read
 * that attribute, then install a touch listener and a base click listener that toggle the pressed
 * state and forward to the listener the caller registered. setSelected stores the flag and
 * reapplies the style, and onDraw reapplies it before every draw.
 */
package gui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

public class Button extends TextView {

	private boolean selected = false;
	private String color = "green";
	private OnClickListener listener;

	public Button(Context context) {
		super(context);
	}
	
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		super.setSelected(selected);
		checkStyle();
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Only stores the listener; the wrappers set up in initView call it, so a listener set on
		// a button built with the one-argument constructor is never reached.
		this.listener = listener;
	}
	
	private void initView(Context context, AttributeSet attrs) {
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Button);
		String styledColor = a.getString(R.styleable.Button_buttonColor);
		// keep the default color when the attribute is not set
		if (styledColor != null) {
			color = styledColor;
		}
		a.recycle();
		checkStyle();
		setGravity(Gravity.CENTER);
		
		setOnTouchListener(new OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Press shows the pressed look and release restores it and forwards; returning
				// false leaves the event unconsumed, so the base click handling still runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setSelected(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setSelected(false);
					if (listener != null) {
						listener.onClick(v);
					}
				}
				return false;
			}
		});
		super.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				setSelected(false);
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		
	}
	
	/**
	 * A color other than the four names leaves the background untouched; matching ignores case, so
	 * "Red" picks the red drawables.
	 */
	private void checkStyle() {
		// start the state selector
		if (selected) {
			setTextColor(0xFFFFFFFF);
			setShadowLayer(3, 3, 3, 0xFF888888);
			// set the background for the color
			if (color.equalsIgnoreCase("green")) {
				setBackgroundResource(R.drawable.button_green_pressed);
			} else if (color.equalsIgnoreCase("red")) {
				setBackgroundResource(R.drawable.button_red_pressed);
			} else if (color.equalsIgnoreCase("blue")) {
				setBackgroundResource(R.drawable.button_blue_pressed);
			} else if (color.equalsIgnoreCase("black")) {
				setBackgroundResource(R.drawable.button_black_pressed);
			}
		} else {
			setTextColor(0xFFFFFFFF);
			setShadowLayer(3, 3, 3, 0x88000000);
			// set the background for the color
			if (color.equalsIgnoreCase("green")) {
				setBackgroundResource(R.drawable.button_green_inactive);
			} else if (color.equalsIgnoreCase("red")) {
				setBackgroundResource(R.drawable.button_red_inactive);
			} else if (color.equalsIgnoreCase("blue")) {
				setBackgroundResource(R.drawable.button_blue_inactive);
			} else if (color.equalsIgnoreCase("black")) {
				setBackgroundResource(R.drawable.button_black_inactive);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		checkStyle();
		super.onDraw(canvas);
	}
}
