package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Moments radial et tangentiel et effort tranchant du disque selon le rayon.
 */
public class TasdisqResult3TableModel extends CurveTableModel {

	public TasdisqResult3TableModel(TasdisqSCIDecoder decoder) {
		setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.MOMENT_R, PhysicalQuantity.MOMENT_T, PhysicalQuantity.EFFORT_TRANCHANT }, decoder.getMomentsRadiaux(), decoder.getMomentsTangentiels(), decoder.getEffortsTranchants());
	}
}
