package evrilio.foxta.file;

import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Décode le fichier GP04 d'une variante Groupie+ (efforts le long des pieux) : lignes
 * « cas pieu z M1 M2 T1 T2 rz qsl oqsl Nz » : moments (kN.m) et efforts tranchants (kN) en X et Y,
 * frottement mobilisé, frottement limite et son opposé, effort axial (kN). Le décodeur GP02 et la
 * variante ne sont pas lus.
 */
public class GP04Decoder extends GroupieCotationDecoder {

	public static class CotationResult extends Cotation {
		private CotationResult(double[] row) {
			super(row);
		}

		public double getM1() {
			return row[3];
		}

		public double getM2() {
			return row[4];
		}

		public double getT1() {
			return row[5];
		}

		public double getT2() {
			return row[6];
		}

		public double getRz() {
			return row[7];
		}

		public double getQsl() {
			return row[8];
		}

		public double getOqsl() {
			return row[9];
		}

		public double getNz() {
			return row[10];
		}
	}

	public GP04Decoder(InputStreamProvider inputStreamProvider, GP02Decoder gp02Decoder, GroupieVariant variant) {
		super(inputStreamProvider, 11, "GP04");
	}

	public CotationResult[][] getCotationResults(int[][] numbers) {
		double[][][] rows = readCotations(numbers);
		CotationResult[][] results = new CotationResult[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			results[i] = java.util.Arrays.stream(rows[i]).map(CotationResult::new).toArray(CotationResult[]::new);
		}
		return results;
	}
}
