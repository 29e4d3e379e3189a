/*
 * Keeps wizard entries in a hash map keyed by string for the session only; both typed getters go
 * through one lookup that turns an unknown key into ReferenceNotFoundException.
 */
package evrilio.foxta.business;

import java.util.HashMap;
import java.util.Map;

import evrilio.common.xml.ReferenceNotFoundException;

/**
 * Mémoire d'assistant tenue en mémoire vive (le temps de la session).
 */
public class DefaultWizardDataBank implements WizardDataBank {

	private final Map<String, Number> values = new HashMap<>();

	@Override
	public void addValue(String key, Number value) {
		values.put(key, value);
	}

	@Override
	public double getDoubleValue(String key) throws ReferenceNotFoundException {
		return get(key).doubleValue();
	}

	@Override
	public int getIntegerValue(String key) throws ReferenceNotFoundException {
		// intValue truncates a stored double, so 2.7 reads back as 2.
		return get(key).intValue();
	}

	private Number get(String key) throws ReferenceNotFoundException {
		Number value = values.get(key);
		if (value == null)
			throw new ReferenceNotFoundException(key);
		return value;
	}
}
