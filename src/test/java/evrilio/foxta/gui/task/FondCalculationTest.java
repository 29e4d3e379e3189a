/*
 * Runs Fondsup footing and Fondprof pile calculations through the shared SemiprofCalculation
 * helper. Each variant gets a new project and the same three soil layers. While no licence is
 * recorded, the kernel task must refuse. Behind that check, a named stub kernel from stubs/kernels
 * produces result files, which are decoded and turned into result panels on the Swing thread. The
 * tests compare summary values between a light and a heavy footing and check pile friction against
 * a hand calculation from the layer data. They also count tables, rows and curves in the panels
 * and feed the decoder a curve file with too few columns.
 */
package evrilio.foxta.gui.task;

import static evrilio.foxta.gui.datapanel.FondDataPanelsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.fondprof.CadreCalcul;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.module.fondsup.Fondsup;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondprof.FondprofResultManager;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.StorageLocation;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.resultpanel.AbstractResultPanel;

/**
 * Calculs Fondsup et Fondprof : refus en mode démonstration, puis, derrière la vérification de
 * licence, deux variantes de chaque module par les moteurs de remplacement jusqu'aux panneaux de
 * résultats.
 */
class FondCalculationTest {

	private SemiprofCalculation calculation;

	@BeforeAll
	static void start() throws Exception {
		// Starts the program once for the class; each SemiprofCalculation built in
		// createCalculation calls Launcher.main again.
		Launcher.main(new String[0]);
	}

	@BeforeEach
	void createCalculation() throws Exception {
		// A fresh helper per test, and so a fresh whiteboard.
		calculation = new SemiprofCalculation();
	}

	/** Les tests suivants ouvrent et ferment des projets sans question sur celui-ci. */
	@AfterEach
	void forgetModifications() {
		MainFrame.getMainFrame().getProject().setModified(false);
	}

