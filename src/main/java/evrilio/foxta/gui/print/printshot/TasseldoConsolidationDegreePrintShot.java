package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Cliché à imprimer des graphiques du degré de consolidation sous un point de calcul (indice à
 * partir de 0).
 */
public class TasseldoConsolidationDegreePrintShot {

	private final DivisibleImage image;
	private final TasseldoVariant variant;
	private final int calculationPointIndex;

	public TasseldoConsolidationDegreePrintShot(DivisibleImage image, TasseldoVariant variant, int calculationPointIndex) {
		this.image = image;
		this.variant = variant;
		this.calculationPointIndex = calculationPointIndex;
	}

	public DivisibleImage getImage() {
		return image;
	}

	public TasseldoVariant getVariant() {
		return variant;
	}

	public int getCalculationPointIndex() {
		return calculationPointIndex;
	}
}
