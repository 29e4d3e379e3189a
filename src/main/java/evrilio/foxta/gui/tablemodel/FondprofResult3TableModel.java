package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;

/**
 * Table des résultats Fondprof : une colonne par série de data (cote, Qs, Qp, Qs et Qp non
 * pondérées, puis une charge limite par combinaison, nommée par nomsCombi), une ligne par cote de
 * pointe.
 */
public class FondprofResult3TableModel extends ReadOnlyDirectTableModel {

	private static final String[] KEYS = { "cote_m", "qs_kn", "qp_kn", "qs_non_ponderee_kn", "qp_non_ponderee_kn" };

	private final List2<double[]> data;
	private final String[] names;

	public FondprofResult3TableModel(List2<double[]> data, String[] nomsCombi) {
		this.data = data;
		this.names = new String[KEYS.length + nomsCombi.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = i < KEYS.length ? Resource.getLabel(KEYS[i]) : nomsCombi[i - KEYS.length] + " (kN)";
		}
	}

	@Override
	public int getRowCount() {
		return data.get(0).length;
	}

	@Override
	public int getColumnCount() {
		return names.length;
	}

	@Override
	public String getColumnName(int column) {
		return names[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Double.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.get(column)[row];
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return columnName.equals(names[0]) ? GUIFactory.DECIMAL_FORMATTER_00 : GUIFactory.DECIMAL_FORMATTER_0;
	}

	@Override
	public String[] getTooltips() {
		return names.clone();
	}
}
