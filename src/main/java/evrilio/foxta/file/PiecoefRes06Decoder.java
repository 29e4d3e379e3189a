/*
 * Parses a text stream of seven-column numeric rows and splits them into two equal lists, F and M.
 * The constructor first collects every matching line into a local list, skipping blank lines, then
 * copies the first half into resultsF and the second half into resultsM. The split depends only on
 * the row count, not on any marker in the text, so row order in the file decides which list a row
 * lands in. The getters read each list by index, by size or as a stream.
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

public class PiecoefRes06Decoder extends Decoder {
	
	// one captured numeric column (also accepts Infinity, NaN, #VALUE! and overflow stars)
	private static final String NUMBER_GROUP = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";
	
	private final List2<Result> resultsF;
	private final List2<Result> resultsM;
	
	public PiecoefRes06Decoder(InputStream input) throws IOException {
		this.resultsF = new SmartList<>();
		this.resultsM = new SmartList<>();
		// Rows are gathered here first because the halfway point is only known once the whole
		// stream has been read.
		final List2<Result> results = new SmartList<>();
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
			final Pattern pattern = Pattern.compile(
				"\\s*"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+
				"\\s+"+NUMBER_GROUP+"\\s*"
			);
			String line;
			while((line = reader.readLine()) != null) {
				// Unlike the three- and four-column readers, blank or whitespace-only lines are
				// skipped rather than ending the read, so a blank line between the two blocks is
				// allowed.
				if (line.trim().isEmpty()) {
					continue;
				}
				final Matcher matcher = pattern.matcher(line);
				if (!matcher.matches()) {
					// Any non-blank line that lacks exactly seven numeric columns aborts the whole
					// decode.
					throw new DecodingException("Unable to read RES06 results", line);
				}
				
				results.add(new Result(
					smartParseDouble(matcher.group(1)),
					smartParseDouble(matcher.group(2)),
					smartParseDouble(matcher.group(3)),
					smartParseDouble(matcher.group(4)),
					smartParseDouble(matcher.group(5)),
					smartParseDouble(matcher.group(6)),
					smartParseDouble(matcher.group(7))
				));
			}
		}
		
		// the first half of the rows holds the F results, the second half the M results
		final int length = results.size();
		// With 6 rows, length / 2 is 3, so rows 0 to 2 go to F and rows 3 to 5 (i + 3) go to M;
		// both lists get length / 2 entries.
		for (int i = 0; i < length / 2; i++) {
			this.resultsF.add(results.get(i));
		}
		for (int i = 0; i < length / 2; i++) {
			this.resultsM.add(results.get(i + length / 2));
		}
	}
	
	public Result getResultF(int index) {
		return this.resultsF.get(index);
	}
	
	public int getResultFCount() {
		return this.resultsF.size();
	}
	
	public Stream<Result> getResultFStream() {
		return this.resultsF.stream();
	}
	
	public Result getResultM(int index) {
		return this.resultsM.get(index);
	}
	
	public int getResultMCount() {
		return this.resultsM.size();
	}
	
	public Stream<Result> getResultMStream() {
		return this.resultsM.stream();
	}
	
	/**
	 * Holds one row, with the fields in column order.
	 */
	public static class Result {
		
		private final double zn;
		private final double xn;
		private final double value1;
		private final double value2;
		private final double value3;
		private final double value4;
		private final double value5;
		
		private Result(
			double zn,
			double xn,
			double value1,
			double value2,
			double value3,
			double value4,
			double value5
		) {
			this.zn = zn;
			this.xn = xn;
			this.value1 = value1;
			this.value2 = value2;
			this.value3 = value3;
			this.value4 = value4;
			this.value5 = value5;
		}
		
		public double getZn() {
			return this.zn;
		}
		
		public double getXn() {
			return this.xn;
		}
		
		public double getValue1() {
			return this.value1;
		}
		
		public double getValue2() {
			return this.value2;
		}
		
		public double getValue3() {
			return this.value3;
		}
		
		public double getValue4() {
			return this.value4;
		}
		
		public double getValue5() {
			return this.value5;
		}
		
	}
	
}
