/*
 * Shows and edits eight group-effect coefficients for each object of a caller-supplied array, one
 * row per element. Column 0 is a read-only row number as text, starting at 1. Columns 1 to 8 are
 * read through getEffgpe with a zero-based index and written through the numbered setter of the
 * same column.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.GroupInfluenceable;

/**
 * Coefficients d'effet de groupe, une ligne par objet : numéro puis effgpe1 à effgpe8 (modifiables).
 */
public class GroupInfluenceableTableModel extends PassiveDirectTableModel {

	/**
	 * Nine headers give nine columns; the first label also marks the number column, which
	 * getFormatterFor leaves unformatted.
	 */
	private static final String[] HEADERS = { Resource.getLabel("pieu"), "Rx", "Px", "Ry", "Py", "effgpe5", "effgpe6", "effgpe7", "effgpe8" };

	/**
	 * The array is held as given, not copied, so the row count follows its length.
	 */
	private final GroupInfluenceable[] groupInfluenceables;

	public GroupInfluenceableTableModel(GroupInfluenceable[] groupInfluenceables) {
		this.groupInfluenceables = groupInfluenceables;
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
		return groupInfluenceables.length;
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
		return columnIndex == 0 ? String.class : Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Column c reads coefficient c - 1, so column 3, "Ry", reads getEffgpe(2); the number
		// column is built as text, so row 0 shows "1".
		return columnIndex == 0 ? (Object) ("" + (rowIndex + 1)) : (Object) groupInfluenceables[rowIndex].getEffgpe(columnIndex - 1);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The number column is derived from the row index and stored nowhere; a null edit leaves
		// the coefficient unchanged.
		if (columnIndex == 0 || value == null) {
			return;
		}
		GroupInfluenceable g = groupInfluenceables[rowIndex];
		double v = (Double) value;
		switch (columnIndex) {
		case 1 -> g.setEffgpe1(v);
		case 2 -> g.setEffgpe2(v);
		case 3 -> g.setEffgpe3(v);
		case 4 -> g.setEffgpe4(v);
		case 5 -> g.setEffgpe5(v);
		case 6 -> g.setEffgpe6(v);
		case 7 -> g.setEffgpe7(v);
		// Column 8 falls through to the default branch.
		default -> g.setEffgpe8(v);
		}
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}
}
