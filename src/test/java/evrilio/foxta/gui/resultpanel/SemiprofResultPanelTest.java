/*
 * Tests the Semiprof result panel against the decoded output of a calculation made behind the
 * licence check. Each test calculates one or more variants and takes their decoders from the
 * result manager and the calculation's whiteboard. It then builds the panel on the Swing thread
 * and compares what the components show with values read straight from the RES01, RES02 and RES03
 * decoders. Components are found by a recursive walk of the Swing tree, and tests rely on the
 * order that walk returns them in. The export test writes the synthesis table to an xlsx file in a
 * temporary folder and reads it back with Apache POI.
 */
package evrilio.foxta.gui.resultpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.task.SemiprofCalculation;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Le panneau de résultats Semiprof construit sur la sortie de la chaîne de calcul (derrière la
 * vérification de licence) : cartes, tableaux, courbes et bornes, export Excel.
 */
class SemiprofResultPanelTest {

	/**
	 * JUnit makes a new temporary folder for each test; the Excel export writes its file there.
	 */
	@TempDir
	Path dir;

	/**
	 * Rebuilt before each test, so every test starts with its own calculation and whiteboard; all
	 * variants of one test go through this same object.
	 */
	private SemiprofCalculation calculation;

	@BeforeEach
	void createCalculation() throws Exception {
		calculation = new SemiprofCalculation();
	}

	/** Une variante calculée par le moteur de remplacement, sans passer par la licence. */
	private SemiprofVariant calculatedVariant(FoundationShape shape, double... verticalForces) throws Exception {
		// One load case per vertical force: forces 500 and 1500 give two cases, and the synthesis
		// table later has two rows; a single force of 800 gives one row.
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(shape, verticalForces);
		// Runs through the shared field so the test can read getWhiteboard() afterwards to build
		// the decoders.
		calculation.calculateBehindTheCheck(variant);
		return variant;
	}


	private static SemiprofResultPanel panel(SemiprofVariant variant, DecoderSet decoders) throws Exception {
		AtomicReference<SemiprofResultPanel> panel = new AtomicReference<>();
		// The panel is built on the event dispatch thread, and invokeAndWait waits for it; the
		// AtomicReference carries the result out of the lambda, which cannot assign a local
		// variable.
		SwingUtilities.invokeAndWait(() -> panel.set((SemiprofResultPanel) DecodeResultTask.createResultPanel(variant, decoders)));
		return panel.get();
	}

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

	private static AbstractButton button(Container panel, String labelKey) {
		// Matches a button by its shown text, the resource label of the key; orElseThrow fails the
		// test when no button carries that label.
		return find(panel, AbstractButton.class, new ArrayList<>()).stream().filter(b -> Resource.getLabel(labelKey).equals(b.getText())).findFirst().orElseThrow();
	}

	private static double[] curveX(ChartPanel chart, int curve) {
		// Reads the first chart of the results and only the first fragment of the chosen curve,
		// and returns that fragment's x values in point order.
		CurveFragment fragment = chart.getResults().getCharts().get(0).getCurves().get(curve).getFragments().get(0);
		double[] x = new double[fragment.getPointCount()];
		for (int i = 0; i < x.length; i++) {
			x[i] = fragment.getX(i);
		}
		return x;
	}