	/** Projet neuf avec le module donné. */
	private static void newProject(Module<?> module) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			// The flag is cleared first so that nouveau does not ask about the previous project;
			// nouveau runs on the Swing thread before the module is added to the project it
			// created.
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		mainFrame.getProject().addModule(module);
	}

	/** Trois couches d'un mètre, de quatre mètres et de six mètres, de plus en plus raides. */
	private static void threeLayers(Terrain terrain) {
		double[] bases = { -1, -5, -11 };
		for (int i = 0; i < 3; i++) {
			// Layer i is read back right after base i is added, so the bases are given from the
			// top down.
			terrain.addSoilLayerAtCotation(bases[i]);
			SoilLayer layer = terrain.getSoilLayerAt(i);
			// Layer i takes E = 10000, 20000, 30000, friction angles 25, 30, 35, limit pressures
			// 600, 1500, 2400, bearing coefficients 1.1, 1.2, 1.3 and lateral frictions 30, 60,
			// 90.
			layer.setYoungModulus(10000 * (i + 1));
			layer.setPoissonCoefficient(0.3);
			layer.setVolumicWeight(18 + i);
			layer.setCohesion(5);
			layer.setFrictionAngle(25 + 5 * i);
			layer.setLimitPressure(600 + 900 * i);
			layer.setPressiometricalBearingCoefficient(1.1 + 0.1 * i);
			// These lateral frictions are the 30, 60 and 90 of the friction check in the pile
			// test.
			layer.setLateralFriction(30 + 30 * i);
		}
	}

	private static FondsupVariant footing(double verticalLoad) throws Exception {
		Fondsup fondsup = Fondsup.createNewFondsup();
		newProject(fondsup);
		FondsupVariant variant = fondsup.getVariantAt(0);
		variant.setVerticalLoad(verticalLoad);
		// The horizontal load stays at 100 whatever the vertical load, so a larger vertical load
		// gives a less inclined load.
		variant.setHorizontalLoad(100);
		threeLayers(variant.getTerrain());
		return variant;
	}

	private static FondprofVariant pile(CadreCalcul cadre, double baseCotation) throws Exception {
		Fondprof fondprof = Fondprof.createNewFondprof();
		newProject(fondprof);
		FondprofVariant variant = fondprof.getVariantAt(0);
		variant.setCadreCalcul(cadre);
		variant.getPile().setBaseCotation(baseCotation);
		threeLayers(variant.getTerrain());
		return variant;
	}

	private DecoderSet calculate(Variant<?> variant, String kernel) throws Exception {
		// The kernel file is picked by name from stubs/kernels, relative to the working directory;
		// the helper asserts that every step finished.
		calculation.calculateBehindTheCheck(variant, new File("stubs/kernels/" + kernel));
		return variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
	}

	private static AbstractResultPanel<?> panel(Variant<?> variant, DecoderSet decoders) throws Exception {
		// The AtomicReference carries the panel built on the Swing thread back to the test thread.
		AtomicReference<AbstractResultPanel<?>> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set(DecodeResultTask.createResultPanel(variant, decoders)));
		return panel.get();
	}

	private static int curveCount(AbstractResultPanel<?> panel) {
		// Counts the curves of the first chart in the first ChartPanel found in the panel.
		return find(panel, ChartPanel.class).get(0).getResults().getCharts().get(0).getCurves().size();
	}

	@Test
	void calculationIsRefusedInDemonstrationMode() throws Exception {
		assertEquals(null, Launcher.getLastGoodVersionType());
		// Each call builds a new project, so the footing is checked before the pile's project
		// replaces it.
		for (Variant<?> variant : new Variant<?>[] { footing(1000), pile(CadreCalcul.EC7, -10) }) {
			KernelTask task = new KernelTask(variant);
			String text = calculation.run(task);
			assertTrue(task.isOnError());
			assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
			assertFalse(variant.getResultManager().resultFilesExist());
		}
	}

	@Test
	void twoFootingsBehindTheCheckGiveResultsThatFollowTheLoad() throws Exception {
		FondsupVariant light = footing(800);
		// Row 0 of the RES01 summary; the comparisons below use its columns 1, 3, 4 and 5.
		double[] lightSummary = calculate(light, Fondsup.KERNEL_FILE_NAME).getDecoder(FondsupRes01Decoder.class).getRows().get(0);
		FondsupVariant heavy = footing(1600);
		DecoderSet decoders = calculate(heavy, Fondsup.KERNEL_FILE_NAME);
		double[] heavySummary = decoders.getDecoder(FondsupRes01Decoder.class).getRows().get(0);
		// charge moins inclinée : portance plus grande ; contrainte appliquée double, tassement plus grand, sécurité moindre
		assertTrue(heavySummary[1] > lightSummary[1]);
		// 1600 is twice 800 on the same footing, so the applied stress in column 3 must double to
		// within 1e-9.
		assertEquals(2 * lightSummary[3], heavySummary[3], 1e-9);
		assertTrue(heavySummary[5] > lightSummary[5]);
		assertTrue(heavySummary[4] < lightSummary[4]);

		AbstractResultPanel<?> panel = panel(heavy, decoders);
		// The heavy footing's panel must hold six tables.
		assertEquals(6, find(panel, XTable.class).size());
		// tassement des couches sous la base, à un mètre : la première couche s'y arrête
		assertEquals(2, find(panel, XTable.class).get(2).getRowCount());
		// The first curve's first fragment must have one point per RES05 row.
		assertEquals(decoders.getDecoder(FondsupRes05Decoder.class).getRows().size(), find(panel, ChartPanel.class).get(0).getResults().getCharts().get(0)
				.getCurves().get(0).getFragments().get(0).getPointCount());
	}

	/** Une semelle chargée bien au-delà de sa portance : ses résultats s'ouvrent, sécurité sous 1. */
	@Test
	void anOverloadedFootingHasResultsThatOpen() throws Exception {
		// 40000 is 25 times the heavy footing's load, which must drive the safety value in column
		// 4 below 1.
		FondsupVariant overloaded = footing(40000);
		DecoderSet decoders = calculate(overloaded, Fondsup.KERNEL_FILE_NAME);
		assertTrue(decoders.getDecoder(FondsupRes01Decoder.class).getRows().get(0)[4] < 1);
		// Even when overloaded, the first curve must still have more than one point.
		assertTrue(find(panel(overloaded, decoders), ChartPanel.class).get(0).getResults().getCharts().get(0).getCurves().get(0).getFragments().get(0)
				.getPointCount() > 1);
	}

	@Test
	void twoPilesBehindTheCheckGiveCapacitiesThatFollowTheLengthAndTheCombinations() throws Exception {
		FondprofVariant shortPile = pile(CadreCalcul.FASCICULE_62, -6);
		// Short pile: fascicule 62 frame, base at -6; the long pile below uses EC7 with its base
		// at -10.
		FondprofSCIDecoder shortSci = calculate(shortPile, Fondprof.KERNEL_FILE_NAME).getDecoder(FondprofSCIDecoder.class);
		FondprofVariant longPile = pile(CadreCalcul.EC7, -10);
		DecoderSet decoders = calculate(longPile, Fondprof.KERNEL_FILE_NAME);
		FondprofSCIDecoder longSci = decoders.getDecoder(FondprofSCIDecoder.class);

		// frottement à la pointe : pi B (30 x 1 + 60 x 4 + 90 x 5) pour le pieu de 10 m
		double[] qs = longSci.getQSnonPonderee();
		// 30 + 240 + 450 = 720, and π × 0.6 × 720 ≈ 1357.2 is the expected friction at the last
		// depth.
		assertEquals(Math.PI * 0.6 * (30 + 240 + 450), qs[qs.length - 1], 1e-6);
		// Integer arithmetic: with 60 depths for the 6 m pile, the 10 m pile must have 600 / 6 =
		// 100.
		assertEquals(shortSci.getZ().length * 10 / 6, longSci.getZ().length);
		// In combination 0, the longer pile must reach a larger capacity at its base than the
		// shorter one.
		assertTrue(longSci.getQu(0)[qs.length - 1] > shortSci.getQu(0)[shortSci.getZ().length - 1]);
		// ELU fondamental au-dessus de l'ELS quasi permanent
		assertTrue(longSci.getQu(0)[qs.length - 1] > longSci.getQu(3)[qs.length - 1]);

		AbstractResultPanel<?> panel = panel(longPile, decoders);
		// une courbe par combinaison EC7, et la marge du graphique
		assertEquals(4 + 1, curveCount(panel));
		XTable table = find(panel, XTable.class).get(0);
		assertEquals(longSci.getZ().length, table.getRowCount());
		// One row per depth and nine columns.
		assertEquals(9, table.getColumnCount());
		// The text area must show the last getQs value with one decimal; String.format uses the
		// default locale, so the decimal separator follows it.
		assertTrue(find(panel, JTextArea.class).get(0).getText().contains("Qs = " + String.format("%.1f", longSci.getQs()[qs.length - 1])));
	}

	@Test
	void aCurveFileWithTooFewCombinationsIsRefusedByTheDecoder() throws Exception {
		FondprofVariant variant = pile(CadreCalcul.FASCICULE_62, -6);
		// The calculation runs normally first, so the SCI file exists before it is overwritten.
		calculate(variant, Fondprof.KERNEL_FILE_NAME);
		// une seule charge limite par ligne, quand le fascicule 62 en a quatre
		File sci = new File(AbstractResultManager.TMP_DIRECTORY_PATH, FondprofResultManager.SCI.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		// A single line of six numbers replaces the whole SCI file.
		Files.writeString(sci.toPath(), "-1 10 20 10 20 25\n");
		DecodeResultTask task = new DecodeResultTask(variant);
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("resultats_illisibles")), text);
	}
}
