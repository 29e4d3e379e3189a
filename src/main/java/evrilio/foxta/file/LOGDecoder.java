package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;

/**
 * Décode le journal (.log) d'un moteur de calcul : des lignes de texte. Un journal absent donne un
 * journal vide.
 */
public class LOGDecoder extends Decoder {

	private final List2<String> lines = new SmartList<>();

	public LOGDecoder(InputStream inputStream) throws IOException {
		if (inputStream != null) {
			try (BufferedReader reader = openReader(inputStream, "LOG")) {
				String line;
				while ((line = reader.readLine()) != null) {
					lines.add(line);
				}
			}
		}
	}

	/**
	 * Les lignes du journal, une par ligne de texte, pour un message ; un texte d'absence si vide.
	 */
	public String getFormattedLines() {
		return lines.isEmpty() ? Resource.getLabel("journal_vide") : String.join("\n", lines);
	}
}
