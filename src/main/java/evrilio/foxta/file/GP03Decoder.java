package evrilio.foxta.file;

import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Décode le fichier GP03 d'une variante Groupie+ (déplacements le long des pieux) : lignes
 * « cas pieu z u1 u2 gz1 gz2 u3 gz3 » : flèches du pieu et déplacements du sol en X et Y,
 * tassements du pieu et du sol (m). Le décodeur GP02 et la variante ne sont pas lus.
 */
public class GP03Decoder extends GroupieCotationDecoder {

	public static class CotationResult extends Cotation {
		private CotationResult(double[] row) {
			super(row);
		}

		public double getU1() {
			return row[3];
		}

		public double getU2() {
			return row[4];
		}

		public double getGz1() {
			return row[5];
		}

		public double getGz2() {
			return row[6];
		}

		public double getU3() {
			return row[7];
		}

		public double getGz3() {
			return row[8];
		}
	}

	public GP03Decoder(InputStreamProvider inputStreamProvider, GP02Decoder gp02Decoder, GroupieVariant variant) {
		super(inputStreamProvider, 9, "GP03");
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
