package evrilio.foxta.business.module.groupie;

/**
 * Loi de réaction définie dans une variante Groupie et désignée par les couches de sol (par son
 * indice dans la variante quand le projet est enregistré).
 */
public interface Law {

	/**
	 * La variante qui tient la loi, null si la loi n'est dans aucune.
	 */
	LawContainer getGroupieVariant();

	/**
	 * Ce qui tient une liste de lois.
	 */
	interface LawContainer {

		/**
		 * Indice de law dans la liste, -1 s'il n'y est pas.
		 */
		int getLawIndex(Law law);
	}
}
