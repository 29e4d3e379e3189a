package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier TASS de Tasseldo : contraintes et tassements finaux sous chaque point de
 * calcul, une ligne par cote : « point z σ'v0 Δσ1D Δσ3D tassement ux uy σxx σyy τxy » (m, kPa,
 * déplacements en mm).
 */
public class TasseldoTASSDecoder extends TasseldoDecoder<TasseldoTASSDecoder.Result> {

	public static class Result extends TasseldoDecoder.Row {

		Result(double[] values) {
			super(values);
		}

		/** Cote (m). */
		public double getCotation() {
			return values[1];
		}

		/** Contrainte effective verticale initiale (kPa). */
		public double getEffectiveConstraint() {
			return values[2];
		}

		/** Supplément de contrainte verticale, calcul 1D (kPa). */
		public double getConstraintIncrement1D() {
			return values[3];
		}

		/** Supplément de contrainte verticale, calcul 3D (kPa). */
		public double getConstraintIncrement3D() {
			return values[4];
		}

		/** Tassement vertical cumulé depuis la base (mm). */
		public double getVerticalSettlement() {
			return values[5];
		}

		/** Déplacement horizontal selon x (mm). */
		public double getXLateralDisplacement() {
			return values[6];
		}

		/** Déplacement horizontal selon y (mm). */
		public double getYLateralDisplacement() {
			return values[7];
		}

		/** Supplément de contrainte horizontale σxx (kPa). */
		public double getXXConstraint() {
			return values[8];
		}

		/** Supplément de contrainte horizontale σyy (kPa). */
		public double getYYConstraint() {
			return values[9];
		}

		/** Supplément de cisaillement τxy (kPa). */
		public double getXYConstraint() {
			return values[10];
		}
	}

	public TasseldoTASSDecoder(InputStream inputStream) throws IOException {
		super(inputStream, 11, "TASS", Result::new);
	}
}
