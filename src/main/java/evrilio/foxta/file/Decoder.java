package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Base des décodeurs de fichiers de résultats : chaque décodeur lit son fichier entier à la
 * construction. Fournit la lecture tolérante des nombres écrits par les moteurs de calcul.
 */
public abstract class Decoder {

	/**
	 * Fournit le flux d'un fichier à la demande (décodeurs qui ne lisent leur fichier que plus tard).
	 */
	public interface InputStreamProvider {
		InputStream getInputStream();
	}

	/**
	 * Lit un nombre : virgule ou point décimal, exposant, Infinity ; NaN, #VALUE! et les étoiles de
	 * dépassement de format donnent NaN.
	 *
	 * @throws NumberFormatException si le texte n'est pas un nombre
	 */
	public static double smartParseDouble(String value) {
		String s = value.trim();
		if (s.equalsIgnoreCase("NaN") || s.equals("#VALUE!") || s.matches("\\*+")) {
			return Double.NaN;
		}
		return Double.parseDouble(s.replace(',', '.'));
	}

	/**
	 * Lit un entier, écrit au besoin comme un nombre décimal (« 3.0 »).
	 *
	 * @throws NumberFormatException si le texte n'est pas un nombre
	 */
	public static int smartParseInteger(String value) {
		String s = value.trim();
		try {
			return Integer.parseInt(s.startsWith("+") ? s.substring(1) : s);
		} catch (NumberFormatException e) {
			return (int) Math.round(smartParseDouble(s));
		}
	}

	/**
	 * Lit toutes les lignes non vides d'un fichier de nombres séparés par des blancs, chacune avec
	 * exactement columnCount nombres.
	 *
	 * @param fileName nom du fichier pour les messages
	 * @throws DecodingException fichier absent (flux null), vide ou ligne illisible
	 */
	protected static List2<double[]> readRows(InputStream inputStream, int columnCount, String fileName) throws IOException {
		List2<double[]> rows = new SmartList<>();
		try (BufferedReader reader = openReader(inputStream, fileName)) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isBlank()) {
					continue;
				}
				String[] fields = line.trim().split("\\s+");
				if (fields.length != columnCount) {
					throw new DecodingException("Ligne illisible dans le fichier " + fileName, line);
				}
				double[] row = new double[columnCount];
				try {
					for (int i = 0; i < columnCount; i++) {
						row[i] = smartParseDouble(fields[i]);
					}
				} catch (NumberFormatException e) {
					throw new DecodingException("Nombre illisible dans le fichier " + fileName, line);
				}
				rows.add(row);
			}
		}
		if (rows.isEmpty()) {
			throw new DecodingException("Fichier " + fileName + " vide");
		}
		return rows;
	}

	/**
	 * Ouvre le flux en UTF-8.
	 *
	 * @throws DecodingException si le flux est null (fichier absent)
	 */
	protected static BufferedReader openReader(InputStream inputStream, String fileName) throws DecodingException {
		if (inputStream == null) {
			throw new DecodingException("Fichier de résultats absent : " + fileName);
		}
		return new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
	}
}
