package evrilio.foxta.business.interactiondiagram;

/**
 * Source d'un critère du diagramme d'interaction : les valeurs lues dans les résultats d'une
 * variante V, réduites par un opérateur.
 */
public abstract class MultiaryCriteriaSource<V> {

	private final MultiaryOperator operator;

	protected MultiaryCriteriaSource(MultiaryOperator operator) {
		this.operator = operator;
	}

	/**
	 * Les valeurs du critère pour la variante, userObject précisant lesquelles.
	 */
	protected abstract double[] getValues(V moduleElement, Object userObject) throws ResultsUnavailableException;

	public double getValue(V moduleElement, Object userObject) throws ResultsUnavailableException {
		return operator.apply(getValues(moduleElement, userObject));
	}
}
