/*
 * Builds a one-row table of the tangent head stiffness read from a RES03 decoder. The label keys
 * and formats passed to the superclass give nine columns, and getRow2 fills them in the same
 * order.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.foxta.file.PiecoefRes03Decoder;

/**
 * Matrice de rigidité tangente en tête (RES03), une ligne : T, M, T0, M0, KHH, KHM, KMM, y, θ.
 */
public class PiecoefKtResultTableModel extends AbstractResultRowsTableModel {

	private final PiecoefRes03Decoder decoder;

	public PiecoefKtResultTableModel(PiecoefRes03Decoder decoder) {
		super(false, new String[] { "effort_tranchant_tete_kn", "res_m_tete_knm", "res_t0_kn", "res_m0_knm", "res_khh", "res_khm", "res_kmm", "fleche_tete_m",
				"res_theta_rad" }, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00,
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_0000E00, GUIFactory.SCIENTIFIC_FORMATTER_0000E00,
				GUIFactory.SCIENTIFIC_FORMATTER_0000E00, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_000);
		this.decoder = decoder;
	}

	@Override
	public int getRowCount() {
		// The table always has one row, and getRow2 ignores rowIndex.
		return 1;
	}

	@Override
	protected double[] getRow2(int rowIndex) {
		PiecoefRes03Decoder d = decoder;
		// The order must match the keys: T, M, T0, M0, KHH, KHM, KMM, y, θ; a value out of place
		// would show under another header and format.
		return new double[] { d.getT(), d.getM(), d.getT0(), d.getM0(), d.getKhh(), d.getKhm(), d.getKmm(), d.getY(), d.getOmega() };
	}
}
