package evrilio.foxta.gui.wizard.importwizard;

/**
 * Lit une colonne d'un import : son nom, la valeur telle qu'elle sera importée (aperçu), et l'écriture de la
 * valeur dans l'objet (une valeur illisible lève NumberFormatException).
 */
public interface FieldWorker<T> {

	String getName();

	String formatValue(String value);

	T setValueOnObject(String value, T object, ImportReport importReport);
}
