/*
 * Tests Tasseldo from a running application. exported() builds a Tasplaq slab project loaded on
 * its second half, calculates it behind the licence check and clicks the export button of its
 * result panel; that loads the Tasseldo module, and exported() returns the module's first variant.
 * The first test saves that variant with its project, reopens the file and compares the data. The
 * second test runs a KernelTask outside the check and expects a refusal, then calculates one
 * variant under a load of 60 and one under 180 and drives their result panels. All tests share the
 * one MainFrame that start() launches.
 */
package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.resultpanel.AbstractResultPanel;
import evrilio.foxta.gui.resultpanel.ResultType;
import evrilio.foxta.gui.resultpanel.TasseldoFinalConstraintsAndSettlementsPanel;

/**
 * Tasseldo : la variante créée depuis les résultats d'un dallage, enregistrée et rouverte ; le
 * calcul refusé en mode démonstration puis fait derrière la vérification de licence ; ses panneaux.
 */
class TasseldoCalculationTest {

	/**
	 * JUnit gives each test a new empty directory; the saved project file goes here.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		// Starts the application once for the class; the tests then reach it through
		// MainFrame.getMainFrame().
		Launcher.main(new String[0]);
	}

	/**
	 * Walks the component tree depth first and adds every component of the given type at any
	 * depth, in tree order. The unchecked cast is guarded by isInstance. The list passed in is
	 * filled and returned, so each caller passes a fresh ArrayList.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add((T) component);
			}
			if (component instanceof Container) {
				find((Container) component, type, found);
			}
		}
		return found;
	}

	/**
	 * Matches buttons on their displayed text, which is the localised label of labelKey. The first
	 * match in depth-first order wins, and orElseThrow fails the test if no button matches.
	 */
	private static AbstractButton button(Container panel, String labelKey) {
		return find(panel, AbstractButton.class, new ArrayList<>()).stream().filter(b -> Resource.getLabel(labelKey).equals(b.getText())).findFirst().orElseThrow();
	}

	/** La variante Tasseldo exportée des résultats d'un dallage chargé à load sur sa seconde moitié. */
	private static TasseldoVariant exported(double load) throws Exception {
		// Only its calculateBehindTheCheck is used here, so the slab calculation gets past the
		// licence check.
		SemiprofCalculation calculation = new SemiprofCalculation();
		TasplaqVariant slab = PlateCalculation.newProjectWithVariant(Tasplaq::createNewTasplaq, load);
		calculation.calculateBehindTheCheck(slab);
		// The decoders read the results that the calculation left on its whiteboard.
		DecoderSet decoders = slab.getResultManager().getDecoders(calculation.getWhiteboard(), null);
		// Building the panel and clicking must run on the event thread. invokeAndWait blocks until
		// the export has run, so the module check on the next line sees its effect.
		SwingUtilities.invokeAndWait(() -> button(DecodeResultTask.createResultPanel(slab, decoders), "label_exporter_tasseldo").doClick());
		assertTrue(MainFrame.getMainFrame().getProject().isModuleLoaded(Tasseldo.getModule()));
		return Tasseldo.getModule().getVariantAt(0);
	}

