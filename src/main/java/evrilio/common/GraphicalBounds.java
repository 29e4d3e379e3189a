package evrilio.common;

/**
 * Rectangle de coordonnées réelles à représenter (xMin, xMax, yMin, yMax).
 */
public interface GraphicalBounds {

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	default double getWidth() {
		return getMaxX() - getMinX();
	}

	default double getHeight() {
		return getMaxY() - getMinY();
	}

	/** Étend ces bornes pour qu'elles couvrent aussi les bornes données. */
	void setAsUnionWith(GraphicalBounds bounds);
}
