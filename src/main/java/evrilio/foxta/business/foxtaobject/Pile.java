package evrilio.foxta.business.foxtaobject;

import evrilio.foxta.business.Family;

/**
 * Pieu dessiné dans un terrain.
 */
public interface Pile extends FoxtaObject {

	/**
	 * Lettre de la famille du pieu dans un groupe Groupie ; un pieu hors groupe n'en a pas.
	 */
	default Family getFamily() {
		return getNewFamily() == null ? Family.WITHOUT_FAMILY : getNewFamily().getFamily();
	}

	/**
	 * Famille du pieu dans un groupe Groupie, null sans famille.
	 */
	default evrilio.foxta.business.module.groupie.Family getNewFamily() {
		return null;
	}
}
