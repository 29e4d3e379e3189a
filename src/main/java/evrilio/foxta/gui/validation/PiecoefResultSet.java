/*
 * Holds the decoded output of one validation run in memory. The constructor pulls eight decoders
 * from a DecoderSet and copies their data once. The indexed results of decoders 01, 02, 04, 05 and
 * 07 each go into their own list, and decoder 06 fills two separate lists from its F and M result
 * series. Decoders 03 and 10 supply single scalar values that are stored directly in final fields.
 * After construction, the getters only return those fields, so the set reflects the decoders'
 * state at the moment it was built.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes03Decoder;
import evrilio.foxta.file.PiecoefRes04Decoder;
import evrilio.foxta.file.PiecoefRes05Decoder;
import evrilio.foxta.file.PiecoefRes06Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.PiecoefRes10Decoder;

public class PiecoefResultSet {
	private final List2<PiecoefRes01Decoder.Result> results01;
	private final List2<PiecoefRes02Decoder.Result> results02;
	/**
	 * Scalars read from decoder 03.
	 */
	private final double t, m, y, omega, khh, khm, kmm, t0, m0, fcr;
	private final List2<PiecoefRes04Decoder.Result> results04;
	private final List2<PiecoefRes05Decoder.Result> results05;
	/**
	 * Decoder 06 has two independent result series with separate counts, so they are kept in two
	 * lists rather than merged.
	 */
	private final List2<PiecoefRes06Decoder.Result> results06F;
	private final List2<PiecoefRes06Decoder.Result> results06M;
	private final List2<PiecoefRes07Decoder.Result> results07;
	/**
	 * Scalars read from decoder 10; t0_10 and m0_10 are distinct from t0 and m0, which come from
	 * decoder 03.
	 */
	private final double rho1, rho2, rho3, t0_10, m0_10, ap0;
	
	
	/**
	 * Every decoder class listed here must be obtainable from the set, since each one is used
	 * without a null check. A decoder with a result count of zero leaves its list empty.
	 */
	public PiecoefResultSet(DecoderSet decoderSet) {
		PiecoefRes01Decoder decoder01 = decoderSet.getDecoder(PiecoefRes01Decoder.class);
		// The list is presized to the decoder's count, then filled in index order 0 to count-1, so
		// list position i holds decoder result i.
		results01 = new SmartList<PiecoefRes01Decoder.Result>(decoder01.getResultCount());
		for (int i=0; i<decoder01.getResultCount(); i++)
			results01.add(decoder01.getResult(i));

		PiecoefRes02Decoder decoder02 = decoderSet.getDecoder(PiecoefRes02Decoder.class);
		results02 = new SmartList<PiecoefRes02Decoder.Result>(decoder02.getResultCount());
		for (int i=0; i<decoder02.getResultCount(); i++)
			results02.add(decoder02.getResult(i));
		
		// Decoder 03 yields no result list, only ten scalar values.
		PiecoefRes03Decoder decoder03 = decoderSet.getDecoder(PiecoefRes03Decoder.class);
		t = decoder03.getT();
		m = decoder03.getM();
		y = decoder03.getY();
		omega = decoder03.getOmega();
		khh = decoder03.getKhh();
		khm = decoder03.getKhm();
		kmm = decoder03.getKmm();
		t0 = decoder03.getT0();
		m0 = decoder03.getM0();
		fcr = decoder03.getFcr();

		PiecoefRes04Decoder decoder04 = decoderSet.getDecoder(PiecoefRes04Decoder.class);
		results04 = new SmartList<PiecoefRes04Decoder.Result>(decoder04.getResultCount());
		for (int i=0; i<decoder04.getResultCount(); i++)
			results04.add(decoder04.getResult(i));
		
		PiecoefRes05Decoder decoder05 = decoderSet.getDecoder(PiecoefRes05Decoder.class);
		results05 = new SmartList<PiecoefRes05Decoder.Result>(decoder05.getResultCount());
		for (int i=0; i<decoder05.getResultCount(); i++)
			results05.add(decoder05.getResult(i));

		PiecoefRes06Decoder decoder06 = decoderSet.getDecoder(PiecoefRes06Decoder.class);
		results06F = new SmartList<PiecoefRes06Decoder.Result>(decoder06.getResultFCount());
		for (int i=0; i<decoder06.getResultFCount(); i++)
			results06F.add(decoder06.getResultF(i));
		// The M list is built the same way as the F list but uses the M count, so the two lists
		// can differ in length.
		results06M = new SmartList<PiecoefRes06Decoder.Result>(decoder06.getResultMCount());
		for (int i=0; i<decoder06.getResultMCount(); i++)
			results06M.add(decoder06.getResultM(i));
		
		PiecoefRes07Decoder decoder07 = decoderSet.getDecoder(PiecoefRes07Decoder.class);
		results07 = new SmartList<PiecoefRes07Decoder.Result>(decoder07.getResultCount());
		for (int i=0; i<decoder07.getResultCount(); i++)
			results07.add(decoder07.getResult(i));

		// Decoder 10 also contributes only scalars.
		PiecoefRes10Decoder decoder10 = decoderSet.getDecoder(PiecoefRes10Decoder.class);
		rho1 = decoder10.getRho1();
		rho2 = decoder10.getRho2();
		rho3 = decoder10.getRho3();
		t0_10 = decoder10.getT0();
		m0_10 = decoder10.getM0();
		ap0 = decoder10.getAp0();
	}

	
	/**
	 * Returns the internal list itself, typed as a Sequence, rather than a copy.
	 */
	public Sequence<PiecoefRes01Decoder.Result> getResults01() {
		return results01;
	}

	public Sequence<PiecoefRes02Decoder.Result> getResults02() {
		return results02;
	}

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

	public Sequence<PiecoefRes04Decoder.Result> getResults04() {
		return results04;
	}

	public Sequence<PiecoefRes05Decoder.Result> getResults05() {
		return results05;
	}
	
	public Sequence<PiecoefRes06Decoder.Result> getResults06F() {
		return results06F;
	}

	public Sequence<PiecoefRes06Decoder.Result> getResults06M() {
		return results06M;
	}

	public Sequence<PiecoefRes07Decoder.Result> getResults07() {
		return results07;
	}
	
	public double getRho1() {
		return rho1;
	}

	public double getRho2() {
		return rho2;
	}

	public double getRho3() {
		return rho3;
	}

	public double getT0_10() {
		return t0_10;
	}

	public double getM0_10() {
		return m0_10;
	}

	public double getAp0() {
		return ap0;
	}
}
