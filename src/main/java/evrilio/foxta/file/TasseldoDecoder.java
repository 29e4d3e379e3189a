package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Function;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Base des décodeurs des résultats Tasseldo : des lignes de nombres séparés par des blancs, la
 * première colonne étant le numéro (à partir de 1) du point de calcul ; chaque ligne devient un
 * résultat.
 */
public abstract class TasseldoDecoder<R extends TasseldoDecoder.Row> extends Decoder {

	/** Une ligne de résultats. */
	public static class Row {

		protected final double[] values;

		protected Row(double[] values) {
			this.values = values;
		}

		/** Les valeurs de la ligne, dans l'ordre du fichier. */
		public double[] getValues() {
			return values;
		}

		/** Le numéro du point de calcul, à partir de 1. */
		public int getCalculationPointIndex() {
			return (int) values[0];
		}
	}

	private final List2<R> results = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide, ou ligne sans columnCount nombres
	 */
	protected TasseldoDecoder(InputStream inputStream, int columnCount, String fileName, Function<double[], R> maker) throws IOException {
		for (double[] row : readRows(inputStream, columnCount, fileName)) {
			results.add(maker.apply(row));
		}
	}

	public Stream<R> getResultStream() {
		return results.stream();
	}
}
