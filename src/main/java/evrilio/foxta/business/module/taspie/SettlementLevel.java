package evrilio.foxta.business.module.taspie;

/**
 * Un niveau de tassement imposé au sol : cote (m), tassement libre du sol ys (m) et contrainte verticale sigv (kPa).
 */
public class SettlementLevel {

	private double level;
	private double ys;
	private double sigv;

	public SettlementLevel(double level, double ys, double sigv) {
		this.level = level;
		this.ys = ys;
		this.sigv = sigv;
	}

	public double getLevel() {
		return level;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	public double getYs() {
		return ys;
	}

	public void setYs(double ys) {
		this.ys = ys;
	}

	public double getSigv() {
		return sigv;
	}

	public void setSigv(double sigv) {
		this.sigv = sigv;
	}
}
