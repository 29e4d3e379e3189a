package evrilio.foxta.file;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.IntFunction;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Décode le fichier SKF d'une variante Groupie+ (raideurs globales de la semelle) : une ligne par
 * cas de charge, « cas Kt(36 termes, ligne par ligne) F0(6 termes) », degrés de liberté dans
 * l'ordre uX, rY, uY, rX, uZ, rZ. Autour de l'état du cas, F = Kt.u + F0. Un fichier vide (calcul
 * ancien) ne donne aucun cas. La variante n'est pas lue.
 */
public class SKFDecoder extends Decoder {

	/**
	 * Raideurs d'un cas.
	 */
	public static class LoadResult {
		private final int index;
		private final double[] row;

		private LoadResult(int index, double[] row) {
			this.index = index;
			this.row = row;
		}

		/**
		 * Matrice tangente 6 x 6.
		 */
		public double[][] getKt() {
			double[][] kt = new double[6][6];
			for (int i = 0; i < 6; i++) {
				System.arraycopy(row, 1 + 6 * i, kt[i], 0, 6);
			}
			return kt;
		}

		public double[] getF0AsVector() {
			return java.util.Arrays.copyOfRange(row, 37, 43);
		}

		/**
		 * Matrice sécante : Kt corrigée pour que Ks.u = Kt.u + F0, u étant le déplacement de la
		 * semelle pour ce cas (lu dans son résultat GP01 par son indice) ; Kt quand u est nul.
		 */
		public double[][] getKs(IntFunction<GP01Decoder.LoadResult> loadResultProvider) {
			double[][] ks = getKt();
			double[] u = loadResultProvider.apply(index).getDisplacements();
			double[] f0 = getF0AsVector();
			double norm = 0;
			for (double v : u) {
				norm += v * v;
			}
			for (int i = 0; norm > 0 && i < 6; i++) {
				for (int j = 0; j < 6; j++) {
					ks[i][j] += f0[i] * u[j] / norm;
				}
			}
			return ks;
		}
	}

	private final List2<LoadResult> loadResults = new SmartList<>();

	/**
	 * @throws DecodingException ligne illisible
	 */
	public SKFDecoder(InputStream inputStream, GroupieVariant variant) throws IOException {
		byte[] bytes = inputStream.readAllBytes();
		if (!new String(bytes, StandardCharsets.UTF_8).isBlank()) {
			for (double[] row : readRows(new ByteArrayInputStream(bytes), 43, "SKF")) {
				loadResults.add(new LoadResult(loadResults.size(), row));
			}
		}
	}

	public LoadResult getLoadResult(int index) {
		return loadResults.get(index);
	}
}
