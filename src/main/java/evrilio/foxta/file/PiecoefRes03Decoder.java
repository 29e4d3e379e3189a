/*
 * Reads a four-line RES03 result file into ten numbers held in final fields. Each line must
 * consist only of whitespace-separated number tokens: four on the first line, then three, two and
 * one. A token may use a dot or a comma as decimal mark and may carry an exponent, or it may be
 * Infinity, NaN, #VALUE! or a run of asterisks. Each token is turned into a double by the
 * inherited smartParseDouble. A missing or empty first line yields all zeros, while a malformed or
 * missing later line throws DecodingException.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All values are fixed once the constructor returns, and the getters only expose them.
 */
public class PiecoefRes03Decoder extends Decoder {
    /**
     * Line one gives t, m, y and omega, line two gives khh, khm and kmm, line three gives t0 and
     * m0, and line four gives fcr.
     */
    private final double t;
    private final double m;
    private final double y;
    private final double omega;
    private final double khh;
    private final double khm;
    private final double kmm;
    private final double t0;
    private final double m0;
    private final double fcr;

    public PiecoefRes03Decoder(InputStream inputStream) throws IOException {

        // Closing the reader through try-with-resources also closes the supplied input stream,
        // including on the error paths.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            // T = -1,0417E-14       M = -7,8312E-16       y = -2,8254E-15       w = 1,96

            String regex = "\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*";
            // The four-column pattern is built from the same number token repeated, with at least
            // one whitespace between tokens and optional padding at both ends.
            Pattern pattern = Pattern.compile(regex);

            // Verify there is something to read
            String line = reader.readLine();
            // Only the first line gets this fallback; every final field must still be assigned
            // before the early return.
            if (line == null || line.isEmpty()) {
                t = 0.0;
                m = 0.0;
                y = 0.0;
                omega = 0.0;
                khh = 0.0;
                khm = 0.0;
                kmm = 0.0;
                t0 = 0.0;
                m0 = 0.0;
                fcr = 0.0;
                return;
            }

            Matcher matcher = pattern.matcher(line); // line1
            // matches() requires the whole line to fit, so any extra column or stray text fails.
            if (!matcher.matches()) {
                throw new DecodingException("Unable to read the line 1 of RES03 file", line);
            }
            t = smartParseDouble(matcher.group(1));
            m = smartParseDouble(matcher.group(2));
            y = smartParseDouble(matcher.group(3));
            omega = smartParseDouble(matcher.group(4));

            // NONE = -7528387,82      NONE = -9,71992E-09    NONE = 132349,0421
            regex = "\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*";
            pattern = Pattern.compile(regex);

            line = reader.readLine(); // line2
            // A missing line is matched as an empty string, which fails the pattern and raises
            // DecodingException carrying a null line.
            matcher = pattern.matcher(line == null ? "" : line);
            if (!matcher.matches()) {
                throw new DecodingException("Unable to read the line 2 of RES03 file", line);
            }

            // Each new pattern drops one column, so each line must hold exactly the expected
            // number of tokens.
            khh = smartParseDouble(matcher.group(1));
            khm = smartParseDouble(matcher.group(2));
            kmm = smartParseDouble(matcher.group(3));

            // T0 = -7757,49064    M0 = -0,000534152
            regex = "\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*";
            pattern = Pattern.compile(regex);

            line = reader.readLine();
            matcher = pattern.matcher(line == null ? "" : line);
            if (!matcher.matches()) {
                throw new DecodingException("Unable to read the line 3 of RES03 file", line);
            }

            t0 = smartParseDouble(matcher.group(1));
            m0 = smartParseDouble(matcher.group(2));

            // Fcr=1,69585E+11
            regex = "\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*";
            pattern = Pattern.compile(regex);

            line = reader.readLine();
            matcher = pattern.matcher(line == null ? "" : line);
            if (!matcher.matches()) {
                throw new DecodingException("Unable to read the line 4 of RES03 file", line);
            }
            // Any text after the fourth line is never read.
            fcr = smartParseDouble(matcher.group(1));
        }
    }

    /**
     * Plain accessors for the values decoded in the constructor, which are all zero for an empty
     * file.
     */
    public double getT() {
        return t;
    }

    public double getM() {
        return m;
    }

    public double getY() {
        return y;
    }

    public double getOmega() {
        return omega;
    }

    public double getKhh() {
        return khh;
    }

    public double getKhm() {
        return khm;
    }

    public double getKmm() {
        return kmm;
    }

    public double getT0() {
        return t0;
    }

    public double getM0() {
        return m0;
    }

    public double getFcr() {
        return fcr;
    }
}
