/*
 * Enumerates the layer behavior laws; each pairs the numeric code that getCode returns with a
 * label key used for display.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Loi de comportement d'une couche pour Tasseldo.
 */
public enum BehaviorLawType implements XMLExportableEnum<BehaviorLawType>, CodedEnum {

	LINEAR_ELASTICAL(0, "elastique_lineaire");

	private final int code;
	private final String key;

	BehaviorLawType(int code, String key) {
		this.code = code;
		this.key = key;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		// Display text comes from the label key on every call, not from the constant name.
		return Resource.getLabel(key);
	}
}
