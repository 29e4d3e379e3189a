package evrilio.common.xml;

/**
 * Levée quand une référence attendue manque dans un {@link ReferenceContainer}.
 */
public class ReferenceNotFoundException extends Exception {

	public ReferenceNotFoundException(String key) {
		super("Référence introuvable : " + key);
	}
}
