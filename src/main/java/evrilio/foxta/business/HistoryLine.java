package evrilio.foxta.business;

/**
 * Une ligne de l'historique publié par un noyau de calcul, avec son heure de réception.
 */
public class HistoryLine {

	private final String text;
	private final long time = System.currentTimeMillis();

	public HistoryLine(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Heure de réception (en ms).
	 */
	public long getTime() {
		return time;
	}
}
