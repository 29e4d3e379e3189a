package evrilio.common;

/**
 * Critère de sélection d'éléments.
 */
@FunctionalInterface
public interface Selector<T> {

	/**
	 * @return true si l'élément est retenu
	 */
	boolean shouldSelect(T element);
}
