/*
 * Base class for the game's overlay windows. The constructor inflates a layout into a full-screen
 * view, adds it to the game activity hidden and applies the custom fonts. `show` takes focus,
 * attaches listeners and reveals the view on the UI thread with the chosen entry animation, then
 * puts the game to sleep. `hide` releases focus, plays the exit animation and wakes the game once
 * no window is visible.
 */
package gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.F;

import game.Game;

import java.util.ArrayList;

import managers.ResourceManager;
import managers.WindowManager;

public class Window
{
	public enum AnimationStart{DEFAULT, FROM_LEFT, FROM_RIGHT, FROM_TOP, FROM_BOTTOM};
	public enum AnimationEnd{DEFAULT, TO_LEFT, TO_RIGHT, TO_TOP, TO_BOTTOM};
	
	private View view;
	private boolean visible = false;
	private AnimationStart animationStart;
	private AnimationEnd animationEnd;
	
	public Window(int layoutXML)
	{
		this(layoutXML, AnimationStart.DEFAULT, AnimationEnd.DEFAULT);
	}
	
	public Window(int layoutXML, AnimationStart animationStart, AnimationEnd animationEnd)
	{
		this.animationStart = animationStart;
		this.animationEnd = animationEnd;
		
		// The view is attached once, at construction, and afterwards only its visibility changes.
		view = LayoutInflater.from(Game.instance).inflate(layoutXML, null);
		Game.instance.addContentView(view,  new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setVisibility(View.GONE);

		//iterate child elements and set custom font
		ArrayList<View> children = getAllChildren((ViewGroup)view);
		
		for(View v : children)
		{
			if(v instanceof TextView)
			{
				TextView t = (TextView)v;
				
				// A text view whose typeface is bold gets the bold custom font. Every other text
				// view, including one with no typeface set, gets the regular one.
				if(t.getTypeface() != null && t.getTypeface().isBold())
				{
					t.setTypeface(ResourceManager.getCustomFontBold());
				}
				else
				{
					t.setTypeface(ResourceManager.getCustomFont());
				}
			}
		}
	}
	
	/**
	 * Walks the tree depth-first and returns only leaf views. Nested groups are searched but not
	 * included, so for example a layout inside a layout contributes only its text views and
	 * images.
	 */
	public static ArrayList<View> getAllChildren(ViewGroup root) {
	    ArrayList<View> allViews = new ArrayList<View>();
	    int childCount = root.getChildCount();
	    for (int i = 0 ; i < childCount ; i++) {
	        View childView = root.getChildAt(i);
	        if(childView instanceof ViewGroup) {
	            allViews.addAll(getAllChildren((ViewGroup) childView));
	        } else {
	            allViews.add(childView);
	        }
	    }
	    return allViews;
	}
	
	public View getView()
	{
		return view;
	}
	
	//can be overriden to add listeners (used in show())
	public void addListeners()
	{	
	}
	
	/**
	 * Subclasses set their click listeners in `addListeners`, which runs on every `show`.
	 */
	public void show()
	{
		WindowManager.setFocus(this, true);
		visible = true;
		addListeners();
		
		// The visibility change and animation are posted to the UI thread. Focus and the `visible`
		// flag are updated at once.
		Game.executeOnUiThread(new Runnable(){

			public void run()
			{
				if(animationStart == AnimationStart.DEFAULT)
				{
					view.setVisibility(View.VISIBLE);
				}
				else if(animationStart == AnimationStart.FROM_LEFT)
				{
					F.fromLeft(view);
				}
				else if(animationStart == AnimationStart.FROM_RIGHT)
				{
					F.fromRight(view);
				}
				else if(animationStart == AnimationStart.FROM_TOP)
				{
					F.fromTop(view);
				}
				else if(animationStart == AnimationStart.FROM_BOTTOM)
				{
					F.fromBottom(view);
				}
				view.bringToFront();
				// The game is paused while a window is open.
				Game.instance.sleep();
			}});
	}
	
	public void hide()
	{
		visible = false;
		WindowManager.setFocus(this, false);
		if(animationEnd == AnimationEnd.DEFAULT)
		{
			view.setVisibility(View.GONE);
		}
		else if(animationEnd == AnimationEnd.TO_LEFT)
		{
			F.toLeft(view);
		}
		else if(animationEnd == AnimationEnd.TO_RIGHT)
		{
			F.toRight(view);
		}
		else if(animationEnd == AnimationEnd.TO_TOP)
		{
			F.toTop(view);
		}
		else if(animationEnd == AnimationEnd.TO_BOTTOM)
		{
			F.toBottom(view);
		}
		// The game resumes only when this was the last visible window.
		if(!WindowManager.isAnyWindowVisble())
		{
			Game.instance.wakeUp();
		}
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public boolean hasFocus()
	{
		// Focus is tracked by `WindowManager` per class name, so the check covers any instance of
		// the same window class.
		return WindowManager.hasFocus(getClass().getName());
	}
}
