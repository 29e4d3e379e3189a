package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;

/**
 * Courbes de référence de dégradation du module avec la déformation, par famille de sols : le
 * rapport K = E / Em du module au module pressiométrique décroît de Kmax (petites déformations)
 * selon K = Kmax / (1 + ε / εr).
 */
public enum PnArscopCurve {
	TYPE_1_OR_7("courbe_types_1_7", 12, 1e-4),
	TYPE_2_OR_3("courbe_types_2_3", 9, 2e-4),
	TYPE_4_OR_6("courbe_types_4_6", 6, 4e-4);

	private final String key;
	private final double kMax;
	private final double referenceStrain;

	PnArscopCurve(String key, double kMax, double referenceStrain) {
		this.key = key;
		this.kMax = kMax;
		this.referenceStrain = referenceStrain;
	}

	/** K = E / Em pour la déformation epsilon. */
	public double getK(double epsilon) {
		return kMax / (1 + epsilon / referenceStrain);
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
