/*
 * Drives the running application's main window through Piecoef data entry: the tab layout, the
 * pile drawing, the soil, section and imposed-deformation wizards, the load options and a
 * save-then-open round trip. Before each test, chooseModule builds the same starting project: a
 * new project, Piecoef picked from the second menu, the three-level assisted lateral calculation
 * type, and three soil layers added on tab 1. Tests change widgets and the variant inside
 * SwingUtilities.invokeAndWait, then check the variant, pixels of a rendered image, or a file
 * written to the temporary directory. The window and its project are shared by every test in the
 * class, so leaveUnmodified clears the modified flag before a new project is made and after each
 * test.
 */
package evrilio.foxta.gui;

import static evrilio.foxta.gui.wizard.WizardDriver.click;
import static evrilio.foxta.gui.wizard.WizardDriver.drive;
import static evrilio.foxta.gui.wizard.WizardDriver.showingSpinners;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.piecoef.TypeCalcul;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;
import evrilio.foxta.gui.print.printshot.PiecoefGraphicsPrintShot;

/**
 * Saisie Piecoef par ses onglets : couches, pieu, dessin, assistants, enregistrement.
 */
class PiecoefDataEntryTest {

	/**
	 * One temporary directory for the whole class; each test writes under its own file name
	 * (piecoef.f5p, options.pcf, profil.f5p), so the files never collide.
	 */
	@TempDir
	static Path dir;

	/**
	 * The Piecoef variant of the project built in chooseModule, replaced before each test and read
	 * by lambdas run on the event thread.
	 */
	private PiecoefVariant variant;

	@BeforeAll
	static void start() throws Exception {
		// Starts the application once; every test then reaches it through
		// MainFrame.getMainFrame().
		Launcher.main(new String[0]);
	}

