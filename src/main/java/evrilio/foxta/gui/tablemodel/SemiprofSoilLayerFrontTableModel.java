/*
 * Chooses its data columns from the variant's soil definition mode each time they are requested.
 * Penetrometric mode gives point resistance plus soil type; any other mode gives modulus,
 * rheological coefficient, creep pressure and limit pressure. Both lists are built once, bound to
 * SoilLayer getters and setters, and the superclass renders whichever list getDataColumns returns.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;

/**
 * Couches de sol d'une variante Semiprof définies par leurs caractéristiques pressiométriques
 * (module E, coefficient rhéologique, pression de fluage, pression limite) ou pénétrométriques
 * (résistance de pointe, type de sol) : les colonnes suivent le mode.
 */
public class SemiprofSoilLayerFrontTableModel extends AbstractSemiprofSoilLayerTableModel implements DynamicDirectTableModel {

	private final List<Column> pressiometrical = new SmartList<>(
			doubleColumn("module_pressiometrique_em", SoilLayer::getYoungModulus, SoilLayer::setYoungModulus, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("coefficient_rheologique", SoilLayer::getRheologicalCoefficient, SoilLayer::setRheologicalCoefficient, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("pression_fluage_pf", SoilLayer::getCreepPressure, SoilLayer::setCreepPressure, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("pression_limite_pl", SoilLayer::getLimitPressure, SoilLayer::setLimitPressure, GUIFactory.DECIMAL_FORMATTER_00));
	private final List<Column> penetrometrical = new SmartList<>(
			doubleColumn("resistance_pointe_qc", SoilLayer::getPenetrometricalPointResistance, SoilLayer::setPenetrometricalPointResistance, GUIFactory.DECIMAL_FORMATTER_00),
			new Column(Resource.getLabel("type_sol"), Resource.getLabel("tip_type_sol"), SoilLayer.SoilType.class, SoilLayer::getSoilType,
					(l, v) -> l.setSoilType((SoilLayer.SoilType) v), null));

	public SemiprofSoilLayerFrontTableModel(SemiprofVariant variant) {
		super(variant, true);
	}

	@Override
	protected List<Column> getDataColumns() {
		// Every mode other than penetrometric, reaction laws included, falls back to the
		// pressiometric columns.
		return variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS ? penetrometrical : pressiometrical;
	}
}
