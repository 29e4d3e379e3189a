/*
 * Binds GraphicsPrintShot to TasplaqVariant, so one print shot class serves every module whose
 * variants have that type; it declares only a constructor.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.common.Sequence;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;

/**
 * Cliché du dessin d'un onglet de saisie de plaque (Tasplaq, Tasdisq, Tasplan).
 */
public class TasplaqGraphicsPrintShot extends GraphicsPrintShot<TasplaqVariant> {

	/**
	 * Passes the variant, its data panel, the object visibilities and the view type to the
	 * superclass unchanged.
	 */
	public TasplaqGraphicsPrintShot(TasplaqVariant variant, AbstractDataPanel<TasplaqVariant> dataPanel,
			Sequence<FoxtaObjectVisibility> visibilities, ViewType viewType) {
		super(variant, dataPanel, visibilities, viewType);
	}
}
