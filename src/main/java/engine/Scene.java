package engine;

import android.view.MotionEvent;

import com.e3roid.event.SceneEventListener;
import com.e3roid.lifecycle.E3LifeCycle;
import com.e3roid.opengl.GLHelper;

import drawables.Image;
import drawables.Label;
import drawables.Sprite;

import game.Game;

import gui.LoadingScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import objects.SpriteHolder;

/**
 * All layer, holder and task state is static, so every Scene instance shares it until clear()
 * resets it.
 */
public class Scene implements E3LifeCycle {
	
	private static ArrayList<Layer> layers = new ArrayList<Layer>();
	private static Layer defaultLayer;
	
	private static ArrayList<SpriteHolder> holders = new ArrayList<SpriteHolder>();
	private static ArrayList<Runnable> tasks = new ArrayList<Runnable>();
	private static boolean paused = false;
	private static boolean ready = false;
	private static boolean reload = false;
	/** Sprites loaded again since the last reload(). */
	private static Set<Sprite> reloaded = Collections.synchronizedSet(
			Collections.newSetFromMap(new WeakHashMap<Sprite, Boolean>()));
	
	private int scene_x;
	private int scene_y;
	protected ArrayList<SceneEventListener> eventListeners = new ArrayList<SceneEventListener>();

	protected Engine engine;
	
	/**
	 * The list is kept by reference, so a default DEPTH layer appended here also appears in the
	 * caller's list.
	 */
	public void setLayers(ArrayList<Layer> layerDefinition) {
		layers = layerDefinition;
		for (Layer layer : layers) {
			if (layer.isDefault()) {
				defaultLayer = layer;
			}
		}
		if (defaultLayer == null) {
			defaultLayer = new Layer(Layer.Type.DEPTH, null);
			layers.add(defaultLayer);
		}
	}
	
	public void clear() {
		// Resetting ready makes the following frames report sprites to LoadingScreen again.
		ready = false;
		clearEventListeners();
		for (Layer layer : layers) {
			layer.clear();
		}
		layers.clear();
		holders.clear();
		defaultLayer = null;
	}
	
	public ArrayList<SpriteHolder> getHolders() {
		return holders;
	}

	/**
	 * Schedule a Runnable object on the next draw cycle
	 * @param task Runnable object
	 */
	public static void onPostUpdate(Runnable task) {
		// Queued tasks are drained at the end of the next unpaused onDraw and posted to the UI
		// thread.
		synchronized (tasks) {
			tasks.add(task);
		}
	}
	
