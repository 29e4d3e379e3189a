/*
 * Keeps a mutable rectangle as four doubles, orders each pair of coordinates on construction, and
 * grows in place to cover other bounds.
 */
package evrilio.common;

import java.awt.geom.Rectangle2D;

/**
 * Bornes graphiques modifiables ; les bornes données dans le désordre sont remises dans l'ordre.
 */
public class DefaultGraphicalBounds implements GraphicalBounds {

	private double minX, maxX, minY, maxY;

	/**
	 * Arguments may come in either order: (5, 1, 0, 3) gives x from 1 to 5 and y from 0 to 3.
	 */
	public DefaultGraphicalBounds(double x1, double x2, double y1, double y2) {
		minX = Math.min(x1, x2);
		maxX = Math.max(x1, x2);
		minY = Math.min(y1, y2);
		maxY = Math.max(y1, y2);
	}

	public DefaultGraphicalBounds(Rectangle2D r) {
		this(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
	}

	@Override
	public double getMinX() {
		return minX;
	}

	@Override
	public double getMaxX() {
		return maxX;
	}

	@Override
	public double getMinY() {
		return minY;
	}

	@Override
	public double getMaxY() {
		return maxY;
	}

	@Override
	public void setAsUnionWith(GraphicalBounds b) {
		// The union only widens each side, so repeated calls build the envelope of every bounds
		// passed.
		minX = Math.min(minX, b.getMinX());
		maxX = Math.max(maxX, b.getMaxX());
		minY = Math.min(minY, b.getMinY());
		maxY = Math.max(maxY, b.getMaxY());
	}

	@Override
	public String toString() {
		return "[" + minX + "~" + maxX + "] x [" + minY + "~" + maxY + "]";
	}
}
