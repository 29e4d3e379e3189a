/*
 * Switches its data columns on the variant's soil definition mode each time they are requested.
 * Reaction-law mode shows the four Kt/Pt stiffness and plateau columns, and penetrometric mode
 * shows only the limit friction. Any other mode shows limit friction plus soil type.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Loi de réaction tangentielle des couches d'une variante Semiprof : frottement limite qs (et type
 * de sol en pressiométrique), ou raideurs et paliers Kt1, Pt1, Kt2, Pt2 en lois de réaction.
 */
public class SemiprofSoilLayerTangentialTableModel extends AbstractSemiprofSoilLayerTableModel implements DynamicDirectTableModel {

	/**
	 * This column is held in a field so that the same Column object can be placed in both the
	 * penetrometric list and the pressiometric list.
	 */
	private final Column limitFriction = doubleColumn("frottement_limite_qs", SoilLayer::getLimitFriction, SoilLayer::setLimitFriction, GUIFactory.DECIMAL_FORMATTER_00);
	private final List<Column> laws = new SmartList<>(
			doubleColumn("kt1", SoilLayer::getKt1, SoilLayer::setKt1, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("pt1", SoilLayer::getPt1, SoilLayer::setPt1, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("kt2", SoilLayer::getKt2, SoilLayer::setKt2, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("pt2", SoilLayer::getPt2, SoilLayer::setPt2, GUIFactory.DECIMAL_FORMATTER_00));
	/**
	 * Soil type needs a full Column, because its value is a SoilLayer.SoilType enum that the
	 * setter casts.
	 */
	private final List<Column> pressiometrical = new SmartList<>(limitFriction,
			new Column(Resource.getLabel("type_sol"), Resource.getLabel("tip_type_sol"), SoilLayer.SoilType.class, SoilLayer::getSoilType,
					(l, v) -> l.setSoilType((SoilLayer.SoilType) v), null));
	private final List<Column> penetrometrical = new SmartList<>(limitFriction);

	public SemiprofSoilLayerTangentialTableModel(SemiprofVariant variant) {
		super(variant, false);
	}

	@Override
	protected List<Column> getDataColumns() {
		// Every mode other than the two named cases gets the pressiometric list.
		switch (variant.getSoilDefinitionMode()) {
		case BY_REACTION_LAWS:
			return laws;
		case BY_PENETROMETRICAL_SOIL_CHARACTERISTICS:
			return penetrometrical;
		default:
			return pressiometrical;
		}
	}
}
