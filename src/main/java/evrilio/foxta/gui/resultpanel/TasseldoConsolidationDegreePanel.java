/*
 * Shows how consolidation degree varies with cotation for one tasseldo variant, either as a chart
 * for a single calculation point or as a table. Picking a row in the left-hand point table calls
 * updateCurves. updateCurves filters the decoder's results by that point and by each of the
 * variant's five consolidation times, then draws five series that share one set of y values. The
 * radio buttons swap the centre component between the chart and the table's scroll pane. Export
 * acts on whichever view is selected, and the print-shot and image methods render a chart taken
 * from getClone.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.data.Range;

import evrilio.common.GUIFactory;
import evrilio.common.ListenableButtonGroup;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.print.printshot.TasseldoConsolidationDegreePrintShot;
import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointResultTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConsolidationDegreeTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Laid out with BorderLayout: buttons in NORTH, point picker in WEST, and chart or table in
 * CENTER.
 */
public class TasseldoConsolidationDegreePanel extends JPanel {
    /**
     * Source of every plotted value; each getResultStream call below starts a new pass over the
     * results.
     */
    private final TasseldoDGCSDecoder decoder;
    private final TasseldoVariant variant;
    private final JPanel calculationPointChoiceTablePanel;
    private final XTable calculationPointChoiceTable;
    private final JRadioButton graphRadioButton;
    private final JRadioButton tableRadioButton;
    /**
     * Reads the cotation of a result; used both for the y range and for the y values of every
     * series.
     */
    private final ToDoubleFunction<TasseldoDGCSDecoder.Result> yExtractor;
    /**
     * Computed once in the constructor from every result of every point and time, so all points
     * share the same vertical axis.
     */
    private final Range rangeY;
    /**
     * Reads the consolidation degree, which is plotted horizontally.
     */
    private final ToDoubleFunction<TasseldoDGCSDecoder.Result> xExtractor;
    private final ChartPanel chartPanel;
    private final XTable consolidationDegreeTable;
    /**
     * Wraps the consolidation degree table; it is added to the panel only while the table radio
     * button is selected.
     */
    private final JScrollPane scrollPane;
    /**
     * Fixed horizontal axis from 0 to 100, matching the percent unit given to every series.
     */
    private final static Range RANGE_X = new Range(0, 100);


