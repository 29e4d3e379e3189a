package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.module.groupie.GroupieVariant;

/**
 * Cliché à imprimer des raideurs globales d'une variante Groupie+ pour des cas de charge.
 */
public class GroupiePlusGlobalStiffnessPrintShot {

	private final DivisibleImage image;
	private final GroupieVariant variant;
	private final int[] loadIndices;

	public GroupiePlusGlobalStiffnessPrintShot(DivisibleImage image, GroupieVariant variant, int[] loadIndices) {
		this.image = image;
		this.variant = variant;
		this.loadIndices = loadIndices;
	}

	public DivisibleImage getImage() {
		return image;
	}

	public GroupieVariant getVariant() {
		return variant;
	}

	public int[] getLoadIndices() {
		return loadIndices;
	}
}
