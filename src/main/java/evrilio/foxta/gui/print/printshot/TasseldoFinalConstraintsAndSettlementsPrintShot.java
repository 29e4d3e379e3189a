/*
 * Holds one printable image of final results together with what it shows: the variant, the group
 * of charts (type) and the calculation points. Every field is final and exposed through a getter
 * only, so a shot describes one fixed rendering.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.gui.resultpanel.FinalConstraintsAndSettlementsType;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Cliché à imprimer des graphiques d'un groupe de résultats finaux sous des points de calcul
 * (indices à partir de 0).
 */
public class TasseldoFinalConstraintsAndSettlementsPrintShot {

	private final DivisibleImage image;
	private final TasseldoVariant variant;
	/**
	 * The array is kept as passed and returned as is, without a copy, so the caller must not
	 * change it afterwards.
	 */
	private final int[] calculationPointIndices;
	private final FinalConstraintsAndSettlementsType type;

	public TasseldoFinalConstraintsAndSettlementsPrintShot(DivisibleImage image, TasseldoVariant variant, int[] calculationPointIndices, FinalConstraintsAndSettlementsType type) {
		this.image = image;
		this.variant = variant;
		this.calculationPointIndices = calculationPointIndices;
		this.type = type;
	}

	public DivisibleImage getImage() {
		return image;
	}

	public TasseldoVariant getVariant() {
		return variant;
	}

	public int[] getCalculationPointIndices() {
		return calculationPointIndices;
	}

	public FinalConstraintsAndSettlementsType getType() {
		return type;
	}
}
