package evrilio.foxta.gui.chart;

/**
 * Bornes imposées à l'axe horizontal ; une borne non définie suit les données.
 */
public interface AxisRules {

	boolean isHorizontalAxisMinimumDefined();

	double getHorizontalAxisMinimum();

	boolean isHorizontalAxisMaximumDefined();

	double getHorizontalAxisMaximum();
}
