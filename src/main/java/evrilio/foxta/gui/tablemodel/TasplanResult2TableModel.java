package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Tassement et réactions (massif élastique, appuis surfaciques) de la bande selon x.
 */
public class TasplanResult2TableModel extends CurveTableModel {

	public TasplanResult2TableModel(TasplanSCIDecoder decoder) {
		setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION, PhysicalQuantity.REACTION_APPUIS_SURFACIQUES }, decoder.getTassement(), decoder.getReactionMassifElastique(), decoder.getReactionAppuisSurfaciques());
	}
}
