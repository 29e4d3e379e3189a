package evrilio.foxta.business.interactiondiagram;

/**
 * Réduit les valeurs d'un critère à une seule (maximum, minimum...).
 */
public interface MultiaryOperator {

	double apply(double[] values);
}
