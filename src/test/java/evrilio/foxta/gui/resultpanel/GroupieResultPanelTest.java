/*
 * Tests the Groupie module's calculation and its two result panels. calculate runs the calculation
 * past the license check and reads the decoder set from that calculation's whiteboard. panel
 * builds the result panel on the event thread, and createResultPanel picks the panel class from
 * the variant's mode. The tests compare decoded head forces with the loads given to
 * newProjectWithVariant, and compare panel tables, charts, dialogs and an Excel export with the
 * decoders. Only the first test goes through KernelTask and expects refusal.
 */
package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.SwingLookup.find;
import static evrilio.foxta.gui.SwingLookup.openDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.GroupieCalculation;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Groupie et Groupie+ : refus du calcul en mode démonstration, puis, derrière la vérification de
 * licence, les deux panneaux de résultats (choisis par le mode de la variante) sur la sortie des
 * moteurs de remplacement.
 */
class GroupieResultPanelTest {

	/**
	 * A fresh temporary directory per test receives the exported .xlsx file.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	/**
	 * calculateBehindTheCheck must run first, because getDecoders reads from the whiteboard of the
	 * same calculation object.
	 */
	private static DecoderSet calculate(GroupieCalculation calculation, GroupieVariant variant) throws Exception {
		calculation.calculateBehindTheCheck(variant);
		return variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
	}

