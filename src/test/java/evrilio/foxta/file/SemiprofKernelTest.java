package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Le moteur de remplacement Semiprof, lancé comme le programme le lance, sur un fichier au format
 * de SMPEncoder ; ses résultats relus par les décodeurs.
 */
class SemiprofKernelTest {

	@TempDir
	Path dir;

	/** Fichier .smp (pressiométrique, deux couches) avec deux cas de charge en tête. */
	private static String smp(int shape, double youngModulus, double[] load1, double[] load2) {
		String[] lines = {
				shape + "\t0\t1\t1\t0\t0\t0\t0\t0\t0\t",
				"20\t3.0\t1e-4\t100\t0\t0\t1.0\t1.0\t0.25\t25.0",
				"0.0\t-5.0\t2.0\t3.0\t2.0\t3.0\t0.0\t0.0\t0.0\t0\t",
				"1.0\t1.0\t1.0\t1.0\t1.0\t1.0\t1\t1\t1\t1\t",
				"2",
				"2.0\t0\t0\t0\t0\t",
				"3.0\t0\t0\t0\t0\t",
				youngModulus + "\t0.5\t300\t600\t40\t1\t",
				"12000\t0.33\t700\t1400\t80\t2\t",
				"15000\t0.33\t900\t1800\t60\t2\t",
				"2",
				load(load1),
				load(load2),
				"0" };
		return String.join("\n", lines) + "\n";
	}

	private static String load(double[] l) {
		return l[0] + "\t" + l[1] + "\t" + l[2] + "\t" + l[3] + "\t" + l[4] + "\t" + l[5] + "\t0\t1.0\t";
	}

	private void run(String name, String input) throws Exception {
		Files.writeString(dir.resolve(name + ".smp"), input);
		Process process = new ProcessBuilder(new File("stubs/kernels/semiprof_ldk.exe").getAbsolutePath(), name + ".smp")
				.directory(dir.toFile()).inheritIO().start();
		assertEquals(0, process.waitFor());
	}

	private SemiprofRES02Decoder res02(String name) throws IOException {
		return new SemiprofRES02Decoder(new FileInputStream(dir.resolve(name + ".res02").toFile()), null);
	}

	private SemiprofRES03Decoder res03(String name) throws IOException {
		return new SemiprofRES03Decoder(new FileInputStream(dir.resolve(name + ".res03").toFile()), null);
	}

	@Test
	void resultsAreDecodedAndFollowTheInput() throws Exception {
		double[] centred = { 1000, 0, 0, 0, 0, 0 };
		double[] lateral = { 1000, 100, 50, 20, 30, 10 };
		run("a", smp(1, 5000, centred, lateral));
		run("b", smp(1, 10000, centred, lateral));
		run("c", smp(0, 5000, centred, new double[] { 300, 0, 0, 0, 5000, 0 }));

		SemiprofRES02Decoder a2 = res02("a");
		SemiprofRES03Decoder a3 = res03("a");
		int elements = a2.getResultCount() / 4;
		assertEquals(20, elements);
		assertEquals(2, a3.getResultCount());
		assertEquals(4, a2.getResult(a2.getResultCount() - 1).getLoadIndex());
		// Enveloppes : min (cas 3) et max (cas 4) encadrent les deux cas, élément par élément
		for (int i = 0; i < elements; i++) {
			for (int load = 1; load <= 2; load++) {
				SemiprofRES02Decoder.Result r = a2.getResultsForLoad(load).get(i);
				assertTrue(a2.getResultsForLoad(3).get(i).getMx() <= r.getMx() && r.getMx() <= a2.getResultsForLoad(4).get(i).getMx());
				assertTrue(a2.getResultsForLoad(3).get(i).getUx() <= r.getUx() && r.getUx() <= a2.getResultsForLoad(4).get(i).getUx());
			}
		}
		// Charge centrée sur une fondation symétrique : ni translation horizontale ni rotation, base comprimée
		SemiprofRES03Decoder.Result centredResult = a3.getResult(0);
		assertEquals(0, centredResult.getUx(), 1e-9);
		assertEquals(0, centredResult.getThetay(), 1e-9);
		assertTrue(centredResult.getUz() > 0);
		assertEquals(1, centredResult.getAcomp(), 1e-9);
		// En tête, les efforts de section valent la charge appliquée (à la demi-hauteur du premier élément près)
		SemiprofRES02Decoder.Result top = a2.getResultsForLoad(2).get(0);
		assertEquals(100, top.getTx(), 10);
		assertEquals(1000, top.getNz(), 10);
		assertEquals(10, top.getMz(), 1);
		// Un sol deux fois plus raide en haut déplace moins la tête
		assertTrue(Math.abs(res03("b").getResult(1).getUx()) < Math.abs(a3.getResult(1).getUx()));
		assertTrue(Math.abs(res02("b").getResultsForLoad(2).get(0).getUx()) < Math.abs(top.getUx()));
		// Grand moment sur une faible charge verticale : la base se décolle en partie
		double acomp = res03("c").getResult(1).getAcomp();
		assertTrue(acomp > 0 && acomp < 1, "acomp = " + acomp);
		assertTrue(new LOGDecoder(new FileInputStream(dir.resolve("a.log").toFile())).getFormattedLines().contains("Cas de charge 2 : convergence"));
	}

	@Test
	void missingOrMalformedFilesGiveADecodingException() throws Exception {
		assertThrows(DecodingException.class, () -> new SemiprofRES02Decoder(null, null));
		assertThrows(DecodingException.class, () -> new SemiprofRES03Decoder(null, null));
		DecodingException e = assertThrows(DecodingException.class,
				() -> new SemiprofRES03Decoder(stream("1 2 3 4 5 6 7 8 9 10 11 12 abc\n"), null));
		assertTrue(e.getMessage().contains("abc"));
		// Un cas de charge auquel il manque un élément
		assertThrows(DecodingException.class, () -> new SemiprofRES02Decoder(stream(
				"1 1 0 0 0 0 0 0 0 0 0 0 0\n1 2 0 0 0 0 0 0 0 0 0 0 0\n2 1 0 0 0 0 0 0 0 0 0 0 0\n3 1 0 0 0 0 0 0 0 0 0 0 0\n"), null));
		assertThrows(DecodingException.class, () -> new SemiprofRES02Decoder(stream(""), null));
		assertEquals(-1, new ModcountDecoder(null).getModificationCount());
		assertEquals(42, new ModcountDecoder(stream("42\n")).getModificationCount());
		assertThrows(DecodingException.class, () -> new ModcountDecoder(stream("x\n")));
		assertEquals(1.5, Decoder.smartParseDouble(" 1,5 "));
		assertTrue(Double.isNaN(Decoder.smartParseDouble("****")));
		assertEquals(3, Decoder.smartParseInteger("3.0"));
	}

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
