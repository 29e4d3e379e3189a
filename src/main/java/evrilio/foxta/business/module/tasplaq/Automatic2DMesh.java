package evrilio.foxta.business.module.tasplaq;

import java.util.SortedSet;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Maillage automatique d'une plaque selon x : les abscisses croissantes de ses nœuds.
 */
public class Automatic2DMesh {

	private final double[] x;

	public Automatic2DMesh(double[] x) {
		this.x = x;
	}

	public double[] getX() {
		return x;
	}

	/** L'étendue du maillage selon x (0 sans nœud). */
	public double getTotalXLength() {
		return x.length == 0 ? 0 : x[x.length - 1] - x[0];
	}

	/**
	 * Les coupures données, chaque intervalle étant recoupé en parts égales d'au plus step. Exemple :
	 * {0, 1, 4} au pas 1,5 donne 0, 1, 2, 3, 4.
	 */
	static double[] subdivide(SortedSet<Double> cuts, double step) {
		List2<Double> nodes = new SmartList<>();
		Double previous = null;
		for (double cut : cuts) {
			if (previous != null) {
				int parts = Math.max(1, (int) Math.ceil((cut - previous) / step - 1e-9));
				for (int i = 1; i < parts; i++) {
					nodes.add(previous + (cut - previous) * i / parts);
				}
			}
			nodes.add(cut);
			previous = cut;
		}
		return nodes.stream().mapToDouble(Double::doubleValue).toArray();
	}
}
