package evrilio.foxta.business;

import evrilio.common.xml.ReferenceNotFoundException;

/**
 * Mémoire des saisies d'un assistant, d'une ouverture à l'autre, par clé.
 */
public interface WizardDataBank {

	void addValue(String key, Number value);

	/** @throws ReferenceNotFoundException si la clé n'a jamais été enregistrée */
	double getDoubleValue(String key) throws ReferenceNotFoundException;

	/** @throws ReferenceNotFoundException si la clé n'a jamais été enregistrée */
	int getIntegerValue(String key) throws ReferenceNotFoundException;
}
