/*
 * Plots settlement and degree of consolidation against time for one Tasseldo variant, for a chosen
 * calculation point and soil layer, using results from the variant's TSCS decoder. The constructor
 * builds a point-selection table on the west, two side-by-side charts in the center, and a header
 * bar with graph/table radio buttons, a soil-layer combo box, and print-shot, export and back
 * buttons. A change to the table selection or the combo box calls updateCurves. It turns that
 * state into a zero-based point index and a layer (null for all layers), then redraws both charts.
 * The radio buttons swap the charts and point table for a scrolled table of all results, and
 * getImage and getPrintShot render cloned charts offscreen for printing.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.function.ToDoubleFunction;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.data.Range;

import evrilio.common.GUIFactory;
import evrilio.common.ListenableButtonGroup;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoTSCSDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.print.printshot.TasseldoConsolidationSettlementPrintShot;
import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointResultTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConsolidationSettlementTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Graphiques du tassement et du degré de consolidation pour Tasseldo.
 *
 */
@SuppressWarnings("serial")
public class TasseldoConsolidationSettlementPanel extends JPanel {

	private final TasseldoVariant variant;
	private final TasseldoTSCSDecoder decoder;
	private final JPanel calculationPointChoiceTablePanel;
	private final XTable calculationPointChoiceTable;
	private final JRadioButton graphRadioButton;
	private final JRadioButton tableRadioButton;
	private final GUIFactory.PJComboBox<String> selectedSoilLayerComboBox;
	/**
	 * Maps a decoded result to its time, the horizontal axis shared by both charts.
	 */
	private final ToDoubleFunction<TasseldoTSCSDecoder.Result> xExtractor;
	/**
	 * Maps a decoded result to its settlement, plotted on the left chart.
	 */
	private final ToDoubleFunction<TasseldoTSCSDecoder.Result> yExtractor1;
	/**
	 * Maps a decoded result to its consolidation degree, plotted on the right chart.
	 */
	private final ToDoubleFunction<TasseldoTSCSDecoder.Result> yExtractor2;
	/**
	 * Time range over every decoded result, computed once in the constructor so the axis stays the
	 * same whichever point or layer is shown.
	 */
	private final Range rangeX;
	/**
	 * Settlement range over every point and layer, fixed at construction like rangeX.
	 */
	private final Range rangeY1;
	/**
	 * The consolidation axis is fixed to 0–100, matching the percent axis label.
	 */
	private static final Range RANGE_Y2 = new Range(0, 100);
	/**
	 * Grid holding both charts; removed from this panel while table mode is selected.
	 */
	private final JPanel chartPanelPanel;
	private final ChartPanel leftChartPanel;
	private final ChartPanel rightChartPanel;
	private final XTable consolidationDegreeTable;
	/**
	 * Holds the consolidation table; it is added to this panel only in table mode.
	 */
	private final JScrollPane scrollPane;

