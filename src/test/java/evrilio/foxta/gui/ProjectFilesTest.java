/*
 * Checks how the shared main window creates, saves, opens and previews project files. Saving and
 * closing run on the event thread. ouvrir is called from the test thread and finishes later, so
 * waitWhileGlassPane polls the glass pane to know when loading has ended. The tests cover a round
 * trip of an empty project, the file chooser preview for a project file and a text file, and
 * recovery after opening bytes that are not a project. fermer wraps the checked exception of
 * MainFrame.fermer in an AssertionError so it fits inside Runnable lambdas.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFilesTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	@Test
	void newSaveCloseThenOpenGivesTheSameProject() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		File file = dir.resolve("projet.f5p").toFile();
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			assertNotNull(mainFrame.getProject());
			assertTrue(mainFrame.enregistrer(file));
			assertTrue(mainFrame.getTitle().contains("projet.f5p"));
			fermer(mainFrame);
		});
		assertNull(mainFrame.getProject());
		mainFrame.ouvrir(file);
		waitWhileGlassPane(mainFrame);
		assertEquals(file, mainFrame.getProject().getFile());
		// The new project had no modules, so the reopened one must have none either.
		assertEquals(0, mainFrame.getProject().getModules().size());
		SwingUtilities.invokeAndWait(() -> fermer(mainFrame));
	}

	@Test
	void previewListsTheModulesOfProjectAndTextFiles() throws Exception {
		File project = dir.resolve("deux.f5p").toFile();
		// One module is named by a full class name in a type attribute, the other by a class
		// attribute; both are expected in the list, in file order.
		Files.writeString(project.toPath(), "<projet exemple=\"true\"><module type=\"evrilio.foxta.business.module.semiprof.Semiprof\"/>"
				+ "<module class=\"Piecoef\"/></projet>");
		File text = dir.resolve("ancien.fxt").toFile();
		Files.writeString(text.toPath(), "DONNEES PIECOEF\n1\nDONNEES TASNEG\n0\nFONDSUP\n 1 \n");
		SwingUtilities.invokeAndWait(() -> {
			FoxtaProjectVisualizer preview = new FoxtaProjectVisualizer();
			FileChooser chooser = new FileChooser(dir.toFile(), preview, FoxtaFileFilter.ALL, FoxtaFileFilter.PROJECT, FoxtaFileFilter.TEXT);
			JTextArea area = (JTextArea) preview.getComponent(0);
			preview.updateFromFile(project, chooser);
			assertTrue(area.getText().contains("Type : Projet FoXta (*.f5p)"));
			assertTrue(area.getText().contains("Fichier d'exemple"));
			assertTrue(area.getText().endsWith("Modules :\n - Semiprof\n - Piecoef\n"));
			preview.updateFromFile(text, chooser);
			assertTrue(area.getText().contains("Type : Fichier texte FoXta (*.fxt)"));
			// Only Piecoef and Fondsup are expected in the list for the text file, not Tasneg.
			assertTrue(area.getText().endsWith("Modules :\n - Piecoef\n - Fondsup\n"));
		});
	}

	@Test
	void openingAFileThatIsNotAProjectShowsAnErrorAndLeavesTheWindowUsable() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		File notAProject = dir.resolve("image.f5p").toFile();
		Files.write(notAProject.toPath(), new byte[] { 1, 2, 3 });
		mainFrame.ouvrir(notAProject);
		JDialog error = null;
		// Polls up to 10 s for a visible dialog titled "Erreur".
		for (int i = 0; i < 100 && error == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isVisible() && ((JDialog) window).getTitle().equals("Erreur")) {
					error = (JDialog) window;
				}
			}
		}
		assertNotNull(error);
		SwingUtilities.invokeAndWait(error::dispose);
		waitWhileGlassPane(mainFrame);
		assertNull(mainFrame.getProject());
		// The File menu must stay enabled after the failed open, and a new project must still be
		// creatable.
		assertTrue(mainFrame.getJMenuBar().getMenu(0).isEnabled());
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		assertNotNull(mainFrame.getProject());
		SwingUtilities.invokeAndWait(() -> fermer(mainFrame));
	}

	private static void fermer(MainFrame mainFrame) {
		try {
			mainFrame.fermer();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void waitWhileGlassPane(MainFrame mainFrame) throws Exception {
		// Checks every 50 ms for up to 5 s, reading the flag on the event thread; the last
		// assertion fails if the pane is still visible.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			boolean[] visible = new boolean[1];
			SwingUtilities.invokeAndWait(() -> visible[0] = mainFrame.isGlassPaneVisible());
			if (!visible[0]) {
				return;
			}
		}
		assertFalse(mainFrame.isGlassPaneVisible());
	}
}