	/** Fichier → Nouveau, Modules → Piecoef, type 3 paliers assistés, trois couches. */
	@BeforeEach
	void chooseModule() throws Exception {
		// The whole setup runs in one event-thread task, so the menu click, the type change and
		// the row additions are all done before the test body reads any widget.
		SwingUtilities.invokeAndWait(() -> {
			MainFrame mainFrame = MainFrame.getMainFrame();
			// Called directly so that nouveau, on the next line, finds the previous project
			// already unmodified.
			leaveUnmodified();
			mainFrame.nouveau();
			((AbstractButton) find(mainFrame.getJMenuBar().getMenu(1).getPopupMenu(), "Piecoef")).doClick();
			// Read only after the menu click, which is what makes Piecoef the module that
			// getModule() returns a current variant for.
			variant = Piecoef.getModule().getCurrentVariant();
			variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS);
			// Rebuilds the tabs for the new calculation type; fourTabsAndTheDrawingFollowsThePile
			// expects four tabs afterwards.
			mainFrame.getInputPanel().updateAll();
			// Three add-row clicks on tab 1 give three layers; the first test checks that this
			// yields cote -3.0 at index 2, four point loads (one per cote) and three distributed
			// loads (one per layer).
			for (int i = 0; i < 3; i++) {
				click(panel(1), Resource.getLabel("ajouter_ligne"));
			}
		});
	}

	/** Le projet laissé aux tests suivants ne demande pas à être enregistré. */
	@AfterEach
	void leaveUnmodified() {
		// The null check covers the first call from chooseModule, which may run before any project
		// exists.
		if (MainFrame.getMainFrame().getProject() != null) {
			MainFrame.getMainFrame().getProject().setModified(false);
		}
	}

	private static VariantPanel variantPanel() {
		return MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel();
	}

	/**
	 * Tab index on the current variant panel: 1 is the soil and pile tab, 2 the loads tab, 3 the
	 * imposed-deformation tab. The cast assumes the tab at that index is an AbstractDataPanel.
	 */
	private static AbstractDataPanel<?> panel(int index) {
		return (AbstractDataPanel<?>) variantPanel().getDataPanelAt(index);
	}

	@Test
	void fourTabsAndTheDrawingFollowsThePile() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(4, variantPanel().getTabCount());
			assertEquals(Resource.getLabel("panel_data_deformee_sol"), variantPanel().getTitleAt(3));
			assertEquals(3, variant.getTerrain().getSoilLayerCount());
			assertEquals(-3.0, variant.getTerrain().getCotationAt(2));
			assertEquals(4, variant.getChargesPonctuellesGroupe().getLoadCount());
			assertEquals(3, variant.getChargesRepartiesGroupe().getLoadCount());
			// The soil tab is expected to report itself as not yet correctly filled right after
			// the three default layers are added.
			assertFalse(panel(1).isCorrectlyFilled());
		});
		// The drawn pile must scale with the diameter: for example 20 px at diameter 1.0 and 60 px
		// at 3.0 give a ratio of 3.0, which must fall within 0.5 of 3. The check that thin is
		// positive keeps the division meaningful.
		int thin = pileWidth(1.0), wide = pileWidth(3.0);
		assertTrue(thin > 0);
		assertEquals(3.0, (double) wide / thin, 0.5);
	}

	/** Largeur en pixels du pieu (gris) de diamètre donné dans le dessin de l'onglet Sol et pieu. */
	private int pileWidth(double diameter) throws Exception {
		// A one-element array lets the lambda return the image from inside invokeAndWait.
		BufferedImage[] image = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			// Every layer gets the same diameter, so the pile has one width along its whole
			// length.
			for (int i = 0; i < 3; i++) {
				variant.getTerrain().getSoilLayerAt(i).setHoleDiameter(diameter);
			}
			AbstractDataPanel<PiecoefVariant> panel = (AbstractDataPanel<PiecoefVariant>) panel(1);
			// Renders, at 600 × 600, the same view the panel shows by default, with that view's
			// visibility settings.
			image[0] = new PiecoefGraphicsPrintShot(variant, panel, panel.getFoxtaObjectVisibilities(panel.getDefaultViewType()),
					panel.getDefaultViewType()).getImage(600, 600);
		});
		// The width is the largest count of exactly grey pixels found in any single row. Masking
		// with 0xffffff drops the alpha byte before the comparison, and taking the maximum makes
		// rows where the pile is not drawn irrelevant.
		int count = 0;
		for (int y = 0; y < 600; y++) {
			int row = 0;
			for (int x = 0; x < 600; x++) {
				if ((image[0].getRGB(x, y) & 0xffffff) == 0x808080)
					row++;
			}
			count = Math.max(count, row);
		}
		return count;
	}

	@Test
	void soilWizardsComputeAndTransferIntoTheChosenLayer() throws Exception {
		// CPT : qc = 6000, Em = 3 qc, pl = qc / 4, B = 0,6 (ρ = 1), α = 0,5
		runWizard(1, "cpt_wizard_tooltip", dialog -> {
			// The dialog's spinners are addressed by position; index 1 is qc in this wizard.
			List<JSpinner> spinners = showingSpinners(dialog);
			spinners.get(1).setValue(6000.0);
			click(dialog, Resource.getLabel("transferer"));
			click(dialog, Resource.getLabel("fermer"));
		});
		// Em = 3 × 6000 = 18000 and B = 0.6 appear in the expected reaction coefficient of the
		// first layer.
		double kf1 = 18 * 18000 / (4 * Math.sqrt(2.65) + 1.5) / 0.6;
		assertEquals(kf1, variant.getTerrain().getSoilLayerAt(0).getReactionCoefficient(), 1e-6);
		// pl = 6000 / 4 = 1500 is expected as the second plastification pressure, and half of it,
		// 750, as the first.
		assertEquals(750.0, variant.getTerrain().getSoilLayerAt(0).getPlastificationPressure());
		assertEquals(1500.0, variant.getTerrain().getSoilLayerAt(0).getPlastificationPressure2());
		// G, ν : E = 2 G (1 + ν), kf1 = 0,65 E / (B (1 - ν²)), vers la couche 3 ; ν = 0,5 refusé
		runWizard(1, "gnu_wizard_tooltip", dialog -> {
			List<JSpinner> spinners = showingSpinners(dialog);
			// With ν = 0.5 the transfer button must be disabled; valid values are then entered.
			spinners.get(2).setValue(0.5);
			assertFalse(find(dialog, Resource.getLabel("transferer")).isEnabled());
			spinners.get(1).setValue(20000.0);
			spinners.get(2).setValue(0.25);
			// Combo index 2 sends the result to the third layer instead of the selected first one.
			findCombo(dialog).setSelectedIndex(2);
			click(dialog, Resource.getLabel("transferer"));
			click(dialog, Resource.getLabel("fermer"));
		});
		// E = 2 × 20000 × (1 + 0.25) = 50000 and 1 − 0.25² = 0.9375, so kf1 = 0.65 × 50000 / (0.6
		// × 0.9375) ≈ 57777.8. The third layer also receives B = 0.6 as its hole diameter.
		assertEquals(0.65 * 50000 / (0.6 * 0.9375), variant.getTerrain().getSoilLayerAt(2).getReactionCoefficient(), 1e-6);
		assertEquals(0.6, variant.getTerrain().getSoilLayerAt(2).getHoleDiameter());
		// PMT : B = 1,2 (ρ = 2), Em = 10000, α = 0,5, longue durée : p1 = p2 = pf, vers la couche 2
		runWizard(1, "pmt_wizard_tooltip", dialog -> {
			List<JSpinner> spinners = showingSpinners(dialog);
			// Spinner order in this wizard: B, Em, two pressures, α.
			double[] values = { 1.2, 10000.0, 500.0, 1000.0, 0.5 };
			for (int i = 0; i < values.length; i++)
				spinners.get(i).setValue(values[i]);
			click(dialog, Resource.getLabel("transferer"));
			click(dialog, Resource.getLabel("fermer"));
		});
		assertEquals(36 / (4 * Math.sqrt(5.3) + 3) * 10000 / 1.2, variant.getTerrain().getSoilLayerAt(0).getReactionCoefficient(), 1e-6);
		// The second plastification pressure of the first layer is expected to be 500, the first
		// of the two pressures entered.
		assertEquals(500.0, variant.getTerrain().getSoilLayerAt(0).getPlastificationPressure2());
	}

	@Test
	void sectionWizardTransfersEiAndGs() throws Exception {
		// Shear deformations are switched on first; the test then expects a shear stiffness as
		// well as EI.
		SwingUtilities.invokeAndWait(() -> variant.setShearDeformations(true));
		// tube D = 0,5, t = 0,05 : I = π (0,5⁴ - 0,4⁴) / 64
		runWizard(1, "assistant_piecoef_ei_gs", dialog -> {
			List<JSpinner> spinners = showingSpinners(dialog);
			// Spinner 2 is the outer diameter and spinner 3 is the wall thickness.
			spinners.get(2).setValue(0.5);
			spinners.get(3).setValue(0.05);
			click(dialog, Resource.getLabel("transferer"));
			click(dialog, Resource.getLabel("fermer"));
		});
		// The inner diameter is 0.5 − 2 × 0.05 = 0.4, and 0.5⁴ − 0.4⁴ = 0.0625 − 0.0256. The
		// modulus 3.0e7 is the value the dialog starts with, since the test does not set it.
		assertEquals(3.0e7 * Math.PI * (0.0625 - 0.0256) / 64, variant.getTerrain().getSoilLayerAt(0).getInertiaProduct(), 1e-6);
		// 3.0e7 / 2.4 is G = E / (2(1 + ν)) for ν = 0.2, and 0.09 = 0.5² − 0.4² gives the tube
		// area π × 0.09 / 4.
		assertEquals(3.0e7 / 2.4 * 0.9 * Math.PI * 0.09 / 4, variant.getTerrain().getSoilLayerAt(0).getShearStiffness(), 1e-6);
	}

	@Test
	void gzWizardsFillTheImposedDeformation() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// After the option is switched on, tab 3 is refreshed so its wizard buttons reflect
			// the activated imposed deformation.
			variant.setDeformeeImposeeActivated(true);
			panel(3).updateDataPanel();
		});
		// courbe II, Gmax = 0,02 sur l'horizon 0 → -3 : g = 0 à la base, Gmax à mi-hauteur
		runWizard(3, "assistant_gz", dialog -> {
			click(dialog, "II");
			showingSpinners(dialog).get(6).setValue(0.02);
			click(dialog, Resource.getLabel("btn_ok"));
		});
		int last = variant.getGzValuesCount() - 1;
		// The first point is expected at half of Gmax, 0.01, and the last point at the horizon
		// base z = −3.0 with g = 0.
		assertEquals(0.01, variant.getGzValueAt(0).getGz(), 1e-9);
		assertEquals(-3.0, variant.getGzValueAt(last).getZ());
		assertEquals(0.0, variant.getGzValueAt(last).getGz(), 1e-9);
		// EC8 : H = 3, Vs = 150 : f0 = 12,5 Hz, T0 = 0,08 s < TB ; Se = ag S (1 + 1,5 T0 / TB)
		runWizard(3, "assistant_gz_ec8", dialog -> {
			// Spinner 2 is Vs; H = 3 comes from the three layers already entered.
			showingSpinners(dialog).get(2).setValue(150.0);
			click(dialog, Resource.getLabel("transferer"));
			click(dialog, Resource.getLabel("fermer"));
		});
		// f0 = 150 / (4 × 3) = 12.5 Hz, so ω = 2π × 12.5 = 25π and T0 = 0.08 s. Se = 1.2 × (1 +
		// 1.5 × 0.08 / 0.15) = 1.2 × 1.8 = 2.16, and the expected first g is 4/π × Se / ω².
		double omega = 25 * Math.PI, se = 1.2 * (1 + 1.5 * 0.08 / 0.15);
		assertEquals(11, variant.getGzValuesCount());
		assertEquals(4 / Math.PI * se / (omega * omega), variant.getGzValueAt(0).getGz(), 1e-4);
		assertTrue(panel(3).isCorrectlyFilled());
		// supprimés jusqu'au dernier point, l'onglet se marque incomplet
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JTable table = SwingLookup.find(panel(3), javax.swing.JTable.class).get(0);
			// Ten deletions from eleven points leave one; row 0 is selected again before each
			// click because the delete button acts on the selection.
			for (int i = 0; i < 10; i++) {
				table.setRowSelectionInterval(0, 0);
				click(panel(3), Resource.getLabel("supprimer_ligne"));
			}
			assertEquals(1, variant.getGzValuesCount());
			// The tab is expected to carry a tooltip once a single point is left, which marks it
			// as incomplete.
			assertNotNull(variantPanel().getToolTipTextAt(3));
		});
	}

	@Test
	void saveCloseOpenGivesEveryValueBack() throws Exception {
		File file = dir.resolve("piecoef.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		SwingUtilities.invokeAndWait(() -> {
			// One value is changed in each part of the variant (pile, layer, point load,
			// distributed load, head loads and imposed deformation), so the round trip covers all
			// of them.
			variant.getPile().setInclinaison(12.0);
			variant.getTerrain().getSoilLayerAt(1).setInertiaProduct(2.5e5);
			variant.getTerrain().getSoilLayerAt(1).setSubdivisionsCount(7);
			variant.getChargesPonctuellesGroupe().getLoad(0).setEffortLateralPonctuel(150.0);
			variant.getChargesRepartiesGroupe().getLoad(2).setCharge2(30.0);
			variant.setMultipleHeadLoads(true);
			variant.addHeadLoad(80.0, -40.0);
			variant.addGzValue(-1.0, 0.004);
		});
		// The save runs on the event thread. ouvrir is called from the test thread and finishes
		// later, hence the polling that follows.
		SwingUtilities.invokeAndWait(() -> assertTrue(mainFrame.enregistrer(file)));
		mainFrame.ouvrir(file);
		// Waits up to 100 × 100 ms = 10 s until a project is loaded and the glass pane is gone.
		for (int i = 0; i < 100 && (mainFrame.getProject() == null || mainFrame.isGlassPaneVisible()); i++)
			Thread.sleep(100);
		PiecoefVariant opened = (PiecoefVariant) mainFrame.getProject().getModules().get(0).getCurrentVariant();
		assertEquals(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS, opened.getTypeCalcul());
		assertEquals(12.0, opened.getPile().getInclinaison());
		assertEquals(3, opened.getTerrain().getSoilLayerCount());
		assertEquals(2.5e5, opened.getTerrain().getSoilLayerAt(1).getInertiaProduct());
		assertEquals(7, opened.getTerrain().getSoilLayerAt(1).getSubdivisionsCount());
		assertEquals(150.0, opened.getChargesPonctuellesGroupe().getLoad(0).getEffortLateralPonctuel());
		// The base cote of the last point load still matches the third layer's −3.0 after
		// reopening, although the test never set it.
		assertEquals(-3.0, opened.getChargesPonctuellesGroupe().getLoad(3).getCoteBase());
		assertEquals(30.0, opened.getChargesRepartiesGroupe().getLoad(2).getCharge2());
		assertEquals(-40.0, opened.getHeadLoadAt(0).getM());
		assertEquals(0.004, opened.getGzValueAt(0).getGz());
	}

	/**
	 * Les cases de l'onglet des charges choisissent leurs options, qui montrent leurs tables et
	 * gagnent le fichier de données ; le flambement les décoche et les éteint.
	 */
	@Test
	void loadOptionsAreTickedOnTheLoadsTab() throws Exception {
		// Written by the PCF encoder directly, not through the main window.
		File pcf = dir.resolve("options.pcf").toFile();
		SwingUtilities.invokeAndWait(() -> {
			variant.getChargesRepartiesGroupe().getLoad(1).setCharge2(12.0);
			// With multiple head loads ticked, the imposed-rotation box must be disabled, so it is
			// unticked again before the rotation is ticked.
			find(panel(2), Resource.getLabel("activer_chargements_multiples_tete")).doClick();
			assertTrue(variant.isMultipleHeadLoads());
			assertFalse(find(panel(2), Resource.getLabel("rotation_imposee_rad")).isEnabled());
			find(panel(2), Resource.getLabel("activer_chargements_multiples_tete")).doClick();
			find(panel(2), Resource.getLabel("activer_charges_reparties")).doClick();
			find(panel(2), Resource.getLabel("rotation_imposee_rad")).doClick();
			variant.setRotationForcedValue(0.003);
			// Runnable cannot throw IOException, so it is wrapped and rethrown unchecked;
			// invokeAndWait then reports the failure.
			try {
				new evrilio.foxta.file.PCFEncoder(variant).encode(pcf);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			// Switching to the buckling type and refreshing must untick both options and disable
			// the distributed-loads box.
			variant.setTypeCalcul(TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE);
			MainFrame.getMainFrame().getInputPanel().updateAll();
			assertFalse(variant.isChargesRepartiesActivated() || variant.isRotationForced());
			assertFalse(find(panel(2), Resource.getLabel("activer_charges_reparties")).isEnabled());
		});
		// The file is read after the type change, so it still holds the options as they were
		// encoded.
		List<String> lines = java.nio.file.Files.readAllLines(pcf.toPath());
		// The third line of the file holds the option flags ending with the rotation 0.003; the
		// sixth ends with load 1's charge2, 12.0.
		assertEquals("0\t1\t0\t0.003", lines.get(2));
		assertTrue(lines.get(5).endsWith("\t0.0\t12.0"), lines.get(5));
	}

	/**
	 * Un profil de 5 couches puis de 2 couches d'une autre variante, importé par la base de données :
	 * une charge ponctuelle par cote et une charge répartie par couche, aussi après enregistrement.
	 */
	@Test
	void importedProfilesKeepOneLoadPerCotation() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		PiecoefVariant[] other = new PiecoefVariant[1];
		SwingUtilities.invokeAndWait(() -> {
			// Adds a second variant, reached at index 1, to serve as the source of the imported
			// profile.
			mainFrame.getInputPanel().addVariantAction();
			other[0] = Piecoef.getModule().getVariantAt(1);
			// Five cotes at −2, −4, −6, −8 and −10 give the source five layers.
			for (int i = 1; i <= 5; i++)
				other[0].addCote(-2.0 * i);
		});
		importProfile();
		assertEquals(5, variant.getTerrain().getSoilLayerCount());
		// Six point loads, one per cote including the top one, with the last at −10; five
		// distributed loads, one per layer.
		assertEquals(6, variant.getChargesPonctuellesGroupe().getLoadCount());
		assertEquals(-10.0, variant.getChargesPonctuellesGroupe().getLoad(5).getCoteBase());
		assertEquals(5, variant.getChargesRepartiesGroupe().getLoadCount());
		SwingUtilities.invokeAndWait(() -> {
			// Layers are removed from index 4 down to index 2, so the indices still to be removed
			// stay valid and two layers remain, down to −4.
			for (int i = 4; i >= 2; i--)
				other[0].removeSol(i);
		});
		importProfile();
		assertEquals(3, variant.getChargesPonctuellesGroupe().getLoadCount());
		assertEquals(-4.0, variant.getChargesPonctuellesGroupe().getLoad(2).getCoteBase());
		File file = dir.resolve("profil.f5p").toFile();
		SwingUtilities.invokeAndWait(() -> assertTrue(mainFrame.enregistrer(file)));
		mainFrame.ouvrir(file);
		for (int i = 0; i < 100 && (mainFrame.getProject() == null || mainFrame.isGlassPaneVisible()); i++)
			Thread.sleep(100);
		// Variant 0 is the one the profile was imported into.
		PiecoefVariant opened = (PiecoefVariant) mainFrame.getProject().getModules().get(0).getVariantAt(0);
		assertEquals(2, opened.getTerrain().getSoilLayerCount());
		assertEquals(3, opened.getChargesPonctuellesGroupe().getLoadCount());
		assertEquals(2, opened.getChargesRepartiesGroupe().getLoadCount());
	}

	/** Bases de données de l'onglet Sol et pieu de la variante : le profil de l'autre variante importé. */
	private void importProfile() throws Exception {
		// Returns to variant 0, which receives the import.
		SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().getInputPanel().goToPreviousVariantAction());
		// openDialog clicks later on the event thread and waits for the database viewer, since the
		// click would otherwise block this thread.
		JDialog dialog = SwingLookup.openDialog(find(panel(1), Resource.getLabel("bases_donnees")), d -> d instanceof evrilio.foxta.gui.wizard.DatabaseViewer);
		// Selects the first entry of the viewer's list, which is expected to be the other
		// variant's profile.
		SwingUtilities.invokeAndWait(() -> SwingLookup.find(dialog.getContentPane(), javax.swing.JList.class).get(0).setSelectedIndex(0));
		// an error of the import shows its message and leaves the viewer open
		SwingUtilities.invokeLater(SwingLookup.button(dialog.getContentPane(), Resource.getLabel("importer"))::doClick);
		// Waits up to 5 s for the viewer to close; if it is still showing, the import did not
		// succeed.
		for (int i = 0; i < 50 && dialog.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isShowing());
	}

	/** Clique le bouton (texte ou infobulle d'après la clé) de l'onglet index et conduit l'assistant ouvert. */
	private static void runWizard(int index, String key, Consumer<JDialog> action) throws Exception {
		// The action is handed to drive before the button is clicked; the click then runs on the
		// event thread.
		drive(action);
		SwingUtilities.invokeAndWait(() -> find(panel(index), Resource.getLabel(key)).doClick());
	}

	/**
	 * Depth-first search for the first button whose text or tooltip equals the given string;
	 * returns null when none matches.
	 */
	private static AbstractButton find(Container container, String textOrTooltip) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton button && (textOrTooltip.equals(button.getText()) || textOrTooltip.equals(button.getToolTipText())))
				return button;
			if (component instanceof Container child && find(child, textOrTooltip) != null)
				return find(child, textOrTooltip);
		}
		return null;
	}

	/**
	 * Depth-first search for the first combo box under the container, or null if there is none.
	 */
	private static javax.swing.JComboBox<?> findCombo(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof javax.swing.JComboBox<?> combo)
				return combo;
			if (component instanceof Container child && findCombo(child) != null)
				return findCombo(child);
		}
		return null;
	}
}
