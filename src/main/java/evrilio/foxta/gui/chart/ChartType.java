package evrilio.foxta.gui.chart;

/**
 * Nature d'un graphique.
 */
public enum ChartType {
	/** Graphique sans nature particulière. */
	UNKNOWN,
	/** Profil d'une coupe des résultats de dallage. */
	TASPLAQ_CURVE;
}
