package evrilio.foxta.gui.tablemodel;

import java.util.List;
import java.util.stream.Collectors;

import evrilio.common.GUIFactory;
import evrilio.foxta.file.PiecoefRes02Decoder;

/**
 * Résultats Piecoef par nœud (RES02) d'un cas de charge : cote, abscisse, flèche, rotation,
 * moment, effort tranchant, réaction du sol et déplacement du sol.
 */
public class PiecoefResultTableModel extends AbstractResultRowsTableModel {

	private final PiecoefRes02Decoder decoder;
	private List<PiecoefRes02Decoder.Result> rows;

	public PiecoefResultTableModel(PiecoefRes02Decoder decoder) {
		super(true, new String[] { "numero_element", "cote_z_m", "res_x_m", "res_y_m", "res_theta_rad", "moment_knm", "effort_kn_piecoef", "reaction_kpa",
				"g_z_m" }, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00,
				GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00,
				GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		this.decoder = decoder;
		setHeadLoadIndex(0);
	}

	/**
	 * Le cas montré : 0 pour un chargement unique, 1 à N pour les chargements en tête, N+1 et N+2
	 * pour les enveloppes.
	 */
	public void setHeadLoadIndex(int headLoadIndex) {
		rows = decoder.getResultStream().filter(r -> r.getLoadIndex() == headLoadIndex).collect(Collectors.toList());
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	protected double[] getRow2(int rowIndex) {
		PiecoefRes02Decoder.Result r = rows.get(rowIndex);
		return new double[] { r.getElementIndex(), r.getZi(), r.getXi(), r.getYi(), r.getWi(), r.getMi(), r.getTi(), r.getRi(), r.getGzi() };
	}
}
