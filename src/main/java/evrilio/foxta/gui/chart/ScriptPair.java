package evrilio.foxta.gui.chart;

/**
 * Titre sur une ou deux lignes.
 */
public class ScriptPair {

	private final Script first;
	private final Script second;

	public ScriptPair(Script first) {
		this(first, null);
	}

	public ScriptPair(Script first, Script second) {
		this.first = first;
		this.second = second;
	}

	public Script getFirst() {
		return first;
	}

	/** @return la seconde ligne, ou null */
	public Script getSecond() {
		return second;
	}
}
