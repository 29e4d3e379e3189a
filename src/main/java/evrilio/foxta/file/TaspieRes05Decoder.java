package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES05 de Taspie : une ligne par nœud, de la tête à la base, « zn text txmin txmax ».
 */
public class TaspieRes05Decoder extends Decoder {

	/**
	 * Résultats en un nœud : cote zn (m), frottement extérieur text et ses bornes txmin, txmax (kPa).
	 */
	public static class Result {
		private final double[] values;

		private Result(double[] row) {
			values = row;
		}

		public double getZn() {
			return values[0];
		}

		public double getText() {
			return values[1];
		}

		public double getTxmin() {
			return values[2];
		}

		public double getTxmax() {
			return values[3];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public TaspieRes05Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 4, "RES05")) {
			results.add(new Result(row));
		}
	}

	public Result getResult(int index) {
		return results.get(index);
	}

	public int getResultCount() {
		return results.size();
	}
}
