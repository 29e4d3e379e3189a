package evrilio.foxta.business;

/**
 * Objet qui porte les huit coefficients d'effet de groupe (1 : réaction en X, 2 : pression limite
 * en X, 3 : réaction en Y, 4 : pression limite en Y ; 5 à 8 saisis tels quels), 1 quand le groupe
 * n'a pas d'effet.
 */
public interface GroupInfluenceable {

	/**
	 * Coefficient numéro index + 1.
	 */
	double getEffgpe(int index);

	void setEffgpe1(double value);

	void setEffgpe2(double value);

	void setEffgpe3(double value);

	void setEffgpe4(double value);

	void setEffgpe5(double value);

	void setEffgpe6(double value);

	void setEffgpe7(double value);

	void setEffgpe8(double value);
}
