package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;

/**
 * Base des décodeurs des fichiers RES01 à RES06 de Fondsup : des lignes de nombres séparés par des
 * blancs, une colonne par clé de libellé donnée par le décodeur.
 */
public abstract class FondsupResDecoder extends Decoder {

	private final String[] columnKeys;
	private final List2<double[]> rows;

	protected FondsupResDecoder(InputStream inputStream, String fileName, String... columnKeys) throws IOException {
		this.columnKeys = columnKeys;
		this.rows = readRows(inputStream, columnKeys.length, fileName);
	}

	/** Clés des libellés des colonnes. */
	public String[] getColumnKeys() {
		return columnKeys;
	}

	public List2<double[]> getRows() {
		return rows;
	}
}
