/*
 * Immutable point holding a position (x, y) and the value z at that position, all three fixed at
 * construction.
 */
package evrilio.foxta.business;

/**
 * Implémentation par défaut de {@link Point3D}.
 */
public class DefaultPoint3D implements Point3D {

	private final double x, y, z;

	public DefaultPoint3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}
}
