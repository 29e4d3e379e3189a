package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Tassement et réactions (massif élastique, appuis surfaciques) du disque selon le rayon.
 */
public class TasdisqResult2TableModel extends CurveTableModel {

	public TasdisqResult2TableModel(TasdisqSCIDecoder decoder) {
		setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION, PhysicalQuantity.REACTION_APPUIS_SURFACIQUES }, decoder.getTassement(), decoder.getReactionMassifElastique(), decoder.getReactionAppuisSurfaciques());
	}
}
