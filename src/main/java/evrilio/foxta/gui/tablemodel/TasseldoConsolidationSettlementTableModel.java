/*
 * Turns each row of the consolidation-settlement decoder into a five-cell table row: point, layer,
 * time, settlement and consolidation degree.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.TasseldoTSCSDecoder;

/**
 * Tassement de consolidation de chaque couche (puis de toutes) sous chaque point de calcul, au cours du temps.
 */
public class TasseldoConsolidationSettlementTableModel extends AbstractTasseldoResultTableModel {

	public TasseldoConsolidationSettlementTableModel(TasseldoTSCSDecoder decoder, TasseldoVariant variant) {
		// The layer column has no formatter because its cell is a name, not a number.
		setColumns(new String[] { Resource.getLabel("point_calcul"), Resource.getLabel("couche"), Resource.getLabel("temps_jours"), Resource.getLabel("tassement_mm"), Resource.getLabel("degre_consolidation_pourcent") },
				new Formatter[] { GUIFactory.INTEGER_FORMATTER, null, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_0 },
				new SmartList<>(decoder.getResultStream().map(result -> {
					double[] v = result.getValues();
					// v[1] holds a one-based layer number, which is cast to int and lowered by one
					// for layerNameAt: 1.0 becomes index 0 and 3.0 becomes index 2, and the cast
					// drops any fraction.
					return new Object[] { v[0], layerNameAt(variant, (int) v[1] - 1), v[2], v[3], v[4] };
				})));
	}
}
