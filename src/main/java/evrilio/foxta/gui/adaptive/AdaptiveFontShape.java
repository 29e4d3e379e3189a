package evrilio.foxta.gui.adaptive;

import java.awt.Font;
import java.awt.Graphics2D;

import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.AbstractFontShape;

/**
 * Texte du dessin placé en coordonnées du modèle (x, cote z) : le point (x, z) est dessiné en
 * (x * scale, -z * scale), comme les objets qui multiplient leurs dimensions par scale. Le texte
 * garde 12 pixels de haut à l'écran tant que le zoom reste au-dessus de la borne donnée.
 */
public class AdaptiveFontShape extends AbstractFontShape {

	private static final float PIXEL_SIZE = 12f;

	public AdaptiveFontShape(String text, double x, double z, double scale, AnchorLocation anchor, Graphics2D g2d,
			PaintInfo paintInfo, ZoomBound zoomBound) {
		super(text, new Font(Font.SANS_SERIF, Font.BOLD, 1).deriveFont((float) (PIXEL_SIZE / zoomBound.bound(paintInfo.getZoom()))),
				x * scale, -z * scale, anchor, g2d);
	}
}
