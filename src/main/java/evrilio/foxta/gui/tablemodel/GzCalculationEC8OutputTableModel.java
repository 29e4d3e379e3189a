/*
 * Presents the results of a wizard calculation as a read-only table, in one of two layouts fixed
 * at construction. In data mode it shows a single row of four scalar values from the wizard.
 * Otherwise it shows one row per wizard output entry, with a cotation column and a Gz column. Row
 * counts and cell values are read from the wizard on every call, so the table follows the wizard's
 * current state without keeping its own copy.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;
import evrilio.foxta.gui.wizard.GzCalculationEC8Wizard;

public class GzCalculationEC8OutputTableModel extends ReadOnlyDirectTableModel {
	
	private final GzCalculationEC8Wizard _wizard;
	/**
	 * True selects the one-row, four-column data layout; false selects the per-row output layout
	 * with two columns.
	 */
	private final boolean _dataMode;
	
	private final static String[] TABLE_HEADERS = new String[] {Resource.getLabel("cote3_m"), Resource.getLabel("g_z_m")};
	private final static String[] TABLE_TOOLTIPS = new String[] {Resource.getLabel("cote3_m_tip"), Resource.getLabel("g_z_m_tip")};
	
	private final static String[] DATA_HEADERS = new String[] {Resource.getLabel("gmax_m"), Resource.getLabel("f0_hz"), Resource.getLabel("t0_s"), Resource.getLabel("omega0_rad_s")};
	private final static String[] DATA_TOOLTIPS = new String[] {Resource.getLabel("gmax_m_tip"), Resource.getLabel("f0_hz_tip"), Resource.getLabel("t0_s_tip"), Resource.getLabel("omega0_rad_s_tip")};

	public GzCalculationEC8OutputTableModel(GzCalculationEC8Wizard wizard, boolean dataMode) {
		_wizard = wizard;
		_dataMode = dataMode;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// In data mode every column uses DECIMAL_FORMATTER_0000. In table mode the column is
		// matched by its header text, so the first header gets DECIMAL_FORMATTER_000 and any other
		// name falls through to GZ_FORMATTER.
		if (_dataMode) return GUIFactory.DECIMAL_FORMATTER_0000;
		if (columnName.equals(TABLE_HEADERS[0])) return GUIFactory.DECIMAL_FORMATTER_000;
		return PiecoefSoilDeformingDataPanel.GZ_FORMATTER;
	}

	@Override
	public String[] getTooltips() {
		if (_dataMode) return DATA_TOOLTIPS;
		else return TABLE_TOOLTIPS;
	}

	@Override
	public int getRowCount() {
		// Data mode always has exactly one row. In table mode the count comes from the wizard's
		// output size, so an empty output gives an empty table.
		if (_dataMode) return 1;
		else return _wizard.getOutputTableSize();
	}

	@Override
	public int getColumnCount() {
		if (_dataMode) return DATA_HEADERS.length;
		else return TABLE_HEADERS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (isValidColumnIndex(columnIndex)) {
			if (_dataMode) return DATA_HEADERS[columnIndex];
			return TABLE_HEADERS[columnIndex];
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (isValidColumnIndex(columnIndex)) return Double.class;
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) return null;
		
		if (_dataMode) {
			// Columns 0 to 3 map in order to Gmax, F0, T0 and Omega0. The row index is ignored
			// because data mode has only one row.
			if (columnIndex == 0) return _wizard.getGmax();
			else if (columnIndex == 1) return _wizard.getF0();
			else if (columnIndex == 2) return _wizard.getT0();
			else return _wizard.getOmega0();
		} else {
			if (columnIndex == 0) return _wizard.getCotation(rowIndex);
			else if (columnIndex == 1) return _wizard.getGz(rowIndex);
			else return null;
		}
	}

	@Override
	public String getStringForRow(int rowIndex) {
		// Rows have no text form here; every row returns the empty string.
		return "";
	}

}
