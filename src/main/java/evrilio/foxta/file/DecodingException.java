package evrilio.foxta.file;

import java.io.IOException;

/**
 * Levée quand un fichier de résultats est absent ou ne peut pas être lu ; le message cite la ligne
 * fautive.
 */
public class DecodingException extends IOException {

	public DecodingException(String message) {
		this(message, null);
	}

	public DecodingException(String message, String line) {
		super(line == null ? message : message + " : \"" + line + "\"");
	}
}
