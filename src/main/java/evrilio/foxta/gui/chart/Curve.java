package evrilio.foxta.gui.chart;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.Sequence;

/**
 * Courbe d'un graphique : des fragments de points, des textes, une couleur et un style.
 */
public interface Curve {

	/** @return le nom en légende et en info-bulle, ou null (courbe anonyme, sans info-bulle) */
	Naming getNaming();

	Unit getUnit();

	Sequence<CurveFragment> getFragments();

	Sequence<CurveData> getDatas();

	Color getColor();

	CurveStyle getStyle();

	Formatter getFormatter();

	/** @return true si la courbe peut être estompée */
	boolean isShady();

	Object getUserObject();
}
