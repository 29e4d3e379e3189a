package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier DEGR de Tasseldo : dégradation du module sous chaque point de calcul, une ligne
 * par cote : « point z ε E K » (m, -, kPa, K = E / Em).
 */
public class TasseldoDEGRDecoder extends TasseldoDecoder<TasseldoDEGRDecoder.Result> {

	public static class Result extends TasseldoDecoder.Row {

		Result(double[] values) {
			super(values);
		}

		/** Cote (m). */
		public double getCotation() {
			return values[1];
		}

		/** Déformation verticale. */
		public double getEpsilon() {
			return values[2];
		}

		/** Module dégradé (kPa). */
		public double getE() {
			return values[3];
		}

		/** Rapport K du module dégradé au module pressiométrique. */
		public double getK() {
			return values[4];
		}
	}

	public TasseldoDEGRDecoder(InputStream inputStream) throws IOException {
		super(inputStream, 5, "DEGR", Result::new);
	}
}
