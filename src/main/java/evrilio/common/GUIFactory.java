package evrilio.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.NumberFormatter;

/**
 * Fabrique des composants et des formats de l'interface.
 */
public class GUIFactory {

	private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.FRENCH);

	public static final SmartNumberFormatter INTEGER_FORMATTER = new SmartNumberFormatter(new DecimalFormat("0", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_0 = new SmartNumberFormatter(new DecimalFormat("0.0", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_00 = new SmartNumberFormatter(new DecimalFormat("0.00", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_000 = new SmartNumberFormatter(new DecimalFormat("0.000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_0000 = new SmartNumberFormatter(new DecimalFormat("0.0000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_00000 = new SmartNumberFormatter(new DecimalFormat("0.00000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_000000 = new SmartNumberFormatter(new DecimalFormat("0.000000", SYMBOLS));
	public static final SmartNumberFormatter DECIMAL_FORMATTER_00000000 = new SmartNumberFormatter(new DecimalFormat("0.00000000", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_0E00 = new SmartNumberFormatter(new DecimalFormat("0.0E00", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_00E00 = new SmartNumberFormatter(new DecimalFormat("0.00E00", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_000E00 = new SmartNumberFormatter(new DecimalFormat("0.000E00", SYMBOLS));
	public static final SmartNumberFormatter SCIENTIFIC_FORMATTER_0000E00 = new SmartNumberFormatter(new DecimalFormat("0.0000E00", SYMBOLS));

	private GUIFactory() {
	}

	/**
	 * Format de nombre pour les champs et les tableaux : lit et rend des Double.
	 */
	public static class SmartNumberFormatter extends NumberFormatter implements Formatter {

		public SmartNumberFormatter(DecimalFormat format) {
			super(format);
			setValueClass(Double.class);
		}

		@Override
		public String valueToString(double v) throws ParseException {
			return getFormat().format(v);
		}

		@Override
		public Object stringToValue(String text) throws ParseException {
			Object value = super.stringToValue(text == null ? null : text.trim().replace('.', SYMBOLS.getDecimalSeparator()));
			return value instanceof Number ? ((Number) value).doubleValue() : value;
		}
	}
}
