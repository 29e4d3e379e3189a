package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES02 de Taspie : une ligne par nœud du pieu, de la tête à la base,
 * « zn yp ys tmob tmax tmin np ns dsp dss ».
 */
public class TaspieRes02Decoder extends Decoder {

	/**
	 * Résultats en un nœud : cote zn (m), tassements du pieu yp et du sol ys (m), frottement mobilisé tmob
	 * et ses bornes tmax, tmin (kPa), efforts normaux dans le pieu np et dans le sol ns (kN), supplément de
	 * contrainte sur le pieu dsp et dans le sol dss (kPa).
	 */
	public static class Result {
		private final double[] values;

		private Result(double[] row) {
			values = row;
		}

		public double getZn() {
			return values[0];
		}

		public double getYp() {
			return values[1];
		}

		public double getYs() {
			return values[2];
		}

		public double getTmob() {
			return values[3];
		}

		public double getTmax() {
			return values[4];
		}

		public double getTmin() {
			return values[5];
		}

		public double getNp() {
			return values[6];
		}

		public double getNs() {
			return values[7];
		}

		public double getDsp() {
			return values[8];
		}

		public double getDss() {
			return values[9];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public TaspieRes02Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 10, "RES02")) {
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
