package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier SCI de Tasplaq (plancher sur sol). La première ligne, l'en-tête, porte les
 * nombres de nœuds du maillage « nx ny ». Suivent des blocs, chacun ouvert par une ligne portant
 * son code seul puis une ligne par point : CODE_FLECHES « x y flèche » (m), CODE_INFOS_SOL
 * « x y tassement réaction » (m, kPa), CODE_INTEGRATION « x y mx my » (kN.m/m).
 */
public class TasplaqSCIDecoder extends Decoder {

	/** Nombre de colonnes des lignes de chaque bloc. */
	private static final Map<String, Integer> COLUMNS = Map.of("CODE_FLECHES", 3, "CODE_INFOS_SOL", 4, "CODE_INTEGRATION", 4);

	private final List2<List2<Integer>> header = new SmartList<>();
	private final Map<String, List2<Double[]>> blocks = new HashMap<>();

	/**
	 * @throws DecodingException fichier absent, en-tête manquant, ligne illisible ou hors bloc
	 */
	public TasplaqSCIDecoder(InputStream inputStream) throws IOException {
		try (BufferedReader reader = openReader(inputStream, "SCI")) {
			String code = null;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isBlank()) {
					continue;
				}
				String[] fields = line.trim().split("\\s+");
				try {
					if (header.isEmpty()) {
						if (fields.length != 2) {
							throw new NumberFormatException();
						}
						header.add(new SmartList<>(Integer.valueOf(fields[0]), Integer.valueOf(fields[1])));
					} else if (fields.length == 1 && COLUMNS.containsKey(fields[0])) {
						code = fields[0];
						blocks.put(code, new SmartList<>());
					} else if (code != null && fields.length == COLUMNS.get(code)) {
						Double[] row = new Double[fields.length];
						for (int i = 0; i < fields.length; i++) {
							row[i] = smartParseDouble(fields[i]);
						}
						blocks.get(code).add(row);
					} else {
						throw new NumberFormatException();
					}
				} catch (NumberFormatException e) {
					throw new DecodingException("Ligne illisible dans le fichier SCI", line);
				}
			}
		}
		if (header.isEmpty()) {
			throw new DecodingException("Fichier SCI vide");
		}
	}

	/** La ligne index de l'en-tête (la ligne 0 : nx, ny). */
	public List2<Integer> get(int index) {
		return header.get(index);
	}

	/** Les lignes du bloc de ce code, vide si le fichier ne l'a pas. */
	public List2<Double[]> get(String code) {
		return blocks.getOrDefault(code, new SmartList<>());
	}
}
