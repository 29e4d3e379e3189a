package evrilio.foxta.gui.wizard.importwizard;

import evrilio.common.Sequence;

/**
 * Reçoit les objets d'un import : un objet créé par ligne lue, rempli champ par champ par les FieldWorker (dans
 * l'ordre des colonnes), puis ajouté ; finalizeImport termine l'import.
 */
public interface ImportWorker<T> {

	/** true quand des objets existent déjà (removeObjects les retire avant l'import). */
	boolean objectsExist();

	void removeObjects(ImportReport importReport);

	T createObject(ImportReport importReport);

	void addObject(T object, ImportReport importReport);

	void finalizeImport(ImportReport importReport);

	/** Un lecteur par colonne, dans l'ordre des colonnes. */
	Sequence<FieldWorker<T>> getFieldWorkers();
}
