package evrilio.foxta.file;

import evrilio.foxta.business.module.Variant;

/**
 * Fichier de résultats écrit par le noyau de calcul (ou par le programme pour le .modcount).
 */
public class ResultFile<V extends Variant<V>> extends ExchangeFile<V> {

	public ResultFile(String extension, boolean alwaysPresent) {
		super(extension, alwaysPresent);
	}
}
