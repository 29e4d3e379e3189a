package evrilio.foxta.business.entity.geometry;

/**
 * Géométrie réduite à un point (x, y).
 */
public interface Punctual extends Geometry {

	double getX();

	double getY();
}
