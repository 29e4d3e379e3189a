package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES03 d'une variante Semiprof (synthèse) : une ligne par chargement en tête,
 * « cas ux uy uz thetax thetay thetaz acomp vpied hxpied hypied mxpied mypied ».
 */
public class SemiprofRES03Decoder extends Decoder {

	/**
	 * Synthèse d'un cas : déplacements (m) et rotations (rad) de la tête, part comprimée de la base
	 * (de 0 à 1), efforts (kN) et moments (kN.m) transmis au sol sous la base.
	 */
	public static class Result {
		private final int loadIndex;
		private final double[] values;

		private Result(double[] row) {
			loadIndex = (int) row[0];
			values = row;
		}

		public int getLoadIndex() {
			return loadIndex;
		}

		public double getUx() {
			return values[1];
		}

		public double getUy() {
			return values[2];
		}

		public double getUz() {
			return values[3];
		}

		public double getThetax() {
			return values[4];
		}

		public double getThetay() {
			return values[5];
		}

		public double getThetaz() {
			return values[6];
		}

		public double getAcomp() {
			return values[7];
		}

		public double getVpied() {
			return values[8];
		}

		public double getHxpied() {
			return values[9];
		}

		public double getHypied() {
			return values[10];
		}

		public double getMxpied() {
			return values[11];
		}

		public double getMypied() {
			return values[12];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * Le variant n'est pas lu.
	 *
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public <V> SemiprofRES03Decoder(InputStream inputStream, V variant) throws IOException {
		for (double[] row : readRows(inputStream, 13, "RES03")) {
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
