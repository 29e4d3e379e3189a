package evrilio.foxta.gui.chart;

/**
 * Un graphique tel qu'il est dessiné : le modèle et son repère.
 */
public interface ChartInfo {

	Chart getChart();

	/** @return le passage des coordonnées réelles aux coordonnées du composant */
	CoordinateSystemConverter getRealToComponentConverter();
}
