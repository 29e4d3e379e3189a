package evrilio.foxta.gui.chart;

import java.awt.geom.Point2D;

/**
 * Passage d'un repère à un autre (ex. réel vers composant).
 */
@FunctionalInterface
public interface CoordinateSystemConverter {

	Point2D convert(double x, double y);

	default Point2D convert(Point2D point) {
		return convert(point.getX(), point.getY());
	}

	/**
	 * @return la distance euclidienne entre deux points
	 */
	static double distance(Point2D p1, Point2D p2) {
		return p1.distance(p2);
	}
}
