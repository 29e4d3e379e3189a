package evrilio.foxta.gui.chart;

/**
 * Un graphique tel qu'il est dessiné : le modèle, son contexte et son repère.
 */
public interface ChartInfo {

	Chart getChart();

	ChartContext getChartContext();

	/** @return le passage des coordonnées réelles aux coordonnées du composant */
	CoordinateSystemConverter getRealToComponentConverter();
}
