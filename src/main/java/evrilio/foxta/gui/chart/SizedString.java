package evrilio.foxta.gui.chart;

import evrilio.common.Dimension2D;

/**
 * Texte dessiné avec une taille propre.
 */
public interface SizedString {

	String getText();

	/** @return la taille de police dans ce contexte */
	double getSize(ChartContext context);

	/** @return le facteur d'étirement horizontal du texte mesuré */
	double getXScale(Dimension2D stringDimensions, ChartContext context);
}
