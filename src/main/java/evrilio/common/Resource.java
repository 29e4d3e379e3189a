package evrilio.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Libellés de l'interface, lus dans le fichier de libellés français (labels_FR.properties).
 * Une clé absente donne la clé elle-même.
 */
public class Resource {

	private static final Properties LABELS = new Properties();

	static {
		try (InputStream in = Resource.class.getClassLoader().getResourceAsStream("labels_FR.properties")) {
			if (in != null) {
				LABELS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Resource() {
	}

	public static String getLabel(String key) {
		return LABELS.getProperty(key, key);
	}

	/**
	 * Le libellé de key où chaque marque est remplacée par sa valeur ; replacements alterne
	 * marques et valeurs : {"%f", "SP_1.res01"}.
	 */
	public static String getLabel(String key, String[] replacements) {
		String label = getLabel(key);
		for (int i = 0; i + 1 < replacements.length; i += 2) {
			label = label.replace(replacements[i], replacements[i + 1]);
		}
		return label;
	}
}
