/*
 * Gives a single deflection curve from the decoder, tabulated against the abscissa x in metres.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Flèche de la bande selon x.
 */
public class TasplanResult1TableModel extends CurveTableModel {

	public TasplanResult1TableModel(TasplanSCIDecoder decoder) {
		setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.FLECHE }, decoder.getFleches());
	}
}
