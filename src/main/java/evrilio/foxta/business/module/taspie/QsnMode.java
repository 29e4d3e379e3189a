package evrilio.foxta.business.module.taspie;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Mode de calcul du frottement négatif qsn d'une couche : égal au frottement qsl, par K tan(delta), ou imposé.
 */
public enum QsnMode implements XMLExportableEnum<QsnMode>, CodedEnum {

	EQUALS_QSL(0, "qsn_egal_qsl"),
	BY_KTANDELTA(1, "qsn_par_ktandelta"),
	IMPOSED(2, "qsn_impose");

	private final int code;
	private final String key;

	QsnMode(int code, String key) {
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
