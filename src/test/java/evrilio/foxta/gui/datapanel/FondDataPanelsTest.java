/*
 * Drives Fondsup and Fondprof data entry through the shared main window. openModule starts a new
 * project and clicks the module's menu item; enterLayers fills the soil table row by row;
 * saveAndOpen writes the project and waits until the reopened one is loaded. Wizards are modal, so
 * openWizard clicks their button later with invokeLater, and waitForDialog polls the open windows
 * for a dialog with the expected title. The qs and qsl EC7 wizard tests then check the friction
 * transferred into the selected layer. After each test, forgetModifications clears the modified
 * flag so the next new project or open is not held up by a save question.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.fondprof.CadreCalcul;
import evrilio.foxta.business.module.fondprof.EC7PileCategory;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.module.fondsup.Fondsup;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.InterfaceType;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

/**
 * Saisie Fondsup et Fondprof par leurs onglets (menu Modules), enregistrement et ouverture, et les
 * assistants qs et qsl EC7 qui transfèrent le frottement dans la couche choisie.
 */
public class FondDataPanelsTest {

	/**
	 * One temporary directory for the class; each test saves under its own file name.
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
		// Assumes a project exists, which holds because every test opens a module first.
		MainFrame.getMainFrame().getProject().setModified(false);
	}

	/** Projet neuf, module choisi par le menu Modules : rend son onglet de saisie. */
	static <P> P openModule(String name, Class<P> panelType) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		// No project exists before the first test, hence the null check.
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(() -> {
			mainFrame.nouveau();
			JMenu modules = mainFrame.getJMenuBar().getMenu(1);
			// Clicks every item of the Modules menu whose text equals the name.
			for (int i = 0; i < modules.getItemCount(); i++) {
				if (modules.getItem(i).getText().equals(name)) {
					modules.getItem(i).doClick();
				}
			}
		});
		// Throws ClassCastException if the current tab is not of the expected type.
		return panelType.cast(mainFrame.getInputPanel().getCurrentDataPanel());
	}

	/** Trois couches saisies dans la table : valeurs des colonnes données à partir de la troisième. */
	private static void enterLayers(AbstractTerrainDataPanel<?> panel, Object[]... layers) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Each array fills one new row starting at column 2; columns 0 and 1 keep the defaults
			// that addDefaultRow gave them.
			DirectTableModel model = panel.soilTable.getDirectTableModel();
			for (Object[] values : layers) {
				model.addDefaultRow();
				for (int c = 0; c < values.length; c++) {
					model.setValueAt(values[c], model.getRowCount() - 1, c + 2);
				}
			}
		});
	}

	private static void saveAndOpen(String name) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		File file = dir.resolve(name).toFile();
		// Saves through the project directly, then clears the flag so that ouvrir reopens the file
		// without a question.
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Loops until the project loaded is the one for this file and the glass pane is hidden.
		while (mainFrame.getProject() == null || !file.equals(mainFrame.getProject().getFile()) || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
	}

	/** Les composants de ce type dans container, en profondeur. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add((T) component);
			}
			if (component instanceof Container child) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	private static AbstractButton button(Container container, String labelKey) {
		// The key is turned into the displayed label first; orElseThrow fails the test if no
		// button has that text.
		return find(container, AbstractButton.class).stream().filter(b -> Resource.getLabel(labelKey).equals(b.getText())).findFirst().orElseThrow();
	}

	/** Ouvre l'assistant (modal) par son bouton et rend sa fenêtre, une fois affichée. */
	private static JDialog openWizard(Container panel, String buttonKey, String titleKey) throws Exception {
		// The dialog is modal, so clicking here on the event thread with invokeAndWait would block
		// until it closed; the test thread polls for it instead.
		SwingUtilities.invokeLater(() -> button(panel, buttonKey).doClick());
		return waitForDialog(Resource.getLabel(titleKey));
	}

	private static JDialog waitForDialog(String title) throws Exception {
		// Checks up to 500 times, 20 ms apart: about 10 s.
		for (int i = 0; i < 500; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog dialog && dialog.isShowing() && title.equals(dialog.getTitle())) {
					return dialog;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("pas de fenêtre " + title);
	}

	@Test
	void fondsupFootingAndThreeLayersComeBackAfterSaveAndOpen() throws Exception {
		FondsupDataPanel panel = openModule("Fondsup", FondsupDataPanel.class);
		List<JSpinner> spinners = find(panel, JSpinner.class);
		SwingUtilities.invokeAndWait(() -> {
			// Spinners 0 and 3 are the width and the vertical load, as the assertions after
			// reopening confirm.
			spinners.get(0).setValue(1.5);
			spinners.get(3).setValue(800.0);
			find(panel, JComboBox.class).get(0).setSelectedItem(InterfaceType.STICKING);
		});
		// Each array holds five column values per layer; the last one is the friction angle, 35
		// for the third layer.
		enterLayers(panel, new Object[] { 10000.0, 0.3, 18.0, 5.0, 25.0 }, new Object[] { 20000.0, 0.3, 19.0, 10.0, 30.0 },
				new Object[] { 50000.0, 0.25, 20.0, 0.0, 35.0 });

		saveAndOpen("fondsup.f5p");
		FondsupVariant variant = Fondsup.getModule().getVariantAt(0);
		assertEquals(1.5, variant.getWidth());
		assertEquals(800.0, variant.getVerticalLoad());
		assertEquals(InterfaceType.STICKING, variant.getInterfaceType());
		assertEquals(3, variant.getTerrain().getSoilLayerCount());
		assertEquals(-3.0, variant.getTerrain().getCotationAt(2));
		assertEquals(35.0, variant.getTerrain().getSoilLayerAt(2).getFrictionAngle());
		assertTrue(MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel() instanceof FondsupDataPanel);
	}

	@Test
	void fondprofPileAndThreeLayersComeBackAfterSaveAndOpen() throws Exception {
		FondprofDataPanel panel = openModule("Fondprof", FondprofDataPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			// Combos 0 and 2 are the calculation frame and the pile category, and spinner 2 is the
			// base cote.
			find(panel, JComboBox.class).get(0).setSelectedItem(CadreCalcul.EC7);
			find(panel, JComboBox.class).get(2).setSelectedItem(EC7PileCategory._9);
			find(panel, JSpinner.class).get(2).setValue(-8.0);
		});
		enterLayers(panel, new Object[] { 800.0, 1.1, 40.0, EC7PressiometricalSoilType.ARGILE_LIMON },
				new Object[] { 1500.0, 1.2, 60.0, EC7PressiometricalSoilType.SOL_INTERMEDIAIRE },
				new Object[] { 3000.0, 1.4, 90.0, EC7PressiometricalSoilType.SABLE_GRAVE });

		saveAndOpen("fondprof.f5p");
		FondprofVariant variant = Fondprof.getModule().getVariantAt(0);
		assertEquals(CadreCalcul.EC7, variant.getCadreCalcul());
		assertEquals(EC7PileCategory._9, variant.getPile().getPileCategory());
		assertEquals(-8.0, variant.getPile().getBaseCotation());
		assertEquals(3, variant.getTerrain().getSoilLayerCount());
		assertEquals(EC7PressiometricalSoilType.SABLE_GRAVE, variant.getTerrain().getSoilLayerAt(2).getPressiometricalSoilType());
		assertEquals(60.0, variant.getTerrain().getSoilLayerAt(1).getLateralFriction());
	}

	@Test
	void qsWizardComputesFromSoilTypeAndLimitPressureAndTransfersToTheSelectedLayer() throws Exception {
		FondprofDataPanel panel = openModule("Fondprof", FondprofDataPanel.class);
		// The first layer's pressure, 6000, is above what the wizard's spinner allows.
		enterLayers(panel, new Object[] { 6000.0, 1.1, 0.0 }, new Object[] { 1500.0, 1.2, 0.0 });
		SwingUtilities.invokeAndWait(() -> panel.soilTable.setRowSelectionInterval(0, 0));
		JDialog wizard = openWizard(panel, "assistant_qs2", "assistant_qs2");
		// la pression de la couche est ramenée au maximum du compteur
		assertEquals(5000.0, find(wizard, JSpinner.class).get(0).getValue());
		// le type de pieu tient entier dans le cadre des données
		JComboBox<?> pileType = find(wizard, JComboBox.class).get(1);
		// The bottom of the pile-type combo must lie inside its parent, above the parent's bottom
		// inset.
		assertTrue(pileType.getY() + pileType.getHeight() <= pileType.getParent().getHeight() - pileType.getParent().getInsets().bottom);
		// Sends the result to the selected row, row 0.
		SwingUtilities.invokeAndWait(() -> button(wizard, "btn_envoyer").doClick());
		SoilLayer first = Fondprof.getModule().getVariantAt(0).getTerrain().getSoilLayerAt(0);
		// argile A, foré simple : courbe Q1, palier de 40 kPa de 1500 à 5000 kPa
		assertEquals(40.0, first.getLateralFriction());

		SwingUtilities.invokeAndWait(() -> {
			// The wizard stays open between sends: row 1 is selected, combo 0 is set to index 2
			// (clay C), the pressure to 2000, and only then is the wizard disposed.
			panel.soilTable.setRowSelectionInterval(1, 1);
			find(wizard, JComboBox.class).get(0).setSelectedIndex(2);
			find(wizard, JSpinner.class).get(0).setValue(2000.0);
			button(wizard, "btn_envoyer").doClick();
			wizard.dispose();
		});
		// argile C : courbe Q2, 80 kPa à 2000 kPa
		assertEquals(80.0, Fondprof.getModule().getVariantAt(0).getTerrain().getSoilLayerAt(1).getLateralFriction());
	}

	@Test
	void ec7QslWizardComputesFromSoilClassAndLimitPressureAndTransfersToTheLayer() throws Exception {
		FondprofDataPanel panel = openModule("Fondprof", FondprofDataPanel.class);
		FondprofVariant variant = Fondprof.getModule().getVariantAt(0);
		// The category is set on the pile directly before the wizard opens, so the wizard reads it
		// as it starts.
		variant.getPile().setPileCategory(EC7PileCategory._2);
		enterLayers(panel, new Object[] { 2000.0, 1.1, 0.0, EC7PressiometricalSoilType.SABLE_GRAVE });
		SwingUtilities.invokeAndWait(() -> panel.soilTable.setRowSelectionInterval(0, 0));
		JDialog wizard = openWizard(panel, "assistant_qsl", "assistant_qsl");
		// For category 2, combo 1 is disabled; the micropile test expects it enabled.
		assertFalse(find(wizard, JComboBox.class).get(1).isEnabled());
		SwingUtilities.invokeAndWait(() -> find(wizard, JSpinner.class).get(0).setValue(3000.0));
		// Clicked later, because the question dialog it opens is modal and would block this
		// thread.
		SwingUtilities.invokeLater(() -> button(wizard, "valider").doClick());
		// la pression choisie diffère de celle de la couche : la reporter
		JOptionPane question = find(waitForDialog(Resource.getLabel("question")), JOptionPane.class).get(0);
		// Setting the value on the option pane answers yes and closes the question.
		SwingUtilities.invokeAndWait(() -> question.setValue(JOptionPane.YES_OPTION));
		AtomicReference<Boolean> closed = new AtomicReference<>(false);
		// Waits on the event thread until the wizard is no longer displayable, meaning it has
		// closed.
		while (!closed.get()) {
			SwingUtilities.invokeAndWait(() -> closed.set(!wizard.isDisplayable()));
		}
		SoilLayer layer = variant.getTerrain().getSoilLayerAt(0);
		assertEquals(3000.0, layer.getLimitPressure());
		// sable et grave (Q3 : a = 0,007, b = 0,07, c = 1,3), foré boue : alpha = 1,4, qs max 170 kPa
		assertEquals(1000 * 1.4 * (0.007 * 3 + 0.07) * (1 - Math.exp(-1.3 * 3)), layer.getLateralFriction(), 0.01);
	}

	@Test
	void ec7QslWizardGivesNoFrictionForAMicropileButLetsItsCategoryBeChosen() throws Exception {
		FondprofDataPanel panel = openModule("Fondprof", FondprofDataPanel.class);
		Fondprof.getModule().getVariantAt(0).getPile().setPileCategory(EC7PileCategory._17);
		enterLayers(panel, new Object[] { 2000.0, 1.1, 0.0, EC7PressiometricalSoilType.ARGILE_LIMON });
		SwingUtilities.invokeAndWait(() -> panel.soilTable.setRowSelectionInterval(0, 0));
		JDialog wizard = openWizard(panel, "assistant_qsl", "assistant_qsl");
		SwingUtilities.invokeAndWait(() -> {
			// For micropile category 17, combo 1 is enabled and the validate button stays disabled
			// until a choice is made in it.
			assertTrue(find(wizard, JComboBox.class).get(1).isEnabled());
			assertFalse(button(wizard, "valider").isEnabled());
			assertTrue(find(wizard, javax.swing.JTextPane.class).get(0).getText().contains(Resource.getLabel("ec7_commentaire_micropieu")));
			// foré simple dans l'argile : alpha 1,1 (Q1 : a = 0,003, b = 0,04, c = 3,5)
			find(wizard, JComboBox.class).get(1).setSelectedIndex(1);
			assertTrue(button(wizard, "valider").isEnabled());
			button(wizard, "valider").doClick();
		});
		// 1000 × 1.1 × (0.003 × 2 + 0.04) × (1 − e^−7) ≈ 50.5.
		assertEquals(1000 * 1.1 * (0.003 * 2 + 0.04) * (1 - Math.exp(-3.5 * 2)), Fondprof.getModule().getVariantAt(0).getTerrain().getSoilLayerAt(0)
				.getLateralFriction(), 0.01);
	}
}
