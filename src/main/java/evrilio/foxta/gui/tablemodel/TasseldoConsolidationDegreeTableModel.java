/*
 * Turns each row of the consolidation-degree decoder into a five-cell table row: point, time,
 * layer, elevation and consolidation degree.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.TasseldoDGCSDecoder;

/**
 * Degré de consolidation sous chaque point de calcul, aux temps de la variante, avec la couche de chaque cote.
 */
public class TasseldoConsolidationDegreeTableModel extends AbstractTasseldoResultTableModel {

	public TasseldoConsolidationDegreeTableModel(TasseldoDGCSDecoder decoder, TasseldoVariant variant) {
		// Labels, formatters and row cells must line up by index; the layer cell is text, so its
		// formatter is null.
		setColumns(new String[] { Resource.getLabel("point_calcul"), Resource.getLabel("temps_jours"), Resource.getLabel("couche"), Resource.getLabel("cote_tasseldo_resultat"), Resource.getLabel("degre_consolidation_pourcent") },
				new Formatter[] { GUIFactory.INTEGER_FORMATTER, GUIFactory.DECIMAL_FORMATTER_0, null, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0 },
				new SmartList<>(decoder.getResultStream().map(result -> {
					double[] v = result.getValues();
					// v[2] is read twice: it selects the layer name and also fills the elevation
					// column.
					return new Object[] { v[0], v[1], layerName(variant, v[2]), v[2], v[3] };
				})));
	}
}
