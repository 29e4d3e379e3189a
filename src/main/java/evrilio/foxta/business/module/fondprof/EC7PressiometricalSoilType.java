package evrilio.foxta.business.module.fondprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Classe de sol de l'Eurocode 7 (NF P 94-262) pour les méthodes pressiométriques ; le code est le numéro de la classe.
 */
public enum EC7PressiometricalSoilType implements XMLExportableEnum<EC7PressiometricalSoilType>, CodedEnum {

	ARGILE_LIMON(1, "ec7_argile_limon"),
	SOL_INTERMEDIAIRE(2, "ec7_sol_intermediaire"),
	SABLE_GRAVE(3, "ec7_sable_grave"),
	CRAIE(4, "ec7_craie"),
	MARNE_CALCAIRE_MARNEUX(5, "ec7_marne_calcaire_marneux"),
	ROCHE_ALTEREE(6, "ec7_roche_alteree");

	private final int code;
	private final String key;

	EC7PressiometricalSoilType(int code, String key) {
		this.code = code;
		this.key = key;
	}

	@Override
	public int getCode() {
		return code;
	}

	/**
	 * Courbe de frottement de la classe de sol : la classe n (code n) suit la courbe Qn.
	 */
	public EC7PressiometricalCurve getCurve() {
		return EC7PressiometricalCurve.values()[code - 1];
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
