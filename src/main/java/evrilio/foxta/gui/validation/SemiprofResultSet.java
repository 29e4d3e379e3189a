/*
 * Gathers the three semiprof result decoders from a DecoderSet into lists at construction time.
 * Each list is presized to its decoder's count and filled in index order, so position i matches
 * decoder result i. The getters return those same lists as Sequences.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;

public class SemiprofResultSet {
	private final List2<SemiprofRES01Decoder.Result> results01;
	private final List2<SemiprofRES02Decoder.Result> results02;
	private final List2<SemiprofRES03Decoder.Result> results03;
	
	
	/**
	 * Each of the three decoders must be present in the set, since none is checked for null. A
	 * count of zero gives an empty list.
	 */
	public SemiprofResultSet(DecoderSet decoderSet) {
		SemiprofRES01Decoder decoder01 = decoderSet.getDecoder(SemiprofRES01Decoder.class);
		results01 = new SmartList<SemiprofRES01Decoder.Result>(decoder01.getResultCount());
		for (int i=0; i<decoder01.getResultCount(); i++)
			results01.add(decoder01.getResult(i));

		SemiprofRES02Decoder decoder02 = decoderSet.getDecoder(SemiprofRES02Decoder.class);
		results02 = new SmartList<SemiprofRES02Decoder.Result>(decoder02.getResultCount());
		for (int i=0; i<decoder02.getResultCount(); i++)
			results02.add(decoder02.getResult(i));

		SemiprofRES03Decoder decoder03 = decoderSet.getDecoder(SemiprofRES03Decoder.class);
		results03 = new SmartList<SemiprofRES03Decoder.Result>(decoder03.getResultCount());
		for (int i=0; i<decoder03.getResultCount(); i++)
			results03.add(decoder03.getResult(i));
	}

	
	/**
	 * The returned Sequence is the stored list itself, not a copy.
	 */
	public Sequence<SemiprofRES01Decoder.Result> getResults01() {
		return results01;
	}

	public Sequence<SemiprofRES02Decoder.Result> getResults02() {
		return results02;
	}

	public Sequence<SemiprofRES03Decoder.Result> getResults03() {
		return results03;
	}
}
