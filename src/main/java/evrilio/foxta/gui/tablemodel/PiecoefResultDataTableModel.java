/*
 * Shows one row per pile node of the RES01 decoder. The row count and each row's values are read
 * from the decoder on every call, so the table reflects whatever the decoder holds and keeps no
 * rows of its own.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.foxta.file.PiecoefRes01Decoder;

/**
 * Données du calcul Piecoef par nœud du pieu (RES01) : cote, abscisse, EI, GS, B, kf, pu, yu, g.
 */
public class PiecoefResultDataTableModel extends AbstractResultRowsTableModel {

	private final PiecoefRes01Decoder decoder;

	public PiecoefResultDataTableModel(PiecoefRes01Decoder decoder) {
		super(true, new String[] { "numero_element", "res_h_m", "res_x_m", "produit_inertie_symbole", "raideur_cisaillement_symbole", "diametre_forage_symbole",
				"res_kf_kpa_m", "res_pu_kpa", "res_yu_m", "g_z_m" }, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00,
				GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00,
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		this.decoder = decoder;
	}

	@Override
	public int getRowCount() {
		return decoder.getResultCount();
	}

	@Override
	protected double[] getRow2(int rowIndex) {
		// The order of this array must match the ten column keys passed to the superclass;
		// reordering one without the other puts values under the wrong headers.
		PiecoefRes01Decoder.Result r = decoder.getResult(rowIndex);
		return new double[] { r.getElementIndex(), r.getH(), r.getXl(), r.getEi(), r.getGs(), r.getB(), r.getKf(), r.getPu(), r.getYu(), r.getGz() };
	}
}
