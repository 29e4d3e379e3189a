/*
 * Turns each row of the final stresses-and-settlements decoder into a twelve-cell table row, with
 * the layer name inserted after the calculation point.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.TasseldoTASSDecoder;

/**
 * Contraintes et tassements finaux sous chaque point de calcul, avec la couche de chaque cote.
 */
public class TasseldoConstraintsAndSettlementsResultTableModel extends AbstractTasseldoResultTableModel {

	public TasseldoConstraintsAndSettlementsResultTableModel(TasseldoTASSDecoder decoder, TasseldoVariant variant) {
		// There are twelve labels and twelve formatters: stresses show one decimal, elevation two
		// and displacements three, and only the layer column has no formatter.
		setColumns(new String[] { Resource.getLabel("point_calcul"), Resource.getLabel("couche"), Resource.getLabel("cote_tasseldo_resultat"), Resource.getLabel("contrainte_effective"), Resource.getLabel("delta_sigma_1d"), Resource.getLabel("delta_sigma_3d"), Resource.getLabel("tassement_vertical"), Resource.getLabel("deplacement_lateral_x"), Resource.getLabel("deplacement_lateral_y"), Resource.getLabel("delta_sigma_xx"), Resource.getLabel("delta_sigma_yy"), Resource.getLabel("delta_sigma_xy") },
				new Formatter[] { GUIFactory.INTEGER_FORMATTER, null, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_0 },
				new SmartList<>(decoder.getResultStream().map(result -> {
					double[] v = result.getValues();
					// The decoder row carries eleven values, v[0] to v[10]. v[1] is the elevation
					// and is read twice, once for the layer lookup and once as its own column, so
					// every value after it lands one column further right.
					return new Object[] { v[0], layerName(variant, v[1]), v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10] };
				})));
	}
}
