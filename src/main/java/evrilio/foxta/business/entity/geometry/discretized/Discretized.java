/*
 * Node coordinates in two parallel arrays: node i is (x[i], y[i]), and the node count is taken
 * from the x array alone.
 */
package evrilio.foxta.business.entity.geometry.discretized;

/**
 * Nœuds (x, y) d'une géométrie discrétisée.
 */
public class Discretized {

	private final double[] x;
	private final double[] y;

	public Discretized(double[] x, double[] y) {
		this.x = x;
		this.y = y;
	}

	public int getNodeCount() {
		return x.length;
	}

	public double getX(int index) {
		return x[index];
	}

	public double getY(int index) {
		return y[index];
	}
}
