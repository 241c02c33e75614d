/*
 * Stand-in for the device's OpenGL ES 1.x implementation (GL10/GL11), which a JVM host does not
 * have. It draws nothing: it hands out increasing names from the glGen* calls, answers
 * glGetString with "stand-in" texts and returns zero/false for every other query.
 */
package renderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class StandInGL implements InvocationHandler {

	private int lastName = 0;
	private int calls = 0;

	/** A GL that is both a GL10 and a GL11, as the device hands one to the renderer. */
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, new StandInGL());
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		calls++;
		if (name.startsWith("glGen")) {
			// glGenTextures/glGenBuffers(n, int[] names, offset) or (n, IntBuffer names)
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
				} else {
					((IntBuffer) args[1]).put(++lastName);
				}
			}
			return null;
		}
		if (name.equals("glGetString")) {
			int which = (Integer) args[0];
			if (which == GL10.GL_VENDOR) {
				return "stand-in";
			} else if (which == GL10.GL_RENDERER) {
				return "stand-in renderer";
			} else if (which == GL10.GL_VERSION) {
				return "OpenGL ES-CM 1.1 stand-in";
			}
			return "";
		}
		if (name.equals("toString")) {
			return "StandInGL(" + lastName + " names, " + calls + " calls)";
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == float.class) {
			return 0f;
		}
		return null;
	}
}
