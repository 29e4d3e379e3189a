package evrilio.foxta.gui.chart;

import java.awt.geom.Rectangle2D;

/**
 * Contexte de dessin d'un graphique : sa cellule, la taille de la zone des courbes et le facteur
 * d'échelle des tailles natives.
 */
public interface ChartContext {

	Rectangle2D getCellBounds();

	double getCurveWidth();

	double getCurveHeight();

	double getMainRatio();
}
