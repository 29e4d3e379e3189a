/*
 * Specialises the generic graphics print shot for SemiprofVariant, adding no fields or methods of
 * its own.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.common.Sequence;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;

/**
 * Cliché du dessin d'un onglet de saisie Semiprof.
 */
public class SemiprofGraphicsPrintShot extends GraphicsPrintShot<SemiprofVariant> {

	public SemiprofGraphicsPrintShot(SemiprofVariant variant, AbstractDataPanel<SemiprofVariant> dataPanel,
			Sequence<FoxtaObjectVisibility> visibilities, ViewType viewType) {
		// Arguments go unchanged to GraphicsPrintShot; the data panel's type parameter must match
		// the variant class.
		super(variant, dataPanel, visibilities, viewType);
	}
}
