package evrilio.common;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Image de l'interface lue depuis une ressource ; une ressource absente donne une image vide.
 */
public class Image {

	private final ImageIcon icon;

	protected Image(URL url) {
		icon = url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	}

	/**
	 * Icône à l'échelle donnée (1 : taille d'origine).
	 */
	public ImageIcon getIcon(float scale) {
		int width = Math.max(1, Math.round(icon.getIconWidth() * scale));
		int height = Math.max(1, Math.round(icon.getIconHeight() * scale));
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH));
	}

	/**
	 * Icône dont le plus grand côté mesure size pixels.
	 */
	public ImageIcon getIcon(int size) {
		return getIcon((float) size / Math.max(1, Math.max(icon.getIconWidth(), icon.getIconHeight())));
	}
}
