package evrilio.foxta.business.result;

/**
 * Résultat spatial : une valeur en chaque point (x, y) d'une ligne ou d'un plan.
 */
public interface Result3D extends Result {

	/** Titres des résultats (clés de libellés). */
	String FLECHE = "fleche";
	String TASSEMENTS = "tassements";
	String REACTIONS_SOL = "reactions_sol";
	String MOMENTS_MX = "moments_mx";
	String MOMENTS_MY = "moments_my";
	String MOMENTS_RADIAUX = "moments_radiaux";
	String MOMENTS_TANGENTIELS = "moments_tangentiels";
	String EFFORTS_TRANCHANTS = "efforts_tranchants";
	String REACTION_APPUIS_SURFACIQUES = "reaction_appuis_surfaciques";

	/** Ajoute le point (x, y) de valeur val. */
	void add(double x, double y, double val);

	/** Trie les points : par ligne (y puis x) sur un plan, par x sur une ligne. */
	void sort();

	double getX(int i);

	double getY(int i);

	double getVal(int i);

	double getMinVal();

	double getMaxVal();

	/** @return la plus petite valeur non nulle (0 s'il n'y en a pas) */
	double getMinValNotZero();

	/** @return la plus grande valeur non nulle (0 s'il n'y en a pas) */
	double getMaxValNotZero();
}
