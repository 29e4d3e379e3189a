/*
 * Shows one row per soil layer of a Piecoef variant's terrain, read again on every call so the
 * rows follow the terrain. The number, name and base elevation are read-only. EI, the subdivision
 * count and GS are written straight into the layer. The column count is five or six, depending on
 * whether shear deformations are on, so GS appears only with that option.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Discrétisation du pieu, une ligne par couche de sol : numéro, nom, cote de base, EI, nombre de
 * subdivisions et, avec les déformations d'effort tranchant, GS.
 */
public class PiecoefPileTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {

	/**
	 * Six headers, whose positions are the column indices used by getValueAt, setValueAt and
	 * getFormatterFor.
	 */
	private static final String[] HEADERS = { Resource.getLabel("num_header"), Resource.getLabel("name_header"),
			Resource.getLabel("cote_base_symbole"), Resource.getLabel("produit_inertie_symbole"), Resource.getLabel("nombre_subdivisions_symbole"),
			Resource.getLabel("raideur_cisaillement_symbole") };
	private static final String[] TOOLTIPS = { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("name_header_tooltip"),
			Resource.getLabel("tip_cote_base_symbole"), Resource.getLabel("tip_produit_inertie_symbole"), Resource.getLabel("tip_nombre_subdivisions_symbole"),
			Resource.getLabel("tip_raideur_cisaillement_symbole") };

	private final PiecoefVariant variant;

	public PiecoefPileTableModel(PiecoefVariant variant) {
		this.variant = variant;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// The base elevation gets two decimals and EI and GS get scientific notation; the number,
		// name and subdivision count get no formatter.
		if (columnName.equals(HEADERS[2])) return GUIFactory.DECIMAL_FORMATTER_00;
		if (columnName.equals(HEADERS[3]) || columnName.equals(HEADERS[5])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		return null;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public int getRowCount() {
		return variant.getTerrain().getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return variant.isShearDeformations() ? 6 : 5;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return isValidColumnIndex(columnIndex) ? HEADERS[columnIndex] : null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Integer for the number and the subdivision count, String for the name, Double for the
		// elevation, EI and GS.
		return columnIndex == 0 || columnIndex == 4 ? Integer.class : columnIndex == 1 ? String.class : Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) return null;
		SoilLayer layer = variant.getTerrain().getSoilLayerAt(rowIndex);
		switch (columnIndex) {
		case 0: return rowIndex + 1;
		case 1: return layer.getName();
		// The elevation comes from the terrain at this index, not from the layer itself.
		case 2: return variant.getTerrain().getCotationAt(rowIndex);
		case 3: return layer.getInertiaProduct();
		case 4: return layer.getSubdivisionsCount();
		default: return layer.getShearStiffness();
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Rejects invalid rows, the read-only columns 0 to 2, and any column that
		// isValidColumnIndex refuses.
		if (!isValidRowIndex(rowIndex) || !isCellEditable(rowIndex, columnIndex) || !isValidColumnIndex(columnIndex)) return;
		SoilLayer layer = variant.getTerrain().getSoilLayerAt(rowIndex);
		// The casts follow getColumnClass: Double for EI and GS, Integer for the subdivision
		// count.
		if (columnIndex == 3) layer.setInertiaProduct((Double) value);
		else if (columnIndex == 4) layer.setSubdivisionsCount((Integer) value);
		else layer.setShearStiffness((Double) value);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}
}
