package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier .modcount : une ligne portant le compteur de modifications de la variante au
 * moment du calcul (écrit par le programme avec les données). Fichier absent : compteur -1.
 */
public class ModcountDecoder extends Decoder {

	private final long modificationCount;

	/**
	 * @throws DecodingException contenu illisible
	 */
	public ModcountDecoder(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			modificationCount = -1;
			return;
		}
		try (BufferedReader reader = openReader(inputStream, "MODCOUNT")) {
			String line = reader.readLine();
			try {
				modificationCount = Long.parseLong(line == null ? "" : line.trim());
			} catch (NumberFormatException e) {
				throw new DecodingException("Fichier MODCOUNT illisible", line);
			}
		}
	}

	/** Le compteur de modifications de la variante calculée, -1 si inconnu. */
	public long getModificationCount() {
		return modificationCount;
	}
}
