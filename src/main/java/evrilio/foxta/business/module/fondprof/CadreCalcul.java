package evrilio.foxta.business.module.fondprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Cadre réglementaire du calcul de portance : le fascicule 62 titre V (combinaisons du jeu de
 * coefficients de la variante) ou l'Eurocode 7 (combinaisons EC7Combination).
 */
public enum CadreCalcul implements XMLExportableEnum<CadreCalcul>, CodedEnum {

	FASCICULE_62("cadre_fascicule_62"),
	EC7("cadre_ec7");

	private final String key;

	CadreCalcul(String key) {
		this.key = key;
	}

	public boolean isEC7() {
		return this == EC7;
	}

	@Override
	public int getCode() {
		return ordinal() + 1;
	}

	@Override
	public String toString() {
		return Resource.getLabel(key);
	}
}
