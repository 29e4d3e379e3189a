package evrilio.foxta.business;

/**
 * Point d'un résultat spatial : position (x, y) et valeur.
 */
public interface Point3D {

	double getX();

	double getY();

	/** @return la valeur au point */
	double getZ();
}
