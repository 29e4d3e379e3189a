package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES02 d'une variante Semiprof : une ligne par élément et par cas de charge,
 * « cas élément z ux uy rx ry tx ty mx my mz nz ». Les cas 1 à N sont les chargements en tête, le
 * cas N+1 l'enveloppe des minimums et le cas N+2 celle des maximums ; les lignes sont groupées par
 * cas, chaque cas ayant le même nombre d'éléments.
 */
public class SemiprofRES02Decoder extends Decoder {

	/**
	 * Résultats d'un élément pour un cas : cote (m), déplacements (m), réactions frontales (kPa),
	 * efforts tranchants et normal (kN), moments (kN.m).
	 */
	public static class Result {
		private final int loadIndex;
		private final int elementIndex;
		private final double[] values;

		private Result(double[] row) {
			loadIndex = (int) row[0];
			elementIndex = (int) row[1];
			values = row;
		}

		public int getLoadIndex() {
			return loadIndex;
		}

		public int getElementIndex() {
			return elementIndex;
		}

		public double getZ() {
			return values[2];
		}

		public double getUx() {
			return values[3];
		}

		public double getUy() {
			return values[4];
		}

		public double getRx() {
			return values[5];
		}

		public double getRy() {
			return values[6];
		}

		public double getTx() {
			return values[7];
		}

		public double getTy() {
			return values[8];
		}

		public double getMx() {
			return values[9];
		}

		public double getMy() {
			return values[10];
		}

		public double getMz() {
			return values[11];
		}

		public double getNz() {
			return values[12];
		}
	}

	private final List2<Result> results = new SmartList<>();

	/**
	 * Le variant n'est pas lu : le nombre de cas se déduit du fichier.
	 *
	 * @throws DecodingException fichier absent, vide, ligne illisible ou cas incomplet
	 */
	public <V> SemiprofRES02Decoder(InputStream inputStream, V variant) throws IOException {
		for (double[] row : readRows(inputStream, 13, "RES02")) {
			results.add(new Result(row));
		}
		int loadCount = results.get(results.size() - 1).getLoadIndex();
		for (int i = 0; i < results.size(); i++) {
			// Cas numérotés de 1 à loadCount, le même nombre d'éléments pour chacun
			if (loadCount < 1 || results.size() % loadCount != 0 || results.get(i).getLoadIndex() != 1 + i / (results.size() / loadCount)) {
				throw new DecodingException("Cas de charge incomplet dans le fichier RES02", String.valueOf(results.get(i).getLoadIndex()));
			}
		}
	}

	public Result getResult(int index) {
		return results.get(index);
	}

	public int getResultCount() {
		return results.size();
	}

	/**
	 * Les résultats d'un cas (numéroté à partir de 1 ; N+1 et N+2 : enveloppes min et max), dans
	 * l'ordre des éléments ; vide pour un cas absent.
	 */
	public List2<Result> getResultsForLoad(int loadIndex) {
		return new SmartList<>(results.stream().filter(result -> result.getLoadIndex() == loadIndex));
	}
}
