package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier DGCS de Tasseldo : degré de consolidation sous chaque point de calcul : « point
 * t z U » (jours, m, %).
 */
public class TasseldoDGCSDecoder extends TasseldoDecoder<TasseldoDGCSDecoder.Result> {

	public static class Result extends TasseldoDecoder.Row {

		Result(double[] values) {
			super(values);
		}

		/** Temps (jours). */
		public double getTime() {
			return values[1];
		}

		/** Cote (m). */
		public double getCotation() {
			return values[2];
		}

		/** Degré de consolidation (%). */
		public double getConsolidationDegree() {
			return values[3];
		}
	}

	public TasseldoDGCSDecoder(InputStream inputStream) throws IOException {
		super(inputStream, 4, "DGCS", Result::new);
	}
}
