package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Cliché à imprimer des graphiques du tassement de consolidation sous un point de calcul (indice à
 * partir de 0), pour une couche (null : toutes).
 */
public class TasseldoConsolidationSettlementPrintShot {

	private final DivisibleImage image;
	private final TasseldoVariant variant;
	private final int calculationPointIndex;
	private final SoilLayer soilLayer;

	public TasseldoConsolidationSettlementPrintShot(DivisibleImage image, TasseldoVariant variant, int calculationPointIndex, SoilLayer soilLayer) {
		this.image = image;
		this.variant = variant;
		this.calculationPointIndex = calculationPointIndex;
		this.soilLayer = soilLayer;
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

	public SoilLayer getSoilLayer() {
		return soilLayer;
	}
}
