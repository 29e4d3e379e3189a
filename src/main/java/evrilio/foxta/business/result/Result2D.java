package evrilio.foxta.business.result;

import java.awt.geom.Point2D;

import evrilio.common.Formatter;
import evrilio.common.Selector;

/**
 * Interface de resultat bidimensionnel
 */
public interface Result2D extends Result {
	/**
	 * Renvoie la donnee a la ligne i et a la colonne j
	 * @param i la ligne
	 * @param j la colonne
	 * @return la donnee a la ligne i et a la colonne j
	 */
	public double get(int i, int j);

	/**
	 * @return l'unite du resultat sur l'axe des X
	 */
	public String getUniteX();

	/**
	 * @return l'unite du resultat sur l'axe des Y
	 */
	public String getUniteY();

	/**
	 * @return le formatteur sur l'axe des X
	 */
	public Formatter getFormatterX();

	/**
	 * @return le formatteur sur l'axe des Y
	 */
	public Formatter getFormatterY();

	/**
	 * @return le minimum suivant l'axe des X
	 */
	public double getMinX();

	/**
	 * @return le minimum sur l'axe des X parmis les points selectionnes
	 */
	public double getMinX(Selector<Point2D> pointsSelector);

	/**
	 * @return le maximum suivant l'axe des X
	 */
	public double getMaxX();

	/**
	 * @return le maximum sur l'axe des X parmis les points selectionnes
	 */
	public double getMaxX(Selector<Point2D> pointsSelector);

	/**
	 * @return le minimum suivant l'axe des Y
	 */
	public double getMinY();

	/**
	 * @return le minimum suivant l'axe des Y parmis les points selectionnes
	 */
	public double getMinY(Selector<Point2D> pointsSelector);

	/**
	 * @return le maximum suivant l'axe des Y
	 */
	public double getMaxY();

	/**
	 * @return le maximum suivant l'axe des Y parmis les points selectionnes
	 */
	public double getMaxY(Selector<Point2D> pointsSelector);

	/**
	 * Ajoute le mirroir suivant l'axe des X
	 */
	public void addMiroirX();

	/**
	 * @return true si un mirroir a ete ajoute
	 */
	public boolean isMiroirX();

	/**
	 * Renvoie une copie du resultat &agrave; laquelle un facteur a ete applique suivant X
	 * @param titre le nouveau titre
	 * @param fact le facteur a appliquer suivant X
	 * @return une copie du resultat d&eacute;j&agrave; existant
	 */
	public Result2D duplicateWithXFactor(String titre, double fact);

	/**
	 * Affecte un facteur multiplicateur suivant X
	 * @param fact le facteur multiplicateur
	 */
	public void setFactorX(double fact);

	/**
	 * @return le facteur multiplicateur applique a l'axe des X
	 */
	public double getFactorX();

	/**
	 * Calcule l'ordonnée au point d'abscisse renseignee par interpolation lineaire entre les ordonnees des points
	 * d'abscisses immediatement inferieure et superieure. Si l'abscisse est presente parmi les resultats, l'ordonnee est
	 * celle associe a cette abscisse.
	 * @param abscisse l'abcsisse
	 * @return l'ordonnee correspondante
	 */
	public double getOrdonneeAt(double abscisse);

	/**
	 * Calcule l'abscisse au point d'ordonnee renseignee par interpolation lineaire entre les abscisses des points
	 * d'ordonnees immediatement inferieure et superieure. Si l'ordonnee est presente parmi les resultats, l'abscisse est
	 * celle associee a cette ordonnee.
	 * @param ordonnee l'ordonnee
	 * @return l'abscisse correspondante
	 */
	public double getAbscisseAt(double ordonnee);
}
