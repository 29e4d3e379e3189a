package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;

/**
 * Tableau de résultats en lecture seule : des lignes de nombres, une colonne par clé (libellé prefixe + clé, bulle
 * "tip_" + prefixe + clé) ; la première colonne (cote) à deux décimales, les autres en notation scientifique.
 */
public class RowsTableModel extends ReadOnlyDirectTableModel {

	private final String prefix;
	private final List2<double[]> rows;
	private final String[] keys;

	public RowsTableModel(String prefix, List2<double[]> rows, String... keys) {
		this.prefix = prefix;
		this.rows = rows;
		this.keys = keys;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return keys.length;
	}

	@Override
	public String getColumnName(int column) {
		return Resource.getLabel(prefix + keys[column]);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Double.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return columnName.equals(getColumnName(0)) ? GUIFactory.DECIMAL_FORMATTER_00 : GUIFactory.SCIENTIFIC_FORMATTER_00E00;
	}

	@Override
	public String[] getTooltips() {
		String[] tooltips = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			tooltips[i] = Resource.getLabel("tip_" + prefix + keys[i]);
		}
		return tooltips;
	}
}
