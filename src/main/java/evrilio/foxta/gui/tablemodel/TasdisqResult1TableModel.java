/*
 * Gives a single deflection curve from the decoder, tabulated against the radius r in metres.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Flèche du disque selon le rayon.
 */
public class TasdisqResult1TableModel extends CurveTableModel {

	public TasdisqResult1TableModel(TasdisqSCIDecoder decoder) {
		setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.FLECHE }, decoder.getFleches());
	}
}
