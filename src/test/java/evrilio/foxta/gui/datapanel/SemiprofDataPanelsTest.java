/*
 * Checks the Semiprof input tabs on a new module that is loaded into the shared main frame before
 * each test. Some tests work through the displayed panels. Others build table models directly on
 * the same variant, so their edits are visible to the panels without anything being typed on
 * screen. The tests cover the incomplete-tab marks, head-load rows, the distributed-load checkbox,
 * two law wizards run by WizardDriver, and the foundation's drawn width in the first tab.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static evrilio.foxta.gui.wizard.WizardDriver.click;
import static evrilio.foxta.gui.wizard.WizardDriver.drive;
import static evrilio.foxta.gui.wizard.WizardDriver.showingSpinners;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SwingLookup;
import evrilio.foxta.gui.VariantPanel;
import evrilio.foxta.gui.print.printshot.SemiprofGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.SemiprofHeadLoadTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontXTableModel;
import evrilio.foxta.gui.wizard.SemiprofCircularBaseLawWizard;
import evrilio.foxta.gui.wizard.SemiprofFrontLawWizard;

/**
 * Onglets de saisie Semiprof : marques, chargements en tête, assistants de lois, dessin.
 */
class SemiprofDataPanelsTest {

	/**
	 * Variant of the module created in loadModule; each test starts with a new one.
	 */
	private SemiprofVariant variant;

