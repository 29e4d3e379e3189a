package evrilio.foxta.business.module.groupie;

/**
 * Cas de charge appliqué au centre de la semelle : efforts (kN) et moments (kN.m) dans l'ordre des
 * degrés de liberté de la semelle (uX, rY, uY, rX, uZ, rZ) : Tx, My, Ty, Mx, Tz, Mz.
 */
public class ExternalLoad {

	public static final String[] NAMES = { "tx", "my", "ty", "mx", "tz", "mz" };

	private final double[] values = new double[NAMES.length];

	public double get(int index) {
		return values[index];
	}

	public void set(int index, double value) {
		values[index] = value;
	}

	public double getTx() {
		return values[0];
	}

	public double getMy() {
		return values[1];
	}

	public double getTy() {
		return values[2];
	}

	public double getMx() {
		return values[3];
	}

	public double getTz() {
		return values[4];
	}

	public double getMz() {
		return values[5];
	}
}
