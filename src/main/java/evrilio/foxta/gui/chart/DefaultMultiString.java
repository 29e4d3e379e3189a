/*
 * Ordered list of alternative strings, walked from getFirst through getNextAfter. getNextAfter
 * returns null when the given string is not in the list or is the last one: with "a" and "b",
 * getNextAfter("a") gives "b" and getNextAfter("b") gives null.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Basic implementation of the set of strings.
 */
public class DefaultMultiString implements MultiString {

	private final List2<String> strings;

	public DefaultMultiString(final String... strings) {
		super();
		this.strings = new SmartList<String>(strings);
	}

	public DefaultMultiString addString(final String string) {
		this.strings.add(string);
		return this;
	}

	@Override
	public String getFirst() {
		return this.strings.getFirst();
	}

	@Override
	public String getNextAfter(final String currentString) {
		final int index = this.strings.indexOf2(currentString);
		if (index < 0)
			return null;
		if (index == this.strings.size() - 1)
			return null;
		return this.strings.get(index + 1);
	}
}
