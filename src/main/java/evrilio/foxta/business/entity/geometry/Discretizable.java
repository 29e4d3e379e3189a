package evrilio.foxta.business.entity.geometry;

import evrilio.foxta.business.entity.geometry.discretized.Discretized;

/**
 * Géométrie étendue, décrite par les nœuds d'une discrétisation.
 */
public interface Discretizable extends Geometry {

	/**
	 * @param step écart maximal entre deux nœuds voisins (m)
	 */
	Discretized discretize(double step);
}
