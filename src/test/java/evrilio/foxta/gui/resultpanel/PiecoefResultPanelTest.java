/*
 * Tests the Piecoef module from input to result panel. newProjectWithVariant is public and also
 * builds the Piecoef project used by the print test. Each test gets a fresh SemiprofCalculation;
 * calculated runs it past the license check and reads decoders from its whiteboard, and panel
 * builds the PiecoefResultPanel on the event thread. The tests check decoded values against the
 * inputs, panel tables and charts against the decoders, and results coming back after save and
 * open. They also cover PCF encoding of an interaction diagram, the resistance wizard and error
 * reporting for damaged result files.
 */
package evrilio.foxta.gui.resultpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefResultManager;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.piecoef.TypeCalcul;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PCFEncoder;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes03Decoder;
import evrilio.foxta.file.PiecoefRes04Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.StorageLocation;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.SemiprofCalculation;
import evrilio.foxta.gui.tablemodel.PiecoefKsResultTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefKtResultTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefResultDataTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefResultTableModel;
import evrilio.foxta.gui.wizard.ResistanceWizard;

/**
 * Calcul Piecoef : refus en mode démonstration, puis, derrière la vérification de licence,
 * données → moteur de remplacement → décodeurs → panneau de résultats.
 */
public class PiecoefResultPanelTest {

	/**
	 * A fresh temporary directory per test holds the saved project and the PCF file.
	 */
	@TempDir
	Path dir;

	/**
	 * Replaced before each test, so the whiteboard that getDecoders reads always belongs to the
	 * current test's calculation.
	 */
	private SemiprofCalculation calculation;

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	@BeforeEach
	void createCalculation() throws Exception {
		calculation = new SemiprofCalculation();
	}

	/** Le projet laissé aux tests suivants ne demande pas à être enregistré. */
	@AfterEach
	void leaveUnmodified() {
		if (MainFrame.getMainFrame().getProject() != null) {
			MainFrame.getMainFrame().getProject().setModified(false);
		}
	}

