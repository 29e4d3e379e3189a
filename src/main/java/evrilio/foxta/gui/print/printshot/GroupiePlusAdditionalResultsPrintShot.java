/*
 * Adds no state or behaviour to GroupiePlusCurvePrintShot, which keeps the image, variant, load
 * cases and pile selection, so only this type tells these shots apart from the other curve shots.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.module.groupie.Family;
import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Cliché des courbes Groupie+ : résultats complémentaires (efforts combinés, parts).
 */
public class GroupiePlusAdditionalResultsPrintShot extends GroupiePlusCurvePrintShot {

	public GroupiePlusAdditionalResultsPrintShot(DivisibleImage image, GroupieVariant variant, int[] loadIndices, int[] pileIndices, int[] availablePiles,
			Family family) {
		super(image, variant, loadIndices, pileIndices, availablePiles, family);
	}
}
