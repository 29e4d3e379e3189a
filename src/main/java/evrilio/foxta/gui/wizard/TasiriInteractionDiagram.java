package evrilio.foxta.gui.wizard;

import org.apache.commons.math3.analysis.UnivariateFunction;

import evrilio.common.Resource;

/**
 * Diagrammes d'interaction effort normal - moment (VIR, MIR en kN et kN.m) d'inclusions circulaires en béton
 * non armé : pour un diamètre D et une résistance de calcul fcd, MIR = VIR D / 8 (1 - VIR / Nmax) entre 0 et
 * Nmax = fcd pi D² / 4 (bloc de compression réduit d'une section pleine).
 */
public enum TasiriInteractionDiagram {

	D300_C20(0.30, 20000.0 / 1.5),
	D400_C20(0.40, 20000.0 / 1.5),
	D500_C20(0.50, 20000.0 / 1.5),
	D400_C25(0.40, 25000.0 / 1.5),
	D500_C25(0.50, 25000.0 / 1.5);

	private static final int POINT_COUNT = 11;

	private final double diameter;
	private final double fcd;

	TasiriInteractionDiagram(double diameter, double fcd) {
		this.diameter = diameter;
		this.fcd = fcd;
	}

	private double getNmax() {
		return fcd * Math.PI * diameter * diameter / 4.0;
	}

	/** MIR (kN.m) en fonction de VIR (kN), nul hors de [0, Nmax]. */
	public UnivariateFunction getFunction() {
		double nmax = getNmax();
		return vir -> vir < 0 || vir > nmax ? 0.0 : vir * diameter / 8.0 * (1.0 - vir / nmax);
	}

	/** Points {VIR, MIR} du diagramme, de 0 à Nmax. */
	public double[][] getDiagram() {
		double[][] rows = new double[POINT_COUNT][];
		for (int i = 0; i < POINT_COUNT; i++) {
			double vir = getNmax() * i / (POINT_COUNT - 1);
			rows[i] = new double[]{vir, getFunction().value(vir)};
		}
		return rows;
	}

	@Override
	public String toString() {
		return Resource.getLabel("inclusion") + " Ø" + Math.round(diameter * 1000) + " mm, fck " + Math.round(fcd * 1.5 / 1000) + " MPa";
	}
}
