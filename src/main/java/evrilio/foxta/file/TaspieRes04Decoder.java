package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES04 de Taspie (courbe de chargement) : une ligne par incrément de charge,
 * « ytete qtotal qp qs ».
 */
public class TaspieRes04Decoder extends Decoder {

	/**
	 * Un point de la courbe : tassement en tête ytete (m), charge totale qtotal, charge en pointe qp et
	 * charge reprise par frottement qs (kN).
	 */
	public static class Result {
		private final double[] values;

		private Result(double[] row) {
			values = row;
		}

		public double getYtete() {
			return values[0];
		}

		public double getQtotal() {
			return values[1];
		}

		public double getQp() {
			return values[2];
		}

		public double getQs() {
			return values[3];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public TaspieRes04Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 4, "RES04")) {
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
