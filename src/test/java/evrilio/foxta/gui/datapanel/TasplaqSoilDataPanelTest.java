/*
 * Drives the three plate modules through the running application's Modules menu, all in one new
 * project. For each module, chooseModule clicks the menu item and returns the layers tab. The test
 * then fills three layers, adds a second zone by typing into the zones table editor, and compares
 * the drawing before and after. The project holding all three variants is saved, reopened and
 * polled until loading ends, and each module's first variant is then checked. A separate test
 * checks, without any window, how overlapping zones are split for 2D drawing.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.foxtaobject.AbstractPaintZone;
import evrilio.foxta.business.module.tasplaq.AbstractTasplaqModule;
import evrilio.foxta.business.module.tasplaq.Tasdisq;
import evrilio.foxta.business.module.tasplaq.Tasplan;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SwingLookup;

/**
 * Les modules de plaques par le menu Modules : l'onglet des couches, celui des zones, le dessin de la
 * plaque, de ses zones et des couches, l'enregistrement et l'ouverture du projet.
 */
class TasplaqSoilDataPanelTest {

	/**
	 * JUnit gives each test method a new temporary directory for the saved project.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	/** Choisit le module name dans le menu Modules et rend l'onglet des couches de sa variante. */
	private static TasplaqSoilDataPanel chooseModule(String name) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		JMenu modules = mainFrame.getJMenuBar().getMenu(1);
		// The first item whose text equals name is clicked; orElseThrow makes the test fail if no
		// item matches.
		SwingUtilities.invokeAndWait(() -> IntStream.range(0, modules.getItemCount()).mapToObj(modules::getItem)
				.filter(item -> item.getText().equals(name)).findFirst().orElseThrow().doClick());
		// Read after invokeAndWait returns, so the click has already been handled and tab 0
		// belongs to the chosen module.
		return (TasplaqSoilDataPanel) mainFrame.getInputPanel().getCurrentVariantPanel().getDataPanelAt(0);
	}

	/** Le dessin de la vue par défaut de l'onglet. */
	private static BufferedImage drawing(TasplaqSoilDataPanel panel) {
		// The default view is painted into an off-screen 600 by 400 RGB image, so drawings can be
		// compared pixel by pixel without showing the panel.
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		GraphicalPanel.paintView(image.createGraphics(), 600, 400, panel, panel.getDefaultViewType(), panel.getFoxtaObjectVisibilities(panel.getDefaultViewType()));
		return image;
	}

	@Test
	void eachPlateModuleOfTheMenuDrawsTwoZonesOnThreeLayersAndComesBackAfterSaveAndOpen() throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		// A single new project holds all three modules, so one saved file carries all three
		// variants.
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		for (String name : new String[] { "Tasplaq", "Tasdisq", "Tasplan" }) {
			TasplaqSoilDataPanel panel = chooseModule(name);
			TasplaqVariant variant = panel.getVariant();
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < 3; i++) {
					variant.getTerrainTableModel().addDefaultRow();
					// Column 4 gets 5000, 10000 and 15000 for the three layers, and column 5 gets
					// 0.3; after reopening, 15000 is read back as the third layer's Young modulus.
					variant.getTerrainTableModel().setValueAt(5000.0 * (i + 1), i, 4);
					variant.getTerrainTableModel().setValueAt(0.3, i, 5);
				}
				// les bases doivent descendre d'une couche à l'autre
				variant.getTerrainTableModel().setValueAt(-0.5, 1, 3);
				assertFalse(panel.isCorrectlyFilled());
				variant.getTerrainTableModel().setValueAt(-2.0, 1, 3);
				assertTrue(panel.isCorrectlyFilled());
				// bottom is read before any zone is added; for Tasplaq it is expected to be -3.0.
				double bottom = panel.getCoordinateSystemInfo(panel.getDefaultViewType(), null).getGraphicalBounds().getMinY();
				int[] before = drawing(panel).getRGB(0, 0, 600, 400, null, 0, 600);
				// par l'onglet des zones : Ajouter, puis les valeurs tapées dans le tableau
				ZoneValue first = variant.getPlate().getCaracsMeca(0);
				long count = variant.getModificationCount();
				TasplaqZoneDataPanel zones = (TasplaqZoneDataPanel) mainFrame.getInputPanel().getCurrentVariantPanel().getDataPanelAt(1);
				SwingLookup.button(zones, Resource.getLabel("ajouter_ligne")).doClick();
				XTable table = SwingLookup.find(zones, XTable.class).get(0);
				// The first four entries are the zone bounds. 0,5 is typed with a comma and comes
				// back as the thickness, and 20 comes back as the distributed load.
				String[] typed = { "" + first.getMaxX(), "" + 2 * first.getMaxX(), "" + first.getMinY(), "" + first.getMaxY(), "0,5", "30000000", "0.2", "20" };
				for (int column = 0; column < typed.length; column++) {
					// Row 1 is the row that was just added.
					table.editCellAt(1, column);
					((JTextField) table.getEditorComponent()).setText(typed[column]);
					assertTrue(table.getCellEditor().stopCellEditing());
				}
				// The modification count must rise, which shows the typed values reached the
				// variant.
				assertTrue(variant.getModificationCount() > count);
				// la plaque s'étend : le dessin change ; en vue de face, les bornes suivent les couches
				assertFalse(Arrays.equals(before, drawing(panel).getRGB(0, 0, 600, 400, null, 0, 600)));
				if (name.equals("Tasplaq")) {
					// For Tasplaq, the right edge of the default view must reach the new zone's
					// maxX.
					assertEquals(2 * first.getMaxX(), panel.getCoordinateSystemInfo(panel.getDefaultViewType(), null).getGraphicalBounds().getMaxX());
					assertEquals(-3.0, bottom);
				}
			});
		}
		File file = dir.resolve("plaques.f5p").toFile();
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Waits, checking every 20 ms, until the reopened project has its file and the glass pane
		// is hidden.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		// The three modules share the reopened project, so each one's first variant is checked.
		for (AbstractTasplaqModule module : new AbstractTasplaqModule[] { Tasplaq.getModule(), Tasdisq.getModule(), Tasplan.getModule() }) {
			TasplaqVariant reopened = module.getVariantAt(0);
			assertEquals(3, reopened.getTerrain().getSoilLayerCount());
			assertEquals(15000.0, reopened.getTerrain().getSoilLayerAt(2).getYoungModulus());
			assertEquals(2, reopened.getPlate().getNbZonesMateriau());
			assertEquals(0.5, reopened.getPlate().getCaracsMeca(1).get(ZoneValue.ValueType.EPAISSEUR_ZONE, 0));
			assertEquals(2 * reopened.getPlate().getCaracsMeca(0).getMaxX(), reopened.getPlate().getCaracsMeca(1).getMaxX());
			assertEquals(20.0, reopened.getPlate().getCaracsMeca(1).get(ZoneValue.ValueType.CHARGE_REPARTIE, 0));
		}
	}

	@Test
	void inTwoDimensionsTheLastZoneWinsWhereZonesOverlap() {
		// A wide zone over x 0 to 10 and a middle zone over x 4 to 6, both with the same y range.
		ZoneValue wide = new ZoneValue(0, 10, 0, 1).set(ZoneValue.ValueType.EPAISSEUR_ZONE, 0.2);
		ZoneValue middle = new ZoneValue(4, 6, 0, 1).set(ZoneValue.ValueType.EPAISSEUR_ZONE, 0.5);
		// Listed wide first, then middle, the middle zone splits the wide one into three pieces:
		// the second starts at x = 4 with 0.5, and the third goes back to 0.2.
		ZoneValue[] compiled = AbstractPaintZone.getCompiledZoneValuesFor2D(new ZoneValue[] { wide, middle });
		assertEquals(3, compiled.length);
		assertEquals(4.0, compiled[1].getMinX());
		assertEquals(0.5, compiled[1].get(ZoneValue.ValueType.EPAISSEUR_ZONE, 0));
		assertEquals(0.2, compiled[2].get(ZoneValue.ValueType.EPAISSEUR_ZONE, 0));
		// l'ordre inverse : la grande zone recouvre tout
		assertEquals(1, AbstractPaintZone.getCompiledZoneValuesFor2D(new ZoneValue[] { middle, wide }).length);
	}
}
