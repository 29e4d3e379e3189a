/*
 * Reads a stream of result lines until its end or the first empty line. Each line must hold
 * exactly ten numeric tokens separated by whitespace, and a Result is built from them. The first
 * token is parsed as an integer and the other nine as doubles, through the inherited smart parsing
 * helpers. Results are kept in reading order and read back by position through getResult and
 * getResultCount.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Decode a FOXTA's RES01 file of a semiprof variant.
 */
public class SemiprofRES01Decoder extends Decoder {

    /**
     * One captured numeric value (decimal, infinity, NaN or overflow markers).
     */
    private static final String NUMBER_GROUP = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";

    /**
     * Immutable holder for the ten values of one line, stored in the order of the file's columns
     * and exposed through getters only.
     */
    public static class Result {
        private final int elementIndex;
        private final double xls;
        private final double ktx1;
        private final double px1;
        private final double ktx2;
        private final double px2;
        private final double kty1;
        private final double py1;
        private final double kty2;
        private final double py2;

        private Result(int elementIndex, double xls, double ktx1, double px1, double ktx2, double px2, double kty1, double py1, double kty2, double py2) {
            this.elementIndex = elementIndex;
            this.xls = xls;
            this.ktx1 = ktx1;
            this.px1 = px1;
            this.ktx2 = ktx2;
            this.px2 = px2;
            this.kty1 = kty1;
            this.py1 = py1;
            this.kty2 = kty2;
            this.py2 = py2;
        }

        public int getElementIndex() {
            return elementIndex;
        }

        public double getXls() {
            return xls;
        }

        public double getKtx1() {
            return ktx1;
        }

        public double getPx1() {
            return px1;
        }

        public double getKtx2() {
            return ktx2;
        }

        public double getPx2() {
            return px2;
        }

        public double getKty1() {
            return kty1;
        }

        public double getPy1() {
            return py1;
        }

        public double getKty2() {
            return kty2;
        }

        public double getPy2() {
            return py2;
        }
    }

    /**
     * Filled only by the constructor, one entry per accepted line, so a position here is the
     * line's rank in the file, not its element index.
     */
    private final List2<Result> results = new SmartList<>();

    /**
     * Allows decoding FOXTA's RES01 file.
     *
     * @param inputStream RES01 file as input stream.
     * @throws IOException Unable to read the file.
     */
    public SemiprofRES01Decoder(InputStream inputStream, SemiprofVariant variant) throws IOException {
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) { // implicit charset
            // Reading results for each element
            Pattern pattern = Pattern.compile(
                    "\\s*" + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s+"
                    + NUMBER_GROUP + "\\s*"
            ); 
            // Reading stops at the end of the stream or at the first zero-length line, and
            // anything after that line is never read. A line holding only spaces is not empty, so
            // it reaches the matcher and fails there.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher matcher = pattern.matcher(line);
                // The whole line must match, so a line with nine or eleven tokens, or a stray
                // word, aborts decoding. The exception carries the offending line, and no decoder
                // instance is produced.
                if (!matcher.matches()) {
                    throw new DecodingException("Unable to read RES01 results", line);
                }

                // NUMBER_GROUP contains exactly one capturing group, so groups 1 to 10 are the ten
                // columns in order. For "3 0,5 1e3 ..." the element index is 3 and xls is parsed
                // from "0,5".
                int group = 1; // start 1 because group 0 is the whole match
                results.add(new Result(
                        smartParseInteger(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++)),
                        smartParseDouble(matcher.group(group++))
                ));
            }
        }
    }

    /**
     * The index counts accepted lines in reading order and is unrelated to the value returned by
     * getElementIndex.
     */
    public Result getResult(int index) {
        return results.get(index);
    }

    public int getResultCount() {
        return results.size();
    }
}
