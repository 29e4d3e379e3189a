package evrilio.foxta.gui.adaptive;

import java.awt.BasicStroke;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Trait dont l'épaisseur, donnée en pixels, reste la même quel que soit le zoom du dessin.
 */
public class AdaptiveStroke extends BasicStroke {

	public AdaptiveStroke(float pixelWidth, PaintInfo paintInfo) {
		super((float) (pixelWidth / (paintInfo.getZoom() > 0 ? paintInfo.getZoom() : 1.0)));
	}
}
