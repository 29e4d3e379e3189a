package evrilio.foxta.gui.wizard;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Ce que rend un assistant d'import : des valeurs de types différents (décodeur, destination...),
 * retrouvées par leur type.
 */
public class WizardResult {

	private final List2<Object> values = new SmartList<>();

	/**
	 * null est ignoré.
	 */
	public void put(Object value) {
		if (value != null) {
			values.add(value);
		}
	}

	/**
	 * La première valeur du type donné, null s'il n'y en a pas.
	 */
	public <T> T get(Class<T> type) {
		return values.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}
}
