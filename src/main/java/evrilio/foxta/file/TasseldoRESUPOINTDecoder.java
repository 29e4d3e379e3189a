package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier RESUPOINT de Tasseldo : résumé par point de calcul : « point x y tassement Δσ3D
 * » (tassement final de la surface, supplément de contrainte sous la surface ; m, mm, kPa).
 */
public class TasseldoRESUPOINTDecoder extends TasseldoDecoder<TasseldoRESUPOINTDecoder.Result> {

	public static class Result extends TasseldoDecoder.Row {

		Result(double[] values) {
			super(values);
		}

		/** Abscisse (m). */
		public double getX() {
			return values[1];
		}

		/** Ordonnée (m). */
		public double getY() {
			return values[2];
		}

		/** Tassement final de la surface (mm). */
		public double getSettlement() {
			return values[3];
		}

		/** Supplément de contrainte verticale sous la surface (kPa). */
		public double getConstraintIncrement() {
			return values[4];
		}
	}

	public TasseldoRESUPOINTDecoder(InputStream inputStream) throws IOException {
		super(inputStream, 5, "RESUPOINT", Result::new);
	}
}
