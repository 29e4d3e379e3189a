/*
 * Lists the consolidation soil types by number; the single constant carries code 1, which getCode
 * returns, and a label key for display.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type de sol pour la consolidation (Tasseldo), par son numéro.
 */
public enum ConsolidationSoilType implements XMLExportableEnum<ConsolidationSoilType>, CodedEnum {

	_1(1, "type_sol_consolidation_1");

	private final int code;
	private final String key;

	ConsolidationSoilType(int code, String key) {
		this.code = code;
		this.key = key;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		// Display text is looked up from the key on every call, not taken from the constant name.
		return Resource.getLabel(key);
	}
}
