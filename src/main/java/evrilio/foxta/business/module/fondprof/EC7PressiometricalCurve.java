package evrilio.foxta.business.module.fondprof;

/**
 * Courbe de frottement axial unitaire limite de l'Eurocode 7 (NF P 94-262) pour les méthodes
 * pressiométriques : fsol = (a.pl + b)(1 - exp(-c.pl)), pl en MPa et fsol en MPa.
 */
public enum EC7PressiometricalCurve {

	Q1(0.003, 0.04, 3.5),
	Q2(0.01, 0.06, 1.2),
	Q3(0.007, 0.07, 1.3),
	Q4(0.008, 0.08, 3.0),
	Q5(0.01, 0.08, 3.0),
	Q6(0.01, 0.08, 3.0);

	private final double a;
	private final double b;
	private final double c;

	EC7PressiometricalCurve(double a, double b, double c) {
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
