package evrilio.foxta.business.module.fondprof;

import evrilio.common.Resource;

/**
 * Combinaisons de l'Eurocode 7 (NF P 94-262) pour la portance d'un pieu isolé. La charge limite
 * d'une combinaison est Qs / gammaS + Qp / gammaP, Qs et Qp étant les valeurs caractéristiques ;
 * aux ELS, la charge de fluage 0,7 Qs + 0,5 Qp est divisée par le coefficient de la combinaison.
 */
public enum EC7Combination {

	ELU_FONDAMENTAL("ec7_elu_fondamental", 1.1, 1.1),
	ELU_ACCIDENTEL("ec7_elu_accidentel", 1.0, 1.0),
	ELS_CARACTERISTIQUE("ec7_els_caracteristique", 0.9 / 0.7, 0.9 / 0.5),
	ELS_QUASI_PERMANENT("ec7_els_quasi_permanent", 1.1 / 0.7, 1.1 / 0.5);

	private final String key;
	private final double gammaS;
	private final double gammaP;

	EC7Combination(String key, double gammaS, double gammaP) {
		this.key = key;
		this.gammaS = gammaS;
		this.gammaP = gammaP;
	}

	public double getGammaS() {
		return gammaS;
	}

	public double getGammaP() {
		return gammaP;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
