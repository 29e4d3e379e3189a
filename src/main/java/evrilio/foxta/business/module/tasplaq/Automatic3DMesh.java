package evrilio.foxta.business.module.tasplaq;

/**
 * Maillage automatique d'un dallage : la grille des abscisses x et des ordonnées y de ses nœuds.
 */
public class Automatic3DMesh extends Automatic2DMesh {

	private final double[] y;

	public Automatic3DMesh(double[] x, double[] y) {
		super(x);
		this.y = y;
	}

	public double[] getY() {
		return y;
	}

	/** L'étendue du maillage selon y (0 sans nœud). */
	public double getTotalYLength() {
		return y.length == 0 ? 0 : y[y.length - 1] - y[0];
	}
}
