package evrilio.foxta.gui.chart;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;

/**
 * Fournit le contenu des info-bulles d'un graphique.
 */
public interface TooltipFeeder {

	/** @return le point de courbe le plus proche de la souris (coordonnées réelles), ou null */
	Point2D findNearestPoint(Chart chart, Point2D mouseRealLocation, CoordinateSystemConverter realToComponentCoordinateSystemConverter);

	/** @return les courbes passant par ce point */
	Sequence<Curve> getCurvesAtPoint(Chart chart, Point2D point);

	/** @return les lignes de l'info-bulle */
	Sequence<Script> getTooltipLines(Chart chart, Sequence<Curve> curves, Point2D point);
}
