package evrilio.foxta.file;

import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Décode le fichier EXP d'une variante Groupie+ (résultats complémentaires le long des pieux) :
 * lignes « cas pieu z Tr Mr ratiox ratioy ratioz » : effort tranchant et moment combinés (kN,
 * kN.m), parts (%) de T1 et T2 dans l'effort combiné et de l'effort axial restant. Le décodeur
 * GP02 et la variante ne sont pas lus.
 */
public class EXPDecoder extends GroupieCotationDecoder {

	public static class CotationResult extends Cotation {
		private CotationResult(double[] row) {
			super(row);
		}

		public double getTr() {
			return row[3];
		}

		public double getMr() {
			return row[4];
		}

		public double getRatiox() {
			return row[5];
		}

		public double getRatioy() {
			return row[6];
		}

		public double getRatioz() {
			return row[7];
		}
	}

	public EXPDecoder(InputStreamProvider inputStreamProvider, GP02Decoder gp02Decoder, GroupieVariant variant) {
		super(inputStreamProvider, 8, "EXP");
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