	@BeforeEach
	void loadModule() throws Exception {
		Semiprof module = Semiprof.createNewSemiprof();
		variant = module.getCurrentVariant();
		// The module is installed on the event thread, and every later read of the panels also
		// happens on that thread.
		SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().loadModule(module));
	}

	private VariantPanel variantPanel() {
		return MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel();
	}

	@Test
	void incompleteTabsAreMarkedUntilFilled() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			VariantPanel panel = variantPanel();
			// Three tabs: index 0 is the drawing tab used by foundationWidth, index 1 is the soil,
			// and index 2 is the loads.
			assertEquals(3, panel.getTabCount());
			// pas de couche, pas de chargement : Sol et Chargements incomplets
			assertFalse(panel.getDataPanelAt(1).isCorrectlyFilled());
			assertFalse(panel.getDataPanelAt(2).isCorrectlyFilled());
			// While the loads tab is incomplete it shows the resource tooltip; once it is filled,
			// the tooltip becomes null.
			assertEquals(Resource.getLabel("tip_semiprof_onglet_charges"), panel.getToolTipTextAt(2));
			assertFalse(panel.isCorrectlyFilled());

			// une couche au-dessus du sommet de la fondation reste refusée
			SemiprofSoilLayerFrontXTableModel layers = new SemiprofSoilLayerFrontXTableModel(variant);
			// Only column 3, the layer base level, is set here, to 2.0.
			layers.addRow(new Object[] { null, null, null, 2.0 });
			assertFalse(panel.getDataPanelAt(1).isCorrectlyFilled());
			// Setting the base to -6.0 moves the layer below the foundation top, so the soil tab
			// can be accepted.
			layers.setValueAt(-6.0, 0, 3);
			new SemiprofHeadLoadTableModel(variant).addDefaultRow();
			// update is called so that the marks reflect edits made through models outside the
			// panel.
			panel.update((VariantPanel.DataPanel) null);
			assertTrue(panel.getDataPanelAt(1).isCorrectlyFilled());
			assertTrue(panel.getDataPanelAt(2).isCorrectlyFilled());
			assertEquals(null, panel.getToolTipTextAt(2));
		});
	}

	@Test
	void headLoadsAreAddedEditedAndDeletedThroughTheTable() {
		// This model writes straight into the variant's head loads, so the checks read the variant
		// rather than the model.
		SemiprofHeadLoadTableModel model = new SemiprofHeadLoadTableModel(variant);
		model.addDefaultRow();
		model.addDefaultRow();
		// For row 1, column 1 is the vertical force and column 5 is the Y horizontal moment, as
		// the checks below confirm.
		model.setValueAt(250.0, 1, 1);
		model.setValueAt(-30.0, 1, 5);
		assertEquals(2, variant.getHeadLoadCount());
		assertEquals(250.0, variant.getHeadLoadAt(1).getVerticalForce());
		assertEquals(-30.0, variant.getHeadLoadAt(1).getYHorizontalMoment());
		// Column 0 shows a 1-based row number, so row 1 reads 2.
		assertEquals(2, model.getValueAt(1, 0));
		// Removing row 0 shifts the 250 load down to index 0.
		model.removeRow(0);
		assertEquals(1, variant.getHeadLoadCount());
		assertEquals(250.0, variant.getHeadLoadAt(0).getVerticalForce());
	}

	@Test
	void distributedLoadTableIsShownOnlyWhileTicked() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Tab 2 holds one table while the option is off; clicking the checkbox adds a second
			// table.
			Container loads = (Container) variantPanel().getComponentAt(2);
			assertFalse(variant.isDistributedLoadEnabled());
			assertEquals(1, SwingLookup.find(loads, JTable.class).size());
			SwingLookup.button(loads, Resource.getLabel("activer_charges_reparties_lineiques")).doClick();
			assertEquals(2, SwingLookup.find(loads, JTable.class).size());
		});
	}

	@Test
	void circularBaseWizardTransfersKvAndQmax() throws Exception {
		// A diameter of 1.2 m is the B used in the expected kv; the wizard reads it through
		// variant::getDiameter.
		variant.setDiameter(1.2);
		// The dialog actions are given before the wizard is created below. Spinner 0 is not set,
		// and spinners 1 to 4 receive EM, pf, pl and alpha.
		drive(dialog -> {
			List<JSpinner> spinners = showingSpinners(dialog);
			spinners.get(1).setValue(10000.0); // EM
			spinners.get(2).setValue(500.0); // pf
			spinners.get(3).setValue(1000.0); // pl
			spinners.get(4).setValue(0.5); // alpha
			click(dialog, Resource.getLabel("transferer"));
		});
		// The wizard receives the variant's getters and setters, so the transfer writes its
		// stiffnesses and limits directly into the variant.
		SwingUtilities.invokeAndWait(() -> new SemiprofCircularBaseLawWizard(variant::getDiameter, variant::setDiameter,
				variant::setVerticalSurfaceStiffness, variant::setLimitCompressionConstraint, variant::setTangentialSurfaceStiffness,
				variant::setLimitShearConstraint, false, new DefaultWizardDataBank()));
		// rho = 2, betak = 9 / (0,5 + 2·√2 / 2) : kv = betak · EM / B ; qmax = pf en longue durée
		double kv = 9 / (0.5 + Math.sqrt(2)) * 10000 / 1.2;
		// With alpha 0.5, betak = 9 / (0.5 + 1.414) ≈ 4.70, so kv ≈ 4.70 · 10000 / 1.2 ≈ 39180,
		// checked within 1 %.
		assertEquals(kv, variant.getVerticalSurfaceStiffness(), kv * 0.01);
		// qmax must equal the pf of 500 entered in the dialog.
		assertEquals(500.0, variant.getLimitCompressionConstraint(), 1e-9);
	}

	@Test
	void frontLawWizardFillsTheChosenLayer() throws Exception {
		variant.setSoilDefinitionMode(SoilDefinitionMode.BY_REACTION_LAWS);
		SemiprofSoilLayerFrontXTableModel model = new SemiprofSoilLayerFrontXTableModel(variant);
		// A single default row gives the wizard a layer at index 0 to fill.
		model.addDefaultRow();
		drive(dialog -> {
			List<JSpinner> spinners = showingSpinners(dialog);
			spinners.get(0).setValue(1.2); // B
			spinners.get(1).setValue(10000.0); // EM
			spinners.get(2).setValue(500.0); // pf
			spinners.get(3).setValue(1000.0); // pl
			spinners.get(4).setValue(0.5); // alpha
			click(dialog, Resource.getLabel("transferer"));
		});
		// The wizard gets an XTable over the same model, so it fills the variant's layer through
		// that model.
		SwingUtilities.invokeAndWait(() -> new SemiprofFrontLawWizard(new XTable(model), new DefaultWizardDataBank()));
		// Ménard, B ≥ 0,6 m : Es = 18 EM / (4 (B0/B) (2,65 B/B0)^α + 3α), Kf1 = Es / B
		double kf1 = 18 * 10000 / (4 * 0.5 * Math.pow(5.3, 0.5) + 1.5) / 1.2;
		// With B = 1.2 and B0 = 0.6, B0/B = 0.5 and 2.65 B/B0 = 5.3. The denominator is then
		// 2·√5.3 + 1.5 ≈ 6.10, which gives Es ≈ 29490 and Kf1 ≈ 24570.
		assertEquals(kf1, variant.getTerrain().getSoilLayerAt(0).getKf1X(), 1e-6);
		assertEquals(500.0, variant.getTerrain().getSoilLayerAt(0).getPf1X());
		// The second branch of the law has half the first stiffness, and its limit equals pl
		// (1000), while the first limit equals pf (500).
		assertEquals(kf1 / 2, variant.getTerrain().getSoilLayerAt(0).getKf2X(), 1e-6);
		assertEquals(1000.0, variant.getTerrain().getSoilLayerAt(0).getPf2X());
	}

	@Test
	void drawingFollowsTheShape() throws Exception {
		// A layer with its base at -10 is added before anything is drawn.
		new SemiprofSoilLayerFrontXTableModel(variant).addRow(new Object[] { null, null, null, -10.0 });
		variant.setDiameter(2.0);
		int circular = foundationWidth();
		variant.setFoundationShape(FoundationShape.RECTANGULAR);
		// A 4 m by 1 m rectangle against a 2 m circle: the drawn width ratio must be close to 2,
		// within 0.15.
		variant.setXLength(4.0);
		variant.setYLength(1.0);
		int rectangular = foundationWidth();
		assertTrue(circular > 0);
		assertEquals(2.0, (double) rectangular / circular, 0.15);
	}

	/** Largeur en pixels de la fondation (gris) à mi-hauteur du dessin de l'onglet Paramètres. */
	private int foundationWidth() throws Exception {
		// One-element array so the image made on the event thread can be read back on the calling
		// thread.
		BufferedImage[] image = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			// The panel of tab 0 supplies the view type and the visibilities, and the image is
			// rendered at 600 by 600.
			AbstractSemiprofFrontViewDataPanel panel = (AbstractSemiprofFrontViewDataPanel) variantPanel().getDataPanelAt(0);
			image[0] = new SemiprofGraphicsPrintShot(variant, panel, panel.getFoxtaObjectVisibilities(panel.getDefaultViewType()),
					panel.getDefaultViewType()).getImage(600, 600);
		});
		int count = 0;
		for (int x = 0; x < 600; x++) {
			// Each pixel of row 130 is split into its 8-bit red, green and blue channels. A pixel
			// is counted when the three are equal and below 200, which excludes the white
			// background and colored items.
			int rgb = image[0].getRGB(x, 130);
			int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
			if (r == g && g == b && r < 200)
				count++;
		}
		return count;
	}
}
