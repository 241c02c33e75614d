/*
 * Renders text into a bitmap texture and exposes it as a four-corner quad for the GL renderer.
 * getBitmap measures the lines, paints background, optional outline and text, and the constructor
 * and setText pass that bitmap on and then rebuild size, rotation and scale centre, and vertex,
 * index and texture-coordinate buffers in that order. onLoadSurface later uploads those buffers,
 * into generated buffer objects when Engine.useVBO is set, and loads the texture. onRemove drops
 * the buffers, so the Sprite getters return null afterwards.
 */
package drawables;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.e3roid.drawable.texture.BitmapTexture;
import com.e3roid.drawable.texture.Texture;
import com.e3roid.opengl.FastFloatBuffer;
import com.e3roid.opengl.GLHelper;
import com.e3roid.util.Debug;

import engine.Engine;

import game.Game;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

@SuppressLint("FloatMath")
public class Label extends BitmapTexture implements Sprite {

	/**
	 * Empty margin in pixels on every side of the text, added twice to each bitmap dimension.
	 */
	private final static int padding=3;

	protected final static int RECTANGLE_POINTS = 4;

	protected ShortBuffer indiceBuffer;

	protected final static short[] RECTANGLE_INDICE = {0, 1, 2, 3};

	protected FastFloatBuffer vertexBuffer;

	
	/**
	 * Index 0 names the vertex buffer object, index 1 the element (index) buffer object; both stay
	 * 0 until onLoadSurface generates them.
	 */
	protected final int[] GENERATED_HARDWAREID = new int[2];
	
	/** It indicates whether {@link #onRemove()} method is invoked or not. */
	protected boolean removed = false;

	protected boolean visible = true;
	
	// ----------------------------------------------------------------------------
	// 	Override e3 objects
	// ----------------------------------------------------------------------------
	private String identifier;
	protected boolean ready = false;
	
	@Override
	public void reload() {
		
	}
	
	public static final int AXIS_X = 0;
	
	public static final int AXIS_Y = 1;
	
	public static final int AXIS_Z = 2;
	
	/**
	 * Origin of the quad; all three stay 0 here, so the vertices span (0,0) to (width,height).
	 */
	protected int x = 0;
	
	protected int y = 0;
	
	protected int z = 0;
	
	protected FastFloatBuffer coordBuffer;
	
	/** The id for generating VBO(Vertex Buffer Object) */
	protected final int[] GENERATED_TEXTURE_BUFFER_ID = new int[1];
	
	protected float[] color = {1.0f, 1.0f, 1.0f, 1.0f};
	
	protected float[] translateParams = {0.0f, 0.0f, 0.0f};
	
	protected float[] rotateParams = {0.0f, 0.0f, 0.0f, 2.0f};
	
	protected float[] scaleParams = {1.0f, 1.0f, 0.0f, 0.0f};
	
	protected float[] rotateCenter = {0.0f, 0.0f};
	
	protected float[] scaleCenter = {0.0f, 0.0f};
	
	private Paint textPaint;
	
	private Paint outlinePaint;
	
	private Paint backPaint;
	
	public Label(final String text, Paint textPaint, Paint outlinePaint, Paint backPaint) {
		
		// The bitmap must be built in a static helper because it is needed as the super
		// constructor argument, before any field is set.
		super(getBitmap(text, textPaint, outlinePaint, backPaint), Game.instance, Texture.Option.REPEATING_BILINEAR);
			
		identifier = "/label_"+text;
		
		this.textPaint = textPaint;
		this.outlinePaint = outlinePaint;
		this.backPaint = backPaint;

		// Size must be set before the centre and buffers, since both read width and height.
		setSize(getWidth(), getHeight());
		useDefaultRotationAndScaleCenter();
		createBuffers();
	}
	
	/**
	 * Same line-height formula as getBitmap but without padding, so it is 6 pixels less than the
	 * bitmap height; for three lines of height 20 it returns 60.
	 */
	public static int getTextHeight(String text, Paint textPaint)
	{
		String[] lines = text.split("\n");
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return lines.length * (int)Math.ceil(Math.abs( fm.ascent ) + Math.abs( fm.descent ) + Math.abs( fm.leading ));
	}
	
