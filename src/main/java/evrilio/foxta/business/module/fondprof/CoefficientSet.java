package evrilio.foxta.business.module.fondprof;

import evrilio.common.Resource;

/**
 * Jeu de coefficients du fascicule 62 titre V : pour chaque combinaison, les diviseurs de Qs et de
 * Qp (ELU : Qu / 1,4 et Qu / 1,3 ; ELS : charge de fluage 0,7 Qs + 0,5 Qp divisée par 1,1 et 1,4).
 */
public class CoefficientSet {

	private static final String[] NAMES = { "f62_elu_fondamental", "f62_elu_accidentel", "f62_els_rare", "f62_els_quasi_permanent" };
	private static final double[][] GAMMAS = { { 1.4, 1.4 }, { 1.3, 1.3 }, { 1.1 / 0.7, 1.1 / 0.5 }, { 1.4 / 0.7, 1.4 / 0.5 } };

	public int getCombinationsCount() {
		return NAMES.length;
	}

	public String getNom(int index) {
		return Resource.getLabel(NAMES[index]);
	}

	public double getGammaS(int index) {
		return GAMMAS[index][0];
	}

	public double getGammaP(int index) {
		return GAMMAS[index][1];
	}
}
