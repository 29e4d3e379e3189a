package evrilio.foxta.gui.resultpanel.isovalue;

import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Les plages de couleurs des isovaleurs, par grandeur.
 */
public interface ColorRangeProvider {

	/** Une plage de valeurs, du bleu (min) au rouge (max). */
	interface ColorRange {

		double getMin();

		double getMax();
	}

	/** La plage de la grandeur, null si elle n'en a pas. */
	ColorRange getColorRange(PhysicalQuantity physicalQuantity);
}
