/*
 * Fixes the variant type of the inherited graphics print shot to PiecoefVariant and declares
 * nothing but a constructor; the rest comes from GraphicsPrintShot.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.common.Sequence;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;

/**
 * Cliché du dessin d'un onglet de saisie Piecoef.
 */
public class PiecoefGraphicsPrintShot extends GraphicsPrintShot<PiecoefVariant> {

	/**
	 * The data panel must be typed for the same variant class as the shot.
	 */
	public PiecoefGraphicsPrintShot(PiecoefVariant variant, AbstractDataPanel<PiecoefVariant> dataPanel,
			Sequence<FoxtaObjectVisibility> visibilities, ViewType viewType) {
		super(variant, dataPanel, visibilities, viewType);
	}
}
