/*
 * Lists the four mobilisation laws. Each has the integer code returned by getCode and a label key
 * that toString resolves through Resource.
 */
package evrilio.foxta.business.module.taspie;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Loi de mobilisation du frottement latéral et de l'effort de pointe du pieu.
 */
public enum LateralFrictionMobilisationLaw implements XMLExportableEnum<LateralFrictionMobilisationLaw>, CodedEnum {

	/**
	 * TaspieVariant.getQsl handles codes 0 and 1 the same way, through the layer's lateral
	 * friction.
	 */
	FRANK_ET_ZHAO(0, "loi_frank_zhao"),
	MONNET(1, "loi_monnet"),
	POINT_PAR_POINT(2, "loi_point_par_point"),
	SAISIE_ASSISTEE(3, "loi_saisie_assistee");

	private final int code;
	private final String key;

	LateralFrictionMobilisationLaw(int code, String key) {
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
