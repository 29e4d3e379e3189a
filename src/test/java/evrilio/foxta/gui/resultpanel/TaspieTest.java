/*
 * Exercises the Taspie module through the running application, started once for the class. Each
 * test makes a new project from the Modules menu, then fills the current variant with two soil
 * layers, a pile mode, a head load, a surcharge and a tip stress. The tests cover save and reopen,
 * cell editing in the data panel tables, the refused run in demonstration mode, and stub kernel
 * runs whose decoders feed the result panel and the wizards. Wizard buttons are clicked with
 * invokeLater, and the dialogs they open are found by polling the open windows for their titles.
 * Values shown in dialogs are read as labels found by a recursive walk of the component tree and
 * parsed as French-formatted numbers.
 */
package evrilio.foxta.gui.resultpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.SettlementLevel;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SwingLookup;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.SemiprofCalculation;
import evrilio.foxta.gui.datapanel.TaspieDataPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;
import evrilio.foxta.gui.tablemodel.PointsTableModel;
import evrilio.foxta.gui.tablemodel.TaspieNegativeFrictionTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSettlementTableModel;
import evrilio.foxta.gui.tablemodel.TaspieResultTableModelSupplier;
import evrilio.foxta.gui.wizard.TasiriWizard;
import evrilio.foxta.gui.wizard.TasiriWizardData;

/**
 * Module Taspie : saisie par le menu Modules, enregistrement, refus du calcul en démonstration, calcul derrière la
 * vérification de licence, panneau de résultats et assistants.
 */
class TaspieTest {

	/**
	 * Stub kernel under stubs/kernels, named by Taspie.KERNEL_FILE_NAME, used by calculate for
	 * every run behind the licence check.
	 */
	private static final File KERNEL = new File("stubs/kernels/" + Taspie.KERNEL_FILE_NAME);

	/**
	 * Static, so one folder is shared by every test of the class.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	/** Les tests suivants ouvrent et ferment des projets sans question sur celui-ci. */
	@AfterEach
	void forgetModifications() {
		// Each test leaves a project open that was changed through the variant, so the flag is
		// cleared here.
		MainFrame.getMainFrame().getProject().setModified(false);
	}