	@Test
	void exportFromSlabResultsCreatesAVariantSavedAndOpenedWithTheProject() throws Exception {
		TasseldoVariant variant = exported(60);
		// The exported terrain is expected to carry three soil layers.
		assertEquals(3, variant.terrainProperty().get().getSoilLayerCount());
		// une maille du dallage de 10 m × 8 m (pas de 0,5 m) par rectangle ; la réaction moyenne sous
		// la zone chargée est plus forte
		assertEquals(20 * 16, variant.getLoadedRectangles().size());
		// Index 319 is the last of the 20 × 16 = 320 rectangles and index 0 the first.
		assertTrue(variant.getLoadedRectangles().get(319).q() > variant.getLoadedRectangles().get(0).q());
		assertEquals(2, variant.getCalculationPoints().size());
		// Set before saving, so the reopened variant shows whether the flag is kept in the file.
		variant.consolidationEnabledProperty().set(true);

		File file = dir.resolve("tasseldo.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.getProject().save(file);
		// Clearing the flag keeps ouvrir from asking to save the current project first.
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Polls every 20 ms until a project with a file is loaded and the glass pane is hidden.
		// There is no timeout, so an open that never completes hangs the test.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		TasseldoVariant reopened = Tasseldo.getModule().getVariantAt(0);
		// Both lists are compared element by element with equals, so every rectangle and every
		// point must come back unchanged.
		assertEquals(variant.getLoadedRectangles(), reopened.getLoadedRectangles());
		assertEquals(variant.getCalculationPoints(), reopened.getCalculationPoints());
		assertTrue(reopened.consolidationEnabledProperty().get());
	}

	@Test
	void kernelIsRefusedInDemonstrationModeThenTwoVariantsAreCalculatedAndShown() throws Exception {
		TasseldoVariant variant = exported(60);
		SemiprofCalculation calculation = new SemiprofCalculation();
		// Run through calculation.run, not behind the check, so the licence check applies. The
		// text it returns must contain the refusal label.
		KernelTask refused = new KernelTask(variant);
		assertTrue(calculation.run(refused).contains(Resource.getLabel("calcul_refuse_licence")));
		// A refused run must leave no result files for the variant.
		assertFalse(variant.getResultManager().resultFilesExist());

		// Holds the settlement of the first RESUPOINT result: index 0 for a load of 60, index 1
		// for a load of 180.
		double[] settlements = new double[2];
		for (int i = 0; i < 2; i++) {
			// The first pass reuses the variant that was refused above; the second exports a new
			// variant under three times the load.
			TasseldoVariant calculated = i == 0 ? variant : exported(180);
			calculated.consolidationEnabledProperty().set(true);
			// Sets Cv to 0.05 on every layer from getSoilLayers2 before the calculation.
			calculated.terrainProperty().get().getSoilLayers2().forEach(layer -> layer.setCv(0.05));
			calculation.calculateBehindTheCheck(calculated);
			DecoderSet decoders = calculated.getResultManager().getDecoders(calculation.getWhiteboard(), null);
			// orElseThrow fails the test when the point decoder yields no result.
			settlements[i] = decoders.getDecoder(TasseldoRESUPOINTDecoder.class).getResultStream().findFirst().orElseThrow().getSettlement();
			// le tassement de toutes les couches croît avec le temps jusqu'au tassement final
			double[] total = decoders.getDecoder(TasseldoTSCSDecoder.class).getResultStream()
					.filter(r -> r.getCalculationPointIndex() == 1 && r.getSoilLayerIndex() == 4).mapToDouble(TasseldoTSCSDecoder.Result::getSettlement).toArray();
			// Equal successive values pass; only a decrease of the total for point 1, layer 4
			// fails.
			for (int t = 1; t < total.length; t++) {
				assertTrue(total[t] >= total[t - 1]);
			}
			// Holds the panel built inside the event-thread lambda, which cannot assign a local
			// variable.
			AtomicReference<AbstractResultPanel<?>> panel = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				panel.set(DecodeResultTask.createResultPanel(calculated, decoders));
				// Clicks the four result views in this order, so each view is built before the
				// checks below.
				for (String key : new String[] { "resultats_finaux_tasseldo", "degradation_module", "degre_consolidation", "tassement_consolidation" }) {
					button(panel.get(), key).doClick();
				}
				// la table des points, puis celle des résultats finaux : une ligne par cote et par point
				assertEquals(2, find(panel.get(), XTable.class, new ArrayList<>()).get(0).getRowCount());
				// The final results table has one row for each TASS result.
				assertEquals(decoders.getDecoder(TasseldoTASSDecoder.class).getResultStream().count(),
						find(panel.get(), TasseldoFinalConstraintsAndSettlementsPanel.class, new ArrayList<>()).get(0).getModel().getRowCount());
				// premier graphique : la contrainte effective sous le point 1, une valeur par cote
				ChartPanel chart = find(panel.get(), ChartPanel.class, new ArrayList<>()).get(0);
				// The first fragment of the first curve of the first chart has one point for each
				// TASS result of point 1.
				assertEquals(decoders.getDecoder(TasseldoTASSDecoder.class).getResultStream().filter(r -> r.getCalculationPointIndex() == 1).count(),
						chart.getResults().getCharts().get(0).getCurves().get(0).getFragments().get(0).getPointCount());
				// sans point choisi (clic Ctrl sur le point), les courbes et le cliché de la dégradation se font encore
				find(panel.get(), XTable.class, new ArrayList<>()).forEach(XTable::clearSelection);
				// With no row selected, the degradation curve must still give exactly one image.
				assertEquals(1, panel.get().getResultImages(ResultType.TASSELDO_CURVE_2).length);
			});
		}
		// The load goes from 60 to 180; the settlement must more than double. The message shows
		// both values when the check fails.
		assertTrue(settlements[1] > 2 * settlements[0], settlements[0] + " " + settlements[1]);
	}
}
