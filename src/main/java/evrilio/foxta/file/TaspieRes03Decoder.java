package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES03 de Taspie : une ligne par nœud, de la tête à la base,
 * « zn sigma0 sigmaS sigmaMax tmob tmax tmin np ntotal ntotalP0 ».
 */
public class TaspieRes03Decoder extends Decoder {

	/**
	 * Résultats en un nœud : cote zn (m), contraintes verticales initiale sigma0, calculée sigmaS et maximale
	 * sigmaMax (kPa), frottement mobilisé tmob et ses bornes tmax, tmin (kPa), effort dans le pieu np,
	 * effort total apporté ntotal et effort total augmenté de p0 ntotalP0 (kN).
	 */
	public static class Result {
		private final double[] values;

		private Result(double[] row) {
			values = row;
		}

		public double getZn() {
			return values[0];
		}

		public double getSigma0() {
			return values[1];
		}

		public double getSigmaS() {
			return values[2];
		}

		public double getSigmaMax() {
			return values[3];
		}

		public double getTmob() {
			return values[4];
		}

		public double getTmax() {
			return values[5];
		}

		public double getTmin() {
			return values[6];
		}

		public double getNp() {
			return values[7];
		}

		public double getNtotal() {
			return values[8];
		}

		public double getNtotalP0() {
			return values[9];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public TaspieRes03Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 10, "RES03")) {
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
