package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;
import java.awt.Image;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Objet d'une variante dessiné dans le panneau graphique (terrain, fondation, charges...).
 */
public interface FoxtaObject extends Modifiable {

	String getName();

	/**
	 * Dessine l'objet dans la vue de paintInfo, placé par reference.
	 */
	void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo);

	/**
	 * Le nom montré pour l'objet (liste des objets visibles).
	 */
	LabelModel getNameProvider(PaintInfo paintInfo);

	/**
	 * Vignette de l'objet, null s'il n'en a pas.
	 */
	Image getThumbnail(PaintInfo paintInfo);
}