	@Test
	void panelShowsCardsTablesAndCurvesOfTheDecodedResultsOfTwoVariants() throws Exception {
		// The test expects no last good version type to be recorded when it starts.
		assertEquals(null, Launcher.getLastGoodVersionType());
		SemiprofVariant twoLoads = calculatedVariant(FoundationShape.RECTANGULAR, 500, 1500);
		DecoderSet decoders = twoLoads.getResultManager().getDecoders(calculation.getWhiteboard(), null);
		SemiprofRES02Decoder res02 = decoders.getDecoder(SemiprofRES02Decoder.class);
		SemiprofRES03Decoder res03 = decoders.getDecoder(SemiprofRES03Decoder.class);
		SemiprofResultPanel panel = panel(twoLoads, decoders);
		SwingUtilities.invokeAndWait(() -> {
			// cartes : accueil, puis tableaux bruts, synthèse et courbes par leurs boutons
			List<Component> cards = List.of(panel.getComponents());
			// The four direct children are the cards; card 0 shows first, and the three buttons
			// switch to cards 2, 3 and 1, as the clicks below check.
			assertEquals(4, cards.size());
			assertTrue(cards.get(0).isVisible());
			button(panel, "label_tableaux_bruts").doClick();
			assertTrue(cards.get(2).isVisible() && !cards.get(0).isVisible());
			button(panel, "label_tableaux_synthese").doClick();
			assertTrue(cards.get(3).isVisible());
			button(panel, "label_courbes_semiprof").doClick();
			assertTrue(cards.get(1).isVisible());

			List<XTable> tables = find(panel, XTable.class, new ArrayList<>());
			// The first table has one row per RES01 result.
			assertEquals(decoders.getDecoder(SemiprofRES01Decoder.class).getResultCount(), tables.get(0).getRowCount());
			// RES02 : les deux cas, sans les enveloppes
			assertEquals(res02.getResultCount() / 4 * 2, tables.get(1).getRowCount());
			// Synthesis table: column 1 is the vertical force (1500 for case 2), column 10 the
			// RES03 uz, column 14 Acomp times 100.
			assertEquals(2, tables.get(2).getRowCount());
			assertEquals(1500.0, tables.get(2).getValueAt(1, 1));
			assertEquals(res03.getResult(1).getUz(), tables.get(2).getValueAt(1, 10));
			assertEquals(res03.getResult(0).getAcomp() * 100, tables.get(2).getValueAt(0, 14));

			// courbes du cas 1 : ux et uy du fichier, bornes sous les courbes
			List<ChartPanel> charts = find(panel, ChartPanel.class, new ArrayList<>());
			// Chart 0 carries the ux curves and chart 1 the moment curves used in the envelope
			// check.
			assertEquals(4, charts.size());
			double[] ux = res02.getResultsForLoad(1).stream().mapToDouble(SemiprofRES02Decoder.Result::getUx).toArray();
			// Curve 0 of chart 0 has one point per RES02 result of case 1, and its middle x equals
			// the middle ux within 1e-12.
			assertEquals(ux.length, curveX(charts.get(0), 0).length);
			assertEquals(ux[ux.length / 2], curveX(charts.get(0), 0)[ux.length / 2], 1e-12);
			List<JTextField> bounds = find(panel, JTextField.class, new ArrayList<>());
			// Sixteen bound fields: field 1 holds max ux of case 1 in scientific format plus " m",
			// and field 5 max Mx plus " kN.m".
			assertEquals(16, bounds.size());
			double maxUx = res02.getResultsForLoad(1).stream().mapToDouble(SemiprofRES02Decoder.Result::getUx).max().getAsDouble();
			assertEquals(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(maxUx) + " m", bounds.get(1).getText());

			// enveloppe : trois courbes de moments de plus (min et max), bornes des cas N+1 et N+2
			JComboBox<?> combo = find(panel, JComboBox.class, new ArrayList<>()).get(0);
			// Two cases give three items, and one case gives two (see the circular variant);
			// choosing item 2 adds three moment curves to chart 1.
			assertEquals(3, combo.getItemCount());
			int momentCurves = charts.get(1).getResults().getCharts().get(0).getCurves().size();
			combo.setSelectedIndex(2);
			assertEquals(momentCurves + 3, charts.get(1).getResults().getCharts().get(0).getCurves().size());
			// With N = 2 cases, load 4 is case N+2, whose max Mx must show in bound field 5.
			double maxMx = res02.getResultsForLoad(4).stream().mapToDouble(SemiprofRES02Decoder.Result::getMx).max().getAsDouble();
			assertEquals(GUIFactory.DECIMAL_FORMATTER_00.format(maxMx) + " kN.m", bounds.get(5).getText());
		});

		// une autre variante (circulaire, un seul cas) donne d'autres nombres
		SemiprofVariant circular = calculatedVariant(FoundationShape.CIRCULAR, 800);
		DecoderSet circularDecoders = circular.getResultManager().getDecoders(calculation.getWhiteboard(), null);
		SemiprofResultPanel circularPanel = panel(circular, circularDecoders);
		SwingUtilities.invokeAndWait(() -> {
			List<XTable> tables = find(circularPanel, XTable.class, new ArrayList<>());
			assertEquals(1, tables.get(2).getRowCount());
			// Same column as the first variant but a different shape and force, so uz must differ
			// from the rectangular case 1.
			assertNotEquals(tables.get(2).getValueAt(0, 10), res03.getResult(0).getUz());
			assertEquals(circularDecoders.getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz(), tables.get(2).getValueAt(0, 10));
			assertEquals(2, find(circularPanel, JComboBox.class, new ArrayList<>()).get(0).getItemCount());
		});
	}

	@Test
	void excelExportOfTheSynthesisTableReadsBackWithPoi() throws Exception {
		SemiprofVariant variant = calculatedVariant(FoundationShape.RECTANGULAR, 600, 900);
		DecoderSet decoders = variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
		SemiprofResultPanel panel = panel(variant, decoders);
		File file = dir.resolve("synthese.xlsx").toFile();
		SwingUtilities.invokeAndWait(() -> {
			XTable synthesis = find(panel, XTable.class, new ArrayList<>()).get(2);
			// The wizard is built only to call export directly with the chosen file, and is
			// disposed afterwards.
			TableExportWizard wizard = new TableExportWizard("resultats_semiprof", false, synthesis);
			try {
				wizard.export(file);
			} catch (Exception e) {
				// A checked exception cannot leave the Runnable, so it is wrapped; invokeAndWait
				// then throws it inside an InvocationTargetException, which fails the test.
				throw new IllegalStateException(e);
			}
			wizard.dispose();
		});
		SemiprofRES03Decoder res03 = decoders.getDecoder(SemiprofRES03Decoder.class);
		// Row 0 is the header and rows 1 and 2 are the two cases, hence three physical rows; row 2
		// holds force 900 and case 2's uz in column 10.
		try (Workbook workbook = WorkbookFactory.create(file)) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals("uz (m)", sheet.getRow(0).getCell(10).getStringCellValue());
			assertEquals(900.0, sheet.getRow(2).getCell(1).getNumericCellValue());
			assertEquals(res03.getResult(1).getUz(), sheet.getRow(2).getCell(10).getNumericCellValue());
			assertEquals(3, sheet.getPhysicalNumberOfRows());
		}
	}
}
