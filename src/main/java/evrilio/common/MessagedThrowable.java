package evrilio.common;

/**
 * Erreur accompagnée d'un message destiné à l'utilisateur.
 */
public class MessagedThrowable extends Exception {

	public MessagedThrowable(String message, Throwable cause) {
		super(message, cause);
	}
}
