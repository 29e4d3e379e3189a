package evrilio.foxta.business.module.semiprof;

import evrilio.common.Resource;

/**
 * Type de sol pour passer d'un essai pénétrométrique (qc) aux grandeurs pressiométriques :
 * facteur 1 = EM / qc, facteur 2 = qc / pf, facteur 3 = qc / pl, facteur 4 = coefficient
 * rhéologique alpha de Ménard. Ordres de grandeur usuels des corrélations qc / pl et EM / pl.
 */
public enum CPTFrontSoilType {

	ARGILE_LIMON(4.0, 4.5, 3.0, 2.0 / 3.0, "ec7_argile_limon"),
	SOL_INTERMEDIAIRE(2.2, 6.75, 4.5, 0.5, "ec7_sol_intermediaire"),
	SABLE_GRAVE(1.0, 12.0, 8.0, 1.0 / 3.0, "ec7_sable_grave"),
	CRAIE(2.0, 7.5, 5.0, 0.5, "ec7_craie"),
	MARNE_CALCAIRE_MARNEUX(2.67, 6.75, 4.5, 2.0 / 3.0, "ec7_marne_calcaire_marneux"),
	ROCHE_ALTEREE(2.67, 6.75, 4.5, 2.0 / 3.0, "ec7_roche_alteree");

	private final double factorCpt1;
	private final double factorCpt2;
	private final double factorCpt3;
	private final double factorCpt4;
	private final String key;

	CPTFrontSoilType(double factorCpt1, double factorCpt2, double factorCpt3, double factorCpt4, String key) {
		this.factorCpt1 = factorCpt1;
		this.factorCpt2 = factorCpt2;
		this.factorCpt3 = factorCpt3;
		this.factorCpt4 = factorCpt4;
		this.key = key;
	}

	public double getFactorCpt1() {
		return factorCpt1;
	}

	public double getFactorCpt2() {
		return factorCpt2;
	}

	public double getFactorCpt3() {
		return factorCpt3;
	}

	public double getFactorCpt4() {
		return factorCpt4;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