	/**
	 * Crée une nouvelle instance TasseldoConsolidationSettlementPanel.
	 *
	 * @param backwardButton le bouton de retour.
	 * @param variant le cas d'étude.
	 * @param decoderSet collection de décodeurs.
	 */
	public TasseldoConsolidationSettlementPanel(JButton backwardButton, TasseldoVariant variant, DecoderSet decoderSet) {
		super(new BorderLayout());
		this.variant = variant;
		// Every result stream read below comes from this decoder, and each getResultStream call is
		// consumed by a single terminal operation.
		this.decoder = decoderSet.getDecoder(TasseldoTSCSDecoder.class);
		calculationPointChoiceTablePanel = new JPanel(new BorderLayout());
		final TasseldoCalculationPointResultTableModel model = new TasseldoCalculationPointResultTableModel(variant);
		// updateCurves reads the point number from column 0 of the selected row, not from the row
		// position.
		calculationPointChoiceTable = new SortableXTable(model);
		calculationPointChoiceTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
		calculationPointChoiceTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		calculationPointChoiceTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
		calculationPointChoiceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first row is selected before the listener is attached, so no redraw fires here,
		// while the charts and combo box are still unassigned; the constructor's final
		// updateCurves call draws this first point.
		calculationPointChoiceTable.getSelectionModel().setSelectionInterval(0, 0);
		calculationPointChoiceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			// Every selection change redraws; a cleared selection gives row -1 and therefore empty
			// charts.
			public synchronized void valueChanged(ListSelectionEvent e) {
				updateCurves();
			}
		});
		JScrollPane calculationPointChoiceTableScrollPane = new JScrollPane(calculationPointChoiceTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		calculationPointChoiceTableScrollPane.setPreferredSize(new Dimension(150, 200));
		calculationPointChoiceTablePanel.add(calculationPointChoiceTableScrollPane, BorderLayout.CENTER);
		calculationPointChoiceTablePanel.setPreferredSize(new Dimension(150, 200));
		add(calculationPointChoiceTablePanel, BorderLayout.WEST);
		ListenableButtonGroup buttonGroup = new ListenableButtonGroup();
		// The listener refers to fields assigned further down, which is fine because it runs only
		// on user actions after construction. revalidate and repaint are needed because components
		// are swapped on a panel that is already displayed.
		buttonGroup.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (graphRadioButton.isSelected()) {
					remove(scrollPane);
					add(chartPanelPanel, BorderLayout.CENTER);
					// The point table is re-added because table mode removed it along with the
					// charts.
					add(calculationPointChoiceTablePanel, BorderLayout.WEST);
					selectedSoilLayerComboBox.setEnabled(true);
				} else {
					remove(chartPanelPanel);
					remove(calculationPointChoiceTablePanel);
					add(scrollPane, BorderLayout.CENTER);
					// The results table is built from the decoder and variant alone, so the layer
					// choice does not apply in table mode.
					selectedSoilLayerComboBox.setEnabled(false);
				}
				revalidate();
				repaint();
			}
		});
		graphRadioButton = new JRadioButton(Resource.getLabel("graphiques"));
		graphRadioButton.setSelected(true);
		buttonGroup.add(graphRadioButton);
		tableRadioButton = new JRadioButton(Resource.getLabel("table3"));
		buttonGroup.add(tableRadioButton);
		// One entry per soil layer plus a final all-layers entry; with 3 layers the array has 4
		// entries, and index 3 means all layers.
		String[] soilLayers = new String[variant.terrainProperty().get().getSoilLayerCount() + 1];
		for (int i = 0; i < variant.terrainProperty().get().getSoilLayerCount(); i++) {
			soilLayers[i] = variant.terrainProperty().get().getSoilLayerAt(i).getName();
		}
		soilLayers[soilLayers.length - 1] = Resource.getLabel("toutes_couches");
		selectedSoilLayerComboBox = GUIFactory.createComboBox(soilLayers);
		// Starts on the all-layers entry, which updateCurves maps to a null layer.
		selectedSoilLayerComboBox.setSelectedIndex(soilLayers.length - 1);
		selectedSoilLayerComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Changing the selection fires a DESELECTED event for the old item and a SELECTED
				// event for the new one; skipping the first avoids drawing twice.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}
				updateCurves();
			}
		});
		TasseldoConsolidationSettlementTableModel tcstm = new TasseldoConsolidationSettlementTableModel(decoder,
				variant);
		consolidationDegreeTable = new XTable(tcstm);
		consolidationDegreeTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
		consolidationDegreeTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tcstm));
		chartPanelPanel = new JPanel(new GridLayout(1, 2));
		add(chartPanelPanel, BorderLayout.CENTER);
		yExtractor1 = TasseldoTSCSDecoder.Result::getSettlement;
		// Min and max run over the results of all points and layers; an empty stream falls back to
		// the range 0 to 1.
		double minY1 = decoder.getResultStream().mapToDouble(yExtractor1).min().orElse(0);
		double maxY1 = decoder.getResultStream().mapToDouble(yExtractor1).max().orElse(1);
		rangeY1 = new Range(minY1, maxY1);
		yExtractor2 = TasseldoTSCSDecoder.Result::getConsolidationDegree;
		xExtractor = TasseldoTSCSDecoder.Result::getTime;
		// Same fallback as for settlement: no results give a time range of 0 to 1.
		double minX = decoder.getResultStream().mapToDouble(xExtractor).min().orElse(0);
		double maxX = decoder.getResultStream().mapToDouble(xExtractor).max().orElse(1);
		rangeX = new Range(minX, maxX);
		// Starts with an empty placeholder series; the constructor's last updateCurves call puts
		// in the real data.
		leftChartPanel = new ChartPanel("", "", "",
				new DefaultResult2D("", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
				false, ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		leftChartPanel.setSeriesColors(Color.BLUE);
		leftChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
		// The settlement axis is inverted so that larger settlements plot lower.
		leftChartPanel.setYInverted(true);
		leftChartPanel.setMinMaxVisible(false);
		leftChartPanel.removeKeyLegend();
		chartPanelPanel.add(leftChartPanel);
		rightChartPanel = new ChartPanel("", "", "",
				new DefaultResult2D("", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
				false, ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		rightChartPanel.setSeriesColors(Color.BLUE);
		rightChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
		rightChartPanel.setMinMaxVisible(false);
		rightChartPanel.removeKeyLegend();
		chartPanelPanel.add(rightChartPanel);
		JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_MIXTE.getIcon(24), "tip_btn_exporter_mixte");
		// Exports the two charts in graph mode, otherwise the consolidation table.
		exportButton.addActionListener(event -> {
			if (graphRadioButton.isSelected()) {
				new TableExportWizard("resultats_tasseldo", false, new JComponent[]{leftChartPanel, rightChartPanel});
			} else {
				new TableExportWizard("resultats_tasseldo", false, new JComponent[]{consolidationDegreeTable});
			}
		});
		JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
		printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
		printShotButton.addActionListener((ActionEvent e) -> {
			// The print shot captures the charts as currently drawn, together with the selected
			// point and layer.
			MainFrame.getMainFrame().getPrintShotManager().add(getPrintShot());
		});
		JPanel buttonPanel = new JPanel(null);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + '\"');
		label.setFont(label.getFont().deriveFont(Font.BOLD, 15f));
		buttonPanel.add(label);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(graphRadioButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(tableRadioButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(selectedSoilLayerComboBox);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(printShotButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(exportButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(backwardButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		// Created here but not added; the radio-button listener adds it when table mode is chosen.
		scrollPane = new JScrollPane(consolidationDegreeTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(buttonPanel, BorderLayout.NORTH);
		// First draw, using the first row selected above and the all-layers entry.
		updateCurves();
	}

	/**
	 * Met-à-jour les courbes.
	 */
	private void updateCurves() {
		int soilLayerIndex = selectedSoilLayerComboBox.getSelectedIndex();
		int selectedRow = calculationPointChoiceTable.getSelectedRow();
		// Column 0 holds the one-based point number, so a row showing 3 gives index 2; with no
		// selected row the index is -1.
		int calculationPointIndex = selectedRow < 0 ? -1 : (Integer) calculationPointChoiceTable.getValueAt(selectedRow, 0) - 1;
		// The last combo entry is the all-layers entry and is passed on as a null layer.
		if (soilLayerIndex == selectedSoilLayerComboBox.getItemCount() - 1) {
			updateCurves(leftChartPanel, rightChartPanel,
					calculationPointIndex, null);
		} else {
			updateCurves(leftChartPanel, rightChartPanel,
					calculationPointIndex,
					variant.terrainProperty().get().getSoilLayerAt(soilLayerIndex));
		}
	}

	/**
	 * Met-à-jour les graphiques avec les résultats du point de calcul et de la couche donnés.
	 *
	 * @param calculationPointIndex l'indice du point demandé, à partir de 0 (Tasseldo le numérote à partir de 1).
	 * @param soilLayer la couche sélectionnée, ou null si toutes.
	 */
	private void updateCurves(ChartPanel leftChartPanel, ChartPanel rightChartPanel, int calculationPointIndex, SoilLayer soilLayer) {
		Terrain terrain = variant.terrainProperty().get();
		// Converts to the decoder's one-based layer numbering: the layer at index 0 gives 1, and
		// null (all layers) gives count + 1, so with 3 layers the totals are matched against layer
		// index 4.
		int soilLayerIndex = (soilLayer == null ? terrain.getSoilLayerCount() : terrain.getIndexOf(soilLayer)) + 1;
		if (calculationPointIndex > -1) {
			// Times are the distinct sorted times across all results, not filtered by point or
			// layer. The series pairs times[i] with the i-th matching result, so this relies on
			// each point and layer having one result per time, in time order.
			double[] times = decoder.getResultStream().mapToDouble(xExtractor).distinct().sorted().toArray();
			// Adds 1 back because the decoder numbers calculation points from 1.
			double[] settlements = decoder.getResultStream().filter((result) -> result.getCalculationPointIndex() == calculationPointIndex + 1)
					.filter((result -> result.getSoilLayerIndex() == soilLayerIndex)).mapToDouble(yExtractor1).toArray();
			double[] consolidationDegrees = decoder.getResultStream().filter((result) -> result.getCalculationPointIndex() == calculationPointIndex + 1)
					.filter((result -> result.getSoilLayerIndex() == soilLayerIndex)).mapToDouble(yExtractor2).toArray();
			// The layer name is used in both series titles, with the all-layers label when no
			// single layer is chosen.
			String soilLayerName = soilLayer == null ? Resource.getLabel("toutes_couches") : soilLayer.getName();
			// Time is drawn on a logarithmic axis over the shared rangeX, and settlement over the
			// fixed rangeY1, so the scales do not change when the point or layer does.
			leftChartPanel.setChart("", Resource.getLabel("temps_jours"), Resource.getLabel("tassement_mm"),
					new DefaultResult2D(Resource.getLabel("tassement") + " \u2013 " + Resource.getLabel("point_calcul") + ' ' + (calculationPointIndex + 1) + " \u2013 "
							+ soilLayerName, times, settlements,
							"j", "mm", GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_0000),
					ChartInfoBuilder.instance().setXRange(rangeX).setHorizontalAxisLogarithmic(true).setYRange(rangeY1).setChartLayout(ChartLayout.RAW_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			// setChart replaces the chart, so stroke, color and inversion are set again after each
			// call rather than only in the constructor.
			leftChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
			leftChartPanel.setSeriesColors(Color.BLUE);
			leftChartPanel.setYInverted(true);
			rightChartPanel.setChart("", Resource.getLabel("temps_jours"), Resource.getLabel("degre_consolidation_pourcent"),
					new DefaultResult2D(Resource.getLabel("degre_consolidation2") + " \u2013 " + Resource.getLabel("point_calcul") + ' ' + (calculationPointIndex + 1)
							+ " \u2013 " + soilLayerName, times, consolidationDegrees, "j", "%", GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_00),
					ChartInfoBuilder.instance().setXRange(rangeX).setHorizontalAxisLogarithmic(true).setYRange(RANGE_Y2).setChartLayout(ChartLayout.RAW_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			rightChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
			// The consolidation curve is drawn in orange from the first update onward, although
			// the constructor set blue.
			rightChartPanel.setSeriesColors(Color.ORANGE);
		} else {
			leftChartPanel.setChart("", Resource.getLabel("temps_jours"), Resource.getLabel("tassement_mm"), new Result2D[]{},
					ChartInfoBuilder.instance().setXRange(rangeX).setHorizontalAxisLogarithmic(true).setYRange(rangeY1).setChartLayout(ChartLayout.RAW_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			leftChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
			leftChartPanel.setSeriesColors(Color.BLUE);
			leftChartPanel.setYInverted(true);
			rightChartPanel.setChart("", Resource.getLabel("temps_jours"), Resource.getLabel("degre_consolidation_pourcent"), new Result2D[]{},
					ChartInfoBuilder.instance().setXRange(rangeX).setHorizontalAxisLogarithmic(true).setYRange(RANGE_Y2).setChartLayout(ChartLayout.RAW_CHART)
							.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			rightChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
			rightChartPanel.setSeriesColors(Color.ORANGE);
		}
	}

	/**
	 * Renvoie une image d'impression des deux graphiques.
	 *
	 * @param width la largeur de l'image.
	 * @param height la hauteur de l'image.
	 * @param calculationPointIndex l'indice du point de calcul à tracer.
	 * @param soilLayer la couche séléctionée, ou null si toutes.
	 * @return un objet DivisibleImage.
	 */
	public DivisibleImage getImage(int width, int height, int calculationPointIndex, SoilLayer soilLayer) {
		// Works on clones so the on-screen charts keep their current point and layer.
		final ChartPanel[] chartPanels = new ChartPanel[2];
		chartPanels[0] = leftChartPanel.getClone();
		chartPanels[1] = rightChartPanel.getClone();
		// Each chart gets half the width; with width 1001 each gets 500, because integer division
		// drops the odd pixel.
		chartPanels[0].setChartSize(new Dimension(width / 2, height));
		chartPanels[1].setChartSize(new Dimension(width / 2, height));
		// Redraws the clones for the requested point and layer, independent of the current
		// selections in this panel.
		updateCurves(chartPanels[0], chartPanels[1], calculationPointIndex, soilLayer);
		final BufferedImage[] images = new BufferedImage[chartPanels.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = chartPanels[i].getOffscreenImage();
		}
		// The two images are placed side by side, left chart first.
		return new DivisibleImage(images, Orientation.HORIZONTALLY);
	}

	/**
	 * Renvoie l'objet d'impression du résultat.
	 *
	 * @return le print-shot.
	 */
	public TasseldoConsolidationSettlementPrintShot getPrintShot() {
		// Clones of the charts as currently displayed, each rendered at a fixed 498 by 596 size;
		// unlike getImage, no redraw is done.
		final BufferedImage[] images = new BufferedImage[2];
		ChartPanel clone = leftChartPanel.getClone();
		clone.setChartSize(new Dimension(498, 596));
		images[0] = clone.getOffscreenImage();
		clone = rightChartPanel.getClone();
		clone.setChartSize(new Dimension(498, 596));
		images[1] = clone.getOffscreenImage();
		int soilLayerIndex = selectedSoilLayerComboBox.getSelectedIndex();
		// The last combo entry stands for all layers, which the print shot receives as null.
		if (soilLayerIndex == selectedSoilLayerComboBox.getItemCount() - 1) {
			return new TasseldoConsolidationSettlementPrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY), variant,
					(Integer) calculationPointChoiceTable.getValueAt(calculationPointChoiceTable.getSelectedRow(), 0) - 1, null);
		}
		return new TasseldoConsolidationSettlementPrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY), variant,
				(Integer) calculationPointChoiceTable.getValueAt(calculationPointChoiceTable.getSelectedRow(), 0) - 1, variant.terrainProperty().get().getSoilLayerAt(soilLayerIndex));
	}

	/**
	 * Renvoie le modèle de la table avec les données de tassement et de degré de consolidation.
	 *
	 * @return le modèle de la table.
	 */
	public DirectTableModel getModel() {
		// The same model backs the table shown in table mode.
		return consolidationDegreeTable.getDirectTableModel();
	}
}
