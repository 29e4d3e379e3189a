package evrilio.foxta.business.interactiondiagram;

/**
 * Les résultats dont un critère a besoin ne peuvent être lus.
 */
public class ResultsUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResultsUnavailableException(Throwable cause) {
		super(cause);
	}
}
