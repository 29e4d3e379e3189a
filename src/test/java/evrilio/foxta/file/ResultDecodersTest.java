/*
 * Each test builds a small text with text(), gives it to a decoder and checks counts and values,
 * some of them through ResultFactory curves. assertRefused runs a decoder on input that must raise
 * DecodingException.
 */
package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.result.ResultFactory;

/**
 * Les décodeurs des fichiers de résultats Piecoef RES02, Taspie RES02 à RES05 et SCI de Tasdisq,
 * Tasplan et Tasplaq : un petit fichier lu jusqu'aux courbes de ResultFactory, un fichier mal
 * formé refusé.
 */
class ResultDecodersTest {

	/**
	 * Lets a constructor reference such as PiecoefRes02Decoder::new be passed, together with its
	 * checked IOException.
	 */
	private interface Reader {
		Object read(InputStream in) throws IOException;
	}

	/**
	 * Joins the lines with \n, with no final newline, encoded as UTF-8.
	 */
	private static InputStream text(String... lines) {
		return new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	private static void assertRefused(Reader reader, String... lines) {
		// The decoder is built inside the lambda, so assertThrows catches the exception its
		// constructor throws.
		assertThrows(DecodingException.class, () -> reader.read(text(lines)));
	}

	@Test
	void piecoefRes02() throws IOException {
		// Deux cas puis les enveloppes min (3) et max (4), deux éléments chacun
		PiecoefRes02Decoder decoder = new PiecoefRes02Decoder(text("1 1 0 0 0.010 0 10 5 30 0", "1 2 -1 1 0.004 0 4 2 12 0",
				"2 1 0 0 0.020 0 20 9 50 0", "2 2 -1 1 0.008 0 8 4 20 0", "3 1 0 0 0.010 0 10 5 30 0", "3 2 -1 1 0.004 0 4 2 12 0",
				"4 1 0 0 0.020 0 20 9 50 0", "4 2 -1 1 0.008 0 8 4 20 0"));
		// Only cases 1 and 2 count; the envelope blocks 3 and 4 are not loads.
		assertEquals(2, decoder.getLoadCount());
		// For case 2 the seventh column holds 20 and 8, and the expected maximum is 20.
		assertEquals(20, ResultFactory.createCourbeMomentsFlechissants(decoder, 2).getMaxX(), 1e-9);
		// A single line with case 0 gives no loads and no error.
		assertEquals(0, new PiecoefRes02Decoder(text("0 1 0 0 0.01 0 10 5 30 0")).getLoadCount());
		// Two cases without their min and max envelope blocks are refused.
		assertRefused(PiecoefRes02Decoder::new, "1 1 0 0 0.01 0 10 5 30 0", "2 1 0 0 0.01 0 10 5 30 0");
		// A line with nine fields instead of ten is refused.
		assertRefused(PiecoefRes02Decoder::new, "0 1 0 0 0.01 0 10 5 30");
	}

	@Test
	void taspie() throws IOException {
		TaspieRes02Decoder res02 = new TaspieRes02Decoder(text("0 0.02 0.03 10 40 -40 300 50 120 20", "-5 0.01 0.02 -5 40 -40 250 80 90 30"));
		assertEquals(0.01, ResultFactory.createTassementImposeSol(res02)[0].getMinX(), 1e-9);
		TaspieRes03Decoder res03 = new TaspieRes03Decoder(text("0 10 60 80 10 40 -40 300 350 360"));
		assertEquals(60, res03.getResult(0).getSigmaS());
		TaspieRes04Decoder res04 = new TaspieRes04Decoder(text("0.001 100 40 60", "0.004 200 90 110"));
		assertEquals(200, ResultFactory.createCourbeChargementQtot(res04).getMaxX(), 1e-9);
		assertEquals(2, new TaspieRes05Decoder(text("0 5 -20 20", "-5 6 -20 20")).getResultCount());
		// Refused inputs, in order: a field too few, empty text, a non-numeric field and a field
		// too many.
		assertRefused(TaspieRes02Decoder::new, "0 0.02 0.03 10 40 -40 300 50 120");
		assertRefused(TaspieRes03Decoder::new, "");
		assertRefused(TaspieRes04Decoder::new, "0.001 100 40 x");
		assertRefused(TaspieRes05Decoder::new, "0 5 -20 20 1");
	}

	@Test
	void sci() throws IOException {
		// Three lines with code 2 give three nodes; the code 7 line carries the -3 read below.
		TasdisqSCIDecoder disque = new TasdisqSCIDecoder(text("2 0 0.010", "2 1 0.008", "2 2 0.005", "1 0 0.010", "5 0 12.5", "7 2 -3"));
		assertEquals(3, disque.getNodesCount());
		assertEquals(0.010, ResultFactory.createTassement(disque).getMaxVal(), 1e-9);
		assertEquals(-3, disque.getEffortsTranchants().get(0).getValue());
		TasplanSCIDecoder palplanche = new TasplanSCIDecoder(text("2 0 0.01", "2 1 0.02", "5 0.5 7"));
		assertEquals(7, ResultFactory.createMomentX(palplanche).getMaxVal(), 1e-9);
		TasplaqSCIDecoder plancher = new TasplaqSCIDecoder(text("3 2", "CODE_INFOS_SOL", "0 0 0.01 50", "1 0 0.02 60",
				"CODE_INTEGRATION", "0.5 0 4 -2"));
		assertEquals(3, plancher.get(0).getFirst());
		assertEquals(60, ResultFactory.createReaction(plancher).getMaxVal(), 1e-9);
		// A section that is absent gives an empty list rather than an error.
		assertEquals(0, plancher.get("CODE_FLECHES").size());
		// A line with code 8 is refused by Tasdisq, and a line with code 1, which Tasdisq accepts,
		// is refused by Tasplan.
		assertRefused(TasdisqSCIDecoder::new, "8 0 0.01");
		assertRefused(TasplanSCIDecoder::new, "1 0 0.01");
		// Data before any section header is refused, and so is a four-field line under
		// CODE_FLECHES.
		assertRefused(TasplaqSCIDecoder::new, "3 2", "0 0 0.01 50");
		assertRefused(TasplaqSCIDecoder::new, "3 2", "CODE_FLECHES", "0 0 0.01 50");
	}
}
