package common;

/**
 * A closed polygon given by its corners in drawing order.
 */
public class Polygon {
	private Point[] corners;

	public Polygon(Point... corners) {
		this.corners = corners;
	}

	/**
	 * True when the point lies inside the polygon or on one of its edges, so a point on the edge
	 * shared by two tiles belongs to both.
	 */
	public boolean contains(Point p) {
		boolean inside = false;
		for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
			Point a = corners[i];
			Point b = corners[j];
			long cross = (long) (b.x - a.x) * (p.y - a.y) - (long) (b.y - a.y) * (p.x - a.x);
			if (cross == 0 && p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x)
					&& p.y >= Math.min(a.y, b.y) && p.y <= Math.max(a.y, b.y)) {
				return true;
			}
			// Even-odd rule: count the edges a horizontal ray to the right of the point crosses.
			if ((a.y > p.y) != (b.y > p.y)) {
				double crossX = a.x + (double) (p.y - a.y) * (b.x - a.x) / (b.y - a.y);
				if (p.x < crossX) {
					inside = !inside;
				}
			}
		}
		return inside;
	}
}
