package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Décode le fichier E02 de Tasneg (tassements du sol) : une ligne par cote, « type z t », type 1 sans inclusion et
 * 2 avec les inclusions du réseau.
 */
public class E02Decoder extends Decoder {

	/** Tassement t (m) à la cote z (m). */
	public static class SettlementResult {
		private final double[] v;

		private SettlementResult(double[] row) {
			v = row;
		}

		public double getZ() { return v[1]; }
		public double getT() { return v[2]; }
	}

	private final List2<SettlementResult> type1 = new SmartList<>();
	private final List2<SettlementResult> type2 = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, vide ou ligne illisible
	 */
	public E02Decoder(InputStream inputStream) throws IOException {
		for (double[] row : readRows(inputStream, 3, "E02")) {
			(row[0] == 1 ? type1 : type2).add(new SettlementResult(row));
		}
	}

	public int getType1SettlementsCount() {
		return type1.size();
	}

	public SettlementResult getType1Settlement(int index) {
		return type1.get(index);
	}

	public int getType2SettlementsCount() {
		return type2.size();
	}

	public SettlementResult getType2Settlement(int index) {
		return type2.get(index);
	}
}
