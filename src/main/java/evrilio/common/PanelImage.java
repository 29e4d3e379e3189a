package evrilio.common;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panneau dont le fond est une image étirée à sa taille.
 */
public class PanelImage extends JPanel {

	private final java.awt.Image image;

	public PanelImage(java.awt.Image image) {
		this.image = image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
