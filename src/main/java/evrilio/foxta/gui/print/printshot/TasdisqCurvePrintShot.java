/*
 * Immutable record of one printable section curve: the rendered image, the plate variant it comes
 * from and the quantity drawn. All three are set once in the constructor and only read afterwards,
 * so the image is never redrawn by this class.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Cliché à imprimer de la courbe d'une coupe Tasdisq, pour la grandeur montrée.
 */
public class TasdisqCurvePrintShot {

	private final DivisibleImage image;
	private final TasplaqVariant variant;
	/**
	 * A TasplaqVariant serves here as the variant type; the quantity tells which curve the image
	 * holds.
	 */
	private final PhysicalQuantity physicalQuantity;

	public TasdisqCurvePrintShot(DivisibleImage image, TasplaqVariant variant, PhysicalQuantity physicalQuantity) {
		this.image = image;
		this.variant = variant;
		this.physicalQuantity = physicalQuantity;
	}

	public DivisibleImage getImage() {
		return image;
	}

	public TasplaqVariant getVariant() {
		return variant;
	}

	public PhysicalQuantity getPhysicalQuantity() {
		return physicalQuantity;
	}
}
