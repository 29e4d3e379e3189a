package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Moment fléchissant et effort tranchant de la bande selon x.
 */
public class TasplanResult3TableModel extends CurveTableModel {

	public TasplanResult3TableModel(TasplanSCIDecoder decoder) {
		setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.MOMENT_X, PhysicalQuantity.EFFORT_TRANCHANT }, decoder.getMomentsFlechissants(), decoder.getEffortsTranchants());
	}
}
