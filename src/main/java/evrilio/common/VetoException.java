package evrilio.common;

/**
 * Levée quand l'utilisateur refuse une action (fermeture d'un projet modifié, par exemple).
 */
public class VetoException extends Exception {

	public VetoException() {
		super();
	}
}
