package evrilio.foxta.file;

import evrilio.foxta.business.module.Variant;

/**
 * Fichier de données écrit par le programme pour le noyau de calcul.
 */
public class InputFile<V extends Variant<V>> extends ExchangeFile<V> {

	public InputFile(String extension) {
		this(extension, true);
	}

	public InputFile(String extension, boolean alwaysPresent) {
		super(extension, alwaysPresent);
	}
}
