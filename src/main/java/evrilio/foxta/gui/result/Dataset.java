/*
 * Ordered list of series for one result chart; add returns this for chaining, and getSeries reads
 * by insertion order.
 */
package evrilio.foxta.gui.result;

import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Les séries d'un graphique de résultats.
 */
public class Dataset {

	private final List2<Series> series = new SmartList<>();

	public Dataset add(Series added) {
		series.add(added);
		return this;
	}

	public Series getSeries(int index) {
		return series.get(index);
	}

	public Stream<Series> seriesStream() {
		return series.stream();
	}
}
