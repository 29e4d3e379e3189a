package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Table de la coupe d'une bande : les courbes du graphique de la grandeur choisie (flèche et
 * tassement, réactions, moment fléchissant, effort tranchant), la flèche d'abord.
 */
public class TasplanResultTableModel extends CurveTableModel {

	private final TasplanSCIDecoder decoder;

	public TasplanResultTableModel(TasplanSCIDecoder decoder) {
		this.decoder = decoder;
		setPhysicalQuantity(PhysicalQuantity.FLECHE);
	}

	public void setPhysicalQuantity(PhysicalQuantity physicalQuantity) {
		switch (physicalQuantity) {
			case REACTION -> setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.REACTION, PhysicalQuantity.REACTION_APPUIS_SURFACIQUES },
					decoder.getReactionMassifElastique(), decoder.getReactionAppuisSurfaciques());
			case MOMENT_X -> setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.MOMENT_X }, decoder.getMomentsFlechissants());
			case EFFORT_TRANCHANT -> setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.EFFORT_TRANCHANT }, decoder.getEffortsTranchants());
			default -> setCurves("x (m)", new PhysicalQuantity[] { PhysicalQuantity.FLECHE, PhysicalQuantity.TASSEMENT }, decoder.getFleches(),
					decoder.getTassement());
		}
	}
}
