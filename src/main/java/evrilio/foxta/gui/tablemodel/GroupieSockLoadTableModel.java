/*
 * Edits the external loads of a Groupie variant, which holds the data, one row per load. Column 0
 * is a case number starting at 1, and columns 1 to 6 map to components 0 to 5 of the load. Each
 * edit marks the variant modified and fires a cell change; addRow and removeRow grow or shrink the
 * variant's load list.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Cas de charge appliqués à la semelle d'une variante Groupie : numéro, Tx, My, Ty, Mx, Tz, Mz.
 */
public class GroupieSockLoadTableModel extends DirectTableModel {

	private static final String[] HEADERS = { Resource.getLabel("numero_cas_charge2"), Resource.getLabel("tx_symbole"),
			Resource.getLabel("my_symbole"), Resource.getLabel("ty_symbole"), Resource.getLabel("mx_symbole"), Resource.getLabel("tz_symbole"),
			Resource.getLabel("mz_symbole") };

	private final GroupieVariant variant;

	public GroupieSockLoadTableModel(GroupieVariant variant) {
		// One entry per header: null for the number column and 0.0 for each of the six components.
		super(new Object[] { null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
		this.variant = variant;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return columnName.equals(HEADERS[0]) ? null : GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		return HEADERS;
	}

	@Override
	public int getRowCount() {
		return variant.getExternalLoadCount();
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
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
		// For example, column 2, the my_symbole column, reads component 1 of the load.
		return columnIndex == 0 ? (Object) (rowIndex + 1) : (Object) variant.getExternalLoad(rowIndex).get(columnIndex - 1);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The number column comes from the row index, so edits to it and null values are ignored.
		if (columnIndex > 0 && value != null) {
			variant.getExternalLoad(rowIndex).set(columnIndex - 1, (Double) value);
			variant.setAsModified(this);
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}
	}

	@Override
	public Object[] addRow(Object[] values) {
		// The load is appended first, so getRowCount() - 1 is its row. values[0], the number, is
		// skipped, and each of values[1..6] goes through setValueAt, which marks the variant
		// modified and fires a cell change.
		variant.addExternalLoad();
		for (int i = 1; i < HEADERS.length; i++) {
			setValueAt(values[i], getRowCount() - 1, i);
		}
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		return values;
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		// The row is read before removal so its values can still be returned.
		Object[] row = getRow(rowIndex);
		variant.removeExternalLoad(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
		return row;
	}

	/**
	 * Les six valeurs du cas, sans son numéro.
	 */
	@Override
	public String getStringForRow(int rowIndex) {
		String s = getStringForCell(rowIndex, 1);
		for (int i = 2; i < HEADERS.length; i++) {
			s += " " + getStringForCell(rowIndex, i);
		}
		return s;
	}
}
