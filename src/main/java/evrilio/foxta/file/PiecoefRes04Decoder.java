/*
 * Parses a text stream of three-column numeric rows into an ordered list of Result records, one
 * per line. The constructor does all the reading: it builds a whitespace-separated pattern from
 * NUMBER_GROUP, matches each whole line, converts the three captures with the inherited
 * smartParseDouble and appends them in file order. The getters then read that list by index, by
 * size or as a stream.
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

public class PiecoefRes04Decoder extends Decoder {
	
	// one captured numeric column (also accepts Infinity, NaN, #VALUE! and overflow stars)
	private static final String NUMBER_GROUP = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";
	
	private final List2<Result> results;
	
	public PiecoefRes04Decoder(InputStream input) throws IOException {
		this.results = new SmartList<>();
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
			final Pattern pattern = Pattern.compile(
				"\\s*"+NUMBER_GROUP+"\\s+"+NUMBER_GROUP+"\\s+"+NUMBER_GROUP+"\\s*"
			);
			String line;
			// Reading stops at the end of the stream or at the first truly empty line. A line of
			// only spaces is not empty, so it reaches the matcher and fails there, because every
			// NUMBER_GROUP form needs at least one character.
			while((line = reader.readLine()) != null && !line.isEmpty()) {
				final Matcher matcher = pattern.matcher(line);
				if (!matcher.matches()) {
					// A single bad line aborts the constructor, so a decoder is never built from a
					// partial file.
					throw new DecodingException("Unable to read RES04 results", line);
				}
				
				final Result result = new Result(
					smartParseDouble(matcher.group(1)),
					smartParseDouble(matcher.group(2)),
					smartParseDouble(matcher.group(3))
				);
				
				this.results.add(result);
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
	
	public static class Result {
		
		private final double zn;
		private final double xn;
		private final double dc;
		
		private Result(double zn, double xn, double dc) {
			this.zn = zn;
			this.xn = xn;
			this.dc = dc;
		}
		
		public double getZn() {
			return this.zn;
		}
		
		public double getXn() {
			return this.xn;
		}
		
		public double getDc() {
			return this.dc;
		}
		
	}
	
}
