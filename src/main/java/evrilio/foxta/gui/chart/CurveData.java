package evrilio.foxta.gui.chart;

import java.awt.Color;

/**
 * Defines a text that is painted on the curve, namely it could be a simple indication label or the name of the
 * curve at its end.
 */
public interface CurveData {

	/**
	 * Returns the text or name offered by this datum. This method never returns {@code null}.
	 * @return the text or name offered by this datum
	 */
	SizedString getText();

	/**
	 * Returns the x-coordinate of the text or name offered by this datum.
	 * @return the x-coordinate of the text or name offered by this datum
	 */
	double getX();

	/**
	 * Returns the y-coordinate of the text or name offered by this datum.
	 * @return the y-coordinate of the text or name offered by this datum
	 */
	double getY();

	/**
	 * Returns the text angle.
	 * @return the text angle
	 */
	double getOrientation();

	/**
	 * Returns the color of the text offered by this datum. This method never returns {@code null}.
	 * @return the text color
	 */
	Color getColor();

}
