package evrilio.foxta.business.foxtaobject;

/**
 * Origine (x, y, z) du repère où un objet se dessine.
 */
public final class O3DReference {

	private final double x, y, z;

	public O3DReference(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
