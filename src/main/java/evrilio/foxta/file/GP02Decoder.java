package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;

/**
 * Décode le fichier GP02 d'une variante Groupie+ (efforts en tête des pieux) : une ligne par cas
 * de charge et par pieu, « cas pieu N Tx Ty Mx My » (numéros à partir de 1, kN et kN.m, repère de
 * la semelle, N positif en compression).
 */
public class GP02Decoder extends Decoder {

	public static final int COLUMN_COUNT = 7;

	private final List2<double[]> rows;

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public GP02Decoder(InputStream inputStream) throws IOException {
		this(inputStream, "GP02");
	}

	protected GP02Decoder(InputStream inputStream, String fileName) throws IOException {
		rows = readRows(inputStream, COLUMN_COUNT, fileName);
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * La ligne index : cas, pieu, N, Tx, Ty, Mx, My.
	 */
	public double[] getRow(int index) {
		return rows.get(index);
	}
}
