package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Définition du sol d'une variante Semiprof : caractéristiques pressiométriques, pénétrométriques, ou lois de réaction données couche par couche (code écrit dans le fichier d'entrée du noyau).
 */
public enum SoilDefinitionMode implements XMLExportableEnum<SoilDefinitionMode>, CodedEnum {

	BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS(0, "definition_sol_pressiometrique"),
	BY_PENETROMETRICAL_SOIL_CHARACTERISTICS(1, "definition_sol_penetrometrique"),
	BY_REACTION_LAWS(2, "definition_sol_lois_reaction");

	private final int code;
	private final String key;

	SoilDefinitionMode(int code, String key) {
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
