package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Combinaison d'un chargement en tête ; son code (0 à 4) désigne le coefficient de sécurité 1 à 5 de la variante appliqué aux paliers du sol.
 */
public enum Combination implements XMLExportableEnum<Combination>, CodedEnum {

	ELS_QP(0, "combinaison_els_qp"),
	ELS_CARA(1, "combinaison_els_cara"),
	ELU_FOND(2, "combinaison_elu_fond"),
	ELU_ACC(3, "combinaison_elu_acc"),
	ELU_SIS(4, "combinaison_elu_sis");

	private final int code;
	private final String key;

	Combination(int code, String key) {
		this.code = code;
		this.key = key;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