	private static Bitmap getBitmap(final String text, Paint textPaint, final Paint outlinePaint, final Paint backPaint) {
		String[] lines = text.split("\n");
						
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Each line's height is its ascent, descent and leading rounded up, taken as absolute
		// values because ascent is negative in font metrics.
		int lineHeight = (int)Math.ceil(Math.abs( fm.ascent ) + Math.abs( fm.descent ) + Math.abs( fm.leading ));
		
		int szX = 0;
		int szY = 0;
		
		for (int i=0;i<lines.length;i++)
			szX = Math.max(szX, (int)Math.ceil(textPaint.measureText(lines[i])));
		
		szY = lines.length * lineHeight;
		
		szX += 2*padding;
		szY += 2*padding;
		
		Bitmap bmp = Bitmap.createBitmap(szX, szY, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bmp);
		canvas.drawRect(0, 0, szX, szY, backPaint);
		
		// yPos starts at the top padding and moves down one line height per line; adding the
		// ascent turns that top edge into the baseline drawText expects.
		for (int i=0, yPos=padding;i<lines.length;i++, yPos += lineHeight)
		{
			// The outline is drawn first so the text paint lands on top of it.
			if (outlinePaint!=null)
				canvas.drawText(lines[i], padding, yPos + Math.abs( fm.ascent ), outlinePaint);
			
			canvas.drawText(lines[i], padding, yPos + Math.abs( fm.ascent ), textPaint);
		}

		return bmp;
	}
	
	/**
	 * Rebuilds the bitmap with the paints kept from construction, then repeats the constructor's
	 * size, centre and buffer steps for the new dimensions.
	 */
	public void setText(final String text) {
		Bitmap bmp = getBitmap(text, textPaint, outlinePaint, backPaint);
		
		setBitmap(bmp);
		setSize(bmp.getWidth(), bmp.getHeight());
		useDefaultRotationAndScaleCenter();
		createBuffers();		
	}
	
	public float[] getLocalCenterCoordinates() {
		// For a 56 by 46 bitmap this gives (28, 23).
		float[] coord = {getWidth() * 0.5F, getHeight() * 0.5F};
		return coord;
	}
	
	public void setRotationAndScaleCenter(final float localX, final float localY) {
		setRotationCenter(localX, localY);
		setScaleCenter(localX, localY);
	}
	
	public void useDefaultRotationAndScaleCenter() {
		float[] coord = getLocalCenterCoordinates();
		setRotationAndScaleCenter(coord[0], coord[1]);
	}
	
	public void setRotationCenter(final float localX, final float localY) {
		rotateCenter[0] = localX;
		rotateCenter[1] = localY;
	}
	
	public void setScaleCenter(final float localX, final float localY) {
		scaleCenter[0] = localX;
		scaleCenter[1] = localY;
	}
	
	protected void createBuffers() {
		// Corners in order (x,y), (x,y+h), (x+w,y+h), (x+w,y); the texture coordinates below
		// follow the same corner order so each vertex gets its matching texel corner.
		float[] SPRITE_POINTS = {
				this.x, this.y, this.z,
				this.x, this.y + this.height, this.z,
				this.x + this.width, this.y + this.height, this.z,
				this.x + this.width, this.y, this.z
			};
		vertexBuffer = FastFloatBuffer.createBuffer(SPRITE_POINTS);
		
		// Index buffer wraps the shared static array of indices 0 to 3.
		indiceBuffer = ShortBuffer.wrap(RECTANGLE_INDICE);
		
		float[] SPRITE_COORDS = {
  			getCoordStartX(), getCoordStartY(),
  			getCoordStartX(), getCoordEndY(),
  			getCoordEndX(), getCoordEndY(),
  			getCoordEndX(), getCoordStartY()
  		};
  		coordBuffer = FastFloatBuffer.createBuffer(SPRITE_COORDS);
	}
	
	protected void loadTextureBuffer(GL11 gl) {
		loadTextureBuffer(gl, coordBuffer);
	}
	
	/**
	 * Stores the given buffer as coordBuffer in both modes; with VBOs it is also uploaded into the
	 * buffer named by GENERATED_TEXTURE_BUFFER_ID.
	 */
	protected void loadTextureBuffer(GL11 gl, FastFloatBuffer coordBuffer) {
		if(Engine.useVBO) {
			GLHelper.bindBuffer(gl, GENERATED_TEXTURE_BUFFER_ID[0]);
			GLHelper.bufferFloatData(gl, coordBuffer.capacity(), coordBuffer, GL11.GL_STATIC_DRAW);
		}
		this.coordBuffer = coordBuffer;
	}
	
