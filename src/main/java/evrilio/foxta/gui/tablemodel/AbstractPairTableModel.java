/*
 * Base for three-column editable tables of value pairs. Column 0 shows the 1-based row number, and
 * columns 1 and 2 are read and written through the abstract get, set, add and remove, which
 * subclasses map onto their list. Every change is announced with fireTableModelChanged and an int
 * array. For an edit it holds row, row and column. For an insertion it holds row, row, -1 and 1,
 * and for a removal row, row, -1 and -1.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * Table de couples de valeurs d'une liste de la variante : numéro (à partir de 1) puis les deux
 * valeurs, modifiables ; les lignes s'ajoutent et se retirent dans la liste.
 */
abstract class AbstractPairTableModel extends DirectTableModel {

	private final String[] headers, tooltips;
	private final Formatter[] formatters;

	/**
	 * headers et tooltips : les trois colonnes ; formatters : ceux des deux valeurs.
	 */
	AbstractPairTableModel(String[] headers, String[] tooltips, Formatter... formatters) {
		// Template row of an Integer and two Doubles, matching getColumnClass.
		super(new Object[] { 0, 0.0, 0.0 });
		this.headers = headers;
		this.tooltips = tooltips;
		// formatters[0] serves column 1 and formatters[1] serves column 2.
		this.formatters = formatters;
	}

	/** Valeur column (1 ou 2) du couple row. */
	protected abstract double get(int row, int column);

	protected abstract void set(int row, int column, double value);

	protected abstract void add(double value1, double value2);

	protected abstract void remove(int row);

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Looked up by header text, so column 0 and unknown names get null; if both value headers
		// were equal, the first formatter would win.
		return columnName.equals(headers[1]) ? formatters[0] : columnName.equals(headers[2]) ? formatters[1] : null;
	}

	@Override
	public String[] getTooltips() {
		return tooltips;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? Integer.class : Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex)) return null;
		// Row 0 shows number 1; an invalid row yields null rather than throwing.
		return columnIndex == 0 ? (Object) (rowIndex + 1) : get(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Writes to column 0 are ignored; the value is cast to Double, so any other type throws.
		if (!isValidRowIndex(rowIndex) || columnIndex < 1) return;
		set(rowIndex, columnIndex, (Double) value);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}

	@Override
	public Object[] addRow(Object[] values) {
		add((Double) values[1], (Double) values[2]);
		// values[0] is ignored; the new pair is reported as the last row, e.g. 3 rows before the
		// add gives row index 3.
		fireTableModelChanged(new int[] { getRowCount() - 1, getRowCount() - 1, -1, 1 });
		return values;
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex)) return null;
		// Read before remove so that the returned values are those of the deleted pair.
		Object[] values = getRow(rowIndex);
		remove(rowIndex);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
		return values;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		// Text of the form "header1 = value1 ; header2 = value2", using the cell strings of
		// columns 1 and 2.
		return headers[1] + " = " + getStringForCell(rowIndex, 1) + " ; " + headers[2] + " = " + getStringForCell(rowIndex, 2);
	}
}