	/**
	 * Un projet neuf avec une variante à 3 paliers saisis sur deux couches (0 → -5, -5 → -15) : un
	 * chargement en tête (T, T/2) par effort donné, multiple s'il y en a plusieurs.
	 */
	public static PiecoefVariant newProjectWithVariant(double... headT) throws Exception {
		// Clears the current project's modified flag, then runs nouveau on the event thread and
		// waits, before adding a new Piecoef module to the new project.
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		Piecoef piecoef = Piecoef.createNewPiecoef();
		mainFrame.getProject().addModule(piecoef);
		PiecoefVariant variant = piecoef.getVariantAt(0);
		variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS);
		variant.addCote(-5);
		variant.addCote(-15);
		// Layer values scale with i + 1. Layer 0 gets reaction 20000, pressure 100, second
		// reaction 10000 and second pressure 250; layer 1 gets twice each. Hole diameter 0.6 and
		// inertia product 2e5 are the same for both layers.
		for (int i = 0; i < 2; i++) {
			variant.getTerrain().getSoilLayerAt(i).setReactionCoefficient(20000 * (i + 1));
			variant.getTerrain().getSoilLayerAt(i).setPlastificationPressure(100 * (i + 1));
			variant.getTerrain().getSoilLayerAt(i).setReactionCoefficient2(10000 * (i + 1));
			variant.getTerrain().getSoilLayerAt(i).setPlastificationPressure2(250 * (i + 1));
			variant.getTerrain().getSoilLayerAt(i).setHoleDiameter(0.6);
			variant.getTerrain().getSoilLayerAt(i).setInertiaProduct(2e5);
		}
		// One value sets load 0 directly: 100 gives T = 100 and M = 50. Several values switch to
		// multiple head loads: (100, 300) adds (100, 50) and (300, 150). With no value at all,
		// multiple mode is switched on with no load added.
		if (headT.length == 1) {
			variant.getChargesPonctuellesGroupe().getLoad(0).setEffortLateralPonctuel(headT[0]);
			variant.getChargesPonctuellesGroupe().getLoad(0).setMomentFlechissantPonctuel(headT[0] / 2);
		} else {
			variant.setMultipleHeadLoads(true);
			for (double t : headT) {
				variant.addHeadLoad(t, t / 2);
			}
		}
		return variant;
	}

	/**
	 * The whiteboard read by getDecoders is the one filled by calculateBehindTheCheck just before
	 * on the same calculation.
	 */
	private DecoderSet calculated(PiecoefVariant variant) throws Exception {
		calculation.calculateBehindTheCheck(variant);
		return variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
	}

	/**
	 * The cast throws ClassCastException if createResultPanel returns another panel type for this
	 * variant.
	 */
	private static PiecoefResultPanel panel(PiecoefVariant variant, DecoderSet decoders) throws Exception {
		AtomicReference<PiecoefResultPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set((PiecoefResultPanel) DecodeResultTask.createResultPanel(variant, decoders)));
		return panel.get();
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add((T) component);
			}
			if (component instanceof Container child) {
				find(child, type, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first table whose model is of modelType and throws NoSuchElementException when
	 * there is none.
	 */
	private static XTable table(Container panel, Class<?> modelType) {
		return find(panel, XTable.class, new ArrayList<>()).stream().filter(t -> modelType.isInstance(t.getModel())).findFirst().orElseThrow();
	}

	/**
	 * Takes the Yi of the first result with the given load index and element index 1, and throws
	 * when there is none.
	 */
	private static double headY(PiecoefRes02Decoder decoder, int loadIndex) {
		return decoder.getResultStream().filter(r -> r.getLoadIndex() == loadIndex && r.getElementIndex() == 1).findFirst().orElseThrow().getYi();
	}

	@Test
	void kernelIsRefusedInDemonstrationMode() throws Exception {
		// No license version is recorded, so the kernel task must be refused and leave no result
		// files.
		assertEquals(null, Launcher.getLastGoodVersionType());
		PiecoefVariant variant = newProjectWithVariant(100);
		KernelTask task = new KernelTask(variant);
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
		assertFalse(variant.getResultManager().resultFilesExist());
	}

	@Test
	void twoVariantsAreCalculatedShownAndComeBackAfterSaveAndOpen() throws Exception {
		PiecoefVariant single = newProjectWithVariant(100);
		DecoderSet singleDecoders = calculated(single);
		PiecoefRes02Decoder singleRes02 = singleDecoders.getDecoder(PiecoefRes02Decoder.class);
		// A single head load gives a load count of 0 in RES02; loads are numbered only in multiple
		// mode, as the next variant shows.
		assertEquals(0, singleRes02.getLoadCount());
		PiecoefResultPanel singlePanel = panel(single, singleDecoders);
		SwingUtilities.invokeAndWait(() -> {
			// 2 couches de 10 subdivisions : 21 nœuds
			assertEquals(21, table(singlePanel, PiecoefResultDataTableModel.class).getRowCount());
			assertEquals(21, table(singlePanel, PiecoefResultTableModel.class).getRowCount());
			// Column 5 of the first row shows the Mi of the first decoded result.
			assertEquals(singleRes02.getResult(0).getMi(), table(singlePanel, PiecoefResultTableModel.class).getValueAt(0, 5));
			// un seul chargement : le cas 0 est le choix des impressions, et les coupes le montrent
			assertEquals(0, singlePanel.getCurvePrintShot().getHeadLoadMenuItem().getHeadLoadIndex());
			// The deflection chart is picked by its first title line matching the localized label.
			ChartPanel deflection = find(singlePanel, ChartPanel.class, new ArrayList<>()).stream()
					.filter(chart -> chart.getResults().getCharts().get(0).getTitle().getFirst().toString().equals(Resource.getLabel("fleche_et_deformee")))
					.findFirst().orElseThrow();
			assertEquals(21, deflection.getResults().getCharts().get(0).getCurves().get(0).getFragments().get(0).getPointCount());
		});
		// matrices en tête : la souplesse inverse, y = ρ1 T + ρ2 M
		PiecoefRes03Decoder res03 = singleDecoders.getDecoder(PiecoefRes03Decoder.class);
		// Column 4 of the first row of the Kt model must be positive.
		double khh = (Double) new PiecoefKtResultTableModel(res03).getValueAt(0, 4);
		assertTrue(khh > 0);
		// The Ks model's column 1 shows RES03's M, and RES03's Y equals the Yi of element 1 for
		// load 0 in RES02.
		assertEquals(res03.getM(), (Double) new PiecoefKsResultTableModel(res03).getValueAt(0, 1));
		assertEquals(res03.getY(), headY(singleRes02, 0), 1e-12);

		PiecoefVariant multiple = newProjectWithVariant(100, 300);
		DecoderSet decoders = calculated(multiple);
		PiecoefRes02Decoder res02 = decoders.getDecoder(PiecoefRes02Decoder.class);
		// Two head loads give two cases, numbered 1 and 2.
		assertEquals(2, res02.getLoadCount());
		// Tripling T from 100 to 300 must more than double the head displacement.
		assertTrue(headY(res02, 2) > 2 * headY(res02, 1));
		// The overload picks load 0 for a single-load variant and load 1 for a multiple one, so
		// the single T = 100 result equals case 1 of the pair.
		assertEquals(headY(single, singleRes02), headY(res02, 1), 1e-12);
		PiecoefResultPanel panel = panel(multiple, decoders);
		SwingUtilities.invokeAndWait(() -> {
			// cas 1, cas 2, enveloppes min et max ; le maximum montré est celui du cas 2
			JComboBox<?> combo = find(panel, JComboBox.class, new ArrayList<>()).stream().filter(c -> c.getItemCount() == 4).findFirst().orElseThrow();
			// Index 3 is the last of the four entries; column 3 of row 0 must then equal case 2's
			// head Yi.
			combo.setSelectedIndex(3);
			assertEquals(headY(res02, 2), (Double) table(panel, PiecoefResultTableModel.class).getValueAt(0, 3), 1e-12);
			List<ChartPanel> charts = find(panel, ChartPanel.class, new ArrayList<>());
			assertTrue(charts.size() >= 4);
		});

		File file = dir.resolve("pieu.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		// Saved, then marked unmodified before ouvrir opens the same file.
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// ouvrir returns before loading ends; this polls every 20 ms, with no timeout, until a
		// project with a file is present and the glass pane is hidden.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		// Reads the first variant of the Piecoef module through the static accessor, after the
		// file has been reopened.
		PiecoefVariant reopened = Piecoef.getModule().getVariantAt(0);
		assertTrue(reopened.getResultManager().resultFilesExist());
		// The reopened variant's stored results must give exactly the same case-2 head Yi as
		// before the save.
		assertEquals(headY(res02, 2), headY(reopened.getResultManager().getDecoders(calculation.getWhiteboard(), null).getDecoder(PiecoefRes02Decoder.class), 2));
	}

	private static double headY(PiecoefVariant variant, PiecoefRes02Decoder decoder) {
		return headY(decoder, variant.isMultipleHeadLoads() ? 1 : 0);
	}

	/**
	 * Calcul latéral avec l'option de flambement (par défaut) : le moteur donne aussi le flambement,
	 * dont la charge critique croît avec EI ; la tête porte l'effort appliqué.
	 */
	@Test
	void lateralCalculationGivesBucklingAndTheAppliedHeadShear() throws Exception {
		PiecoefVariant variant = newProjectWithVariant(80);
		// The bending option is on by default, so the calculation also yields buckling results in
		// RES07 and Fcr in RES03.
		assertTrue(variant.isBendingCalculationEnabled());
		DecoderSet decoders = calculated(variant);
		PiecoefRes03Decoder res03 = decoders.getDecoder(PiecoefRes03Decoder.class);
		PiecoefRes07Decoder res07 = decoders.getDecoder(PiecoefRes07Decoder.class);
		// The applied T = 80 must appear in RES03, in the first RES02 row and as Ttete in the last
		// RES07 row.
		assertEquals(80.0, res03.getT(), 1e-9);
		assertEquals(80.0, decoders.getDecoder(PiecoefRes02Decoder.class).getResult(0).getTi(), 1e-9);
		assertEquals(80.0, res07.getResult(res07.getResultCount() - 1).getTtete(), 1e-9);
		// RES04 holds one result per node, 21 here, the same node count as in the tables.
		assertEquals(21, decoders.getDecoder(PiecoefRes04Decoder.class).getResultCount());
		double fcr = res03.getFcr();
		assertTrue(fcr > 0);
		for (int i = 0; i < 2; i++) {
			// Raising the inertia product from 2e5 to 8e5 in both layers (four times) must raise
			// Fcr by more than 1.5 times when the same variant is recalculated.
			variant.getTerrain().getSoilLayerAt(i).setInertiaProduct(8e5);
		}
		assertTrue(calculated(variant).getDecoder(PiecoefRes03Decoder.class).getFcr() > 1.5 * fcr);
	}

	@Test
	void interactionDiagramWritesItsTAndMParametersIntoThePcfFile() throws Exception {
		PiecoefVariant variant = newProjectWithVariant(100);
		// The diagram is enabled and given its parameters on the XML export, which is then
		// imported into a new variant. T takes values 150 and 250, and M takes 30 at cote -5.
		SmartElement element = variant.exportToXML("variant");
		SmartElement diagram = element.getChild2("interactionDiagramManager").setAttribute2("enabled", true);
		diagram.addContent2(new DefaultSmartElement("parameter").setAttribute2("name", "T").setAttribute2("values", "150.0 250.0"));
		diagram.addContent2(new DefaultSmartElement("parameter").setAttribute2("name", "M").setAttribute2("cotation", -5.0).setAttribute2("values", "30.0"));
		DefaultReferenceContainer references = new DefaultReferenceContainer();
		// The importer resolves the "piecoef" reference to the module that already holds the
		// variant.
		references.addReference("piecoef", variant.getEnclosingModule());
		PiecoefVariant enabled = new PiecoefVariant.PiecoefVariantImporter().importFromXML(element, references);
		// An enabled diagram puts the variant in calculation-blocked mode, yet it can still be
		// encoded to PCF.
		assertTrue(enabled.isCalculationBlockedMode());
		File pcf = dir.resolve("diagramme.pcf").toFile();
		new PCFEncoder(enabled).encode(pcf);
		List<String> lines = Files.readAllLines(pcf.toPath());
		// lignes 11 à 13 : charges ponctuelles en tête, à -5 et à -15 (T M Kt Kr Kc)
		assertEquals("150.0", lines.get(10).split("\t")[0]);
		assertEquals("50.0", lines.get(10).split("\t")[1]);
		assertEquals("30.0", lines.get(11).split("\t")[1]);
	}

	@Test
	void resistanceWizardOpensFromThePanelAndComputesFromTheResults() throws Exception {
		PiecoefVariant variant = newProjectWithVariant(100);
		DecoderSet decoders = calculated(variant);
		PiecoefResultPanel panel = panel(variant, decoders);
		// mEd is the largest |Mi| over all RES02 results.
		double mEd = decoders.getDecoder(PiecoefRes02Decoder.class).getResultStream().mapToDouble(r -> Math.abs(r.getMi())).max().getAsDouble();
		SwingUtilities.invokeAndWait(() -> {
			// The panel is shown in the main frame before its resistance-assistant button, found
			// by localized text, is clicked.
			MainFrame.getMainFrame().showResultPanel(panel, 0);
			find(panel, AbstractButton.class, new ArrayList<>()).stream()
					.filter(b -> Resource.getLabel("label_assistant_resistance_str").equals(b.getText())).findFirst().orElseThrow().doClick();
			// The click opens the wizard on the event thread, so the showing ResistanceWizard can
			// be found in the same Runnable.
			ResistanceWizard wizard = (ResistanceWizard) List.of(Window.getWindows()).stream().filter(w -> w instanceof ResistanceWizard && w.isShowing())
					.findFirst().orElseThrow();
			// D = 0,6 m, fyd = 20 MPa : M Rd = 20000 · 0,6³ / 6 = 720 kN.m
			List<JLabel> labels = find(wizard.getContentPane(), JLabel.class, new ArrayList<>());
			assertTrue(labels.stream().anyMatch(l -> l.getText().equals(GUIFactory.DECIMAL_FORMATTER_00.format(720.0))));
			// The ratio mEd / 720 must also appear, formatted with the same two-decimal formatter.
			assertTrue(labels.stream().anyMatch(l -> l.getText().equals(GUIFactory.DECIMAL_FORMATTER_00.format(mEd / 720))));
			wizard.dispose();
		});
	}

	@Test
	void missingOrMalformedResultFileGivesAMessage() throws Exception {
		PiecoefVariant variant = newProjectWithVariant(100);
		// A real calculation writes the result files first, then the RES10 temp file is
		// overwritten with a line of three numbers.
		calculation.calculateBehindTheCheck(variant);
		File res10 = new File(AbstractResultManager.TMP_DIRECTORY_PATH, PiecoefResultManager.RES10.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		Files.writeString(res10.toPath(), "1 2 3\n");
		DecodeResultTask task = new DecodeResultTask(variant);
		// Decoding that content fails and the message contains the localized unreadable-results
		// text.
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("resultats_illisibles")), text);

		// With RES01 removed, decoding also fails; only the error flag is checked, not the text.
		variant.getResultManager().removeResultFile(PiecoefResultManager.RES01);
		DecodeResultTask missing = new DecodeResultTask(variant);
		calculation.run(missing);
		assertTrue(missing.isOnError());
	}
}