	/**
	 * The panel is created on the event thread, and the AtomicReference carries it back because a
	 * lambda cannot assign a local variable.
	 */
	private static AbstractResultPanel<?> panel(GroupieVariant variant, DecoderSet decoders) throws Exception {
		AtomicReference<AbstractResultPanel<?>> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set(DecodeResultTask.createResultPanel(variant, decoders)));
		return panel.get();
	}

	/** Ouvre un dialogue modal par un bouton, le vérifie puis le ferme. */
	private static void withModalDialog(AbstractButton button, java.util.function.Consumer<JDialog> check) throws Exception {
		// check runs on the event thread, then the dialog is disposed so that later window scans
		// do not find it still open.
		JDialog shown = openDialog(button, JDialog::isModal);
		SwingUtilities.invokeAndWait(() -> {
			check.accept(shown);
			shown.dispose();
		});
	}

	/** Somme des efforts N en tête des pieux pour un cas (numéros à partir de 1). */
	private static double sumOfN(GP02Decoder decoder, int load) {
		// Column 0 of a row holds the load number and column 2 the force. For example, with rows
		// (1, …, 400), (1, …, 600) and (2, …, 1000), load 1 sums to 1000.
		double sum = 0;
		for (int i = 0; i < decoder.getRowCount(); i++) {
			sum += decoder.getRow(i)[0] == load ? decoder.getRow(i)[2] : 0;
		}
		return sum;
	}

	@Test
	void kernelIsRefusedInDemonstrationMode() throws Exception {
		// No license version is recorded, which is the demonstration-mode state the refusal
		// depends on.
		assertNull(Launcher.getLastGoodVersionType());
		GroupieVariant variant = GroupieCalculation.newProjectWithVariant(true, 1000);
		GroupieCalculation calculation = new GroupieCalculation();
		KernelTask task = new KernelTask(variant);
		// run returns the task's message text; the refused task is flagged as an error and writes
		// no result files.
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
		assertFalse(variant.getResultManager().resultFilesExist());
	}

	@Test
	void plainVariantShowsHeadForcesThatCarryTheLoads() throws Exception {
		GroupieCalculation calculation = new GroupieCalculation();
		GroupieVariant variant = GroupieCalculation.newProjectWithVariant(false, 1000);
		DecoderSet decoders = calculate(calculation, variant);
		GroupieSCIDecoder sci = decoders.getDecoder(GroupieSCIDecoder.class);
		// The head forces balance the vertical load: case 1 sums to the given 1000 and case 2 to
		// 2000, within 1e-3.
		assertEquals(1000, sumOfN(sci, 1), 1e-3);
		assertEquals(2000, sumOfN(sci, 2), 1e-3);
		AbstractResultPanel<?> panel = panel(variant, decoders);
		// false selects the plain mode, so createResultPanel returns a GroupieResultPanel.
		assertTrue(panel instanceof GroupieResultPanel);
		SwingUtilities.invokeAndWait(() -> {
			// Takes the first XTable in component order from the list that find returns.
			XTable table = find(panel, XTable.class).get(0);
			assertEquals(8, table.getRowCount());
			assertEquals(25.0, (Double) table.getValueAt(0, 3), 1e-6);
			assertTrue(find(panel, evrilio.foxta.gui.resultpanel.TextArea.class).get(0).getText().contains("GROUPIE"));
		});
	}

	@Test
	void plusVariantShowsTablesCurvesBoundsStiffnessAndExcelExport() throws Exception {
		GroupieCalculation calculation = new GroupieCalculation();
		// true selects the plus mode, so the panel is cast to GroupiePlusResultPanel.
		GroupieVariant variant = GroupieCalculation.newProjectWithVariant(true, 1000);
		DecoderSet decoders = calculate(calculation, variant);
		GroupiePlusResultPanel panel = (GroupiePlusResultPanel) panel(variant, decoders);
		SwingUtilities.invokeAndWait(() -> {
			List<XTable> tables = find(panel, XTable.class);
			assertEquals(2, tables.get(0).getRowCount());
			assertEquals(8, tables.get(1).getRowCount());
			// Column 5 of the first row of the first table carries the vertical load of 1000 given
			// to the variant.
			assertEquals(1000.0, (Double) tables.get(0).getValueAt(0, 5), 1e-9);
			// premier cas et premier pieu choisis : la flèche du pieu 1 part du déplacement uX de la semelle
			ChartPanel deflection = find(panel, ChartPanel.class).get(0);
			// The x value of the first point of the first fragment of the first curve is the head
			// deflection of pile 1 in case 1.
			double headDeflection = deflection.getResults().getCharts().get(0).getCurves().get(0).getFragments().get(0).getX(0);
			assertEquals((Double) tables.get(0).getValueAt(0, 7), headDeflection, 1e-9);
			// The label must show a value after "max u1 : " and not end with "-".
			assertTrue(find(panel, JLabel.class).stream().anyMatch(l -> l.getText().startsWith("max u1 : ") && !l.getText().endsWith("-")));
		});
		SKFDecoder skf = decoders.getDecoder(SKFDecoder.class);
		// Global stiffness matrix of load 0; the diagonal term [4][4] must be positive.
		double[][] kt = skf.getLoadResult(0).getKt();
		assertTrue(kt[4][4] > 0);
		// The button is found by its localized text, and the modal dialog it opens must carry the
		// same title.
		withModalDialog(find(panel, AbstractButton.class).stream().filter(b -> Resource.getLabel("raideurs_globales").equals(b.getText())).findFirst()
				.orElseThrow(), dialog -> assertEquals(Resource.getLabel("raideurs_globales"), dialog.getTitle()));

		// une charge verticale plus forte donne des efforts axiaux plus forts
		GroupieVariant heavier = GroupieCalculation.newProjectWithVariant(true, 3000);
		// The same calculation object is reused for a second project with a load of 3000, whose
		// case-1 head forces must sum to 3000.
		GP02Decoder heavierHeads = calculate(calculation, heavier).getDecoder(GP02Decoder.class);
		assertEquals(3000, sumOfN(heavierHeads, 1), 1e-3);
		assertNotEquals(sumOfN(decoders.getDecoder(GP02Decoder.class), 1), sumOfN(heavierHeads, 1));

		// export Excel des courbes latérales du cas et du pieu choisis : une feuille, une ligne par profondeur
		AbstractButton excel = find(panel, AbstractButton.class).stream()
				.filter(b -> Resource.getLabel("tip_btn_exporter_table_excel").equals(b.getToolTipText())).skip(2).findFirst().orElseThrow();
		// Confirming with OK in the modal dialog leaves a TableExportWizard showing, which is
		// looked up next.
		withModalDialog(excel, dialog -> find(dialog, AbstractButton.class).stream().filter(b -> Resource.getLabel("ok").equals(b.getText())).findFirst()
				.orElseThrow().doClick());
		File file = dir.resolve("groupie.xlsx").toFile();
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				// The showing wizard writes directly to the temporary file. The checked exception
				// is wrapped because the Runnable passed to invokeAndWait cannot throw it.
				if (window instanceof TableExportWizard wizard && wizard.isShowing()) {
					try {
						wizard.export(file);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					wizard.dispose();
				}
			}
		});
		try (Workbook workbook = WorkbookFactory.create(file)) {
			assertEquals(1, workbook.getNumberOfSheets());
			// The sheet has 23 physical rows, and the cell at row index 2, column 1 equals the
			// first displacement of load 0 from GP01.
			assertEquals(23, workbook.getSheetAt(0).getPhysicalNumberOfRows());
			assertEquals(decoders.getDecoder(GP01Decoder.class).getLoadResult(0).getDisplacements()[0], workbook.getSheetAt(0).getRow(2).getCell(1)
					.getNumericCellValue(), 1e-12);
		}
	}
}
