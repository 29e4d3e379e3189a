package evrilio.foxta.business.module;

import evrilio.common.List2;
import evrilio.foxta.business.HistoryLine;

/**
 * Suivi d'un calcul en cours : les lignes d'historique que le noyau publie, montrées pendant qu'il
 * travaille.
 */
public interface CalculationAnimation {

	/**
	 * Heure (en ms) du dernier changement de l'historique.
	 */
	long getLastChange();

	/**
	 * Les lignes reçues depuis le début du calcul, dans l'ordre.
	 */
	List2<HistoryLine> getHistoryLines();

	/**
	 * Fin du calcul : le suivi s'arrête.
	 */
	void stop();

	/**
	 * Intervalle (en ms) entre deux relevés de l'historique.
	 */
	default long getCycleDelay() {
		return 250;
	}
}
