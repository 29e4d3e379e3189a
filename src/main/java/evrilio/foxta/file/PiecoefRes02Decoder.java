package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier RES02 de Piecoef : une ligne par élément et par cas de charge,
 * « cas élément zi xi yi wi mi ti ri gzi ». Un calcul à chargement unique écrit le cas 0 ; un calcul
 * à plusieurs chargements numérote les cas de 1 à N puis écrit l'enveloppe des minimums (cas N+1)
 * et celle des maximums (cas N+2).
 */
public class PiecoefRes02Decoder extends Decoder {

	/**
	 * Résultats d'un élément pour un cas : cote zi (m), abscisse xi le long du pieu (m), flèche yi (m),
	 * rotation wi (rad), moment mi (kN.m), effort tranchant ti (kN), réaction du sol ri (kPa) et
	 * déplacement du sol gzi (m).
	 */
	public static class Result {
		private final double[] values;

		private Result(double[] row) {
			values = row;
		}

		public int getLoadIndex() {
			return (int) values[0];
		}

		public int getElementIndex() {
			return (int) values[1];
		}

		public double getZi() {
			return values[2];
		}

		public double getXi() {
			return values[3];
		}

		public double getYi() {
			return values[4];
		}

		public double getWi() {
			return values[5];
		}

		public double getMi() {
			return values[6];
		}

		public double getTi() {
			return values[7];
		}

		public double getRi() {
			return values[8];
		}

		public double getGzi() {
			return values[9];
		}
	}

	private final List2<Result> results = new SmartList<>();
	private final int loadCount;

	/**
	 * @throws DecodingException fichier absent, vide, ligne illisible ou enveloppes manquantes
	 */
	public PiecoefRes02Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 10, "RES02")) {
			results.add(new Result(row));
		}
		int last = results.stream().mapToInt(Result::getLoadIndex).max().getAsInt();
		// Cas 0 seul, ou au moins un cas suivi des deux enveloppes
		if (last == 1 || last == 2 || results.stream().anyMatch(result -> result.getLoadIndex() < 0 || (last > 0) == (result.getLoadIndex() == 0))) {
			throw new DecodingException("Cas de charge incohérents dans le fichier RES02", String.valueOf(last));
		}
		loadCount = Math.max(0, last - 2);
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

	/** Le nombre de cas de charge en tête, sans les enveloppes ; 0 pour un chargement unique. */
	public int getLoadCount() {
		return loadCount;
	}
}
