package evrilio.foxta.gui.chart;

/**
 * Système d'unités des résultats.
 */
public enum UnitSystem {
	/** Système international, forces en kN. */
	SI_KN;
}
