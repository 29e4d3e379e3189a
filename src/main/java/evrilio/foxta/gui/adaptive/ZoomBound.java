package evrilio.foxta.gui.adaptive;

/**
 * Borne de zoom d'un élément adaptatif : en deçà de ZOOM_OUT_LIMIT (valeur fixée par l'appelant),
 * l'élément cesse de garder sa taille à l'écran et rapetisse avec le dessin.
 */
public enum ZoomBound {

	ZOOM_OUT_LIMIT;

	private double value;

	public ZoomBound setValue(double value) {
		this.value = value;
		return this;
	}

	public double getValue() {
		return value;
	}

	/**
	 * Le zoom retenu pour dimensionner l'élément.
	 */
	public double bound(double zoom) {
		return Math.max(Math.max(zoom, value), 1e-9);
	}
}
