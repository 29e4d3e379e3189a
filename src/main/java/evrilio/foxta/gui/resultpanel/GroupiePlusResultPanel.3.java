package evrilio.foxta.gui.resultpanel;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.JComboBox;

import org.jfree.data.Range;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.Family;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.GroupiePlusAdditionalResultsPrintShot;
import evrilio.foxta.gui.print.printshot.GroupiePlusAxialBehaviorPrintShot;
import evrilio.foxta.gui.print.printshot.GroupiePlusGlobalStiffnessPrintShot;
import evrilio.foxta.gui.print.printshot.GroupiePlusLateralBehaviorPrintShot;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.tablemodel.GroupiePlusPileHeadStressResultTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSockLoadAndMoveResultTableModel;

/**
 * @hidden
 *
 *         The result panel of the GroupiePlus module.
 */
public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant> {
	/** The GP01 file decoder. */
	private final GP01Decoder gp01Decoder;
	/** The EXP file decoder. */
	private final EXPDecoder expDecoder;
	/** The SKF file decoder. */
	private final SKFDecoder skfDecoder;
	/** The pile head movement tables result table tab. */
	private final XTable table1;
	/** The pile head stress result table tab. */
	private final XTable table2;
	/** The lateral and rotational behavior tab. */
	private final ChartPanel[] comportementLateralCourbes;
	/** The axial behavior tab. */
	private final ChartPanel[] comportementAxialCourbes;
	/** The additional results tab. */
	private final ChartPanel[] resultatsComplementairesCourbes;
	/** The depth range for the additional results. */
	private final Range xRange;
	/** The shear force range for additional results. */
	private final Range trRange;
	/** The bending moment range for additional results. */
	private final Range mrRange;
	/**
	 * The ratios ranges for additional results.
	 */
	private final Range ratioxratioyratiozRange;
	/** The external load choice table for the lateral and rotational tab. */
	private final XTable loadChoice1Table;
	/**
	 * The pile choice table for the lateral and rotational tab.
	 */
	private final XTable pileChoice1Table;
	/**
	 * The families choice combo for the lateral and rotational tab.
	 */
	private final JComboBox family1ComboBox;
	/** The external load choice table for the axial tab. */
	private final XTable loadChoice2Table;
	/** The pile choice table for the axial tab. */
	private final XTable pileChoice2Table;
	/** The families choice combo for the axial tab. */
	private final JComboBox family2ComboBox;
	/**
	 * The external load choice table for the additional results tab.
	 */
	private final XTable loadChoice3Table;
	/**
	 * The pile choice table for the additional results tab.
	 */
	private final XTable pileChoice3Table;
	/**
	 * The families choice combo for the additional results tab.
	 */
	private final JComboBox family3ComboBox;

	/**
	 * Updates the curves of the additional results tab for the selected
	 * datas.
	 * @param chartPanels The chart panels array.
	 * @param loadIndices The external load indices.
	 * @param pileIndices The pile indices.
	 * @param availablePiles The available piles.
	 */
	private void updateCurve3Panels(ChartPanel[] chartPanels, int[] loadIndices, int[] pileIndices,
			int[] availablePiles) {
		// Step 1 : we build the results.
		if (loadIndices.length > 0 && pileIndices.length > 0) {
			// Each of the three charts gets its own series array, so the panel array must hold at
			// least three panels. With no load or no pile selected, the else branch instead gives
			// each chart one empty series, so it is still drawn with its fixed ranges and an
			// inverted depth axis.
			Result2D[][] results = new Result2D[chartPanels.length][];
			// There is one shear series and one moment series per (load, pile) pair. For example,
			// 2 loads and 3 piles give 6 series each.
			results[0] = new Result2D[loadIndices.length * pileIndices.length];
			results[1] = new Result2D[loadIndices.length * pileIndices.length];
			// The ratio chart holds three series per pair (ratiox, ratioy, ratioz). With 2 loads
			// and 3 piles that is 18 series.
			results[2] = new Result2D[3 * loadIndices.length * pileIndices.length];
			// We extract the cotation results from the EXP file decoder
			// for the current result.
			int[][] numbers = new int[loadIndices.length * pileIndices.length][];
			// The pairs are listed load-major, which is the same order used later to index
			// cotationResultArray and the result slots.
			int count = 0;
			for (int i = 0; i < loadIndices.length; i++) {
				for (int j = 0; j < pileIndices.length; j++) {
					// Decoder numbers are 1-based, and the pile number goes through availablePiles
					// because pileIndices are rows of the filtered pile list. For example, load
					// index 2 and pile row 1 with availablePiles {4, 7} give {3, 8}.
					numbers[count++] = new int[] { loadIndices[i] + 1, availablePiles[pileIndices[j]] + 1 };
				}
			}
			// The returned rows line up one to one with the rows of numbers.
			EXPDecoder.CotationResult[][] cotationResultArray = expDecoder.getCotationResults(numbers);
			// After that, we can build the required results.
			count = 0;
			// The label lets the cap below leave the rest of the current load's piles at once.
			iLoop: for (int i = 0; i < loadIndices.length; i++) {
				for (int j = 0; j < pileIndices.length; j++) {
					// Only the first 1000 pairs in load-major order get results. Once count
					// reaches 1000 it no longer grows, so every later slot in the three result
					// arrays stays null.
					if (count >= 1000)
						continue iLoop;
					// count grows only for a processed pair, which keeps it equal to i *
					// pileIndices.length + j and aligned with numbers.
					EXPDecoder.CotationResult[] cotationResults = cotationResultArray[count++];
					// We collect the values.
					double[] xs = new double[cotationResults.length];
					// The depth array xs is shared as the vertical values of the shear, moment and
					// ratio series of this pair.
					double[] trs = new double[cotationResults.length];
					for (int k = 0; k < cotationResults.length; k++) {
						xs[k] = cotationResults[k].getX();
						trs[k] = cotationResults[k].getTr();
					}
					// The shear force goes on the horizontal axis and the depth on the vertical
					// axis, which suits the vertical chart layout.
					results[0][i * pileIndices.length + j] = new DefaultResult2D("Tcomb", trs, xs, "kN", "m",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
					// We collect the values.
					double[] mrs = new double[cotationResults.length];
					for (int k = 0; k < cotationResults.length; k++) {
						mrs[k] = cotationResults[k].getMr();
					}
					results[1][i * pileIndices.length + j] = new DefaultResult2D("Mcomb", mrs, xs, "kN.m", "m",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
					// We collect the values.
					double[] ratioxs = new double[cotationResults.length];
					double[] ratioys = new double[cotationResults.length];
					double[] ratiozs = new double[cotationResults.length];
					for (int k = 0; k < cotationResults.length; k++) {
						ratioxs[k] = cotationResults[k].getRatiox();
						ratioys[k] = cotationResults[k].getRatioy();
						ratiozs[k] = cotationResults[k].getRatioz();
					}
					// The ratio slots for a pair start at three times its pair index. For example,
					// pair 4 fills slots 12, 13 and 14 in the order x, y, z.
					results[2][3 * (i * pileIndices.length + j)] = new DefaultResult2D("ratiox", ratioxs, xs, "%", "m",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
					results[2][3 * (i * pileIndices.length + j) + 1] = new DefaultResult2D("ratioy", ratioys, xs, "%",
							"m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
					results[2][3 * (i * pileIndices.length + j) + 2] = new DefaultResult2D("ratioz", ratiozs, xs, "%",
							"m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
				}
			}
			// Step 2 : update the chart panels.
			// The shear force chart.
			chartPanels[0].setChart("", Resource.getLabel("effort_tranchant_combine_kn"),
					Resource.getLabel("profondeur_m_z"), results[0],
					ChartInfoBuilder.instance().setXRange(trRange).setYRange(xRange)
							.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1)
							.setKeyColumnCountForLayout(1).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			// Stroke and colour arrays are sized by the number of pairs, the same count as the
			// series in results[0] and results[1].
			chartPanels[0].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE));
			chartPanels[0].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE));
			// The Y axis is inverted so depth grows downward.
			chartPanels[0].setYInverted(true);
			// The bending moment chart.
			chartPanels[1].setChart("", Resource.getLabel("moment_flechissant_combine_kn_m"),
					Resource.getLabel("profondeur_m_z"), results[1],
					ChartInfoBuilder.instance().setXRange(mrRange).setYRange(xRange)
							.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1)
							.setKeyColumnCountForLayout(1).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[1].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE));
			chartPanels[1].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE));
			chartPanels[1].setYInverted(true);
			// The ratios chart.
			chartPanels[2].setChart("", Resource.getLabel("ratios_pourcents"), Resource.getLabel("profondeur_m_z"),
					results[2],
					ChartInfoBuilder.instance().setXRange(ratioxratioyratiozRange).setYRange(xRange)
							.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1)
							.setKeyColumnCountForLayout(3).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			// Three strokes are passed because each pair contributes three ratio series.
			chartPanels[2].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE,
					LINE_STROKE, LINE_STROKE));
			// The colours are listed in the same order as the ratiox, ratioy and ratioz series of
			// each pair.
			chartPanels[2].setSeriesColors(
					getColorArray(loadIndices.length * pileIndices.length, Color.RED, Color.GREEN, Color.BLUE));
			chartPanels[2].setYInverted(true);
		} else {
			// The shear force chart.
			chartPanels[0].setChart("", Resource.getLabel("effort_tranchant_combine_kn"),
					Resource.getLabel("profondeur_m_z"),
					new Result2D[] { new DefaultResult2D("1", new double[0], new double[0], "", "",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) },
					ChartInfoBuilder.instance().setXRange(trRange).setYRange(xRange)
							.setChartLayout(ChartLayout.VERTICAL_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[0].setYInverted(true);
			// The bending moment chart.
			chartPanels[1].setChart("", Resource.getLabel("moment_flechissant_combine_kn_m"),
					Resource.getLabel("profondeur_m_z"),
					new Result2D[] { new DefaultResult2D("1", new double[0], new double[0], "", "",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) },
					ChartInfoBuilder.instance().setXRange(mrRange).setYRange(xRange)
							.setChartLayout(ChartLayout.VERTICAL_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[1].setYInverted(true);
			// The ratios chart.
			chartPanels[2].setChart("", Resource.getLabel("ratios_pourcents"), Resource.getLabel("profondeur_m_z"),
					new Result2D[] { new DefaultResult2D("1", new double[0], new double[0], "", "",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) },
					ChartInfoBuilder.instance().setXRange(ratioxratioyratiozRange).setYRange(xRange)
							.setChartLayout(ChartLayout.VERTICAL_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[2].setYInverted(true);
		}
	}

	/**
	 * Returns the lateral behavior curves.
	 * @param width The width of the image.
	 * @param height The height of the image.
	 * @param loadIndices The external load indices.
	 * @param pileIndices The pile indices.
	 * @param availablePiles The available piles.
	 * @return The divisible image made of one image per chart panel, laid out
	 *         horizontally.
	 */
	public DivisibleImage getCurve1Image(int width, int height, int[] loadIndices, int[] pileIndices,
			int[] availablePiles) {
		// We create clones of the curve panels.
		ChartPanel[] chartPanels = new ChartPanel[comportementLateralCourbes.length];
		// Working on clones keeps the on-screen charts and their selection untouched.
		for (int i = 0; i < chartPanels.length; i++) {
			chartPanels[i] = comportementLateralCourbes[i].getClone();
			// The width is split evenly with integer division. For example, 1000 across 3 panels
			// gives 333 each, and the remainder is dropped.
			chartPanels[i].setChartSize(new Dimension(width / chartPanels.length, height));
		}
		// The clones are filled with the requested selection, which can differ from the one shown
		// on screen.
		updateCurve1Panels(chartPanels, loadIndices, pileIndices, availablePiles);
		BufferedImage[] images = new BufferedImage[chartPanels.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = chartPanels[i].getOffscreenImage();
		}
		return new DivisibleImage(images, Orientation.HORIZONTALLY);
	}

	/**
	 * Returns the axial behavior curves.
	 * @param width The width of the image.
	 * @param height The height of the image.
	 * @param loadIndices The external load indices.
	 * @param pileIndices The pile indices.
	 * @param availablePiles The available piles.
	 * @return The divisible image made of one image per chart panel, laid out
	 *         horizontally.
	 */
	public DivisibleImage getCurve2Image(int width, int height, int[] loadIndices, int[] pileIndices,
			int[] availablePiles) {
		// We create clones of the curve panels.
		ChartPanel[] chartPanels = new ChartPanel[comportementAxialCourbes.length];
		for (int i = 0; i < chartPanels.length; i++) {
			chartPanels[i] = comportementAxialCourbes[i].getClone();
			chartPanels[i].setChartSize(new Dimension(width / chartPanels.length, height));
		}
		updateCurve2Panels(chartPanels, loadIndices, pileIndices, availablePiles);
		BufferedImage[] images = new BufferedImage[chartPanels.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = chartPanels[i].getOffscreenImage();
		}
		return new DivisibleImage(images, Orientation.HORIZONTALLY);
	}

	/**
	 * Returns the additional results images.
	 * @param width The width of the image.
	 * @param height The height of the image.
	 * @param loadIndices The external load indices.
	 * @param pileIndices The pile indices.
	 * @param availablePiles The available piles.
	 * @return The divisible image made of one image per chart panel, laid out
	 *         horizontally.
	 */
	public DivisibleImage getCurve3Image(int width, int height, int[] loadIndices, int[] pileIndices,
			int[] availablePiles) {
		// We create clones of the curve panels.
		ChartPanel[] chartPanels = new ChartPanel[resultatsComplementairesCourbes.length];
		for (int i = 0; i < chartPanels.length; i++) {
			chartPanels[i] = resultatsComplementairesCourbes[i].getClone();
			chartPanels[i].setChartSize(new Dimension(width / chartPanels.length, height));
		}
		updateCurve3Panels(chartPanels, loadIndices, pileIndices, availablePiles);
		BufferedImage[] images = new BufferedImage[chartPanels.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = chartPanels[i].getOffscreenImage();
		}
		return new DivisibleImage(images, Orientation.HORIZONTALLY);
	}

	/**
	 * Returns the global stiffness matrix print shot images.
	 * @param width The width of the image.
	 * @param height The height of the image.
	 * @param loadIndices The external load indices.
	 * @return The divisible image made of one image per external load, laid
	 *         out horizontally.
	 */
	public DivisibleImage getGlobalStiffnessImage(int width, int height, int[] loadIndices) {
		// There is one image per requested load. An empty loadIndices gives an empty image array.
		BufferedImage[] images = new BufferedImage[loadIndices.length];
		for (int i = 0; i < images.length; i++) {
			// A new premultiplied ABGR image starts fully transparent, hence the white fill before
			// drawing.
			images[i] = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
			// We get the graphics and draw the matrix text.
			Graphics2D g2d = images[i].createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, images[i].getWidth(), images[i].getHeight());
			g2d.setFont(new Font("Arial", Font.PLAIN, 11));
			// Load results are fetched from the GP01 decoder only when the matrix drawing asks for
			// an index.
			drawGlobalStiffnessMatrix(g2d, skfDecoder, loadIndices[i], index -> gp01Decoder.getLoadResult(index));
			g2d.dispose();
		}
		return new DivisibleImage(images, Orientation.HORIZONTALLY);
	}

	/**
	 * Returns the print shot object of the lateral behavior tab.
	 * @return The print shot object of the lateral behavior tab.
	 */
	public GroupiePlusLateralBehaviorPrintShot getCurve1PrintShot() {
		// We compute the image dimensions.
		int width = 996 / comportementLateralCourbes.length;
		int height = 596;
		// We create clones of the curve panels.
		BufferedImage[] images = new BufferedImage[comportementLateralCourbes.length];
		for (int i = 0; i < images.length; i++) {
			// The clones are not updated with a selection, so the images show the charts as
			// currently displayed.
			ChartPanel clone = comportementLateralCourbes[i].getClone();
			clone.setChartSize(new Dimension(width, height));
			images[i] = clone.getOffscreenImage();
		}
		// We create the print shot.
		Family selectedFamily = family1ComboBox.getSelectedIndex() == 0 ? null
				: variant.getFamily(family1ComboBox.getSelectedIndex() - 1);
		// The print shot receives the selected table rows together with the pile list they index
		// into.
		return new GroupiePlusLateralBehaviorPrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY), variant,
				loadChoice1Table.getSelectedRows(), pileChoice1Table.getSelectedRows(),
				getAvailablePiles(selectedFamily, variant), selectedFamily);
	}

	/**
	 * Returns the print shot object of the axial behavior tab.
	 * @return The print shot object of the axial behavior tab.
	 */
	public GroupiePlusAxialBehaviorPrintShot getCurve2PrintShot() {
		// We compute the image dimensions.
		int width = 996 / comportementAxialCourbes.length;
		int height = 596;
		// We create clones of the curve panels.
		BufferedImage[] images = new BufferedImage[comportementAxialCourbes.length];
		for (int i = 0; i < images.length; i++) {
			ChartPanel clone = comportementAxialCourbes[i].getClone();
			clone.setChartSize(new Dimension(width, height));
			images[i] = clone.getOffscreenImage();
		}
		// We create the print shot.
		Family selectedFamily = family2ComboBox.getSelectedIndex() == 0 ? null
				: variant.getFamily(family2ComboBox.getSelectedIndex() - 1);
		return new GroupiePlusAxialBehaviorPrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY), variant,
				loadChoice2Table.getSelectedRows(), pileChoice2Table.getSelectedRows(),
				getAvailablePiles(selectedFamily, variant), selectedFamily);
	}

	/**
	 * Returns the print shot object of the additional results tab.
	 * @return The print shot object of the additional results tab.
	 */
	public GroupiePlusAdditionalResultsPrintShot getCurve3PrintShot() {
		// We compute the image dimensions.
		int width = 996 / resultatsComplementairesCourbes.length;
		int height = 596;
		// We create clones of the curve panels.
		BufferedImage[] images = new BufferedImage[resultatsComplementairesCourbes.length];
		for (int i = 0; i < images.length; i++) {
			ChartPanel clone = resultatsComplementairesCourbes[i].getClone();
			clone.setChartSize(new Dimension(width, height));
			images[i] = clone.getOffscreenImage();
		}
		// We create the print shot.
		Family selectedFamily = family3ComboBox.getSelectedIndex() == 0 ? null
				: variant.getFamily(family3ComboBox.getSelectedIndex() - 1);
		return new GroupiePlusAdditionalResultsPrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY), variant,
				loadChoice3Table.getSelectedRows(), pileChoice3Table.getSelectedRows(),
				getAvailablePiles(selectedFamily, variant), selectedFamily);
	}

	/**
	 * Returns the global stiffness matrix print shot.
	 * @return The global stiffness matrix print shot.
	 */
	public GroupiePlusGlobalStiffnessPrintShot getGlobalStiffnessPrintShot() {
		// Only the single image drawn for load index 0 is used, which matches the load array { 0
		// }.
		return new GroupiePlusGlobalStiffnessPrintShot(new DivisibleImage(Orientation.HORIZONTALLY,
				getResultImages(ResultType.GROUPIE_RAIDEURS_GLOBALES)[0]), variant, new int[] { 0 });
	}

	/**
	 * Returns the available piles depending on the variant, and the
	 * selected family.
	 * @param family The selected family.
	 * @param variant The variant.
	 * @return The available piles depending on the current variant and the
	 *         selected family.
	 */
	public static int[] getAvailablePiles(Family family, GroupieVariant variant) {
		// Without a family, every pile of the variant is available, numbered 0 to getPileCount() -
		// 1.
		if (family == null) {
			int[] array = new int[variant.getPileCount()];
			for (int i = 0; i < array.length; i++) {
				array[i] = i;
			}
			return array;
		} else {
			List2<Integer> list = new SmartList<Integer>();
			for (int i = 0; i < variant.getPileCount(); i++) {
				Pile pile = variant.getPile(i);
				// Membership is tested by reference to the Family object, not by equality.
				if (pile.getNewFamily() == family) {
					list.add(i);
				}
			}
			// The array is empty when no pile belongs to the family. It keeps the variant's pile
			// order.
			int[] array = new int[list.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = list.get(i);
			}
			return array;
		}
	}

	@Override
	public BufferedImage[] getResultImages(ResultType resultType) {
		if (resultType == ResultType.GROUPIE_RAIDEURS_GLOBALES) {
			// Type 7 is BufferedImage.TYPE_4BYTE_ABGR_PRE, the same type used in
			// getGlobalStiffnessImage.
			BufferedImage image = new BufferedImage(996, 596, 7);
			// We get the graphics and draw the matrix text.
			Graphics2D g2d = image.createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
			g2d.setFont(new Font("Arial", Font.PLAIN, 11));
			// Only the matrix of load index 0 is drawn here.
			drawGlobalStiffnessMatrix(g2d, skfDecoder, 0, index -> gp01Decoder.getLoadResult(index));
			g2d.dispose();
			return new BufferedImage[] { image };
		} else {
			// Step 1 : we get the good array of chart panels.
			ChartPanel[] tableauDeCourbes;
			if (resultType == ResultType.GROUPIE_COURBES_1) {
				tableauDeCourbes = comportementLateralCourbes;
			} else if (resultType == ResultType.GROUPIE_COURBES_2) {
				tableauDeCourbes = comportementAxialCourbes;
			} else if (resultType == ResultType.GROUPIE_COURBES_3) {
				tableauDeCourbes = resultatsComplementairesCourbes;
			} else {
				// Only the three curve types and the global stiffness type are accepted.
				throw new IllegalArgumentException("Bad ResultType argument.");
			}
			// Step 2 : we build the images.
			BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
			for (int i = 0; i < tableauDeCourbes.length; i++) {
				ChartPanel clone = tableauDeCourbes[i].getClone();
				// The clone size follows the same 996 by 596 split as the print shots.
				clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596));
				// The image is sized from the clone's own width and height after resizing.
				BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), 7);
				// We get the graphics and fill it with white.
				Graphics2D g2d = bi.createGraphics();
				g2d.setColor(Color.WHITE);
				g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
				// The chart is painted over the white fill, so transparent areas print as white.
				clone.paint(g2d);
				g2d.dispose();
				res[i] = bi;
			}
			return res;
		}
	}

	@Override
	public DirectTableModel getResultTableModel(Object objetDiscriminant) {
		// The discriminant is matched by reference against the two table result types. Anything
		// else is rejected.
		if (objetDiscriminant == ResultType.GROUPIE_PLUS_TABLEAU_1) {
			return (GroupiePlusSockLoadAndMoveResultTableModel) table1.getModel();
		} else if (objetDiscriminant == ResultType.GROUPIE_PLUS_TABLEAU_2) {
			return (GroupiePlusPileHeadStressResultTableModel) table2.getModel();
		} else {
			throw new IllegalArgumentException(
					"<PanelResultatsGroupiePlus> " + objetDiscriminant + " is not a PanelResultats.TypeResultat object.");
		}
	}
}
