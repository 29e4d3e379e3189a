package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES01 de Piecoef : une ligne par élément du pieu, « élément h xl ei gs b kf pu
 * yu gz ».
 */
public class PiecoefRes01Decoder extends Decoder {

	/**
	 * Données d'un élément : cote h de son milieu (m), abscisse xl le long du pieu (m), rigidités EI
	 * (kN.m²) et GS (kN), diamètre B (m), module de réaction kf (kPa/m), pression limite pu (kPa),
	 * déplacement limite yu = pu/kf (m) et déplacement imposé du sol gz (m).
	 */
	public static class Result {
		private final double[] values;

		private Result(double[] row) {
			values = row;
		}

		public int getElementIndex() {
			return (int) values[0];
		}

		public double getH() {
			return values[1];
		}

		public double getXl() {
			return values[2];
		}

		public double getEi() {
			return values[3];
		}

		public double getGs() {
			return values[4];
		}

		public double getB() {
			return values[5];
		}

		public double getKf() {
			return values[6];
		}

		public double getPu() {
			return values[7];
		}

		public double getYu() {
			return values[8];
		}

		public double getGz() {
			return values[9];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public PiecoefRes01Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 10, "RES01")) {
			results.add(new Result(row));
		}
	}

	public Result getResult(int index) {
		return results.get(index);
	}

	public int getResultCount() {
		return results.size();
	}

	public Stream<Result> getResultStream() {
		return results.stream();
	}
}
