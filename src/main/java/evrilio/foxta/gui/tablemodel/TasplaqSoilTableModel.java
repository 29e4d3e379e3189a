package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Couches de sol d'une variante de plaque (sol élastique) : module d'Young et coefficient de
 * Poisson. La première couche est ajoutée un mètre sous la cote de référence.
 */
public class TasplaqSoilTableModel extends AbstractSemiprofSoilLayerTableModel {

	private final List<Column> columns = new SmartList<>(
			doubleColumn("module_young", SoilLayer::getYoungModulus, SoilLayer::setYoungModulus, GUIFactory.DECIMAL_FORMATTER_0),
			doubleColumn("coefficient_poisson", SoilLayer::getPoissonCoefficient, SoilLayer::setPoissonCoefficient, GUIFactory.DECIMAL_FORMATTER_00));

	public TasplaqSoilTableModel(TasplaqVariant variant) {
		super(null, variant.getTerrain(), () -> variant.getTerrain().getReferenceCotation(), true);
	}

	@Override
	protected List<Column> getDataColumns() {
		return columns;
	}
}
