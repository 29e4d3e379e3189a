package evrilio.foxta.business.module.fondprof;

/**
 * Courbe de frottement axial unitaire limite de l'Eurocode 7 (NF P 94-262) pour les méthodes
 * pénétrométriques : fsol = (a.qc + b)(1 - exp(-c.qc)), qc en MPa et fsol en MPa.
 */
public enum EC7PenetrometricalCurve {

	Q1(0.0018, 0.1, 0.4),
	Q2(0.0015, 0.1, 0.25),
	Q3(0.0012, 0.1, 0.15),
	Q4(0.0015, 0.1, 0.25),
	Q5(0.0015, 0.1, 0.25),
	Q6(0.0015, 0.1, 0.25);

	private final double a;
	private final double b;
	private final double c;

	EC7PenetrometricalCurve(double a, double b, double c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}

	public double getA() {
		return a;
	}

	public double getB() {
		return b;
	}

	public double getC() {
		return c;
	}
}
