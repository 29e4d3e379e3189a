/*
 * Provides shared formatters backed by DecimalFormat that serve both as Swing text formatters and
 * as the common Formatter type. Each constant wraps one pattern: scientific notation with a set
 * number of mantissa decimals and an exponent of at least two digits, fixed decimals, or whole
 * numbers. The wrapper constructor is private, so other classes cannot create more instances.
 */
package evrilio.foxta.gui.chart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import evrilio.common.Formatter;

public class NumberFormatters {
    private NumberFormatters() {
    }

    public static class NumberFormatter extends javax.swing.text.NumberFormatter
        implements Formatter
    {
        private final NumberFormat format;

        private NumberFormatter(NumberFormat format) {
            this.format = format;
        }

        @Override
        public String valueToString(double v) throws ParseException {
            // Formats with the wrapped pattern, using the default locale's separators. For
            // example, 1234.56 gives 1.235E03 under 0.000E00 and 1234.56 under 0.00.
            // DecimalFormat.format does not throw the declared ParseException.
            return format.format(v);
        }
    }

    /**
     * The mantissa keeps one integer digit plus the stated decimals, and the exponent has at least
     * two digits, so 0.00123 gives 1.2300E-03.
     */
    public static final NumberFormatter SCIENTIFIC_FORMATTER_0000E00 =
        new NumberFormatter(new DecimalFormat("0.0000E00"));
    public static final NumberFormatter SCIENTIFIC_FORMATTER_000E00 =
        new NumberFormatter(new DecimalFormat("0.000E00"));
    public static final NumberFormatter SCIENTIFIC_FORMATTER_00E00 =
        new NumberFormatter(new DecimalFormat("0.00E00"));
    public static final NumberFormatter SCIENTIFIC_FORMATTER_0E00 =
        new NumberFormatter(new DecimalFormat("0.0E00"));

    public static final NumberFormatter DECIMAL_FORMATTER_00000000 =
        new NumberFormatter(new DecimalFormat("0.00000000"));
    public static final NumberFormatter DECIMAL_FORMATTER_000000 =
        new NumberFormatter(new DecimalFormat("0.000000"));
    public static final NumberFormatter DECIMAL_FORMATTER_00000 =
        new NumberFormatter(new DecimalFormat("0.00000"));
    public static final NumberFormatter DECIMAL_FORMATTER_0000 =
        new NumberFormatter(new DecimalFormat("0.0000"));
    public static final NumberFormatter DECIMAL_FORMATTER_000 =
        new NumberFormatter(new DecimalFormat("0.000"));
    public static final NumberFormatter DECIMAL_FORMATTER_00 =
        new NumberFormatter(new DecimalFormat("0.00"));
    public static final NumberFormatter DECIMAL_FORMATTER_0 =
        new NumberFormatter(new DecimalFormat("0.0"));

    /**
     * Rounds half-even, which is DecimalFormat's default, so 2.5 gives 2 and 3.5 gives 4.
     */
    public static final NumberFormatter INTEGER_FORMATTER = new NumberFormatter(new DecimalFormat("0"));
}
