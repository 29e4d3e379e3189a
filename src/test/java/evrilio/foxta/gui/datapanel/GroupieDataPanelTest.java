/*
 * Drives the running application's Groupie module through its Swing screens and checks what ends
 * up in the module's variant. Both tests first call a shared helper. It starts a new project,
 * picks Groupie from the second menu, fills the families, piles and load-case tables, and presses
 * the Groupie+ button, all on the event thread. One test saves to a temporary file, reopens it and
 * polls until loading ends before reading the reopened variant. The other opens the group-effect
 * wizard and its calculation dialog and checks the factors written onto every pile.
 */
package evrilio.foxta.gui.datapanel;

import static evrilio.foxta.gui.SwingLookup.button;
import static evrilio.foxta.gui.SwingLookup.find;
import static evrilio.foxta.gui.SwingLookup.openDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanel;
import evrilio.foxta.gui.wizard.GroupInfluenceCalculationWizard;
import evrilio.foxta.gui.wizard.GroupInfluenceableWizard;

/**
 * Saisie Groupie par le menu Modules : semelle sur quatre pieux en deux familles, deux cas de
 * charge, passage en Groupie+, enregistrement et ouverture ; effet de groupe calculé et reporté.
 */
class GroupieDataPanelTest {

	/**
	 * JUnit gives each test method a new temporary directory, so a saved project file never
	 * carries over from one test to the next.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		// Starts the whole application once for the class; after that, the code reaches it only
		// through MainFrame.getMainFrame().
		Launcher.main(new String[0]);
	}

	/** Ouvre Groupie par le menu Modules dans un projet neuf et saisit familles, pieux et cas dans ses tables. */
	private static GroupieDataPanel enterFourPilesInTwoFamilies() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		// A project left by an earlier test is marked unmodified before nouveau() replaces it.
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			// Menu index 1 is used as the Modules menu. Every item titled Groupie is clicked, and
			// null entries are skipped because JMenu.getItem returns null for separators.
			JMenu modules = mainFrame.getJMenuBar().getMenu(1);
			for (int i = 0; i < modules.getItemCount(); i++) {
				JMenuItem item = modules.getItem(i);
				if (item != null && "Groupie".equals(item.getText())) {
					item.doClick();
				}
			}
		});
		// A one-element array lets the lambda run by invokeAndWait hand the panel back, since a
		// lambda cannot assign a local variable.
		GroupieDataPanel[] panel = new GroupieDataPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			VariantPanel variantPanel = mainFrame.getInputPanel().getCurrentVariantPanel();
			panel[0] = (GroupieDataPanel) variantPanel.getDataPanelAt(0);
			// The module has only just been opened, so its empty variant must not yet count as
			// filled.
			assertFalse(variantPanel.isCorrectlyFilled());
			List<XTable> tables = find(panel[0], XTable.class);
			// The tables are taken in the order find returns them: families, then piles, then load
			// cases.
			XTable families = tables.get(0), piles = tables.get(1), loads = tables.get(2);
			for (int i = 0; i < 2; i++) {
				((evrilio.common.model.DirectTableModel) families.getModel()).addDefaultRow();
				((evrilio.common.model.DirectTableModel) loads.getModel()).addDefaultRow();
			}
			families.setValueAt("avant", 0, 1);
			for (int i = 0; i < 4; i++) {
				((evrilio.common.model.DirectTableModel) piles.getModel()).addDefaultRow();
				// Column 1 gives piles 0 and 1 family 1 and piles 2 and 3 family 2, because i / 2
				// + 1 yields 1, 1, 2, 2. Columns 2 and 3 set x to -1, 1, -1, 1 and y to -1, -1, 1,
				// 1, which places the piles at the corners of a 2 m square.
				piles.setValueAt(i / 2 + 1, i, 1);
				piles.setValueAt(i % 2 == 0 ? -1.0 : 1.0, i, 2);
				piles.setValueAt(i < 2 ? -1.0 : 1.0, i, 3);
			}
			// Case 1 gets 100 in column 1 and 1000 in column 5, and case 2 gets 2000 in column 5;
			// the reopening test reads these back as Tx and Tz.
			loads.setValueAt(100.0, 0, 1);
			loads.setValueAt(1000.0, 0, 5);
			loads.setValueAt(2000.0, 1, 5);
			// The variant counts as correctly filled only after the switch to Groupie+.
			button(panel[0], Resource.getLabel("groupie_plus")).doClick();
			assertTrue(variantPanel.isCorrectlyFilled());
		});
		return panel[0];
	}

	@Test
	void capWithFourPilesInTwoFamiliesSwitchedToPlusComesBackAfterSaveAndOpen() throws Exception {
		enterFourPilesInTwoFamilies();
		GroupieVariant variant = Groupie.getModule().getCurrentVariant();
		assertTrue(variant.isPlusMode());
		// The module's displayed name follows the mode that the helper switched on.
		assertEquals("Groupie+", Groupie.getModule().getName());
		MainFrame mainFrame = MainFrame.getMainFrame();
		File file = dir.resolve("groupe.f5p").toFile();
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Waits, checking every 20 ms, until there is a project with a file and the glass pane is
		// hidden; only then is the reopened module read.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		// The first variant of the reopened module is read here, not the variant that was current
		// before saving.
		GroupieVariant reopened = Groupie.getModule().getVariantAt(0);
		assertTrue(reopened.isPlusMode());
		assertEquals(2, reopened.getFamilyCount());
		assertEquals("avant", reopened.getFamily(0).getUserName());
		assertEquals(4, reopened.getPileCount());
		// Pile 3 is in family 2 (3 / 2 + 1 = 2), so it must refer to the same family object as the
		// variant's second family, and getFamily must give Family.B.
		assertSame(reopened.getFamily(1), reopened.getPile(3).getNewFamily());
		assertEquals(evrilio.foxta.business.Family.B, reopened.getPile(3).getFamily());
		// Both coordinates of pile 3 were entered as 1.0, so get(1) must read 1.0 after reopening.
		assertEquals(1.0, ((GroupiePile) reopened.getPile(3)).get(1));
		assertEquals(2, reopened.getExternalLoadCount());
		assertEquals(100.0, reopened.getExternalLoad(0).getTx());
		assertEquals(2000.0, reopened.getExternalLoad(1).getTz());
	}

	@Test
	void groupEffectWizardComputesFactorsFromThePileSpacingAndTransfersThem() throws Exception {
		GroupieDataPanel panel = enterFourPilesInTwoFamilies();
		GroupieVariant variant = Groupie.getModule().getCurrentVariant();
		GroupInfluenceableWizard wizard = (GroupInfluenceableWizard) openDialog(button(panel, Resource.getLabel("assistant_effet_groupe") + "..."), GroupInfluenceableWizard.class::isInstance);
		// Clicking the activation control in the wizard must set the variant's group-influence
		// flag directly.
		SwingUtilities.invokeAndWait(() -> button(wizard, Resource.getLabel("influence_groupe_activee")).doClick());
		assertTrue(variant.isGroupInfluenceEnabled());
		// The calculation button is found by its tooltip text, not by a label.
		AbstractButton calculationButton = find(wizard, AbstractButton.class).stream()
				.filter(b -> Resource.getLabel("assistant_effet_groupe_2_tip").equals(b.getToolTipText())).findFirst().orElseThrow();
		GroupInfluenceCalculationWizard calculation = (GroupInfluenceCalculationWizard) openDialog(calculationButton, GroupInfluenceCalculationWizard.class::isInstance);
		// pieux à 2 m les uns des autres en X et en Y, diamètre 0,6 m : s/B = 3,33
		assertEquals(0.5 + (2 / 0.6 - 2) / 12, calculation.getRx(), 1e-12);
		// With s/B = 2 / 0.6 ≈ 3.33, the excess over 2 is 1.33. That gives getRx ≈ 0.5 + 1.33 / 12
		// ≈ 0.611 and getPy ≈ 0.7 + 1.33 / 20 ≈ 0.767.
		assertEquals(0.7 + (2 / 0.6 - 2) / 20, calculation.getPy(), 1e-12);
		SwingUtilities.invokeAndWait(() -> button(calculation, Resource.getLabel("ok")).doClick());
		// The fixed pause and the dispose both come before any pile is read, so the checks see the
		// state after the wizard has closed.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(wizard::dispose);
		for (int i = 0; i < 4; i++) {
			// Every one of the four piles must receive the same values: index 0 gets getRx, index
			// 1 gets getPx, and index 4 stays at 1.0.
			assertEquals(calculation.getRx(), ((GroupiePile) variant.getPile(i)).getEffgpe(0), 1e-12);
			assertEquals(calculation.getPx(), ((GroupiePile) variant.getPile(i)).getEffgpe(1), 1e-12);
			assertEquals(1.0, ((GroupiePile) variant.getPile(i)).getEffgpe(4));
		}
	}
}
