package evrilio.foxta.gui.resultpanel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import evrilio.foxta.business.module.Variant;

/**
 * Lecteur du fichier de résultats brut (texte) d'une variante, rendu tel quel pour l'affichage.
 */
public class AsciiLecteurBrut {

	private final String chaine;

	/**
	 * Lit tout le flux puis le ferme. La langue et la variante nomment ce qui est lu ; le texte
	 * n'est pas modifié.
	 */
	public AsciiLecteurBrut(InputStream input, String language, Variant<?> variant) throws IOException {
		try (input) {
			chaine = new String(input.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public String getChaine() {
		return chaine;
	}
}
