package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier E01 de Tasneg (contraintes) : une ligne par cote, « type z sigma0 sigmaMax q tau dqMoy gsf »,
 * type 1 pour le pieu isolé et 2 pour le pieu du réseau.
 */
public class E01Decoder extends Decoder {

	/**
	 * Résultats à une cote z (m) : contrainte verticale initiale sigma0, sans pieu sigmaMax et près du pieu q, frottement
	 * négatif tau, réduction moyenne de contrainte dqMoy (kPa) et effort de frottement négatif cumulé gsf (kN).
	 */
	public static class ConstraintResult {
		private final double[] v;

		private ConstraintResult(double[] row) {
			v = row;
		}

		public double getZ() { return v[1]; }
		public double getSigma0() { return v[2]; }
		public double getSigmaMax() { return v[3]; }
		public double getQ() { return v[4]; }
		public double getTau() { return v[5]; }
		public double getDqMoy() { return v[6]; }
		public double getGsf() { return v[7]; }
	}

	private final List2<ConstraintResult> type1 = new SmartList<>();
	private final List2<ConstraintResult> type2 = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public E01Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 8, "E01")) {
			(row[0] == 1 ? type1 : type2).add(new ConstraintResult(row));
		}
	}

	public int getType1ConstraintsCount() {
		return type1.size();
	}

	public ConstraintResult getType1Constraint(int index) {
		return type1.get(index);
	}

	public int getType2ConstraintsCount() {
		return type2.size();
	}

	public ConstraintResult getType2Constraint(int index) {
		return type2.get(index);
	}
}
