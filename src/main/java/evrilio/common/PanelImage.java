package evrilio.common;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panneau dont le fond est une image mise à sa taille, étirée ou dans ses proportions.
 */
public class PanelImage extends JPanel {

	private final java.awt.Image image;
	private final boolean proportional;

	public PanelImage(java.awt.Image image) {
		this(image, false);
	}

	/**
	 * @param proportional vrai pour garder les proportions de l'image (réduite ou agrandie à la
	 *        taille du panneau, centrée), faux pour l'étirer
	 */
	public PanelImage(java.awt.Image image, boolean proportional) {
		this.image = image;
		this.proportional = proportional;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		if (!proportional || width <= 0 || height <= 0) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			return;
		}
		double scale = Math.min((double) getWidth() / width, (double) getHeight() / height);
		int w = (int) Math.round(width * scale);
		int h = (int) Math.round(height * scale);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
	}
}
