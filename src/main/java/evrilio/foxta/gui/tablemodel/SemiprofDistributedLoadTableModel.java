/*
 * Provides four editable double columns per soil layer: the distributed load density at the top
 * and at the base of the layer, along X and along Y. Each column is bound to a SoilLayer getter
 * and setter, and the superclass builds the layer rows from the variant and asks getDataColumns
 * for these columns.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Charges réparties normales à la fondation, couche par couche : densités en haut et en bas de la
 * couche, selon X et selon Y.
 */
public class SemiprofDistributedLoadTableModel extends AbstractSemiprofSoilLayerTableModel {

	/**
	 * The list is built once per instance, so getDataColumns returns the same Column objects on
	 * every call.
	 */
	private final List<Column> columns = new SmartList<>(
			doubleColumn("q_haut_x", SoilLayer::getDistributedLoadTopXDensity, SoilLayer::setDistributedLoadTopXDensity, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("q_bas_x", SoilLayer::getDistributedLoadBaseXDensity, SoilLayer::setDistributedLoadBaseXDensity, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("q_haut_y", SoilLayer::getDistributedLoadTopYDensity, SoilLayer::setDistributedLoadTopYDensity, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("q_bas_y", SoilLayer::getDistributedLoadBaseYDensity, SoilLayer::setDistributedLoadBaseYDensity, GUIFactory.DECIMAL_FORMATTER_00));

	public SemiprofDistributedLoadTableModel(SemiprofVariant variant) {
		super(variant, false);
	}

	@Override
	protected List<Column> getDataColumns() {
		return columns;
	}
}
