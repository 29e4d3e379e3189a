package evrilio.foxta.gui.tablemodel;

import java.util.List;
import java.util.stream.Collectors;

import evrilio.common.GUIFactory;
import evrilio.foxta.file.PiecoefRes07Decoder;

/**
 * Courbe de chargement Piecoef (RES07) d'un cas : par incrément, M, T et y en tête puis les
 * moments et efforts tranchants extrêmes le long du pieu.
 */
public class PiecoefRes07TableModel extends AbstractResultRowsTableModel {

	private final PiecoefRes07Decoder decoder;
	private List<PiecoefRes07Decoder.Result> rows;

	public PiecoefRes07TableModel(PiecoefRes07Decoder decoder) {
		super(true, new String[] { "res_increment", "res_m_tete_knm", "effort_tranchant_tete_kn", "fleche_tete_m", "res_m_max_knm", "res_m_min_knm",
				"res_t_max_kn", "res_t_min_kn" }, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00,
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
		this.decoder = decoder;
		setHeadLoadIndex(0);
	}

	/** Le cas montré, comme pour les résultats par nœud. */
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
		PiecoefRes07Decoder.Result r = rows.get(rowIndex);
		return new double[] { r.getIncrementIndex(), r.getMtete(), r.getTtete(), r.getYtete(), r.getMmax(), r.getMmin(), r.getTmax(), r.getTmin() };
	}
}
