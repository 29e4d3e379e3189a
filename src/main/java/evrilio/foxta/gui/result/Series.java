package evrilio.foxta.gui.result;

import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Une série de résultats : des morceaux de courbe (abscisse, valeur), un par partie continue.
 */
public class Series {

	/** Un morceau continu : ses points dans l'ordre. */
	public static class Fragment {

		private final double[] x;
		private final double[] y;

		public Fragment(double[] x, double[] y) {
			this.x = x;
			this.y = y;
		}

		public int getPointCount() {
			return x.length;
		}

		public double getX(int index) {
			return x[index];
		}

		public double getY(int index) {
			return y[index];
		}
	}

	private final List2<Fragment> fragments = new SmartList<>();

	public Series add(Fragment fragment) {
		fragments.add(fragment);
		return this;
	}

	public Fragment getFragment(int index) {
		return fragments.get(index);
	}

	public Stream<Fragment> getFragmentStream() {
		return fragments.stream();
	}
}
