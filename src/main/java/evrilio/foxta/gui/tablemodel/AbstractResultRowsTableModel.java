package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;

/**
 * Table de résultats en lecture seule dont chaque ligne est un tableau de nombres ; la première
 * colonne est un numéro entier si le modèle le dit. Les en-têtes sont des clés de libellés, leurs
 * infobulles les mêmes clés suivies de « _tip ».
 */
abstract class AbstractResultRowsTableModel extends ReadOnlyDirectTableModel {

	private final String[] headers, tooltips;
	private final Formatter[] formatters;
	private final boolean numbered;

	AbstractResultRowsTableModel(boolean numbered, String[] headerKeys, Formatter... formatters) {
		this.numbered = numbered;
		this.headers = new String[headerKeys.length];
		this.tooltips = new String[headerKeys.length];
		for (int i = 0; i < headerKeys.length; i++) {
			headers[i] = Resource.getLabel(headerKeys[i]);
			tooltips[i] = Resource.getLabel(headerKeys[i] + "_tip");
		}
		this.formatters = formatters;
	}

	/** Les valeurs de la ligne rowIndex, dans l'ordre des colonnes. */
	protected abstract double[] getRow2(int rowIndex);

	@Override
	public Formatter getFormatterFor(String columnName) {
		for (int i = 0; i < headers.length; i++) {
			if (headers[i].equals(columnName)) return numbered && i == 0 ? null : formatters[numbered ? i - 1 : i];
		}
		return null;
	}

	@Override
	public String[] getTooltips() {
		return tooltips;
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
		return numbered && columnIndex == 0 ? Integer.class : Double.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) return null;
		double value = getRow2(rowIndex)[columnIndex];
		return numbered && columnIndex == 0 ? (Object) (int) value : (Object) value;
	}
}
