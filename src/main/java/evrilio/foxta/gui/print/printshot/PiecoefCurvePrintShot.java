package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.PiecoefHeadLoadMenuItem;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;

/**
 * Cliché à imprimer des courbes Piecoef (flèche et déformée, moment, effort tranchant, réaction du sol) d'un
 * cas de charge ou de l'enveloppe.
 */
public class PiecoefCurvePrintShot {

	private final PiecoefVariant variant;
	private DivisibleImage image;
	private PiecoefHeadLoadMenuItem headLoadMenuItem;

	public PiecoefCurvePrintShot(DivisibleImage image, PiecoefVariant variant, PiecoefHeadLoadMenuItem headLoadMenuItem) {
		this.image = image;
		this.variant = variant;
		this.headLoadMenuItem = headLoadMenuItem;
	}

	public PiecoefVariant getVariant() {
		return variant;
	}

	public DivisibleImage getImage() {
		return image;
	}

	public PiecoefHeadLoadMenuItem getHeadLoadMenuItem() {
		return headLoadMenuItem;
	}

	/**
	 * Change le cas montré : les courbes sont redessinées à la même taille par le panneau de
	 * résultats affiché (celui de la variante).
	 */
	public void setHeadLoadMenuItem(PiecoefHeadLoadMenuItem headLoadMenuItem) {
		this.headLoadMenuItem = headLoadMenuItem;
		BufferedImage whole = image.getImage();
		image = ((PiecoefResultPanel) MainFrame.getMainFrame().getResultPanel()).getCurveImage(whole.getWidth(), whole.getHeight(), headLoadMenuItem);
	}

	/** Titre du cliché (liste et page imprimées) : module, variante, cas montré. */
	@Override
	public String toString() {
		return variant.getEnclosingModule().getName() + " " + variant.getIdentifier() + " - " + Resource.getLabel("courbes") + " - "
				+ Tools.convertToPretty(headLoadMenuItem.toString());
	}
}
