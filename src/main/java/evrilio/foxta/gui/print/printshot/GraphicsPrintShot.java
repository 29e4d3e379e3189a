package evrilio.foxta.gui.print.printshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import evrilio.common.Sequence;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;

/**
 * Cliché à imprimer du dessin d'un onglet de saisie, figé avec sa vue et ses visibilités.
 */
public abstract class GraphicsPrintShot<V extends Variant<V>> {

	protected final V variant;
	protected final AbstractDataPanel<V> dataPanel;
	private final Sequence<FoxtaObjectVisibility> visibilities;
	private final ViewType viewType;

	protected GraphicsPrintShot(V variant, AbstractDataPanel<V> dataPanel, Sequence<FoxtaObjectVisibility> visibilities, ViewType viewType) {
		this.variant = variant;
		this.dataPanel = dataPanel;
		this.visibilities = visibilities;
		this.viewType = viewType;
	}

	/**
	 * Le dessin, sur fond blanc, dans une image de la taille donnée.
	 */
	public BufferedImage getImage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		GraphicalPanel.paintView(g, width, height, dataPanel, viewType, visibilities);
		g.dispose();
		return image;
	}

	/** Titre du cliché (liste et page imprimées) : module, variante, vue. */
	@Override
	public String toString() {
		return variant.getEnclosingModule().getName() + " " + variant.getIdentifier() + " - " + viewType;
	}
}
