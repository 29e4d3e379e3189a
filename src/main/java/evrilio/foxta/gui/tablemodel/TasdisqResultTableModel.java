package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Table de la coupe d'un disque : les courbes du graphique de la grandeur choisie (flèche et
 * tassement, réactions, moments radial et tangentiel, effort tranchant), la flèche d'abord.
 */
public class TasdisqResultTableModel extends CurveTableModel {

	private final TasdisqSCIDecoder decoder;

	public TasdisqResultTableModel(TasdisqSCIDecoder decoder) {
		this.decoder = decoder;
		setPhysicalQuantity(PhysicalQuantity.FLECHE);
	}

	public void setPhysicalQuantity(PhysicalQuantity physicalQuantity) {
		switch (physicalQuantity) {
			case REACTION -> setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.REACTION, PhysicalQuantity.REACTION_APPUIS_SURFACIQUES },
					decoder.getReactionMassifElastique(), decoder.getReactionAppuisSurfaciques());
			case MOMENT_R -> setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.MOMENT_R, PhysicalQuantity.MOMENT_T }, decoder.getMomentsRadiaux(),
					decoder.getMomentsTangentiels());
			case EFFORT_TRANCHANT -> setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.EFFORT_TRANCHANT }, decoder.getEffortsTranchants());
			default -> setCurves("r (m)", new PhysicalQuantity[] { PhysicalQuantity.FLECHE, PhysicalQuantity.TASSEMENT }, decoder.getFleches(),
					decoder.getTassement());
		}
	}
}
