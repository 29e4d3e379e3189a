package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Zone colorée du graphique, en coordonnées réelles.
 */
public interface Zone {

	Rectangle2D getBounds();

	Color getColor();
}
