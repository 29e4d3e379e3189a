/*
 * Formats a value with its unit: nothing added for NO_UNIT, the bare symbol for DEGREE, otherwise
 * a narrow no-break space before it.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Formatter;

public interface Unit {
	String getRawUnit();

	String getNetUnit();
	
	default String present(double value, Formatter formatter) {
		if (this == Units.NO_UNIT) {
			return formatter.format(value);
		} else if (this == Units.DEGREE) {
			return formatter.format(value) + getNetUnit();
		} else {
			return formatter.format(value) + "\u202F" + getNetUnit();
		}
	}
}
