/*
 * Turns each row of the per-point summary decoder into a five-cell table row: point, x and y
 * coordinates, surface settlement and stress increment.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;

/**
 * Résumé par point de calcul : tassement final de la surface et supplément de contrainte sous la surface.
 */
public class TasseldoRESUPOINTResultTableModel extends AbstractTasseldoResultTableModel {

	public TasseldoRESUPOINTResultTableModel(TasseldoRESUPOINTDecoder decoder, TasseldoVariant variant) {
		// Coordinates use two decimals and settlement uses three.
		setColumns(new String[] { Resource.getLabel("point_calcul"), Resource.getLabel("x_m"), Resource.getLabel("y_m"), Resource.getLabel("tassement_mm"), Resource.getLabel("delta_sigma_3d") },
				new Formatter[] { GUIFactory.INTEGER_FORMATTER, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_0 },
				new SmartList<>(decoder.getResultStream().map(result -> {
					double[] v = result.getValues();
					// No layer cell is added here: the five decoded values v[0] to v[4] map
					// one-to-one onto the five columns.
					return new Object[] { v[0], v[1], v[2], v[3], v[4] };
				})));
	}
}
