package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier GP01 d'une variante Groupie+ (chargement et déplacement de la semelle) : une
 * ligne par cas de charge, « cas Tx My Ty Mx Tz Mz uX rY uY rX uZ rZ » (kN, kN.m, m, rad).
 */
public class GP01Decoder extends Decoder {

	/**
	 * Un cas : ses efforts et ses déplacements, chacun dans l'ordre uX, rY, uY, rX, uZ, rZ.
	 */
	public static class LoadResult {
		private final double[] row;

		private LoadResult(double[] row) {
			this.row = row;
		}

		public int getLoadNumber() {
			return (int) row[0];
		}

		public double[] getLoads() {
			return java.util.Arrays.copyOfRange(row, 1, 7);
		}

		public double[] getDisplacements() {
			return java.util.Arrays.copyOfRange(row, 7, 13);
		}
	}

	private final List2<LoadResult> loadResults = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public GP01Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 13, "GP01")) {
			loadResults.add(new LoadResult(row));
		}
	}

	public int getLoadResultCount() {
		return loadResults.size();
	}

	public LoadResult getLoadResult(int index) {
		return loadResults.get(index);
	}
}
