package evrilio.foxta.gui.chart;

/**
 * Texte affiché d'un graphique (titre, nom d'axe, légende, info-bulle), que l'on peut compléter.
 */
public class Script {

	private final StringBuilder text;

	public Script(String text) {
		this.text = new StringBuilder(text == null ? "" : text);
	}

	public boolean isEmpty() {
		return text.length() == 0;
	}

	/**
	 * Ajoute un texte à la fin de celui-ci (modifie ce texte).
	 * @return ce texte
	 */
	public Script append(Script script) {
		text.append(script.text);
		return this;
	}

	public Script cloneScript() {
		return new Script(text.toString());
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
