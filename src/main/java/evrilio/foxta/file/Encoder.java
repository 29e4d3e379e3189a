package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.module.Variant;

/**
 * Écrit le fichier de données d'une variante, lu par le noyau de calcul de son module.
 */
public abstract class Encoder<V extends Variant<V>> {

	protected final V variant;

	protected Encoder(V variant) {
		this.variant = variant;
	}

	/**
	 * Écrit (ou remplace) le fichier de données file.
	 */
	public abstract void encode(File file) throws IOException;

	/**
	 * Ouvre file en écriture (remplacé s'il existe) ; l'appelant le ferme.
	 */
	protected static BufferedWriter prepareWriting(File file) throws IOException {
		return new BufferedWriter(new FileWriter(file));
	}

	/**
	 * Écrit line suivie d'une fin de ligne Windows, comme l'attendent les noyaux.
	 */
	protected static void writeln(BufferedWriter writer, String line) throws IOException {
		writer.write(line);
		writer.write("\r\n");
	}
}
