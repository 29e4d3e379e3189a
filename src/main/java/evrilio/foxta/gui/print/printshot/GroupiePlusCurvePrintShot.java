package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.module.groupie.Family;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Base des clichés des courbes Groupie+ : les cas et les lignes de pieux choisis (indices dans
 * availablePiles, les pieux de la famille choisie, null pour toutes).
 */
public abstract class GroupiePlusCurvePrintShot extends GroupiePlusGlobalStiffnessPrintShot {

	private final int[] pileIndices;
	private final int[] availablePiles;
	private final Family family;

	protected GroupiePlusCurvePrintShot(DivisibleImage image, GroupieVariant variant, int[] loadIndices, int[] pileIndices, int[] availablePiles,
			Family family) {
		super(image, variant, loadIndices);
		this.pileIndices = pileIndices;
		this.availablePiles = availablePiles;
		this.family = family;
	}

	public int[] getPileIndices() {
		return pileIndices;
	}

	public int[] getAvailablePiles() {
		return availablePiles;
	}

	public Family getFamily() {
		return family;
	}
}
