package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;

/**
 * Les groupes de graphiques des résultats finaux Tasseldo.
 */
public enum FinalConstraintsAndSettlementsType {
	/** Contrainte effective initiale et suppléments de contrainte 1D et 3D. */
	VERTICAL_CONSTRAINTS("contraintes_verticales"),
	/** Tassement vertical et déplacements latéraux. */
	DISPLACEMENTS("deplacements"),
	/** Suppléments de contraintes horizontales et de cisaillement. */
	HORIZONTAL_AND_SHEAR_CONSTRAINTS("contraintes_horizontales_cisaillement");

	private final String key;

	FinalConstraintsAndSettlementsType(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