	/**
	 * Sort a sprite based on its z index
	 * @param holder Sprite instance
	 */
	public static void sort(SpriteHolder holder) {
		final SpriteHolder fHolder = holder;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				for (Layer layer : layers) {
					if (layer.getHolders() != null && layer.getHolders().contains(fHolder)) {
						layer.sort(fHolder);
					}
				}
			}
		};
		// onDraw drains nothing while paused, so the sort runs at once rather than waiting in the
		// queue.
		if (paused || LoadingScreen.isVisible()) {
			task.run();
		} else {
			synchronized (tasks) {
				tasks.add(task);
			}
		}
	}
	
	/**
	 * Add a SpriteHolder to the first layer accepting it, or to the default layer
	 * @param holder
	 */
	public static void add(SpriteHolder holder) {
		// The sprite is registered with the loading screen before the add is queued, so loading
		// progress counts it.
		LoadingScreen.addSpriteToLoad(holder.getSprite());
		final SpriteHolder fHolder = holder;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (fHolder != null) {
					boolean added = false;
					for (Layer layer : layers) {
						// Non-default layers get the first chance to accept the holder. The
						// default layer only takes what none of them accepted.
						if(layer != defaultLayer) {
							if (layer.add(fHolder)) {
								added = true;
								break;
							}
						}
					}
					if (added == false && defaultLayer != null) {
						defaultLayer.add(fHolder);
					}
					// The holder is tracked even when no layer accepted it.
					holders.add(fHolder);
				}
			}
		};
		if (paused || LoadingScreen.isVisible()) {
			task.run();
		} else {
			Game.executeOnUiThread(task);
		}
	}
	
	/**
	 * Remove a sprite from the scene
	 * @param holder
	 */
	public static void remove(SpriteHolder holder) {
		final SpriteHolder fHolder = holder;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (fHolder != null) {
					for (int i = 0; i < layers.size(); i++) {
						layers.get(i).remove(fHolder);
					}
					holders.remove(fHolder);
					// Called only after the holder is detached from every layer.
					fHolder.onRemoveFromScene();
				}
			}
		};
		if (paused || LoadingScreen.isVisible()) {
			r.run();
		} else {
			Game.executeOnUiThread(r);
		}
	}
	
	/**
	 * Nothing is drawn while paused. After reload() each sprite loads its surface again the first
	 * time it is bound, also one hidden or out of the scene when the reload came.
	 */
	public void onDraw(GL10 gl) {
		scene_x = Engine.viewport.getX();
		scene_y = Engine.viewport.getY();
		boolean visible = LoadingScreen.isVisible();
		if (!paused) {
			
			GL11 gl11 = (GL11) gl;

			gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
			
			Viewport.lookAtScene(gl11);
			
			try {
				
				for (int i = 0; i < layers.size(); i++) {
					
					Layer layer = layers.get(i);
					
					/* if current layer is visible, draw it */
					if (layer.isVisible()) {
						
						/* for each sprite on layer */
						for (int d = 0; d < layer.getSprites().size(); d++) {
							
							Sprite sprite = layer.getSprites().get(d);
							if (sprite != null) {
								
								// Holders sharing a sprite share its texture, so it is bound
								// before the first paint and unbound once after the last. A
								// tiled image is bound again for each holder, to show its tile.
								int loadcount = 0;
								
								ArrayList<SpriteHolder> holders = layer.getHolders(sprite);
								
								/* For each sprite holder, update state and paint it */
								for (int h = 0; h < holders.size(); h++) {
									
									SpriteHolder hold = holders.get(h);
									hold.onSceneUpdate();
									
									// While the loading screen is visible, only sprites not yet
									// ready are painted, even hidden ones. This uploads their
									// textures during loading.
									if (!visible || !sprite.isReady()) {
										if (hold.isVisible() || !sprite.isReady()) {
											
											// When using labels, only display when a move modifier is present
											if (!(hold.getSprite() instanceof Label)
													|| (hold.getMoveModifier() != null
														&& !hold.getMoveModifier().isFinished()
													)
												) 
											{
												if (loadcount == 0 || (sprite instanceof Image
														&& ((Image) sprite).getColumnCount() * ((Image) sprite).getRowCount() > 1)) {
													bindSprite(gl11, hold);
												}
												paintSprite(gl11, hold);
												loadcount++;
											}
										}
										// Until the scene is ready, each holder reaching this
										// point reports its sprite as loaded.
										if (!ready) {
											LoadingScreen.setSpriteIsReady(hold.getSprite());
										}
									}
								}
								if (loadcount > 0)
									unbindSprite(gl11);
							}
						}
						
						// Holders returned here are bound, painted and unbound one at a time.
						ArrayList<SpriteHolder> holders = layer.getHolders();
						for (int d = 0; d < holders.size(); d++) {
							
							SpriteHolder holder = holders.get(d);
							holder.onSceneUpdate();

							if (!visible || !holder.getSprite().isReady()) {
								if (holder.isVisible() || !holder.getSprite().isReady()) {

									// When using labels, only display when a move modifier is present
									if (!(holder.getSprite() instanceof Label)
											|| (holder.getMoveModifier() != null
												&& !holder.getMoveModifier().isFinished()
											)
										) 
									{
										bindSprite(gl11, holder);  
										paintSprite(gl11, holder);
										unbindSprite(gl11);
									}
								}
								if (!ready) {
									LoadingScreen.setSpriteIsReady(holder.getSprite());
								}
							}
						}
					}
				}

				if (tasks != null) {
					synchronized (tasks) {
						while(tasks.size() > 0) {
							Runnable task = tasks.remove(0);
							if (task != null) {
								// Tasks run on the UI thread, not on the GL thread that drains them.
								Game.instance.runOnUiThread(task);
							}
						}
					}
				}
				if (!ready) {
					// The scene becomes ready only when loading progress reaches exactly 100.
					ready = LoadingScreen.getProgress() == 100;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Bind the texture to the openGL buffers
	 * @param gl GL11 object
	 * @param holder SpriteHolder to bind
	 */
	private void bindSprite(GL11 gl, SpriteHolder holder) {
		Sprite sprite = holder.getSprite();
		
		// The surface is loaded before its texture id is read for binding; reload forces that load
		// again, once for each sprite.
		sprite.onLoadSurface(gl, reload && reloaded.add(sprite));
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.getTextureID());
	    gl.glLoadIdentity();
	    
	    if(sprite instanceof Image) {
	    	((Image) sprite).setTile(gl, holder.getTileIndexX(), holder.getTileIndexY());
	    }
	    
        if (Engine.useVBO) {
            // Index 0 of the hardware ids holds the vertex buffer and index 1 the element buffer.
            GLHelper.bindBuffer(gl, sprite.getGeneratedHardwareId()[0]);
            GLHelper.vertexZeroPointer(gl);
            GLHelper.bindBuffer(gl, sprite.getGeneratedTextureBufferId()[0]);
            GLHelper.texCoordZeroPointer(gl);
            GLHelper.bindElementBuffer(gl, sprite.getGeneratedHardwareId()[1]);
        } else {
            GLHelper.vertexPointer(gl, sprite.getVertexBuffer());
            GLHelper.texCoordPointer(gl, sprite.getCoordBuffer());
        }
	}
	
	/**
	 * Paint the sprite onto the openGL surface
	 * @param gl GL11 object
	 * @param holder SpriteHolder to bind
	 */
	private void paintSprite(GL11 gl, SpriteHolder holder) {
		Sprite sprite = holder.getSprite();

		gl.glPushMatrix();
        gl.glTranslatef(holder.getX() + scene_x, holder.getY() + scene_y, 0);
        
        // Add an extra translation if the sprite is scaled. This keeps the topleft
        // corner of the sprite in the same position when scaling
        if (holder.isScaled()) {
	        // Scaling happens around (1,1). With scale 2, local point (11,1) lands at 1 + 10*2 =
	        // 21.
	        gl.glTranslatef(+1f, +1f, 0f);
	        gl.glScalef(holder.getScaleX(), holder.getScaleY(), 1f);
	        gl.glTranslatef(-1f, -1f, 0f);
        }

        boolean mirror = holder.isMirrored();
        if (mirror) {
        	// Mirroring flips x and then shifts by the width, so the sprite keeps its box. The
        	// flip reverses winding, so front faces are culled instead.
        	gl.glScalef(-1,1,1);
			gl.glTranslatef(-sprite.getWidth(), 0f, 0f);
			gl.glCullFace(GL10.GL_FRONT);
        }
        
        if (Engine.useVBO) {
        	gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, 0);
        } else {
        	gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, sprite.getIndiceBuffer());
        }

    	if (mirror) {
	        gl.glTranslatef(sprite.getWidth(), 0f, 0f);
	        gl.glCullFace(GL10.GL_BACK);
	        gl.glScalef(-1,1,1);
        }
    	
    	gl.glPopMatrix();
        
        GLHelper.checkError(gl);
        
        if (sprite != null) {
        	// The first successful paint marks the sprite ready; the loading checks above rely on
        	// this.
        	sprite.setReady(true);
        }
	}
	
	/**
	 * Unbind the texture from the openGL buffers
	 * @param gl GL11 object
	 */
	private void unbindSprite(GL11 gl) {
        GLHelper.bindBuffer(gl, 0);
        GLHelper.bindElementBuffer(gl, 0);
	}

	public void setPaused(boolean on) {
		paused = on;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	@Override
	public void onResume() {
		paused = false;
	}

	@Override
	public void onPause() {
		paused = true;
	}

	@Override
	public void onDispose() {
		
	}

	public void onLoadEngine(Engine engine) {
		this.engine = engine;
	}
	
	public void reload() {
		reloaded.clear();
		reload = true;
	}
	
    public int getEventX(MotionEvent event, int viewLocationX, float measuredWidth) {
    	return getEventX(event, viewLocationX, measuredWidth, 0);
    }
    
    public int getEventX(MotionEvent event, int viewLocationX, float measuredWidth, int pointerIndex) {
    	float x = event.getX(pointerIndex);
    	x -= viewLocationX;
    	// Converts view pixels to engine units. With an engine width of 800, a measured width of
    	// 400 and x = 100, this returns 200.
    	return (int) (engine.getWidth() / measuredWidth * x);
    }
    
    public int getEventY(MotionEvent event, int viewLocationY, float measuredHeight) {
    	return getEventY(event, viewLocationY, measuredHeight, 0);
    }
    
    public int getEventY(MotionEvent event, int viewLocationY, float measuredHeight, int pointerIndex) {
    	float y = event.getY(pointerIndex);
    	y -= viewLocationY;
    	return (int) (engine.getHeight() / measuredHeight * y);
    }
    
    public void addEventListener(SceneEventListener listener) {
    	eventListeners.add(listener);
    }
    
    public void removeEventListener(SceneEventListener listener) {
    	eventListeners.remove(listener);
    }
    
    public void clearEventListeners() {
    	eventListeners.clear();
    }

    public int countEventListeners() {
    	return eventListeners == null ? 0 : eventListeners.size();
    }
    
	/**
	 * Handle touch events on the scene
	 * @param event MotionEvent
	 * @return True if consumed
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;
		for (int i=0; i<eventListeners.size(); i++) {
			// The first listener that returns true consumes the event and stops the rest.
			processed = eventListeners.get(i).onSceneTouchEvent(this, event);
			if (processed) break;
		}
		return processed;
	}
}
