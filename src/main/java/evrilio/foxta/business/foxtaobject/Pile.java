package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;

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
}
