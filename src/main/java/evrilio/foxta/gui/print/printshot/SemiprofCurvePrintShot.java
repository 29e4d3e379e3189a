package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.SemiprofHeadLoadMenuItem;
import evrilio.foxta.gui.resultpanel.SemiprofResultPanel;

/**
 * Cliché à imprimer des quatre courbes Semiprof (flèche, moment, effort tranchant, réaction) d'un
 * cas de charge ou de l'enveloppe.
 */
public class SemiprofCurvePrintShot {

	private final SemiprofVariant variant;
	private DivisibleImage image;
	private SemiprofHeadLoadMenuItem headLoadMenuItem;

	public SemiprofCurvePrintShot(DivisibleImage image, SemiprofVariant variant, SemiprofHeadLoadMenuItem headLoadMenuItem) {
		this.image = image;
		this.variant = variant;
		this.headLoadMenuItem = headLoadMenuItem;
	}

	public SemiprofVariant getVariant() {
		return variant;
	}

	public DivisibleImage getImage() {
		return image;
	}

	public SemiprofHeadLoadMenuItem getHeadLoadMenuItem() {
		return headLoadMenuItem;
	}

	/**
	 * Change le cas montré : les courbes sont redessinées à la même taille par le panneau de
	 * résultats affiché (celui de la variante).
	 */
	public void setHeadLoadMenuItem(SemiprofHeadLoadMenuItem headLoadMenuItem) {
		this.headLoadMenuItem = headLoadMenuItem;
		BufferedImage whole = image.getImage();
		image = ((SemiprofResultPanel) MainFrame.getMainFrame().getResultPanel()).getCurveImage(whole.getWidth(), whole.getHeight(), headLoadMenuItem);
	}

	/** Titre du cliché (liste et page imprimées) : module, variante, cas montré. */
	@Override
	public String toString() {
		return variant.getEnclosingModule().getName() + " " + variant.getIdentifier() + " - " + Resource.getLabel("courbes") + " - "
				+ Tools.convertToPretty(headLoadMenuItem.toString());
	}
}