	/** Projet neuf, Modules → Taspie, un pieu et deux couches saisis. */
	private static TaspieVariant newVariant(PileMode mode, double headLoad) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		// No project exists before the first one is made, hence the null check.
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			JMenu modules = mainFrame.getJMenuBar().getMenu(1);
			for (int i = 0; i < modules.getItemCount(); i++) {
				JMenuItem item = modules.getItem(i);
				// getItem returns null for separators, so they are skipped; every item labelled
				// "Taspie" is clicked, which sets the module's current variant.
				if (item != null && item.getText().equals("Taspie")) {
					item.doClick();
				}
			}
		});
		TaspieVariant variant = Taspie.getModule().getCurrentVariant();
		TerrainTableModel layers = TaspieDataPanel.createSoilTableModel(variant);
		// The reopen test reads column 6 back as the pressuremeter friction of the layer (80 for
		// the second one).
		layers.addRow(new Object[]{"Argile", -5.0, 18.0, 5000.0, 0.5, null, 40.0});
		layers.addRow(new Object[]{"Sable", -12.0, 19.0, 20000.0, 0.33, null, 80.0});
		variant.setPileMode(mode);
		variant.setHeadLoad(headLoad);
		// Surcharge 50 and tip stress 2500 are the same in every variant; only the pile mode and
		// head load change.
		variant.setSurcharge(50);
		variant.setContraintePointe(2500);
		return variant;
	}

	@Test
	void pileAndLayersEnteredThroughModulesMenuComeBackAfterSaveAndOpen() throws Exception {
		TaspieVariant variant = newVariant(PileMode.PILE_ON_INFINITE_NETWORK, 400);
		variant.setTassementImposeActive(true);
		// Its second value, 0.02, is read back by getYs after reopening.
		variant.addSettlement(new SettlementLevel(-3, 0.02, 60));
		// The input panel must show the variant just made from the menu.
		assertEquals(variant, MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getVariant());
		File file = dir.resolve("taspie.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Opening ends on another thread; the test polls every 20 ms until the project has a file
		// and the glass pane is hidden.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		TaspieVariant reopened = Taspie.getModule().getVariantAt(0);
		assertEquals(PileMode.PILE_ON_INFINITE_NETWORK, reopened.getPileMode());
		assertEquals(400.0, reopened.getHeadLoad());
		assertEquals(2, reopened.getTerrain().getSoilLayerCount());
		assertEquals("Sable", reopened.getTerrain().getSoilLayerAt(1).getName());
		assertEquals(80.0, reopened.getFrottementsPressioAt(1).getFrottement());
		assertEquals(0.02, reopened.getSettlement(0).getYs());
	}

	/**
	 * Les nombres des tables du frottement négatif et des tassements imposés passent par l'éditeur
	 * du programme : un texte illisible est refusé, la virgule décimale reçue.
	 */
	@Test
	void numberCellsRefuseTextAndTakeADecimalComma() throws Exception {
		TaspieVariant variant = newVariant(PileMode.SINGLE_PILE, 400);
		// With this mode, column 4 of the friction table is the layer's KTanDelta, as the value
		// read after the edit shows.
		variant.getTerrain().getSoilLayerAt(0).setQsnMode(QsnMode.BY_KTANDELTA);
		variant.setTassementImposeActive(true);
		variant.addSettlement(new SettlementLevel(-3, 0.02, 60));
		SwingUtilities.invokeAndWait(() -> {
			// The input panel is refreshed after the variant was changed directly, before its
			// tables are looked up.
			MainFrame.getMainFrame().getInputPanel().updateAll();
			List<XTable> tables = SwingLookup.find((Container) MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(0), XTable.class);
			XTable friction = tables.stream().filter(t -> t.getModel() instanceof TaspieNegativeFrictionTableModel).findFirst().orElseThrow();
			XTable settlements = tables.stream().filter(t -> t.getModel() instanceof TaspieSettlementTableModel).findFirst().orElseThrow();
			// "x1" is refused and left unchanged, "0,3" is taken with a comma as the decimal
			// separator and stored as 0.3, and "0,05" becomes Ys 0.05.
			assertFalse(edit(friction, 0, 4, "x1"));
			assertTrue(edit(friction, 0, 4, "0,3"));
			assertTrue(edit(settlements, 0, 2, "0,05"));
		});
		assertEquals(0.3, variant.getTerrain().getSoilLayerAt(0).getKTanDelta());
		assertEquals(0.05, variant.getSettlement(0).getYs());
	}

	/** Tape text dans la cellule et valide : rend vrai si la saisie est reçue (refusée, elle est abandonnée). */
	private static boolean edit(XTable table, int row, int column, String text) {
		// editCellAt must open an editor, and that editor is expected to be a JTextField.
		assertTrue(table.editCellAt(row, column));
		((JTextField) table.getEditorComponent()).setText(text);
		// stopCellEditing returns false when the editor rejects the text; editing is then
		// cancelled so the table leaves edit mode before the next edit.
		boolean taken = table.getCellEditor().stopCellEditing();
		if (!taken) {
			table.getCellEditor().cancelCellEditing();
		}
		return taken;
	}

	@Test
	void calculationIsRefusedInDemonstrationMode() throws Exception {
		TaspieVariant variant = newVariant(PileMode.SINGLE_PILE, 500);
		SemiprofCalculation calculation = new SemiprofCalculation();
		KernelTask task = new KernelTask(variant);
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
		// The refused run must leave no result files for the variant.
		assertFalse(variant.getResultManager().resultFilesExist());
	}

	private static DecoderSet calculate(TaspieVariant variant) throws Exception {
		SemiprofCalculation calculation = new SemiprofCalculation();
		// A new calculation per call, so its whiteboard holds only this variant's run.
		calculation.calculateBehindTheCheck(variant, KERNEL);
		return variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
	}

	@Test
	void twoVariantsCalculatedBehindTheCheckShowResultsThatFollowTheInput() throws Exception {
		TaspieVariant single = newVariant(PileMode.SINGLE_PILE, 500);
		DecoderSet singleDecoders = calculate(single);
		TaspieVariant network = newVariant(PileMode.PILE_ON_INFINITE_NETWORK, 800);
		// Only the network variant limits external shear; its frictions feed the txmin and txmax
		// check below.
		network.setLimitedExternalShear(true);
		DecoderSet networkDecoders = calculate(network);

		TaspieRes06Decoder synthesis = singleDecoders.getDecoder(TaspieRes06Decoder.class);
		// The head load of 500 must come back in RES06, within 1e-6.
		assertEquals(500.0, synthesis.getEffortsQtete(), 1e-6);
		// frottement négatif : l'effort maximal dans le pieu dépasse la charge en tête
		assertTrue(synthesis.getEffortsNmax() > 500.0);
		// Different mode and load (800 on a network) must give a different head settlement.
		assertTrue(networkDecoders.getDecoder(TaspieRes06Decoder.class).getTassementsYptete() != synthesis.getTassementsYptete());

		// txmin et txmax dans le bon ordre
		Result2D[] external = ResultFactory.createFrottement05(networkDecoders.getDecoder(TaspieRes05Decoder.class));
		// Elements 1 and 2 of the array are compared: the largest x of the first must not exceed
		// the smallest x of the second.
		assertTrue(external[1].getMaxX() <= external[2].getMinX());

		AtomicReference<TaspieResultPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set((TaspieResultPanel) DecodeResultTask.createResultPanel(network, networkDecoders)));
		TaspieRes02Decoder res02 = networkDecoders.getDecoder(TaspieRes02Decoder.class);
		SwingUtilities.invokeAndWait(() -> {
			List<Component> all = components(panel.get());
			long tables = all.stream().filter(c -> c instanceof XTable).count();
			// Five tables; the second one in tree order is the one with one row per RES02 result.
			assertEquals(5, tables);
			XTable mainTable = (XTable) all.stream()
					.filter(c -> c instanceof XTable).skip(1).findFirst().get();
			assertEquals(res02.getResultCount(), mainTable.getRowCount());
			assertTrue(all.stream().anyMatch(c -> c instanceof JLabel l && Resource.getLabel("qtete_kn_synthese").equals(l.getText())));
		});
	}

	@Test
	void pointByPointLawTakesTheLastPointAsLimitAndTheFirstNonZeroPointForTheSlope() throws Exception {
		TaspieVariant variant = newVariant(PileMode.SINGLE_PILE, 300);
		variant.setLateralFrictionMobilisationLaw(LateralFrictionMobilisationLaw.POINT_PAR_POINT);
		PointsTableModel curves = new PointsTableModel(variant.getFrottementsDeplacements(), () -> { }, "numero_couche", "deplacement_m_point",
				"frottement_kpa_point");
		// Layer 1 starts at the zero point (0, 0), so the slope comes from the next point: 15 /
		// 0.005 = 3000.
		curves.addRow(new Object[]{1.0, 0.0, 0.0});
		curves.addRow(new Object[]{1.0, 0.005, 15.0});
		curves.addRow(new Object[]{1.0, 0.02, 30.0});
		// Layer 2 has one point, so its limit is 60 kPa.
		curves.addRow(new Object[]{2.0, 0.01, 60.0});
		new PointsTableModel(variant.getContraintesPpP(), () -> { }, "deplacement_m_point", "contrainte_kpa_point")
				.addRow(new Object[]{0.01, 3000.0});
		TaspieRes02Decoder res02 = calculate(variant).getDecoder(TaspieRes02Decoder.class);
		// Result 1 takes layer 1's last point, 30 kPa, and the last result takes layer 2's 60 kPa.
		assertEquals(30.0, res02.getResult(1).getTmax(), 1e-6);
		assertEquals(60.0, res02.getResult(res02.getResultCount() - 1).getTmax(), 1e-6);
		// pente de la couche 1 : 15 kPa pour 5 mm (RES07, colonne kτ du maillage)
		assertEquals(3000.0, (Double) TaspieResultTableModelSupplier.getRes01Res07TableModel(variant).getValueAt(1, 6), 1e-3);
	}

	@Test
	void wizardsOpenFromTheResultPanelComputeAndTasiriImportsPastedRows() throws Exception {
		TaspieVariant variant = newVariant(PileMode.PILE_ON_INFINITE_NETWORK, 800);
		// Turns on the slab type for this variant before it is calculated; the slab moment wizard
		// is then opened from the result panel.
		variant.setTypeDallage(true);
		DecoderSet decoders = calculate(variant);
		AtomicReference<TaspieResultPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set((TaspieResultPanel) DecodeResultTask.createResultPanel(variant, decoders)));

		// matelas : la contrainte sur l'inclusion baisse quand le matelas s'épaissit
		JDialog mattress = open(panel.get(), "label_assistant_matelas");
		// Output index 1 is read before and after the first spinner is set to 1.0.
		double before = parse(output(mattress, 1));
		SwingUtilities.invokeAndWait(() -> spinners(mattress).get(0).setValue(1.0));
		assertTrue(parse(output(mattress, 1)) < before);
		SwingUtilities.invokeAndWait(mattress::dispose);

		// dallage : moment sur appui proportionnel au carré de la maille
		JDialog slab = open(panel.get(), "label_assistant_dallage");
		// Going from 2.0 to 4.0 doubles the span, so the moment should grow (4 / 2)² = 4 times,
		// checked within 1 % of m2.
		SwingUtilities.invokeAndWait(() -> spinners(slab).get(1).setValue(2.0));
		double m2 = parse(output(slab, 0));
		SwingUtilities.invokeAndWait(() -> spinners(slab).get(1).setValue(4.0));
		assertEquals(4 * m2, parse(output(slab, 0)), Math.abs(m2) * 0.01);
		SwingUtilities.invokeAndWait(slab::dispose);
		// The panel's copy of the wizard data may update after the dialog closes; it is polled up
		// to 40 × 50 ms, about 2 s, until a equals 4.
		for (int i = 0; i < 40 && panel.get().getSlabMomentWizardData().a() != 4.0; i++) {
			Thread.sleep(50);
		}
		assertEquals(4.0, panel.get().getSlabMomentWizardData().a());

		// Tasiri : import collé de trois lignes (VIR, MIR) dont une illisible
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("100\t50\nabc\t1\n200\t90\n"), null);
		TasiriWizard tasiri = (TasiriWizard) open(panel.get(), "label_assistant_stabilite");
		// Vmax suit qnet : (qp + qs) nb nl + qnet (b l - nb nl pi dir² / 4)
		double vmax0 = parse(tasiriVmax(tasiri));
		SwingUtilities.invokeAndWait(() -> spinners(tasiri).stream().filter(sp -> Resource.getLabel("qnet_kpa_tip").equals(sp.getToolTipText()))
				.findFirst().get().setValue(200.0));
		TasiriWizardData data = tasiri.getTasiriWizardData();
		assertEquals(200.0 * (data.getB() * data.getL() - data.getNb() * data.getNl() * Math.PI * data.getDir() * data.getDir() / 4),
				parse(tasiriVmax(tasiri)) - vmax0, 0.01);
		// The first button is clicked with invokeAndWait; the next one opens a dialog, so it is
		// queued with invokeLater and the test waits for that dialog by title.
		SwingUtilities.invokeAndWait(() -> button(tasiri, "importer_m_max").doClick());
		SwingUtilities.invokeLater(() -> button(tasiri, "depuis_presse_papiers_").doClick());
		JDialog importWizard = waitForDialog(Resource.getLabel("import_presse_papiers"));
		SwingUtilities.invokeLater(() -> button(importWizard, "importer").doClick());
		JDialog report = waitForDialog(Resource.getLabel("compte_rendu_import"));
		String message = components(report).stream().filter(c -> c instanceof JOptionPane).map(c -> String.valueOf(((JOptionPane) c).getMessage()))
				.findFirst().get();
		// The import report shown in the option pane must contain "2 : ".
		assertTrue(message.contains("2 : "), message);
		SwingUtilities.invokeAndWait(report::dispose);
		// Leaves time for the import to reach the wizard data before its rows are read: two of the
		// three pasted rows.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> assertEquals(2, tasiri.getTasiriWizardData().getMmaxRows().length));
		SwingUtilities.invokeAndWait(tasiri::dispose);
	}

	/** Clique le bouton d'assistant (après rendu de la main) et rend la fenêtre ouverte. */
	private static JDialog open(TaspieResultPanel panel, String key) throws Exception {
		// The click opens a dialog, so it is queued and the test thread waits by title; the
		// stability button's dialog uses another label key for its title.
		SwingUtilities.invokeLater(() -> button(panel, key).doClick());
		return waitForDialog(key.equals("label_assistant_stabilite") ? Resource.getLabel("assistant_stabilite") : Resource.getLabel(key));
	}

	private static AbstractButton button(Container container, String key) {
		// First matching button in tree order; get() fails the test when none carries the label.
		return (AbstractButton) components(container).stream()
				.filter(c -> c instanceof AbstractButton b && Resource.getLabel(key).equals(b.getText())).findFirst().get();
	}

	/**
	 * Polls every window up to 200 times at 50 ms, about 10 s, for a showing JDialog with exactly
	 * this title, then fails with an AssertionError.
	 */
	private static JDialog waitForDialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog d && d.isShowing() && title.equals(d.getTitle())) {
					return d;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("pas de fenêtre " + title);
	}

	private static List<JSpinner> spinners(Container container) {
		// Spinners in tree order; tests pick them by index (0 for the mattress, 1 for the slab
		// span).
		return components(container).stream().filter(c -> c instanceof JSpinner).map(c -> (JSpinner) c).toList();
	}

	/** Valeur montrée de Vmax dans l'assistant Tasiri (l'étiquette qui suit son libellé). */
	private static String tasiriVmax(TasiriWizard tasiri) throws Exception {
		AtomicReference<String> text = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			List<JLabel> labels = components(tasiri).stream().filter(c -> c instanceof JLabel).map(c -> (JLabel) c).toList();
			// The loop stops one short of the end because a match needs a following label; if
			// several labels read vmax, the last one wins.
			for (int i = 0; i < labels.size() - 1; i++) {
				if (Resource.getLabel("vmax").equals(labels.get(i).getText())) {
					text.set(labels.get(i + 1).getText());
				}
			}
		});
		return text.get();
	}

	/** Texte de la index-ième valeur calculée (étiquettes après les champs). */
	private static String output(JDialog dialog, int index) throws Exception {
		AtomicReference<String> text = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			List<JLabel> labels = components(dialog).stream().filter(c -> c instanceof JLabel).map(c -> (JLabel) c).toList();
			// Reads every second label counting back from the fifth-last: with 10 labels, index 0
			// gives label 5 and index 1 label 7.
			text.set(labels.get(labels.size() - 5 + 2 * index).getText());
		});
		return text.get();
	}

	private static double parse(String text) {
		// Removes spaces, no-break spaces and narrow no-break spaces, which French formats use
		// between thousands, then turns the comma into a dot: "1 234,5" gives 1234.5.
		return Double.parseDouble(text.replaceAll("[\\s\\u00a0\\u202f]", "").replace(',', '.'));
	}

	/**
	 * Pre-order list of all descendants, each parent before its children; the container passed in
	 * is not included.
	 */
	private static List<Component> components(Container container) {
		List<Component> list = new ArrayList<>();
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container child) {
				list.addAll(components(child));
			}
		}
		return list;
	}
}
