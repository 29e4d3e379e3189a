package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.model.ReadOnlyDirectTableModel;

/**
 * Base des tables de résultats Groupie lues ligne à ligne dans un décodeur : les premières
 * colonnes sont des numéros entiers, les suivantes des nombres (efforts en décimal, déplacements en
 * notation scientifique).
 */
abstract class GroupieRowTableModel extends ReadOnlyDirectTableModel {

	private final String[] headers;
	private final int integerColumnCount;
	private final int firstScientificColumn;

	/**
	 * @param firstScientificColumn première colonne en notation scientifique (headers.length pour
	 *            aucune)
	 */
	protected GroupieRowTableModel(String[] headers, int integerColumnCount, int firstScientificColumn) {
		this.headers = headers;
		this.integerColumnCount = integerColumnCount;
		this.firstScientificColumn = firstScientificColumn;
	}

	/**
	 * Les valeurs de la ligne, une par colonne.
	 */
	protected abstract double[] getRowValues(int rowIndex);

	@Override
	public Formatter getFormatterFor(String columnName) {
		for (int i = integerColumnCount; i < headers.length; i++) {
			if (headers[i].equals(columnName)) {
				return i >= firstScientificColumn ? GUIFactory.SCIENTIFIC_FORMATTER_000E00 : GUIFactory.DECIMAL_FORMATTER_00;
			}
		}
		return null;
	}

	@Override
	public String[] getTooltips() {
		return headers;
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex < integerColumnCount ? Integer.class : Double.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		double value = getRowValues(rowIndex)[columnIndex];
		return columnIndex < integerColumnCount ? (Object) (int) value : (Object) value;
	}
}
