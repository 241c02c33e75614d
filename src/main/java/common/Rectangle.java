package common;

/**
 * An axis-aligned box. The fields are public so subclasses such as Viewport can move and resize
 * it.
 */
public class Rectangle {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * True when the point lies inside the box or on its edges.
	 */
	public boolean contains(Point p) {
		return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
	}
}
