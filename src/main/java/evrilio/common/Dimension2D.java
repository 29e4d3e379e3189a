package evrilio.common;

/**
 * Largeur mesurée d'un texte, en nombre réel (elle règle l'étirement horizontal des textes des graphiques).
 */
public class Dimension2D {

	private final double width;

	public Dimension2D(double width) {
		this.width = width;
	}

	public double getWidth() {
		return width;
	}
}
