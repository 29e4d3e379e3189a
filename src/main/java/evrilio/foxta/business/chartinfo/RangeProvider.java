package evrilio.foxta.business.chartinfo;

import org.jfree.data.Range;

/**
 * Fournit les étendues des axes d'un graphique (null : étendue des données).
 */
public interface RangeProvider {

	Range getXRange();

	Range getYRange();
}
