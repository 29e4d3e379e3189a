package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Couches de sol d'une variante Tasseldo : module d'Young, coefficient de Poisson, coefficient de
 * consolidation et poids volumique. La première couche est ajoutée un mètre sous la cote de
 * référence.
 */
public class TasseldoSoilTableModel extends AbstractSemiprofSoilLayerTableModel {

	private final List<Column> columns = new SmartList<>(
			doubleColumn("module_young", SoilLayer::getYoungModulus, SoilLayer::setYoungModulus, GUIFactory.DECIMAL_FORMATTER_0),
			doubleColumn("coefficient_poisson", SoilLayer::getPoissonCoefficient, SoilLayer::setPoissonCoefficient, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("cv_tasseldo", SoilLayer::getCv, SoilLayer::setCv, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("poids_volumique_tasseldo", SoilLayer::getVolumicWeight, SoilLayer::setVolumicWeight, GUIFactory.DECIMAL_FORMATTER_0));

	public TasseldoSoilTableModel(TasseldoVariant variant) {
		super(null, variant.terrainProperty().get(), () -> variant.terrainProperty().get().getReferenceCotation(), true);
	}

	@Override
	protected List<Column> getDataColumns() {
		return columns;
	}
}
