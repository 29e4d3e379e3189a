package evrilio.common;

import java.text.Format;
import java.text.ParseException;

/**
 * Mise en forme et lecture des nombres affichés.
 */
public interface Formatter {

	String valueToString(double v) throws ParseException;

	Object stringToValue(String text) throws ParseException;

	Format getFormat();

	/**
	 * Le nombre mis en forme, sans exception.
	 */
	default String format(double v) {
		try {
			return valueToString(v);
		} catch (ParseException e) {
			return String.valueOf(v);
		}
	}

	/**
	 * Le nombre arrondi à la précision affichée.
	 */
	default double truncate(double v) {
		try {
			return ((Number) stringToValue(valueToString(v))).doubleValue();
		} catch (ParseException e) {
			return v;
		}
	}
}
