package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Family;

/**
 * Pieu dessiné dans un terrain : ses sections sont celles des couches de sol, il peut être
 * incliné.
 */
public interface Pile extends FoxtaObject, XMLExportablePrototype {

	/**
	 * Angle du pieu avec la verticale, en degrés (positif : la pointe part vers la droite).
	 */
	double getInclinaison();

	void setInclinaison(Double inclinaison);

	/**
	 * Les subdivisions du pieu (nombre de chaque couche), dessinées comme un objet à part.
	 */
	FoxtaObject getSubdivisioning();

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
