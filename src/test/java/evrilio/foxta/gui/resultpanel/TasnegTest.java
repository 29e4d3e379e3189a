/*
 * Exercises the Tasneg module through the running application, started once for the class by
 * Launcher.main. Each test makes a new project, opens Tasneg from the Modules menu, and fills the
 * current variant with two soil layers and a surcharge. The tests cover save and reopen, the
 * refused kernel run in demonstration mode, and runs behind the licence check with a stub kernel
 * whose E01 results feed the result panel. All tests share one main frame and its project, so the
 * modified flag is cleared before each new project and after each test.
 */
package evrilio.foxta.gui.resultpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasneg.Tasneg;
import evrilio.foxta.business.module.tasneg.TasnegVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.TasnegDataPanel;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.SemiprofCalculation;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;
import evrilio.foxta.gui.tablemodel.TasnegResultTableModel;

/**
 * Module Tasneg : saisie par le menu Modules, enregistrement, refus du calcul en démonstration, calcul derrière la
 * vérification de licence et panneau de résultats.
 */
class TasnegTest {

	/**
	 * Stub kernel under stubs/kernels, named by Tasneg.KERNEL_FILE_NAME, given to
	 * calculateBehindTheCheck in place of a licensed run.
	 */
	private static final File KERNEL = new File("stubs/kernels/" + Tasneg.KERNEL_FILE_NAME);

	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		// Starts the whole application with no arguments; the tests then reach it through
		// MainFrame.getMainFrame().
		Launcher.main(new String[0]);
	}

	/** Les tests suivants ouvrent et ferment des projets sans question sur celui-ci. */
	@AfterEach
	void forgetModifications() {
		MainFrame.getMainFrame().getProject().setModified(false);
	}

	/** Projet neuf, Modules → Tasneg, un pieu et deux couches saisis. */
	private static TasnegVariant newVariant(double surcharge) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		// No project exists before the first one is made, hence the null check.
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			// Menu 1 is taken as Modules; every item whose text is "Tasneg" is clicked, which
			// gives the module a current variant, and getItem returns null for separators, which
			// are skipped.
			JMenu modules = mainFrame.getJMenuBar().getMenu(1);
			for (int i = 0; i < modules.getItemCount(); i++) {
				if (modules.getItem(i) != null && modules.getItem(i).getText().equals("Tasneg")) {
					modules.getItem(i).doClick();
				}
			}
		});
		TasnegVariant variant = Tasneg.getModule().getCurrentVariant();
		// The model edits the variant's terrain; the reopen test reads column 3 back as KTanDelta
		// (0.2) and column 4 as the oedometric modulus (30000).
		TerrainTableModel layers = TasnegDataPanel.createSoilTableModel(variant);
		layers.addRow(new Object[]{"Vase", -6.0, 16.0, 0.2, 2000.0});
		layers.addRow(new Object[]{"Sable", -12.0, 19.0, 0.4, 30000.0});
		variant.setSurcharge(surcharge);
		return variant;
	}

	@Test
	void pileAndLayersEnteredThroughModulesMenuComeBackAfterSaveAndOpen() throws Exception {
		TasnegVariant variant = newVariant(60);
		variant.setSpacing(2.5);
		File file = dir.resolve("tasneg.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Opening ends on another thread, so the test polls every 20 ms until a project with a
		// file is loaded and the glass pane is hidden.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		TasnegVariant reopened = Tasneg.getModule().getVariantAt(0);
		assertEquals(2.5, reopened.getSpacing());
		assertEquals(60.0, reopened.getSurcharge());
		assertEquals(0.2, reopened.getTerrain().getSoilLayerAt(0).getKTanDelta());
		assertEquals(30000.0, reopened.getTerrain().getSoilLayerAt(1).getOedometricalModulus());
	}

	@Test
	void calculationIsRefusedInDemonstrationMode() throws Exception {
		TasnegVariant variant = newVariant(60);
		KernelTask task = new KernelTask(variant);
		// Without a licence, run must flag the task as failed and return text containing the
		// refusal label.
		String text = new SemiprofCalculation().run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
	}

	@Test
	void twoVariantsCalculatedBehindTheCheckShowResultsThatFollowTheInput() throws Exception {
		double[] negativeFriction = new double[2];
		for (int k = 0; k < 2; k++) {
			// Surcharge 30 for the first pass and 90 for the second.
			TasnegVariant variant = newVariant(30 + 60 * k);
			SemiprofCalculation calculation = new SemiprofCalculation();
			calculation.calculateBehindTheCheck(variant, KERNEL);
			DecoderSet decoders = variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
			E01Decoder e01 = decoders.getDecoder(E01Decoder.class);
			// Gsf of the last type-1 constraint is kept so the two surcharges can be compared
			// after the loop.
			negativeFriction[k] = e01.getType1Constraint(e01.getType1ConstraintsCount() - 1).getGsf();
			// le frottement négatif du pieu isolé réduit la contrainte près du pieu
			assertTrue(e01.getType1Constraint(10).getQ() < e01.getType1Constraint(10).getSigmaMax());
			AtomicReference<TasnegResultPanel> panel = new AtomicReference<>();
			// The cast checks that the decoders of a Tasneg variant give a TasnegResultPanel.
			SwingUtilities.invokeAndWait(() -> panel.set((TasnegResultPanel) DecodeResultTask.createResultPanel(variant, decoders)));
			// The result table has one row per type-1 constraint.
			assertEquals(e01.getType1ConstraintsCount(), new TasnegResultTableModel(e01).getRowCount());
		}
		// The larger surcharge (90) must give the larger Gsf.
		assertTrue(negativeFriction[1] > negativeFriction[0]);
	}
}
