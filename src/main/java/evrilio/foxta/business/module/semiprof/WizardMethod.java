package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Méthode des assistants de lois de Semiprof : essai pressiométrique (PMT), pénétrométrique (CPT) ou valeurs données (GNU).
 */
public enum WizardMethod implements XMLExportableEnum<WizardMethod>, CodedEnum {

	PMT(0, "methode_pmt"),
	CPT(1, "methode_cpt"),
	GNU(2, "methode_gnu");

	private final int code;
	private final String key;

	WizardMethod(int code, String key) {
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
