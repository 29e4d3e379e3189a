package evrilio.foxta.business.module.taspie;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Configuration du pieu calculé : pieu isolé, pieu d'un réseau infini ou pieu d'un réseau fini sous une semelle.
 */
public enum PileMode implements XMLExportableEnum<PileMode>, CodedEnum {

	SINGLE_PILE(0, "pieu_isole"),
	PILE_ON_INFINITE_NETWORK(1, "pieu_reseau_infini"),
	PILE_ON_FINITE_NETWORK(2, "pieu_reseau_fini");

	private final int code;
	private final String key;

	PileMode(int code, String key) {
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
