package evrilio.foxta.business.module;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.HistoryLine;

/**
 * Suivi des noyaux qui ne publient pas d'historique : il reste vide.
 */
public class NullCalculationAnimation implements CalculationAnimation {

	private final long start = System.currentTimeMillis();

	@Override
	public long getLastChange() {
		return start;
	}

	@Override
	public List2<HistoryLine> getHistoryLines() {
		return new SmartList<>(0);
	}

	@Override
	public void stop() {
		// rien à arrêter
	}
}
