/*
 * Parses a text stream of nine-column rows into an ordered list of Result records, one per
 * non-blank line. The constructor matches each whole line against a pattern built from
 * NUMBER_GROUP; the first two captures go through the inherited smartParseInteger and the other
 * seven through smartParseDouble. The records are appended in file order, and the getters read
 * them by index, by size or as a stream.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

public class PiecoefRes07Decoder extends Decoder {
	
	// one captured numeric column (also accepts Infinity, NaN, #VALUE! and overflow stars)
	private static final String NUMBER_GROUP = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";
	
	private final List2<Result> results;
	
	public PiecoefRes07Decoder(InputStream input) throws IOException {
		this.results = new SmartList<>();
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
			final Pattern pattern = Pattern.compile(
				"\\s*"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+"\\s*"
			);
			String line;
			// Reading runs to the end of the stream; blank or whitespace-only lines are skipped
			// instead of ending the read.
			while((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				final Matcher matcher = pattern.matcher(line);
				if (!matcher.matches()) {
					// A non-blank line without exactly nine columns aborts the decode, so a
					// partial list is never exposed.
					throw new DecodingException("Unable to read RES07 results", line);
				}
				
				// The match accepts any NUMBER_GROUP form in columns 1 and 2, such as a decimal or
				// NaN, so it is smartParseInteger alone that decides how those two columns become
				// an int.
				this.results.add(new Result(
					smartParseInteger(matcher.group(1)),
					smartParseInteger(matcher.group(2)),
					smartParseDouble(matcher.group(3)),
					smartParseDouble(matcher.group(4)),
					smartParseDouble(matcher.group(5)),
					smartParseDouble(matcher.group(6)),
					smartParseDouble(matcher.group(7)),
					smartParseDouble(matcher.group(8)),
					smartParseDouble(matcher.group(9))
				));
			}
		}
	}
	
	public Result getResult(int index) {
		return this.results.get(index);
	}
	
	public int getResultCount() {
		return this.results.size();
	}
	
	public Stream<Result> getResultStream() {
		return this.results.stream();
	}
	
	/**
	 * Holds one row; loadIndex and incrementIndex come from columns 1 and 2, and the seven doubles
	 * follow in column order, from column 3 to column 9.
	 */
	public static class Result {
		
		private final int loadIndex;
		private final int incrementIndex;
		private final double mtete;
		private final double ttete;
		private final double ytete;
		private final double mmax;
		private final double mmin;
		private final double tmax;
		private final double tmin;
		
		private Result(
			int loadIndex,
			int incrementIndex,
			double mtete,
			double ttete,
			double ytete,
			double mmax,
			double mmin,
			double tmax,
			double tmin
		) {
			this.loadIndex = loadIndex;
			this.incrementIndex = incrementIndex;
			this.mtete = mtete;
			this.ttete = ttete;
			this.ytete = ytete;
			this.mmax = mmax;
			this.mmin = mmin;
			this.tmax = tmax;
			this.tmin = tmin;
		}
		
		public int getLoadIndex() {
			return this.loadIndex;
		}
		
		public int getIncrementIndex() {
			return this.incrementIndex;
		}
		
		public double getMtete() {
			return this.mtete;
		}
		
		public double getTtete() {
			return this.ttete;
		}
		
		public double getYtete() {
			return this.ytete;
		}
		
		public double getMmax() {
			return this.mmax;
		}
		
		public double getMmin() {
			return this.mmin;
		}
		
		public double getTmax() {
			return this.tmax;
		}
		
		public double getTmin() {
			return this.tmin;
		}
		
	}
	
}