    public TasseldoConsolidationDegreePanel(JButton backwardButton, TasseldoVariant variant, DecoderSet decoderSet) {
        super(new BorderLayout());

        decoder = decoderSet.getDecoder(TasseldoDGCSDecoder.class);
        this.variant = variant;

        calculationPointChoiceTablePanel = new JPanel(new BorderLayout());

        TasseldoCalculationPointResultTableModel model = new TasseldoCalculationPointResultTableModel(variant);
        calculationPointChoiceTable = new SortableXTable(model);
        calculationPointChoiceTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        calculationPointChoiceTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
        calculationPointChoiceTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
        calculationPointChoiceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first row is selected before the listener is registered, so no callback runs before
        // chartPanel is assigned; the final updateCurves call in the constructor draws that first
        // row.
        calculationPointChoiceTable.getSelectionModel().setSelectionInterval(0, 0);
        calculationPointChoiceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public synchronized void valueChanged(ListSelectionEvent e) {
                updateCurves();
            }
        });
        JScrollPane calculationPointChoiceTableScrollPane = new JScrollPane(calculationPointChoiceTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        calculationPointChoiceTableScrollPane.setPreferredSize(new Dimension(150, 200));
        calculationPointChoiceTablePanel.add(calculationPointChoiceTableScrollPane, BorderLayout.CENTER);
        calculationPointChoiceTablePanel.setPreferredSize(new Dimension(150, 200));
        add(calculationPointChoiceTablePanel, BorderLayout.WEST);

        ListenableButtonGroup buttonGroup = new ListenableButtonGroup();
        // graphRadioButton and the other fields are read only when an action fires, by which time
        // the constructor has assigned them.
        buttonGroup.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Graph mode puts back the chart and the point picker; table mode shows the table
                // scroll pane and hides the picker.
                if (graphRadioButton.isSelected()) {
                    remove(scrollPane);
                    add(chartPanel, BorderLayout.CENTER);
                    add(calculationPointChoiceTablePanel, BorderLayout.WEST);
                } else {
                    remove(chartPanel);
                    add(scrollPane, BorderLayout.CENTER);
                    remove(calculationPointChoiceTablePanel);
                }

                // Children were added or removed while the panel may be showing, so the layout
                // must be recomputed and the panel repainted before the change becomes visible.
                revalidate();
                repaint();
            }
        });
        graphRadioButton = new JRadioButton(Resource.getLabel("graphiques"));
        graphRadioButton.setSelected(true);
        buttonGroup.add(graphRadioButton);
        tableRadioButton = new JRadioButton(Resource.getLabel("table3"));
        buttonGroup.add(tableRadioButton);

        TasseldoConsolidationDegreeTableModel consolidationDegreeTableModel = new TasseldoConsolidationDegreeTableModel(decoder, variant);
        consolidationDegreeTable = new XTable(consolidationDegreeTableModel);
        consolidationDegreeTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        consolidationDegreeTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(consolidationDegreeTableModel));

        yExtractor = TasseldoDGCSDecoder.Result::getCotation;
        // With no results, min falls back to 0 and max to 1, giving a range of 0 to 1. For
        // cotations of -12.5, -4.0 and 3.0, the range is -12.5 to 3.0.
        double minY = decoder.getResultStream().mapToDouble(yExtractor).min().orElse(0);
        double maxY = decoder.getResultStream().mapToDouble(yExtractor).max().orElse(1);
        rangeY = new Range(minY, maxY);

        xExtractor = TasseldoDGCSDecoder.Result::getConsolidationDegree;

        // Starts as an empty blue placeholder chart; updateCurves replaces its content and colours
        // at the end of the constructor.
        chartPanel = new ChartPanel("",
                "",
                "",
                new DefaultResult2D("",
                        new double[]{},
                        new double[]{},
                        "",
                        "",
                        GUIFactory.DECIMAL_FORMATTER_00,
                        GUIFactory.DECIMAL_FORMATTER_00),
                false,
                ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS
        );
        chartPanel.setSeriesColors(Color.BLUE);
        chartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel.setMinMaxVisible(false);

        add(chartPanel, BorderLayout.CENTER);

        JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_MIXTE.getIcon(24), "tip_btn_exporter_mixte");
        // The wizard gets the chart when graph mode is on, otherwise the consolidation degree
        // table.
        exportButton.addActionListener(event -> {
            if (graphRadioButton.isSelected()) {
                new TableExportWizard("resultats_tasseldo", false, new JComponent[]{chartPanel});
            } else {
                new TableExportWizard("resultats_tasseldo", false, new JComponent[]{consolidationDegreeTable});
            }
        });
        JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
        printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
        // Each click builds a new print shot from the chart as it is now and hands it to the main
        // frame's print-shot manager.
        printShotButton.addActionListener(e -> MainFrame.getMainFrame().getPrintShotManager().add(getPrintShot()));

        // Created with a null layout first, because a BoxLayout needs its target container when it
        // is built.
        JPanel buttonPanel = new JPanel(null);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label.setFont(label.getFont().deriveFont(Font.BOLD, 15));
        buttonPanel.add(label);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(graphRadioButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(tableRadioButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(printShotButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(exportButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(backwardButton);
        buttonPanel.add(Box.createHorizontalStrut(5));

        // Built here but not added; the radio group listener adds it when the table view is
        // chosen.
        scrollPane = new JScrollPane(consolidationDegreeTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        add(buttonPanel, BorderLayout.NORTH);

        // Draws the curves for the preselected first row.
        updateCurves();
    }

    /**
     * Turns the selection into a zero-based point index, or -1 when no row is selected. It reads
     * the point number shown in column 0 rather than using the row position, so the mapping holds
     * even when the two differ. For example, a selected row showing 3 gives index 2, and
     * updateCurves then matches results whose point index is 3.
     */
    private void updateCurves() {
        int selectedRow = calculationPointChoiceTable.getSelectedRow();
        updateCurves(chartPanel, selectedRow < 0 ? -1 : (int) calculationPointChoiceTable.getValueAt(selectedRow, 0) - 1);
    }

    /**
     * For each consolidation time, the results are filtered by point (index + 1, since results
     * carry one-based point numbers) and by exact time equality. The cotations come only from the
     * first intermediate time and are reused as the y values of all five series. Each time must
     * therefore yield its degrees in the same count and order as those cotations, so that element
     * i of each degree array lines up with cotation i.
     */
    private void updateCurves(ChartPanel chartPanel, int calculationPointIndex) {
        if (calculationPointIndex > -1) {
            double[] cotations = decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .filter(result -> result.getTime() == variant.consolidationFirstIntermediateTimeProperty().get())
                    .mapToDouble(yExtractor)
                    .toArray();

            double[] firstIntermediateDegrees = decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .filter(result -> result.getTime() == variant.consolidationFirstIntermediateTimeProperty().get())
                    .mapToDouble(xExtractor)
                    .toArray();
            double[] secondIntermediateDegrees = decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .filter(result -> result.getTime() == variant.consolidationSecondIntermediateTimeProperty().get())
                    .mapToDouble(xExtractor)
                    .toArray();
            double[] thirdIntermediateDegrees = decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .filter(result -> result.getTime() == variant.consolidationThirdIntermediateTimeProperty().get())
                    .mapToDouble(xExtractor)
                    .toArray();
            double[] fourthIntermediateDegrees = decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .filter(result -> result.getTime() == variant.consolidationFourthIntermediateTimeProperty().get())
                    .mapToDouble(xExtractor)
                    .toArray();
            double[] finalDegrees = decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .filter(result -> result.getTime() == variant.consolidationFinalTimeProperty().get())
                    .mapToDouble(xExtractor)
                    .toArray();

            // One series per time, labelled with its value in days. The colours set below follow
            // this order: T1 red, T2 orange, T3 dark green, T4 blue and the final time black.
            Result2D[] results = new Result2D[5];
            results[0] = new DefaultResult2D("T1 = " + variant.consolidationFirstIntermediateTimeProperty().get() + " " + Resource.getLabel("jours"),
                    firstIntermediateDegrees,
                    cotations,
                    "%",
                    "m",
                    GUIFactory.DECIMAL_FORMATTER_00,
                    GUIFactory.DECIMAL_FORMATTER_00);
            results[1] = new DefaultResult2D("T2 = " + variant.consolidationSecondIntermediateTimeProperty().get() + " " + Resource.getLabel("jours"),
                    secondIntermediateDegrees,
                    cotations,
                    "%",
                    "m",
                    GUIFactory.DECIMAL_FORMATTER_00,
                    GUIFactory.DECIMAL_FORMATTER_00);
            results[2] = new DefaultResult2D("T3 = " + variant.consolidationThirdIntermediateTimeProperty().get() + " " + Resource.getLabel("jours"),
                    thirdIntermediateDegrees,
                    cotations,
                    "%",
                    "m",
                    GUIFactory.DECIMAL_FORMATTER_00,
                    GUIFactory.DECIMAL_FORMATTER_00);
            results[3] = new DefaultResult2D("T4 = " + variant.consolidationFourthIntermediateTimeProperty().get() + " " + Resource.getLabel("jours"),
                    fourthIntermediateDegrees,
                    cotations,
                    "%",
                    "m",
                    GUIFactory.DECIMAL_FORMATTER_00,
                    GUIFactory.DECIMAL_FORMATTER_00);
            results[4] = new DefaultResult2D("T" + Resource.getLabel("final") + " = " + variant.consolidationFinalTimeProperty().get() + " " + Resource.getLabel("jours"),
                    finalDegrees,
                    cotations,
                    "%",
                    "m",
                    GUIFactory.DECIMAL_FORMATTER_00,
                    GUIFactory.DECIMAL_FORMATTER_00);

            // The x and y ranges are fixed here, so switching points never rescales the axes.
            chartPanel.setChart("",
                    Resource.getLabel("degre_consolidation_pourcent"),
                    Resource.getLabel("cote_tasseldo_resultat"),
                    results,
                    ChartInfoBuilder.instance().setXRange(RANGE_X).setYRange(rangeY).setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build()
            );
            chartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE);
            chartPanel.setSeriesColors(Color.RED, Color.ORANGE, Color.GREEN.darker(), Color.BLUE, Color.BLACK);
        } else {
            chartPanel.setChart("",
                    Resource.getLabel("degre_consolidation_pourcent"),
                    Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[0],
                    ChartInfoBuilder.instance().setXRange(RANGE_X).setYRange(rangeY).setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build()
            );
            chartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel.setSeriesColors(Color.BLACK);
        }
    }

    /**
     * Renders the curves for the given zero-based point index into a chart from getClone, sized
     * width by height, without reading the table selection. The loop and array form build the
     * single-image DivisibleImage laid out horizontally.
     */
    public DivisibleImage getImage(int width, int height, int calculationPointIndex) {
        ChartPanel[] chartPanels = new ChartPanel[1];
        chartPanels[0] = chartPanel.getClone();
        chartPanels[0].setChartSize(new Dimension(width, height));
        updateCurves(chartPanels[0], calculationPointIndex);
        BufferedImage[] images = new BufferedImage[chartPanels.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = chartPanels[i].getOffscreenImage();
        }
        return new DivisibleImage(images, Orientation.HORIZONTALLY);
    }

    /**
     * Captures the chart as currently shown, drawn at a fixed 996 by 596 size, together with the
     * variant and the zero-based index of the selected point. It expects a selected row, since
     * getSelectedRow returns -1 when there is none.
     */
    public TasseldoConsolidationDegreePrintShot getPrintShot() {
        BufferedImage[] images = new BufferedImage[1];

        ChartPanel clone = chartPanel.getClone();
        clone.setChartSize(new Dimension(996, 596));
        images[0] = clone.getOffscreenImage();

        return new TasseldoConsolidationDegreePrintShot(
                new DivisibleImage(images, Orientation.HORIZONTALLY),
                variant,
                (int) calculationPointChoiceTable.getValueAt(calculationPointChoiceTable.getSelectedRow(), 0) - 1
        );
    }

    /**
     * Returns the model behind the consolidation degree table rather than the one behind the point
     * picker.
     */
    public DirectTableModel getModel() {
        return consolidationDegreeTable.getDirectTableModel();
    }
}
