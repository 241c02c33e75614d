/*
 * Spawns floating text labels that rise and then remove themselves from the scene. create formats
 * a name and value, gets a Label from getLabel, centres it on the start point and hands it to a
 * SpriteHolder whose move modifier shifts it 50 units up. On each scene update the holder hides
 * and removes itself once the modifier has finished. getLabel reuses labels stored by text and
 * otherwise builds one with a gradient fill and a black outline.
 */
package drawables;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

import common.F;
import common.LabelPair;
import common.Point;

import engine.Scene;

import java.util.HashMap;

import managers.ResourceManager;

import objects.MoveModifier;
import objects.SpriteHolder;

public class AnimatedLabel {
	/**
	 * Keyed by the full label text; entries are added only by getLabel calls with cached set to
	 * true.
	 */
	private static HashMap<String, Label> cache = new HashMap<String,Label>();
	
	private static final int SIZE = 32;
	
	/** Returns the next y location for the next label */
	public static int create(LabelPair element, Point animationStart) {
		boolean cachedValue = false;
		
		String label = String.format("%s %s", element.getName(),F.numberFormat(element.getValue(),false));
		
		// cachedValue is false, so labels made here are built anew each time and never stored.
		Label drawable = getLabel(label, cachedValue);

		// Subtracting half the size centres the label on animationStart; for example, x 200 and
		// width 80 give x 160.
		final int x = animationStart.x - drawable.getWidth() / 2;
		final int y = animationStart.y - drawable.getHeight()/ 2;
		
		final MoveModifier modifier = new MoveModifier(x,y,x,y - 50,2000);
		
		 SpriteHolder holder = new SpriteHolder(){
			 
				@Override
				public void onSceneUpdate() {
					super.onSceneUpdate();
					
					if(modifier == null || modifier.isFinished()){
						setVisible(false);
						Scene.remove(this);
					}
				}
		};
		
		holder.setSprite(drawable);
		holder.setLocation(x,y);
		holder.setMoveModifier(modifier,true);
		
		// Integer math, so a height of 40 returns 36.
		return drawable.getHeight() * 9 / 10;
	}
	
	public static Label getLabel(String label,boolean cached) {
		if (cache.containsKey(label)) {
			return cache.get(label);
		} else {
			Paint fillPaint = new Paint();
			fillPaint.setColor(Color.YELLOW);
			fillPaint.setTypeface(ResourceManager.getCustomLabelFontBold());
			fillPaint.setTextSize(SIZE);
			fillPaint.setAntiAlias(true);
			
			Paint backPaint = new Paint();
			backPaint.setColor(Color.TRANSPARENT);
			backPaint.setStyle(Style.FILL);
			
			Paint strokePaint = new Paint();
			strokePaint.setTypeface(ResourceManager.getCustomLabelFontBold());
			strokePaint.setTextSize(SIZE);
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStrokeJoin(Join.ROUND);
			strokePaint.setStrokeCap(Cap.ROUND);
			strokePaint.setStrokeWidth(4);
			strokePaint.setStyle(Style.STROKE);
			
			int height = Label.getTextHeight(label, fillPaint);
			
			// The gradient runs vertically from 0 to the text height, and CLAMP keeps the end
			// colours beyond that span.
			Shader shader = new LinearGradient(0, 0, 0, height,
					Color.argb(0xff, 0xff, 0xfa, 0x2d), 
					Color.argb(0xff, 0xff,0xaa, 0x28),
					TileMode.CLAMP);
			fillPaint.setShader(shader);
			
			Label drawable = new Label(label,fillPaint,strokePaint,backPaint);
			
			if(cached){
				cache.put(label, drawable);
			}
			return drawable;
		}
	}
	
}
