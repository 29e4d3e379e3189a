package evrilio.foxta.business.result;

/**
 * Résultat de calcul : une suite titrée de valeurs.
 */
public interface Result {

	/** @return le titre du résultat (nom de la courbe), ou null */
	String getTitle();

	void setTitle(String title);

	/** @return le nombre de points */
	int size();
}
