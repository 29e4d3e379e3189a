/*
 * Edits a caller-supplied list of double arrays in place, with one array per row and one column
 * per label key. Every change to a cell or to the row list is written straight into that list,
 * then onChange runs, then listeners are notified. The owning object therefore sees the new data
 * before the view redraws.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;

/**
 * Table de saisie de points (lignes de nombres d'une liste de l'objet métier, une colonne par clé de libellé,
 * bulle "tip_" + clé) ; chaque modification est signalée à onChange.
 */
public class PointsTableModel extends DirectTableModel implements DynamicDirectTableModel {

	private final List2<double[]> rows;
	private final Runnable onChange;
	private final String[] keys;

	public PointsTableModel(List2<double[]> rows, Runnable onChange, String... keys) {
		this.rows = rows;
		this.onChange = onChange;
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
		return Resource.getLabel(keys[column]);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Double.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return isValidRowIndex(row) && isValidColumnIndex(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (isCellEditable(row, column) && value != null) {
			// The cast relies on the editor delivering a Double, which getColumnClass advertises;
			// the guard above also rejects out-of-range indices and null.
			rows.get(row)[column] = (Double) value;
			onChange.run();
			fireTableModelChanged(new int[]{row, row, column});
		}
	}

	/** Ajoute une ligne : les valeurs données (collage), 0 pour les autres. */
	@Override
	public Object[] addRow(Object[] values) {
		// Each new row has exactly keys.length entries. Extra pasted values are dropped, and
		// missing or non-Double ones stay 0. For example, pasting {1.5, "a"} into three columns
		// gives {1.5, 0, 0}.
		double[] row = new double[keys.length];
		for (int i = 0; i < Math.min(values.length, row.length); i++) {
			row[i] = values[i] instanceof Double d ? d : 0.0;
		}
		rows.add(row);
		onChange.run();
		fireTableModelChanged(new int[]{rows.size() - 1, rows.size() - 1, -1, 1});
		return getRow(rows.size() - 1);
	}

	@Override
	public Object[] removeRow(int row) {
		if (!isValidRowIndex(row)) {
			return null;
		}
		// The values are captured before removal so that the removed row can be returned; an
		// invalid index returns null and changes nothing.
		Object[] values = getRow(row);
		rows.remove(row);
		onChange.run();
		fireTableModelChanged(new int[]{row, row, -1, -1});
		return values;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_000;
	}

	@Override
	public String[] getTooltips() {
		String[] tooltips = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			tooltips[i] = Resource.getLabel("tip_" + keys[i]);
		}
		return tooltips;
	}
}
