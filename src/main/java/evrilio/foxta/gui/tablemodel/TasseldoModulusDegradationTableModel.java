/*
 * Turns each row of the modulus-degradation decoder into a six-cell table row: point, layer,
 * elevation, strain, modulus and modulus ratio.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.TasseldoDEGRDecoder;

/**
 * Dégradation du module sous chaque point de calcul, avec la couche de chaque cote.
 */
public class TasseldoModulusDegradationTableModel extends AbstractTasseldoResultTableModel {

	public TasseldoModulusDegradationTableModel(TasseldoDEGRDecoder decoder, TasseldoVariant variant) {
		// Strain uses the scientific formatter, and the layer column has none.
		setColumns(new String[] { Resource.getLabel("point_calcul"), Resource.getLabel("couche"), Resource.getLabel("cote_tasseldo_resultat"), Resource.getLabel("deformation_epsilon"), Resource.getLabel("module_e_kpa"), Resource.getLabel("k_egal_e_sur_em") },
				new Formatter[] { GUIFactory.INTEGER_FORMATTER, null, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_00 },
				new SmartList<>(decoder.getResultStream().map(result -> {
					double[] v = result.getValues();
					// Five decoded values, v[0] to v[4], become six cells because v[1], the
					// elevation, also selects the layer name.
					return new Object[] { v[0], layerName(variant, v[1]), v[1], v[2], v[3], v[4] };
				})));
	}
}
