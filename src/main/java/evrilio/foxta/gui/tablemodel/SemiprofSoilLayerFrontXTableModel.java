package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Couches de sol d'une variante Semiprof en lois de réaction : loi frontale selon X (raideurs et
 * paliers Kf1, Pf1, Kf2, Pf2). Cette table gère les couches (ajout, suppression, cote de base).
 */
public class SemiprofSoilLayerFrontXTableModel extends AbstractSemiprofSoilLayerTableModel {

	private final List<Column> columns = new SmartList<>(
			doubleColumn("kf1", SoilLayer::getKf1X, SoilLayer::setKf1X, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("pf1", SoilLayer::getPf1X, SoilLayer::setPf1X, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("kf2", SoilLayer::getKf2X, SoilLayer::setKf2X, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("pf2", SoilLayer::getPf2X, SoilLayer::setPf2X, GUIFactory.DECIMAL_FORMATTER_00));

	public SemiprofSoilLayerFrontXTableModel(SemiprofVariant variant) {
		super(variant, true);
	}

	@Override
	protected List<Column> getDataColumns() {
		return columns;
	}
}
