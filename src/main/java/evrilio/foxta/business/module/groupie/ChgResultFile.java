package evrilio.foxta.business.module.groupie;

import evrilio.foxta.file.ResultFile;

/**
 * Fichier de résultats facultatif d'une famille (lettre minuscule) sur un axe : extension
 * « .chg » suivie de la lettre et de l'axe, par exemple « .chgax ».
 */
public class ChgResultFile extends ResultFile<GroupieVariant> {

	private final char lowerCasedFamilyCharacter;
	private final Axis axis;

	public ChgResultFile(char lowerCasedFamilyCharacter, Axis axis) {
		super(GroupieResultManager.CHG + lowerCasedFamilyCharacter + axis.name().toLowerCase(), false);
		this.lowerCasedFamilyCharacter = lowerCasedFamilyCharacter;
		this.axis = axis;
	}

	public char getLowerCasedFamilyCharacter() {
		return lowerCasedFamilyCharacter;
	}

	public Axis getAxis() {
		return axis;
	}
}
