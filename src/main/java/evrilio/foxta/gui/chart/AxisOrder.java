package evrilio.foxta.gui.chart;

/**
 * Sens de lecture des courbes : quelle coordonnée porte la valeur tracée.
 */
public enum AxisOrder {
	/** Valeur en abscisse, tracée en fonction de l'ordonnée (x = f(y), ex. profils en profondeur). */
	HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS,
	/** Valeur en ordonnée, tracée en fonction de l'abscisse (y = f(x)). */
	VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS;
}
