package evrilio.foxta.business;

/**
 * Donnée modifiable par l'utilisateur, dont les modifications sont comptées (le compte sert à
 * reconnaître des résultats calculés sur une version antérieure des données).
 */
public interface Modifiable {

	long getModificationCount();

	/**
	 * Note une modification de la donnée ; source est l'objet modifié.
	 */
	void setAsModified(Object source);
}
