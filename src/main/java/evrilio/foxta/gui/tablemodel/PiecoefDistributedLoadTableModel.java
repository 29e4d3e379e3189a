/*
 * Shows the distributed loads of a Piecoef variant's load group, one row per load, read from the
 * variant on every call. Only the top and bottom densities in columns 3 and 4 can be edited, and
 * each edit fires a cell change.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.foxtaobject.DistributedLoad;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Charges réparties d'une variante Piecoef, une par couche : numéro, cotes du haut et du bas
 * (celles de la couche) et densités en haut et en bas.
 */
public class PiecoefDistributedLoadTableModel extends PassiveDirectTableModel {

	private static final String[] HEADERS = { Resource.getLabel("num_header"), Resource.getLabel("cote_toit_symbole"),
			Resource.getLabel("cote_base_symbole"), Resource.getLabel("charge_toit_symbole"), Resource.getLabel("charge_base_symbole") };
	/**
	 * The tooltips are kept apart from the headers and returned by getTooltips, while
	 * getFormatterFor still matches on HEADERS.
	 */
	private static final String[] TOOLTIPS = { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_cote_toit_symbole"),
			Resource.getLabel("tip_cote_base_symbole"), Resource.getLabel("tip_charge_toit_symbole"), Resource.getLabel("tip_charge_base_symbole") };

	private final PiecoefVariant variant;

	public PiecoefDistributedLoadTableModel(PiecoefVariant variant) {
		this.variant = variant;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return columnName.equals(HEADERS[0]) ? null : GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public int getRowCount() {
		return variant.getChargesRepartiesGroupe().getLoadCount();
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
		// Columns 0 to 2, the number and both elevations, cannot be edited.
		return columnIndex > 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row out of range gives null instead of reading the load group.
		if (!isValidRowIndex(rowIndex)) return null;
		DistributedLoad load = variant.getChargesRepartiesGroupe().getLoad(rowIndex);
		double[] values = { rowIndex + 1, load.getZ1(), load.getZ2(), load.getCharge1(), load.getCharge2() };
		// Column 0 returns the boxed int, matching Integer.class, so values[0] is never returned;
		// for row 0, column 3 gives load 0's getCharge1.
		return columnIndex == 0 ? (Object) (rowIndex + 1) : values[columnIndex];
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || columnIndex < 3) return;
		// Column 3 sets the top density; any other column that gets past the guard, which is
		// column 4, sets the bottom one.
		if (columnIndex == 3) variant.getChargesRepartiesGroupe().getLoad(rowIndex).setCharge1((Double) value);
		else variant.getChargesRepartiesGroupe().getLoad(rowIndex).setCharge2((Double) value);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}
}
