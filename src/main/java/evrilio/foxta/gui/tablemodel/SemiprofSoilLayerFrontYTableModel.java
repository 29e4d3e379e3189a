package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Loi frontale selon Y des couches d'une variante Semiprof (Kf1, Pf1, Kf2, Pf2) ; les lignes
 * suivent les couches de la table selon X.
 */
public class SemiprofSoilLayerFrontYTableModel extends AbstractSemiprofSoilLayerTableModel {

	private final List<Column> columns = new SmartList<>(
			doubleColumn("kf1", SoilLayer::getKf1Y, SoilLayer::setKf1Y, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("pf1", SoilLayer::getPf1Y, SoilLayer::setPf1Y, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("kf2", SoilLayer::getKf2Y, SoilLayer::setKf2Y, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("pf2", SoilLayer::getPf2Y, SoilLayer::setPf2Y, GUIFactory.DECIMAL_FORMATTER_00));

	public SemiprofSoilLayerFrontYTableModel(SemiprofVariant variant) {
		super(variant, false);
	}

	@Override
	protected List<Column> getDataColumns() {
		return columns;
	}
}