	public void onRemove() {
		removed = true;
		this.vertexBuffer = null;
		this.indiceBuffer = null;
		this.coordBuffer = null;
	}
	
	/**
	 * The texture is released only when it is loaded and not reusable, but the loaded flag is
	 * cleared in every case.
	 */
	protected void unload(GL10 gl) {
		if(!isReusable() && isLoaded()) {
			unloadTexture(gl);
			Debug.d(String.format("%s is unloaded.", describe()));
		}
		setLoaded(false);
	}

	public boolean isRemoved() {
		return removed;
	}
	
	public void onLoadSurface(GL10 gl) {
		onLoadSurface(gl, false);
	}
	
	@Override
	public void onLoadSurface(GL10 gl10, boolean force) {
		final GL11 gl = (GL11) gl10;
		if(force || !isLoaded()) {
			if(force && isLoaded())
				unloadBuffer(gl);
			
			
			if(Engine.useVBO) {
				gl.glGenBuffers(GENERATED_HARDWAREID.length, GENERATED_HARDWAREID, 0);
			}
			loadVertexBuffer(gl);
			
			if(force && isLoaded())
				unloadTexture(gl);
			if(!isLoaded()) {
				loadTexture(gl);
			}
				
			if(Engine.useVBO) {
				gl.glGenBuffers(1, GENERATED_TEXTURE_BUFFER_ID, 0);
			}
			loadTextureBuffer(gl, coordBuffer);
			
		}
	}
	
	/**
	 * Without VBOs nothing is uploaded here; the vertex and index buffers stay client-side and are
	 * reached through the getters.
	 */
	protected void loadVertexBuffer(GL11 gl) {
		if(Engine.useVBO) {
			GLHelper.bindBuffer(gl, GENERATED_HARDWAREID[0]);
			GLHelper.bufferFloatData(gl, vertexBuffer.capacity(), vertexBuffer, GL11.GL_STATIC_DRAW);
			
			GLHelper.bindElementBuffer(gl, GENERATED_HARDWAREID[1]);
			GLHelper.bufferElementShortData(gl, RECTANGLE_INDICE.length, indiceBuffer, GL11.GL_STATIC_DRAW);
		}
	}
	
	/**
	 * Throws with the GL error code in hex, for example "GLError 0x500".
	 */
	protected void checkGLError(GL10 gl) {
		int error = gl.glGetError();
		if(error != GL10.GL_NO_ERROR) {
			throw new RuntimeException("GLError 0x" + Integer.toHexString(error));
		}
	}
	
	/**
	 * Name 0 is never returned by glGenBuffers, so a zero entry means that buffer was never
	 * generated and is skipped.
	 */
	protected void unloadBuffer(GL11 gl) {
		if(GENERATED_HARDWAREID[0] > 0) {
			GLHelper.deleteBuffer(gl, GENERATED_HARDWAREID[0]);
		}
		
		if(GENERATED_HARDWAREID[1] > 0) {
			GLHelper.deleteElementBuffer(gl, GENERATED_HARDWAREID[1]);
		}
		
		if(GENERATED_TEXTURE_BUFFER_ID[0] > 0) {
			GLHelper.deleteBuffer(gl, GENERATED_TEXTURE_BUFFER_ID[0]);
		}
	}
	
	public Label copy()
	{
		// An empty string splits into one empty line, so the copy is 6 pixels wide and one line
		// height plus 6 high.
		return copy("");
	}
	
	/**
	 * The copy shares the paint objects of this label and gets its own bitmap and buffers.
	 */
	public Label copy(final String text)
	{
		return new Label(text, textPaint,outlinePaint, backPaint);
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public int[] getGeneratedTextureBufferId() {
		return GENERATED_TEXTURE_BUFFER_ID;
	}

	@Override
	public int[] getGeneratedHardwareId() {
		return GENERATED_HARDWAREID;
	}

	@Override
	public FastFloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	@Override
	public FastFloatBuffer getCoordBuffer() {
		
		return coordBuffer;
	}

	@Override
	public Buffer getIndiceBuffer() {

		return indiceBuffer;
	}


}
