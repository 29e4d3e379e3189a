/*
 * Edits a Piecoef variant's list of imposed soil displacement points, each a z and a g(z), through
 * the get, set, add and remove hooks of AbstractPairTableModel. The variant holds the values.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;

/**
 * Déformée imposée du sol d'une variante Piecoef : numéro, cote z et déplacement g(z).
 */
public class PiecoefGzTableModel extends AbstractPairTableModel {

	private final PiecoefVariant variant;

	public PiecoefGzTableModel(PiecoefVariant variant) {
		// Three headers and three tooltips, then the format for z (three decimals) and the one for
		// g(z), which is taken from the data panel.
		super(new String[] { Resource.getLabel("num_header"), Resource.getLabel("cote3_m"), Resource.getLabel("g_z_m") },
				new String[] { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("cote3_m_tip"), Resource.getLabel("g_z_m_tip") },
				GUIFactory.DECIMAL_FORMATTER_000, PiecoefSoilDeformingDataPanel.GZ_FORMATTER);
		this.variant = variant;
	}

	@Override
	public int getRowCount() {
		return variant.getGzValuesCount();
	}

	@Override
	protected double get(int row, int column) {
		// Column 1 is z; any other column reads g(z).
		return column == 1 ? variant.getGzValueAt(row).getZ() : variant.getGzValueAt(row).getGz();
	}

	@Override
	protected void set(int row, int column, double value) {
		// The same split as get: column 1 writes z and any other column writes g(z).
		if (column == 1) variant.getGzValueAt(row).setZ(value);
		else variant.getGzValueAt(row).setGz(value);
	}

	@Override
	protected void add(double z, double gz) {
		variant.addGzValue(z, gz);
	}

	@Override
	protected void remove(int row) {
		variant.removeGzValueAt(row);
	}
}
