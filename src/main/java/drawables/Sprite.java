/*
 * Contract a drawable meets so the engine can load it onto a GL surface and read its texture,
 * size, generated buffer names and geometry buffers.
 */
package drawables;

import com.e3roid.opengl.FastFloatBuffer;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public interface Sprite {
	
	int getTextureID();
	
	int getWidth();
	
	int getHeight();
	
	void onLoadSurface(GL10 gl, boolean force);
	
	String getIdentifier();
	
	void reload();
	
	void setReady(boolean ready);
	
	boolean isReady();
	
	int[] getGeneratedTextureBufferId();
	
	int[] getGeneratedHardwareId();
	
	FastFloatBuffer getVertexBuffer();
	
	FastFloatBuffer getCoordBuffer();
	
	Buffer getIndiceBuffer();
	
}
