package evrilio.foxta.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.foxta.file.PiecoefRes03Decoder;

/**
 * Matrice de rigidité sécante en tête, une ligne : T, M, KHH, KHM, KMM, y, θ. Elle relie les
 * efforts en tête (RES03) aux déplacements obtenus en gardant le couplage KHM de la matrice
 * tangente : KHH = (T - KHM θ) / y et KMM = (M - KHM y) / θ (nuls pour un déplacement nul).
 */
public class PiecoefKsResultTableModel extends AbstractResultRowsTableModel {

	private final PiecoefRes03Decoder decoder;

	public PiecoefKsResultTableModel(PiecoefRes03Decoder decoder) {
		super(false, new String[] { "effort_tranchant_tete_kn", "res_m_tete_knm", "res_khh", "res_khm", "res_kmm", "fleche_tete_m", "res_theta_rad" },
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_0000E00,
				GUIFactory.SCIENTIFIC_FORMATTER_0000E00, GUIFactory.SCIENTIFIC_FORMATTER_0000E00, GUIFactory.DECIMAL_FORMATTER_000,
				GUIFactory.DECIMAL_FORMATTER_000);
		this.decoder = decoder;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	protected double[] getRow2(int rowIndex) {
		double t = decoder.getT(), m = decoder.getM(), y = decoder.getY(), w = decoder.getOmega(), khm = decoder.getKhm();
		return new double[] { t, m, y == 0 ? 0 : (t - khm * w) / y, khm, w == 0 ? 0 : (m - khm * y) / w, y, w };
	}
}
