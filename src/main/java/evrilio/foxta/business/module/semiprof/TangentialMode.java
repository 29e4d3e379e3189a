package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Prise en compte des réactions tangentielles sur les faces de la fondation ; le code 0 (négligées) fait ignorer au noyau les lois tangentielles.
 */
public enum TangentialMode implements XMLExportableEnum<TangentialMode>, CodedEnum {

	NEGLECTED(0, "mode_tangentiel_neglige"),
	HORIZONTAL(1, "mode_tangentiel_horizontal");

	private final int code;
	private final String key;

	TangentialMode(int code, String key) {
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
