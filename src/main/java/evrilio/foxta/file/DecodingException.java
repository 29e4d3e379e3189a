package evrilio.foxta.file;

import java.io.IOException;

/**
 * Levée quand un fichier de résultats est absent ou ne peut pas être lu ; porte la ligne fautive.
 */
public class DecodingException extends IOException {

	private final String line;

	public DecodingException(String message) {
		this(message, null);
	}

	public DecodingException(String message, String line) {
		super(line == null ? message : message + " : \"" + line + "\"");
		this.line = line;
	}

	/** La ligne qui n'a pas pu être lue, ou null. */
	public String getLine() {
		return line;
	}
}
