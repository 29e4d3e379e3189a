/*
 * Starts the program once through Launcher.main and drives its single Swing main window: menus,
 * the about dialog, the Modules menu items and the close mark on a variant tab. The last test
 * ranks AvailableProduct objects without any window. The tests share one MainFrame and its
 * project. Tests that change the project clear its modified flag before calling nouveau() and
 * again at the end.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evrilio.foxta.business.Manager;

class LauncherTest {

	@BeforeAll
	static void start() throws Exception {
		// Static and run once, so every test finds the same MainFrame already shown.
		Launcher.main(new String[0]);
	}

	@Test
	void startOpensTheMainWindowInDemonstrationMode() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		assertTrue(mainFrame.isVisible());
		assertTrue(mainFrame.getTitle().startsWith("FoXta"));
		JMenuBar menuBar = mainFrame.getJMenuBar();
		assertEquals(List.of("Fichier", "Modules", "Aide"), List.of(menuBar.getMenu(0).getText(), menuBar.getMenu(1).getText(), menuBar.getMenu(2).getText()));
		// No last good version type is expected in this run.
		assertNull(Launcher.getLastGoodVersionType());
	}

	@Test
	void aboutBoxShowsTheSystemLinesAndDemonstrationAndCloses() throws Exception {
		JMenu aide = MainFrame.getMainFrame().getJMenuBar().getMenu(2);
		// The click is queued on the event thread and the test polls, so the test thread is not
		// held while the dialog is open.
		SwingUtilities.invokeLater(() -> aide.getItem(0).doClick());
		Window about = null;
		// Polls up to 100 times at 100 ms, about ten seconds, for a visible AboutDialog.
		for (int i = 0; i < 100 && about == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof AboutDialog && window.isVisible()) {
					about = window;
				}
			}
		}
		assertNotNull(about);
		assertTrue(((AboutDialog) about).getTitle().contains("(démonstration)"));
		// find returns the first JLabel in depth-first order, which must hold the user, Java and
		// version lines.
		String text = find(about, JLabel.class).getText();
		assertTrue(text.contains("Utilisateur : " + System.getProperty("user.name")));
		assertTrue(text.contains("Java : " + System.getProperty("java.version")));
		assertTrue(text.contains("5.0.1 (démonstration)"));
		// The first button found is expected to close the dialog; after that it is no longer
		// displayable, meaning it was disposed.
		AbstractButton fermer = find(about, AbstractButton.class);
		SwingUtilities.invokeAndWait(fermer::doClick);
		assertFalse(about.isDisplayable());
	}

	@Test
	void modulesOfTheMenuNameTheirResultFilesWithDistinctBigrams() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		Set<String> bigrams = new HashSet<>();
		JMenu modules = mainFrame.getJMenuBar().getMenu(1);
		// Everything runs on the event thread, and each click has switched the input panel's
		// module before its bigram is read.
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			for (int i = 0; i < modules.getItemCount(); i++) {
				modules.getItem(i).doClick();
				bigrams.add(mainFrame.getInputPanel().getModule().getModuleBigram());
			}
		});
		// un projet qui tient deux modules ne mêle pas leurs fichiers de résultats
		assertEquals(modules.getItemCount(), bigrams.size());
		mainFrame.getProject().setModified(false);
	}

	/**
	 * Trois variantes, des saisies (chacune remet à jour les onglets) et des changements d'onglet :
	 * un clic sur la croix de l'onglet choisi pose une seule question, et Oui retire une variante.
	 */
	@Test
	void closeMarkAsksOnceAndDeletesOneVariant() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		InputPanel inputPanel = mainFrame.getInputPanel();
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			// First module of the menu: its first variant plus the two added gives three.
			mainFrame.getJMenuBar().getMenu(1).getItem(0).doClick();
			inputPanel.addVariantAction();
			inputPanel.addVariantAction();
			inputPanel.goToPreviousVariantAction();
			for (int i = 0; i < 4; i++) {
				inputPanel.updateAll();
			}
			inputPanel.goToPreviousVariantAction();
			inputPanel.goToNextVariantAction();
		});
		// No keeps all three variants; Yes removes exactly one.
		assertEquals(1, questionsAfterCloseMarkClick(JOptionPane.NO_OPTION));
		assertEquals(3, inputPanel.getModule().getVariantCount());
		assertEquals(1, questionsAfterCloseMarkClick(JOptionPane.YES_OPTION));
		assertEquals(2, inputPanel.getModule().getVariantCount());
		mainFrame.getProject().setModified(false);
	}

	/** Clique la croix de l'onglet choisi et fait answer à chaque question posée ; rend leur nombre. */
	private static int questionsAfterCloseMarkClick(int answer) throws Exception {
		InputPanel inputPanel = MainFrame.getMainFrame().getInputPanel();
		// The tab of the current variant, found by its index among the CloseTabPanels in component
		// order; its second JLabel is the close zone.
		CloseTabPanel tab = SwingLookup.find(inputPanel, CloseTabPanel.class).get(inputPanel.getModule().getCurrentVariantIndex());
		JLabel closeZone = SwingLookup.find(tab, JLabel.class).get(1);
		// The click is queued rather than awaited, because a question dialog opened by it would
		// hold the event thread until it is answered.
		SwingUtilities.invokeLater(() -> closeZone.dispatchEvent(
				new MouseEvent(closeZone, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1)));
		int questions = 0;
		// The loop stops after about a second with no open question; each answered question resets
		// idle to 0.
		for (int idle = 0; idle < 10; idle++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog dialog && dialog.isShowing() && !SwingLookup.find(dialog.getContentPane(), JOptionPane.class).isEmpty()) {
					questions++;
					idle = 0;
					// Setting the option pane's value answers the question and closes its dialog.
					SwingUtilities.invokeAndWait(() -> SwingLookup.find(dialog.getContentPane(), JOptionPane.class).get(0).setValue(answer));
				}
			}
		}
		return questions;
	}

	@Test
	void productsRankLocalCompleteFirstAndExpiredEvaluationLast() {
		Manager manager = new Manager();
		LicenseManager local = LicenseManager.getLocalLicenseManager();
		LicenseManager distant = LicenseManager.getDistantLicenseManager("localhost");
		AvailableProduct distantComplete = new AvailableProduct(1, "", 19, "", distant, manager);
		AvailableProduct localComplete = new AvailableProduct(2, "", 19, "", local, manager);
		AvailableProduct localLt = new AvailableProduct(3, "", 32, "", local, manager);
		AvailableProduct expiredEvaluation = new AvailableProduct(4, "", 0, "", local, 1000, 1000, manager);
		AvailableProduct evaluation = new AvailableProduct(5, "", 0, "", local, System.currentTimeMillis(), 3600000, manager);
		List<AvailableProduct> products = new java.util.ArrayList<>(List.of(expiredEvaluation, evaluation, localLt, distantComplete, localComplete));
		Collections.sort(products);
		// Expected order from compareTo: the local complete product, the distant complete one, the
		// local LT one, the running evaluation, and the expired evaluation last.
		assertEquals(List.of(localComplete, distantComplete, localLt, evaluation, expiredEvaluation), products);
		assertTrue(expiredEvaluation.isExpired());
		assertFalse(evaluation.isExpired());
		// toString begins with the license host and then the first constructor argument.
		assertTrue(distantComplete.toString().startsWith("localhost / 1 / "));
	}

	/**
	 * Depth-first search: returns the component itself when it matches, otherwise the first match
	 * among its children in getComponents order, or null when nothing matches.
	 */
	private static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
