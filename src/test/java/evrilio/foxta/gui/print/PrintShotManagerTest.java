/*
 * Tests the print-shot list end to end through the real main window. Each test builds a calculated
 * project with showResults, clicks the Fichier menu's add-to-print item and checks what was
 * appended to the print-shot manager's list. The first test then prints to a PostScript file and
 * counts one page marker per shot. The second test opens the print dialog and changes a curve
 * shot's load case through it. Both tests share the one frame started in start, so the shot list
 * keeps growing across tests and indices are taken relative to its size.
 */
package evrilio.foxta.gui.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.PiecoefCurvePrintShot;
import evrilio.foxta.gui.print.printshot.SemiprofCurvePrintShot;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanelTest;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.SemiprofCalculation;

/**
 * L'impression : clichés ajoutés par le menu Fichier (courbes des résultats affichés de deux
 * modules, dessin de l'onglet de saisie), réglage d'un cliché de courbes, impression dans un fichier PostScript
 * faute d'imprimante.
 */
class PrintShotManagerTest {

	/**
	 * JUnit gives each test a fresh temporary directory, and the PostScript output is written into
	 * it.
	 */
	@TempDir
	Path dir;

	/**
	 * The application is started once for the class, and every test then reaches the same window
	 * through MainFrame.getMainFrame.
	 */
	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	/** Le projet laissé aux tests suivants ne demande pas à être enregistré. */
	@AfterEach
	void leaveUnmodified() {
		// No project may be open yet, for example when a test fails before creating one.
		if (MainFrame.getMainFrame().getProject() != null) {
			MainFrame.getMainFrame().getProject().setModified(false);
		}
	}

	/**
	 * Scans only the first menu (index 0) for the item whose text equals the localized label of
	 * key, skipping null entries returned by getItem. It throws an AssertionError carrying the key
	 * when nothing matches, so a renamed label fails with the key named.
	 */
	private static JMenuItem fichierItem(String key) {
		JMenu fichier = MainFrame.getMainFrame().getJMenuBar().getMenu(0);
		for (int i = 0; i < fichier.getItemCount(); i++) {
			if (fichier.getItem(i) != null && Resource.getLabel(key).equals(fichier.getItem(i).getText())) {
				return fichier.getItem(i);
			}
		}
		throw new AssertionError(key);
	}

	/** La variante calculée (derrière la vérification de licence), ses résultats affichés. */
	private static void showResults(Variant<?> variant) throws Exception {
		SemiprofCalculation calculation = new SemiprofCalculation();
		// loadModule runs on the event thread and the test thread waits for it, so the module is
		// loaded before the calculation starts.
		SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().loadModule(variant.getEnclosingModule()));
		calculation.calculateBehindTheCheck(variant);
		// Decoding runs after calculateBehindTheCheck on the same variant, which is the order the
		// decode task needs.
		calculation.run(new DecodeResultTask(variant));
	}

	@Test
	void curvesOfTwoModulesAndADrawingAddedFromFichierArePrintedOnePageEachToAPostScriptFile() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		// Shots left by earlier tests stay in the shared list, so counts and indices below are
		// offsets from this starting size.
		int before = mainFrame.getPrintShotManager().getPrintShots().size();
		showResults(SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500, 900));
		// Each click appends one shot built from the results just shown; semiprof results yield a
		// SemiprofCurvePrintShot.
		SwingUtilities.invokeAndWait(fichierItem("ajouter_impression")::doClick);
		showResults(PiecoefResultPanelTest.newProjectWithVariant(100, 200));
		SwingUtilities.invokeAndWait(fichierItem("ajouter_impression")::doClick);
		// Switching the right-hand panel to index 0 makes the third click add a GraphicsPrintShot
		// instead of a curve shot.
		SwingUtilities.invokeAndWait(() -> mainFrame.changePanelDroit(0));
		SwingUtilities.invokeAndWait(fichierItem("ajouter_impression")::doClick);
		List<Object> printShots = mainFrame.getPrintShotManager().getPrintShots();
		// Three clicks give before + 3 shots, kept in click order, as the type checks at before,
		// before + 1 and before + 2 show.
		assertEquals(before + 3, printShots.size());
		assertInstanceOf(SemiprofCurvePrintShot.class, printShots.get(before));
		assertInstanceOf(PiecoefCurvePrintShot.class, printShots.get(before + 1));
		assertInstanceOf(GraphicsPrintShot.class, printShots.get(before + 2));

		// With no printer found, print(file) is expected to write PostScript into the given file
		// and return true.
		assertFalse(PrintShotManager.isPrinterInstalled());
		File file = dir.resolve("impression.ps").toFile();
		assertTrue(mainFrame.getPrintShotManager().print(file));
		// ISO-8859-1 maps every byte to a character, so reading cannot fail on bytes that are not
		// valid UTF-8.
		List<String> lines = Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(lines.get(0).startsWith("%!PS"));
		// One "%%Page:" line per shot, counting the three new shots and any left by other tests.
		assertEquals(printShots.size(), lines.stream().filter(line -> line.startsWith("%%Page:")).count());
	}

	@Test
	void printDialogSetsTheCaseOfACurveShotThroughItsConfigurationPanel() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		showResults(SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500, 900));
		SwingUtilities.invokeAndWait(fichierItem("ajouter_impression")::doClick);
		// The last element of the list is the shot just added.
		SemiprofCurvePrintShot printShot = (SemiprofCurvePrintShot) mainFrame.getPrintShotManager().getPrintShots()
				.get(mainFrame.getPrintShotManager().getPrintShots().size() - 1);
		// A freshly added semiprof curve shot starts on head-load index 1.
		assertEquals(1, printShot.getHeadLoadMenuItem().getHeadLoadIndex());

		// invokeLater returns at once, so the test thread is free to look for the dialog while the
		// click is still being handled.
		SwingUtilities.invokeLater(fichierItem("imprimer")::doClick);
		Window dialog = null;
		// Polls up to 100 times, 100 ms apart (about 10 s), and stops once a visible PrintDialog
		// has been seen.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				dialog = window instanceof PrintDialog && window.isVisible() ? window : dialog;
			}
		}
		assertNotNull(dialog);
		// An effectively final copy is needed for use in the lambda.
		Window printDialog = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// Selecting the last list entry picks the shot just added, whose settings hold the
			// combo box used next.
			JList<?> list = find(printDialog, JList.class);
			list.setSelectedIndex(list.getModel().getSize() - 1);
			// le deuxième cas de charge, dans le réglage du cliché
			find(printDialog, JComboBox.class).setSelectedIndex(1);
			// The dialog is disposed on the event thread right after the change, so it does not
			// stay open for later tests.
			printDialog.dispose();
		});
		// Combo entry 1 maps to head-load index 2, one more than the combo index.
		assertEquals(2, printShot.getHeadLoadMenuItem().getHeadLoadIndex());
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			T found = type.isInstance(component) ? (T) component : component instanceof Container c ? find(c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
