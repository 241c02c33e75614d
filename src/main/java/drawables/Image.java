package drawables;

import android.content.Context;

import com.e3roid.drawable.texture.AssetTexture;
import com.e3roid.drawable.texture.Texture;
import com.e3roid.opengl.FastFloatBuffer;
import com.e3roid.opengl.GLHelper;
import com.e3roid.util.Debug;
import com.e3roid.util.IntPair;

import engine.Engine;

import game.Game;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * An image texture loaded from an asset that is displayed on screen.
 * It can be split into tiles by columns and rows.
 *
 */
public class Image extends AssetTexture implements
		Sprite {
	/** Axis definitions */
	public static final int AXIS_X = 0; // x-axis
	/** Axis definitions */
	public static final int AXIS_Y = 1; // y-axis
	/** Axis definitions */
	public static final int AXIS_Z = 2; // z-axis
	/** The amount of vertices required to draw a rectangle */
	public static final int RECTANGLE_POINTS = 4; // rectangle

	private static HashMap<String,Image> cache = new HashMap<String, Image>();

	private HashMap<IntPair,FastFloatBuffer> bufferCache = new HashMap<IntPair,FastFloatBuffer>();

	/** rectangle vertex point mapping. */
	protected static final short RECTANGLE_INDICE[] = { 0, 1, 2, 3 };

	/** Contains the drawing order of points. */
	protected ShortBuffer indiceBuffer;


	/** Vertex buffer used for rendering. */
	protected FastFloatBuffer vertexBuffer;

	/*
	 * x,y,z specification of the image location relative to scene coordinates
	 */
	protected int x = 0;
	protected int y = 0;
	protected int z = 0;

	/**Sprite z index, specifying the position of drawing order of the drawable*/
	protected int zIndex = 0;

	/** Total columns of tiled image */
	protected int columns = 1;
	/** Total rows of tiled image */
	protected int rows = 1;

	/** Ids of the vertex and index buffers */
	protected final int GENERATED_HARDWAREID[] = new int[2];
	/** Id of the texture coordinate buffer */
	protected final int GENERATED_TEXTURE_BUFFER_ID[] = new int[1];

	/** Buffer id generated for a tiled image */
	private final int GENERATED_TILED_ID[] = new int[1];

	/** RGB-A color values (0.0 - 1.0) */
	protected float[] color = new float[] { 1f, 1f, 1f, 1f };

	/** Flag that indicates whether the object is removed from the scene. */
	protected boolean removed = false;

	/** Flag that indicates on whether the object is visble on the scene. */
	protected boolean visible = true;

	/** Flag that indicates on whether the object is ready for rendering. */
	protected boolean ready = false;

	/**
	 * Translate parameters delta(x),delta(y),delta(z).
	 */
	protected float[] translateParams = { 0, 0, 0 };
	/**
	 * Rotation parameters. 0.0 degrees - 360.0 degrees with (x,y,z) axis
	 * values.
	 */
	protected float[] rotateParams = { 0, 0, 0, 2 };
	/** Scaling parameters. 0.0 - 1.0, with (x,y,z) axis values. */
	protected float[] scaleParams = { 1f, 1f, 0, 0 };
	/** Point of reference for rotation */
	protected float[] rotateCenter = new float[] { 0, 0 };
	/** Point of reference for scaling */
	protected float[] scaleCenter = new float[] { 0, 0 };
	/** True is rotation modifications are enabled, false is not enabled. */
	protected boolean enablerotation = true;
	/** True is scaling modifications are enabled, false is not enabled. */
	protected boolean enablescaling = true;


	/** Texture coordinate buffer used for rendering. */
	protected FastFloatBuffer coordBuffer;

	/** Current tile column */
	private int xindex = 0;
	/** Current tile row */
	private int yindex = 0;

	private Context context;

	/** Asset path of the texture */
	private String assetPath;

	/** Creates an Image from an asset, split into the given columns and rows. */
	private Image(Context _context, String _assetPath, int _columns, int _rows) {
		super(_assetPath, _context, Texture.Option.REPEATING_BILINEAR);
		context = _context;
		assetPath = _assetPath;
		columns = _columns;
		rows = _rows;

		// Width and height become the size of a single tile. For example, a 256x128 asset with 4
		// columns and 2 rows gives 64x64 tiles. This must run before the center and buffer setup
		// below, which read width and height.
		setSize(getWidth() / columns, getHeight() / rows);

		useDefaultRotationAndScaleCenter();

		createBuffers();

		String key = assetPath;

		if(rows > 1 || columns > 1){
			key+="c"+columns+"r"+rows;
		}

		// Only single-tile images are stored (fromCache looks up no other), and an existing entry
		// is never replaced. Later constructions, including filtered copies from applyFilter,
		// leave the first cached instance in place.
		if(!cache.containsKey(key) && rows == 1 && columns == 1){
			cache.put(key, this);
		}
	}

	/**Clear all cached image objects */
	public static void clearCache(){
		cache.clear();
	}

	public static Image fromCache(String path){
		return fromCache(path,1,1);
	}

	public static Image fromCache(String path, int cols, int rows){
		String key = path;

		// Tiled images always get a new instance, so each one keeps its own current tile and tile
		// buffers.
		if(rows > 1 || cols > 1){
			return new Image(Game.instance,path,cols,rows);
		}

		if(!cache.containsKey(key)){
			return new Image(Game.instance,path,cols,rows);
		}else{
			return cache.get(key);
		}
	}

	/** Creates a single tile Image from an asset. */
	private Image(Context _context, String _assetPath) {
		this(_context,_assetPath,1,1);
	}

	/**Cleanup procedure for this object (called by the garbage collector). */
	@Override
	public void finalize(){

		try {
			super.finalize();
		} catch (Throwable e) {}

		// Clears the CPU-side buffers only. No GL call is made here.
		if(bufferCache != null){
			bufferCache.clear();
		}

		if(vertexBuffer!=null){
			vertexBuffer.clear();
		}

		if(coordBuffer!=null){
			coordBuffer.clear();
		}

		if(indiceBuffer != null){
			indiceBuffer.clear();
		}

		bufferCache = null;
		vertexBuffer = null;
		coordBuffer = null;
		indiceBuffer = null;

	}

	/** Get the file path of this texture gen image */
	public String getAssetPath(){
		return assetPath;
	}

	@Override
	public String getIdentifier(){
		return assetPath;
	}

	/**
	 * Coordinate starting positions of the current tile on a tiled texture.
	 */
	@Override
	public float getCoordStartX() {
		// Texture coordinate of the tile's left edge. For example, a tile width of 64, xindex 2
		// and a GL width of 256 give 128/256 = 0.5, and the end coordinate is 192/256 = 0.75.
		float xy = (width * xindex);
		return xy / getGLWidth();
	}

	/**
	 * Coordinate starting positions of the current tile on a tiled texture.
	 */
	@Override
	public float getCoordStartY() {
		float xy = (height * yindex);
		// When flipped, the offset is measured from the bottom of the image (all its rows)
		// instead of from zero.
		if (isFlipped()){
			xy = height * rows - xy;
		}
		return xy / getGLHeight();
	}

	/**
	 * Coordinate ending positions of the current tile on a tiled texture.
	 */
	@Override
	public float getCoordEndX() {
		float xy = (width * (xindex + 1));
		return xy / getGLWidth();
	}

	/**
	 * Coordinate ending positions of the current tile on a tiled texture.
	 */
	@Override
	public float getCoordEndY() {
		float xy = (height * (yindex + 1));
		if (isFlipped()){
			xy = height * rows - xy;
		}
		return xy / getGLHeight();
	}

	/**
	 * The width of a tiled texture, or return width of image.
	 */
	public int getTileWidth() {
		return width;
	}

	/**
	 * The height of a tiled texture, or return height of image.
	 */
	public int getTileHeight() {
		return height;
	}

	/**
	 * The current X tile of the total texture/
	 */
	public int getTileIndexX() {
		return xindex;
	}

	/**
	 * The current Y tile of the total texture.
	 */
	public int getTileIndexY() {
		return yindex;
	}

	/**
	 * The total columns of a tiled texture.
	 */
	
	public int getColumnCount() {
		return columns;
	}

	/**
	 * The total rows of a tiled texture.
	 */
	
	public int getRowCount() {
		return rows;
	}

	/** Get the sprite z index **/
	public int getZindex(){
		return zIndex;
	}

	/** Create a copy of this image with the given filter on the same tile. */
	public Image applyFilter(Filter filter){
		// The copy keeps the same asset, grid and tile but holds the given filter.
		Image newTexture = new Image(context,assetPath,columns,rows);
		newTexture.xindex = xindex;
		newTexture.yindex = yindex;
		newTexture.filter = filter;
		return newTexture;
	}

	/** Set the current tile of this image. **/
	public void setTile(GL11 gl,int x, int y){
		if (rows > 1 || columns > 1) {
			// Tile buffers are only fetched and uploaded when the tile actually changes.
			if(xindex != x || yindex != y){
				xindex = x;
				yindex = y;

				FastFloatBuffer toLoad = reloadTile(gl);

				loadTextureBuffer(gl, toLoad);
			}

			// loadTextureBuffer has replaced coordBuffer with the tile's buffer, so the exposed
			// texture buffer id now follows the current tile.
			if(coordBuffer != null){
				GENERATED_TEXTURE_BUFFER_ID[0] = coordBuffer.getBufferID();
			}

		}
	}

	/** Set the z index of a Sprite **/
	public void setZindex(int z){
		zIndex = z;
	}

	/**
	 * Find the center point of the local image, or half the height, half the
	 * width.
	 */
	public float[] getLocalCenterCoordinates() {
		final float[] coords = { getWidth() * 0.5f, getHeight() * 0.5f };
		return coords;
	}

	/**
	 * Set the center of rotation and scaling according to local x and y.
	 *
	 * @param x x coordinate on the image.
	 * @param y y coordinate on the image.
	 */
	public void setRotationAndScaleCenter(float x, float y) {
		setRotationCenter(x, y);
		setScaleCenter(x, y);
	}

	/**
	 * Set the center of rotation and scaling to the center of the image.
	 */
	public void useDefaultRotationAndScaleCenter() {
		float[] coords = getLocalCenterCoordinates();
		setRotationAndScaleCenter(coords[0], coords[1]);
	}

	/** Set the local point of reference for rotation. */
	public void setRotationCenter(float x, float y) {
		rotateCenter[0] = x;
		rotateCenter[1] = y;
	}

	/** Set the local point of reference for scaling. */
	public void setScaleCenter(float x, float y) {
		scaleCenter[0] = x;
		scaleCenter[1] = y;
	}

	/**Create the buffers for this sprite */
	protected void createBuffers(){
		// Four corners in the order bottom-left, top-left, top-right, bottom-right, as listed in
		// RECTANGLE_INDICE. The texture coordinates below follow the same order.
		float[] verts = {
				x, y, z,
				x, y + height, z,
				x + width, y + height , z,
				x + width , y , z
		};

		vertexBuffer = FastFloatBuffer.createBuffer(verts);
		indiceBuffer = ShortBuffer.wrap(RECTANGLE_INDICE);

		float[] SPRITE_COORDS = {
				getCoordStartX(), getCoordStartY(),
				getCoordStartX(), getCoordEndY(),
				getCoordEndX(), getCoordEndY(),
				getCoordEndX(), getCoordStartY()
		};

		coordBuffer = FastFloatBuffer.createBuffer(SPRITE_COORDS);
	}

	protected void loadTextureBuffer(GL11 gl){
		loadTextureBuffer(gl,coordBuffer);
	}

	protected void loadTextureBuffer(GL11 gl,FastFloatBuffer buffer){
		// Each tile buffer is uploaded once and then flagged as loaded. A single-tile image
		// re-uploads into its own buffer on every call when VBOs are in use.
		if (rows > 1 || columns > 1) {
			if(!buffer.isLoaded()){
				GLHelper.bindBuffer(gl, buffer.getBufferID());
				GLHelper.bufferFloatData(gl,buffer.capacity(), buffer, GL11.GL_STATIC_DRAW);
				buffer.setLoaded(true);
			}

		}
		else{
			// load coordinate float buffer for texture positioning
			if(Engine.useVBO){
				GLHelper.bindBuffer(gl, GENERATED_TEXTURE_BUFFER_ID[0]);
				GLHelper.bufferFloatData(gl , buffer.capacity(), buffer, GL11.GL_STATIC_DRAW);
			}

		}

		// The given buffer becomes the one returned by getCoordBuffer.
		coordBuffer = buffer;
	}

	public void onRemove() {
		removed = true;
		this.vertexBuffer = null;
		this.indiceBuffer = null;
		this.coordBuffer = null;
	}

	protected void unload(GL10 gl){
		// Reusable textures stay in GL, but the image is still marked as unloaded.
		if(!isReusable()){
			if(isLoaded()){
				unloadTexture(gl);
				Debug.d(String.format("%s is unloaded.", describe()));
			}
		}

		setLoaded(false);
	}

	public boolean isRemoved() {
		return removed;
	}

	public void onLoadSurface(GL10 _gl){
		onLoadSurface(_gl,false);
	}
	/**
	 * Load the buffers and the associated texture (bitmap) into OpenGL.
	 * Does nothing if already loaded, unless a reload is forced.
	 *
	 * @param _gl
	 *            the GL10 surfaces.
	 */
	@Override
	public void onLoadSurface(GL10 _gl,boolean apply) {

		GL11 gl = (GL11)_gl;


		// Without apply, an image that is already loaded is left alone.
		if (!apply && isLoaded()){
			return;
		}

		//if the texturefilter has changed , remove the map buffers
		if (apply) {
			// On a forced reload, the old vertex, index and texture-coordinate buffers are deleted
			// before new names are generated for them.
			if(isLoaded()){
				unloadBuffer(gl);
			}
		}


		gl.glGenBuffers(GENERATED_HARDWAREID.length, GENERATED_HARDWAREID, 0);
		loadVertexBuffer(gl);

		if (apply) {
			// The texture is unloaded before the isLoaded check below, so a forced reload can load
			// it again with the current settings.
			if(isLoaded()){
				unloadTexture(gl);
			}
		}

		if(!isLoaded()){
			loadTexture(gl);
		}

		if(apply){
			// Cached tile buffers are dropped on a forced reload so they are rebuilt and uploaded
			// again.
			bufferCache.clear();
		}

		// Every load generates a fresh name for the texture-coordinate buffer, and the current
		// coordinates are uploaded to it.
		gl.glGenBuffers(1, GENERATED_TEXTURE_BUFFER_ID, 0);
		coordBuffer.setBufferID(GENERATED_TEXTURE_BUFFER_ID[0]);
		coordBuffer.setLoaded(false);
		loadTextureBuffer(gl, coordBuffer);
	}

	protected void loadVertexBuffer(GL11 gl) {
		if (Engine.useVBO) {
			GLHelper.bindBuffer(gl,GENERATED_HARDWAREID[0]);
			GLHelper.bufferFloatData(gl ,vertexBuffer.capacity(), vertexBuffer, GL11.GL_STATIC_DRAW);
			GLHelper.bindElementBuffer(gl,GENERATED_HARDWAREID[1]);
			GLHelper.bufferElementShortData(gl,RECTANGLE_INDICE.length, indiceBuffer, GL11.GL_STATIC_DRAW);
		}
	}

	protected void checkGLError(GL10 gl) {
		int error = gl.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			throw new RuntimeException("GLError 0x" + Integer.toHexString(error));
		}
	}

	protected void unloadBuffer(GL11 gl) {

		// Id 0 is never a generated buffer name, so only ids above 0 are deleted.
		if (GENERATED_HARDWAREID[0] > 0){
			GLHelper.deleteBuffer(gl,GENERATED_HARDWAREID[0]);
		}
		if(GENERATED_HARDWAREID[1] > 0){
			GLHelper.deleteElementBuffer(gl,GENERATED_HARDWAREID[1]);
		}
		if(GENERATED_TEXTURE_BUFFER_ID[0] > 0){
			GLHelper.deleteBuffer(gl,GENERATED_TEXTURE_BUFFER_ID[0]);
		}
		for (FastFloatBuffer tile : bufferCache.values()) {
			GLHelper.deleteBuffer(gl,tile.getBufferID());
		}
	}

	public FastFloatBuffer reloadTile(GL11 gl) {
		IntPair pair = new IntPair(xindex,yindex);

		FastFloatBuffer toLoad;

		// One coordinate buffer per tile is kept, keyed by column and row. Revisiting a tile
		// reuses its buffer and buffer id.
		if(bufferCache.containsKey(pair)){
			toLoad = bufferCache.get(pair);
		}else{
			float[] SPRITE_COORDS = {
					getCoordStartX(), getCoordStartY(),
					getCoordStartX(), getCoordEndY(),
					getCoordEndX(), getCoordEndY(),
					getCoordEndX(), getCoordStartY()
			};
			toLoad = FastFloatBuffer.createBuffer(SPRITE_COORDS);

			// For tiled images this yields a GL buffer name rather than a texture, as
			// generateTextureID shows.
			toLoad.setBufferID(generateTextureID(gl));

			bufferCache.put(pair, toLoad);
		}
		return toLoad;
	}

	/* (non-Javadoc)
	 * @see com.e3roid.drawable.texture.AssetTexture#generateTextureID(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	protected int generateTextureID(GL10 _gl){
		GL11 gl11 = (GL11)_gl;

		int ret;

		// Tiled images take their ids from glGenBuffers because each id names a per-tile
		// coordinate buffer.
		if (rows > 1 || columns > 1) {
			gl11.glGenBuffers(1, GENERATED_TILED_ID, 0);
			ret = GENERATED_TILED_ID[0];
		} else {
			ret = super.generateTextureID(gl11);
		}

		return ret;
	}

	/** Sets the sprite to ready to render **/
	@Override
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** Is the sprite ready to be rendered? */
	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void reload(){
		createBuffers();
	}

	@Override
	public int[] getGeneratedTextureBufferId() {
		return GENERATED_TEXTURE_BUFFER_ID;
	}

	/** Retrieve the hardware id of the image. */
	@Override
	public int[] getGeneratedHardwareId() {
		return GENERATED_HARDWAREID;
	}

	/** The vertex buffer. */
	@Override
	public FastFloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	/** The texture coordinate buffer. */
	@Override
	public FastFloatBuffer getCoordBuffer() {
		return coordBuffer;
	}

	/** The index buffer. */
	@Override
	public Buffer getIndiceBuffer(){
		return indiceBuffer;
	}
}
