/*
 * Tests the result panels of the three plate modules (slab, disc and strip) built from a
 * calculation run past the license check. calculated runs a fresh SemiprofCalculation per call and
 * reads its decoders; panel builds the panel on the event thread. The slab test runs two loads (40
 * and 120) and checks raw tables against the SCI decoder, an x cross-section against
 * ResultFactory.createTassement, isovalue image hues, and that the maximum settlement more than
 * doubles. The disc and strip test switches the shown quantity to reaction and checks that the
 * table columns and the curve follow.
 */
package evrilio.foxta.gui.resultpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.Tasdisq;
import evrilio.foxta.business.module.tasplaq.Tasplan;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.result.Result3D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasplaqSCIDecoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.PlateCalculation;
import evrilio.foxta.gui.task.SemiprofCalculation;

/**
 * Les panneaux de résultats des plaques, construits sur la sortie de la chaîne de calcul (derrière
 * la vérification de licence) : tableaux, isovaleurs et coupes d'un dallage, courbes d'un disque et
 * d'une bande.
 */
class PlateResultPanelsTest {

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	private static AbstractTasplaqResultPanel panel(TasplaqVariant variant, DecoderSet decoders) throws Exception {
		AtomicReference<AbstractTasplaqResultPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> panel.set((AbstractTasplaqResultPanel) DecodeResultTask.createResultPanel(variant, decoders)));
		return panel.get();
	}

	private static DecoderSet calculated(TasplaqVariant variant) throws Exception {
		// A new calculation per call, so each variant's decoders come from its own whiteboard.
		SemiprofCalculation calculation = new SemiprofCalculation();
		calculation.calculateBehindTheCheck(variant);
		return variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add((T) component);
			}
			if (component instanceof Container) {
				find((Container) component, type, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first button whose text equals the localized label and throws
	 * NoSuchElementException when there is none.
	 */
	private static AbstractButton button(Container panel, String labelKey) {
		return find(panel, AbstractButton.class, new ArrayList<>()).stream().filter(b -> Resource.getLabel(labelKey).equals(b.getText())).findFirst().orElseThrow();
	}

	/**
	 * First fragment of the first curve of the first chart.
	 */
	private static CurveFragment curve(ChartPanel chart) {
		return chart.getResults().getCharts().get(0).getCurves().get(0).getFragments().get(0);
	}

	@Test
	void slabPanelShowsTablesIsovaluesAndCrossSectionsThatFollowTheInput() throws Exception {
		// An array, because the lambda run on the event thread cannot assign a local variable.
		double[] maxima = new double[2];
		for (int load = 0; load < 2; load++) {
			// load 0 gives 40 and load 1 gives 120, three times as much.
			TasplaqVariant variant = PlateCalculation.newProjectWithVariant(Tasplaq::createNewTasplaq, 40 + 80 * load);
			DecoderSet decoders = calculated(variant);
			TasplaqSCIDecoder sci = decoders.getDecoder(TasplaqSCIDecoder.class);
			Result3D settlements = ResultFactory.createTassement(sci);
			AbstractTasplaqResultPanel panel = panel(variant, decoders);
			// Effectively final copy of the loop counter for use in the lambda.
			int index = load;
			SwingUtilities.invokeAndWait(() -> {
				// The panel's direct children are its cards; after the raw-tables click, card 2
				// must be visible and card 0 hidden.
				List<Component> cards = List.of(panel.getComponents());
				button(panel, "label_tableaux_bruts").doClick();
				assertTrue(cards.get(2).isVisible() && !cards.get(0).isVisible());
				List<XTable> tables = find(panel, XTable.class, new ArrayList<>());
				// Each raw table has as many rows as its decoder section, and row 3 of the soil
				// table repeats the decoder's value at column 2.
				assertEquals(sci.get("CODE_FLECHES").size(), tables.get(0).getRowCount());
				assertEquals(sci.get("CODE_INFOS_SOL").size(), tables.get(1).getRowCount());
				assertEquals(sci.get("CODE_INFOS_SOL").get(3)[2], tables.get(1).getValueAt(3, 2));

				// coupe selon x du tassement, à la première ordonnée : les valeurs des nœuds de cette ligne
				button(panel, "label_coupes_tasplaq").doClick();
				List<JComboBox> combos = find(panel, JComboBox.class, new ArrayList<>());
				// Combo 0 chooses the quantity and combo 2 the position, whose items are rendered
				// with the two-decimal formatter.
				combos.get(0).setSelectedItem(PhysicalQuantity.TASSEMENT);
				// les positions se lisent comme des longueurs
				Object position = combos.get(2).getItemAt(1);
				JLabel shown = (JLabel) combos.get(2).getRenderer().getListCellRendererComponent(new JList<>(), position, 1, false, false);
				assertEquals(GUIFactory.DECIMAL_FORMATTER_00.format((Double) position), shown.getText());
				CurveFragment section = curve(find(panel, ChartPanel.class, new ArrayList<>()).get(0));
				// Point i of the section must match point i of the settlement result in both x and
				// value.
				assertEquals(sci.get(0).get(0), section.getPointCount());
				for (int i = 0; i < section.getPointCount(); i++) {
					assertEquals(settlements.getX(i), section.getX(i), 1e-9);
					assertEquals(settlements.getVal(i), section.getY(i), 1e-12);
				}
				// Kept to compare the maximum settlement of the two loads after the loop.
				maxima[index] = settlements.getMaxVal();

				// isovaleurs : du bleu (zone de 20 kPa) au rouge (zone chargée)
				BufferedImage image = panel.getResultImages(ResultType.TASPLAQ_ISOVALUES)[0];
				// One array is reused as the output buffer for every conversion below.
				float[] hsb = Color.RGBtoHSB(0, 0, 0, null);
				boolean blue = false, red = false;
				// Samples row y = 40 every 5 pixels, skipping 25 pixels at each side.
				for (int x = 25; x < image.getWidth() - 25; x += 5) {
					// Red, green and blue are taken from bits 16–23, 8–15 and 0–7 of the packed
					// RGB value.
					Color.RGBtoHSB((image.getRGB(x, 40) >> 16) & 255, (image.getRGB(x, 40) >> 8) & 255, image.getRGB(x, 40) & 255, hsb);
					// Saturated pixels (above 0.5) count as blue for hue 0.55–0.7 (198°–252°) and
					// as red within 0.05 (18°) of 0 or 1.
					blue |= hsb[1] > 0.5 && hsb[0] > 0.55 && hsb[0] < 0.7;
					red |= hsb[1] > 0.5 && (hsb[0] < 0.05 || hsb[0] > 0.95);
				}
				assertTrue(blue && red);
			});
		}
		// Tripling the load from 40 to 120 must more than double the maximum settlement; the
		// message shows both values.
		assertTrue(maxima[1] > 2 * maxima[0], maxima[0] + " " + maxima[1]);
	}

	@Test
	void discAndStripPanelsShowTheCurvesAndTableOfTheChosenQuantity() throws Exception {
		// Disc and strip variants get the same load of 60 and are checked the same way.
		for (TasplaqVariant variant : new TasplaqVariant[] { PlateCalculation.newProjectWithVariant(Tasdisq::createNewTasdisq, 60),
				PlateCalculation.newProjectWithVariant(Tasplan::createNewTasplan, 60) }) {
			AbstractTasplaqResultPanel panel = panel(variant, calculated(variant));
			SwingUtilities.invokeAndWait(() -> {
				button(panel, "label_coupes_tasplaq").doClick();
				ChartPanel chart = find(panel, ChartPanel.class, new ArrayList<>()).get(0);
				XTable table = find(panel, XTable.class, new ArrayList<>()).get(0);
				// flèche et tassement, puis les réactions : les colonnes et la courbe suivent la grandeur
				assertEquals(3, table.getColumnCount());
				find(panel, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(PhysicalQuantity.REACTION);
				// After choosing reaction, column 1 is named after the quantity with " (kPa)"
				// appended.
				assertEquals(PhysicalQuantity.REACTION.toString() + " (kPa)", table.getColumnName(1));
				assertEquals(table.getRowCount(), curve(chart).getPointCount());
				// The curve has one point per table row, and point 2's y equals the table's row 2,
				// column 1.
				assertEquals((Double) table.getValueAt(2, 1), curve(chart).getY(2), 1e-9);
			});
		}
	}
}
