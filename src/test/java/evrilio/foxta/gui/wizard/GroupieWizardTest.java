/*
 * Tests the Groupie import wizard. The test builds a Piecoef result container holding one RES10
 * file, creates a Groupie project and opens the wizard from the first data panel. It points the
 * wizard at the Piecoef project, picks the file on the second tab and imports in plane xz. It
 * chooses the second and fourth piles as destinations, confirms, then checks which pile values
 * changed and which kept their defaults.
 */
package evrilio.foxta.gui.wizard;

import static evrilio.foxta.gui.SwingLookup.button;
import static evrilio.foxta.gui.SwingLookup.find;
import static evrilio.foxta.gui.SwingLookup.openDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.task.GroupieCalculation;

/**
 * L'assistant d'import Groupie remplit les pieux choisis avec les souplesses de tête rangées dans
 * les résultats (RES10) d'un projet Piecoef.
 */
class GroupieWizardTest {

	/**
	 * Name under which the RES10 file is put into the Piecoef result container.
	 */
	private static final String PIECOEF_RES10 = "PC.0.res10";

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	@Test
	void piecoefHeadFlexibilitiesFillTheChosenPilesInThePlaneXz() throws Exception {
		// un projet Piecoef dont les résultats rangés contiennent le RES10 de sa variante 0
		File piecoefProject = dir.resolve("piecoef.f5p").toFile();
		File res10 = dir.resolve(PIECOEF_RES10).toFile();
		// One line of six numbers; the first and third are expected in RHO1X and RHO1X + 2.
		Files.writeString(res10.toPath(), "2.5e-4 1.2e-4 9.0e-5 30 -12 6.5\n");
		// Only the result container beside the project is built; the .f5p itself is not written
		// here.
		new ResultContainer(Project.resultFileOf(piecoefProject)).putFile(res10);

		GroupieVariant variant = GroupieCalculation.newProjectWithVariant(false, 1000);
		// Loading the module on the event thread builds the data panel searched for on the next
		// line.
		SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().loadModule(Groupie.getModule()));
		Container dataPanel = (Container) MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(0);
		// Clicks the button whose text is the wizard title followed by "...", and waits for the
		// dialog with that title.
		JDialog wizard = openDialog(button(dataPanel, Resource.getLabel("titre_assistant_groupie") + "..."), d -> Resource.getLabel("titre_assistant_groupie").equals(d.getTitle()));
		SwingUtilities.invokeAndWait(() -> {
			((GroupieWizard) wizard).setProjectFile(piecoefProject);
			// Tab 1 lists the RES10 files found in the project's results; exactly one is expected.
			find(wizard, JTabbedPane.class).get(0).setSelectedIndex(1);
			JList<?> files = find((Container) find(wizard, JTabbedPane.class).get(0).getComponentAt(1), JList.class).get(0);
			assertEquals(1, files.getModel().getSize());
			files.setSelectedIndex(0);
			// Double.toString formats 2.5e-4 as "2.5E-4", which is the text the field is expected
			// to show.
			assertTrue(find(wizard, JTextField.class).stream().anyMatch(f -> "2.5E-4".equals(f.getText())));
			button(wizard, Resource.getLabel("importer_xz")).doClick();
		});
		JDialog chooser = openDialog(button(wizard, Resource.getLabel("changer_destination")), d -> Resource.getLabel("choisissez_destination").equals(d.getTitle()));
		SwingUtilities.invokeAndWait(() -> {
			// Indices 1 and 3 are the piles read back later with getPile(1) and getPile(3).
			find(chooser, JList.class).get(0).setSelectedIndices(new int[] { 1, 3 });
			button(chooser, Resource.getLabel("ok_bouton")).doClick();
		});
		SwingUtilities.invokeAndWait(() -> button(wizard, Resource.getLabel("ok")).doClick());
		// The sleep and the empty invokeAndWait let the event thread finish the work queued by OK
		// before the piles are read.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
		GroupiePile second = (GroupiePile) variant.getPile(1);
		assertEquals(2.5e-4, second.get(GroupiePile.RHO1X));
		assertEquals(9.0e-5, second.get(GroupiePile.RHO1X + 2));
		assertEquals(2.5e-4, ((GroupiePile) variant.getPile(3)).get(GroupiePile.RHO1X));
		// le plan 0yz et les autres pieux gardent leurs valeurs
		assertEquals(new GroupiePile().get(GroupiePile.RHO1Y), second.get(GroupiePile.RHO1Y));
		assertEquals(new GroupiePile().get(GroupiePile.RHO1X), ((GroupiePile) variant.getPile(0)).get(GroupiePile.RHO1X));
		// The wizard closes after OK.
		assertFalse(wizard.isShowing());
	}
}
