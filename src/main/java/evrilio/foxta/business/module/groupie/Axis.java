package evrilio.foxta.business.module.groupie;

/**
 * Axe horizontal d'un fichier de résultats par famille (.chg).
 */
public enum Axis {
	X, Y
}
