/*
 * Builds a Swing results panel that shows, for one variant, profiles read from the TASS decoder
 * either as three groups of three charts or as two tables. A selection table on the left lists
 * calculation points. Each selection change redraws the three charts of the group chosen by the
 * second radio group, with one series per selected point and the getCotation value on the vertical
 * axis. Axis ranges are fixed once in the constructor from all decoded results, so charts keep the
 * same scale whatever is selected. The first radio group swaps the centre between charts and
 * tables. The same chart-building methods are reused on cloned panels to produce export images and
 * print shots.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;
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
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.print.printshot.TasseldoFinalConstraintsAndSettlementsPrintShot;
import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointResultTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConstraintsAndSettlementsResultTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoRESUPOINTResultTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Nine ChartPanel instances are held in three groups of three. Each chart is paired with an
 * extractor that reads its x value from a decoded result and with a range fixed at construction;
 * the y extractor and y range are shared by all nine. Only one group panel sits in the centre at a
 * time. Only that group follows selection changes, so a hidden group is rebuilt when its radio
 * button is chosen.
 */
@SuppressWarnings("serial")
public class TasseldoFinalConstraintsAndSettlementsPanel extends JPanel {

    /**
     * The variant's identifier is shown in the header label, and the variant is passed to all
     * three table models and to every print shot this panel creates.
     */
    private final TasseldoVariant variant;

    /**
     * Supplies the per-point results drawn in all nine charts and shown in the upper table.
     * getResultStream is called again for every min, max and filter pass, because a Java stream is
     * consumed by its first terminal operation and cannot be reused.
     */
    private final TasseldoTASSDecoder tassDecoder;
    /**
     * Only the lower table in table mode reads from this decoder; no chart draws from it.
     */
    private final TasseldoRESUPOINTDecoder resupointDecoder;

    /**
     * Wraps the selection table so graph mode can place it in the WEST region, and table mode can
     * remove it, as one unit.
     */
    private final JPanel calculationPointChoiceTablePanel;
    /**
     * Column 0 of each row must hold the 1-based calculation point number as an Integer. Every
     * reader casts getValueAt(row, 0) to int and subtracts one to get the 0-based index that the
     * update methods expect.
     */
    private final XTable calculationPointChoiceTable;

    /**
     * Form one button group that chooses what fills the centre. Their listener also enables or
     * disables the three chart-type buttons.
     */
    private final JRadioButton graphRadioButton, tableRadioButton;
    /**
     * Choose which chart group is shown and redrawn; radioButton123 is selected at start.
     * Throughout the class the final else branch treats "neither 123 nor 456" as 789.
     */
    private final JRadioButton radioButton123, radioButton456, radioButton789;

    /**
     * Each is a one-row, three-column grid holding three ChartPanels side by side at equal width;
     * only one of the three is in the centre region at a time.
     */
    private final JPanel chartPanel123, chartPanel456, chartPanel789;

    /**
     * Reads the y value of every chart point. All nine charts share it, so their vertical axes
     * describe the same quantity and line up when shown side by side.
     */
    private final ToDoubleFunction<TasseldoTASSDecoder.Result> yExtractor;
    /**
     * Spans the y values of all decoded results, not only the selected points, so the vertical
     * scale stays put when the selection changes.
     */
    private final Range rangeY;

    /**
     * Each extractor, range and chart triple follows one pattern: the extractor reads one x value
     * from a result, the range spans that value over every result, and the chart plots it against
     * the shared y value.
     */
    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor1;
    private final Range range1;
    private final ChartPanel chartPanel1;

    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor2;
    private final Range range2;
    private final ChartPanel chartPanel2;

    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor3;
    private final Range range3;
    private final ChartPanel chartPanel3;

    /**
     * Start of the second group, whose x values are plotted in mm by updateCurves456; the first
     * and third groups use kPa.
     */
    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor4;
    private final Range range4;
    private final ChartPanel chartPanel4;

    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor5;
    private final Range range5;
    private final ChartPanel chartPanel5;

    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor6;
    private final Range range6;
    private final ChartPanel chartPanel6;

    /**
     * Start of the third group, drawn by updateCurves789 with kPa on the x axis.
     */
    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor7;
    private final Range range7;
    private final ChartPanel chartPanel7;

    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor8;
    private final Range range8;
    private final ChartPanel chartPanel8;

    private final ToDoubleFunction<TasseldoTASSDecoder.Result> xExtractor9;
    private final Range range9;
    private final ChartPanel chartPanel9;

    /**
     * Shown in the centre only in table mode. It stacks the two tables: the TASS-based table in
     * CENTER takes the spare height, and the RESUPOINT table sits in SOUTH.
     */
    private final JPanel tablePanel;
    private final XTable constraintsAndSettlementsTable;
    private final JScrollPane constraintsAndSettlementsScrollPane;
    private final XTable resupointTable;
    private final JScrollPane resupointScrollPane;

    /**
     * Builds every component, fixes the axis ranges, lays out graph mode with the first chart
     * group, and draws that group for the first row. Both decoders are fetched from decoderSet
     * once here and kept for the panel's lifetime. backwardButton is only placed at the right end
     * of the header row; its behaviour is set elsewhere.
     */
    public TasseldoFinalConstraintsAndSettlementsPanel(JButton backwardButton,
            TasseldoVariant variant, DecoderSet decoderSet) {
        super(new BorderLayout());

        this.variant = variant;

        this.tassDecoder = decoderSet.getDecoder(TasseldoTASSDecoder.class);
        this.resupointDecoder = decoderSet.getDecoder(TasseldoRESUPOINTDecoder.class);

        calculationPointChoiceTablePanel = new JPanel(new BorderLayout());
        TasseldoCalculationPointResultTableModel model = new TasseldoCalculationPointResultTableModel(variant);
        // Sorting is turned on further down. The readers take each point number from the row's
        // column 0 value rather than from the row position, so the number is read from the row
        // itself.
        calculationPointChoiceTable = new SortableXTable(model);
        calculationPointChoiceTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        calculationPointChoiceTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
        calculationPointChoiceTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
        // Multiple interval selection lets several points be overlaid, each as its own series in
        // every chart of the visible group.
        calculationPointChoiceTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The first row is selected before the listener is attached, so no redraw fires now. A
        // redraw at this point would touch radio buttons and charts that are still null. The
        // constructor draws this first selection itself at its end.
        calculationPointChoiceTable.getSelectionModel().setSelectionInterval(0, 0);
        // Redraws only the chart group whose radio button is selected. The other two groups keep
        // their previous curves until buttonGroup2's listener rebuilds them when the user switches
        // to them.
        calculationPointChoiceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public synchronized void valueChanged(ListSelectionEvent e) {
                // Radio buttons stay selected while disabled in table mode, so this choice is
                // still defined when table mode is active.
                if (radioButton123.isSelected()) {
                    updateCurves123();
                } else if (radioButton456.isSelected()) {
                    updateCurves456();
                } else {
                    updateCurves789();
                }
            }

        });
        calculationPointChoiceTable.setSortable(true);
        // With no horizontal scroll bar, the columns have to fit within the narrow width given to
        // the selection panel below; only vertical scrolling is offered.
        JScrollPane calculationPointChoiceTableScrollPane =
                new JScrollPane(calculationPointChoiceTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        calculationPointChoiceTableScrollPane.setPreferredSize(new Dimension(150, 200));
        calculationPointChoiceTablePanel.add(calculationPointChoiceTableScrollPane, "Center");
        // In the WEST region BorderLayout honours only the preferred width, so this holds the list
        // at 150 px wide while its height follows the panel.
        calculationPointChoiceTablePanel.setPreferredSize(new Dimension(150, 200));
        add(calculationPointChoiceTablePanel, BorderLayout.WEST);

        ListenableButtonGroup buttonGroup1 = new ListenableButtonGroup();
        // The listener is attached before the buttons exist. It reads the fields only when a
        // button is clicked, and by then the constructor has assigned all of them.
        buttonGroup1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Switching back to graphs re-enables the chart-type buttons and puts back the
                // group last chosen without redrawing it. Its curves match the selection made
                // before table mode, since the selection table was not on screen in between.
                if (graphRadioButton.isSelected()) {
                    radioButton123.setEnabled(true);
                    radioButton456.setEnabled(true);
                    radioButton789.setEnabled(true);
                    // Each region of a BorderLayout keeps only one component reference. Adding to
                    // CENTER over another component leaves the old one a child of this panel, so
                    // it must be removed first.
                    remove(tablePanel);
                    if (radioButton123.isSelected()) {
                        add(chartPanel123, BorderLayout.CENTER);
                    } else if (radioButton456.isSelected()) {
                        add(chartPanel456, BorderLayout.CENTER);
                    } else {
                        add(chartPanel789, BorderLayout.CENTER);
                    }
                    // Re-adds the selection table that table mode removed, so the user can pick
                    // points again.
                    add(calculationPointChoiceTablePanel, BorderLayout.WEST);
                } else {
                    // The chart type cannot be changed in table mode because neither table model
                    // depends on it; both are built only from a decoder and the variant.
                    radioButton123.setEnabled(false);
                    radioButton456.setEnabled(false);
                    radioButton789.setEnabled(false);
                    // All three groups are removed because the panel does not track which one is
                    // in the centre. Container.remove on a component that is not a child does
                    // nothing.
                    remove(chartPanel123);
                    remove(chartPanel456);
                    remove(chartPanel789);
                    add(tablePanel, BorderLayout.CENTER);
                    // The point selection has no effect on the tables, so the list is taken away
                    // and the table panel gets the full width.
                    remove(calculationPointChoiceTablePanel);
                }
                // Adding or removing components does not relayout the container by itself.
                // revalidate recomputes the layout, and repaint clears areas no longer covered.
                revalidate();
                repaint();
            }
        });
        graphRadioButton = new JRadioButton(Resource.getLabel("graphiques"));
        // Graph mode is the initial state. It matches the layout built in the constructor: a chart
        // group in CENTER and the selection table in WEST.
        graphRadioButton.setSelected(true);
        buttonGroup1.add(graphRadioButton);
        tableRadioButton = new JRadioButton(Resource.getLabel("table3"));
        buttonGroup1.add(tableRadioButton);

        ListenableButtonGroup buttonGroup2 = new ListenableButtonGroup();
        // On a chart-type switch, replaces the centre group and rebuilds its curves from the
        // current selection. The rebuild is needed because only the visible group follows
        // selection changes, so the newly shown group may hold an older selection.
        buttonGroup2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                remove(chartPanel123);
                remove(chartPanel456);
                remove(chartPanel789);
                if (radioButton123.isSelected()) {
                    add(chartPanel123, BorderLayout.CENTER);
                    updateCurves123();
                } else if (radioButton456.isSelected()) {
                    add(chartPanel456, BorderLayout.CENTER);
                    updateCurves456();
                } else {
                    add(chartPanel789, BorderLayout.CENTER);
                    updateCurves789();
                }
                revalidate();
                repaint();
            }
        });
        // Button labels come from the enum constants' toString. The same constants are handed to
        // the print shot, so label and print type stay matched.
        radioButton123 = new JRadioButton(FinalConstraintsAndSettlementsType.VERTICAL_CONSTRAINTS.toString());
        radioButton123.setSelected(true);
        buttonGroup2.add(radioButton123);
        radioButton456 = new JRadioButton(FinalConstraintsAndSettlementsType.DISPLACEMENTS.toString());
        buttonGroup2.add(radioButton456);
        radioButton789 = new JRadioButton(FinalConstraintsAndSettlementsType.HORIZONTAL_AND_SHEAR_CONSTRAINTS.toString());
        buttonGroup2.add(radioButton789);

        this.chartPanel123 = new JPanel(new GridLayout(1, 3));
        // Only the first group starts in the centre, matching the default selection of
        // radioButton123 and graphRadioButton.
        add(chartPanel123, BorderLayout.CENTER);
        this.chartPanel456 = new JPanel(new GridLayout(1, 3));
        this.chartPanel789 = new JPanel(new GridLayout(1, 3));

        // The upper table in table mode is filled from the TASS decoder results for this variant.
        // Doubles are formatted per column by a renderer built on the same model.
        TasseldoConstraintsAndSettlementsResultTableModel constraintsAndSettlementsModel =
                new TasseldoConstraintsAndSettlementsResultTableModel(this.tassDecoder, this.variant);
        constraintsAndSettlementsTable = new XTable(constraintsAndSettlementsModel);
        constraintsAndSettlementsTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        constraintsAndSettlementsTable.setDefaultRenderer(Double.class,
                new ColumnedFormattedRenderer(constraintsAndSettlementsModel));

        // One export button serves both modes. Its listener decides what to export from the mode
        // and chart type at the moment of the click.
        JButton exportButton =
                GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_MIXTE.getIcon(24),
                        "tip_btn_exporter_mixte");
        exportButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // In graph mode only the visible three-chart group is exported, passed as one
                // component. In table mode both tables are passed together, whatever chart type is
                // selected.
                if (graphRadioButton.isSelected()) {
                    if (radioButton123.isSelected()) {
                        new TableExportWizard("resultats_tasseldo", false, new JComponent[] {chartPanel123});
                    } else if (radioButton456.isSelected()) {
                        new TableExportWizard("resultats_tasseldo", false, new JComponent[] {chartPanel456});
                    } else {
                        new TableExportWizard("resultats_tasseldo", false, new JComponent[] {chartPanel789});
                    }
                } else {
                    new TableExportWizard("resultats_tasseldo", false, new JComponent[] {constraintsAndSettlementsTable,
                            resupointTable});
                }
            }
        });

        JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(.31F));
        printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
        // Each click captures the charts as they are drawn at that moment and hands a new print
        // shot to the main frame's print shot manager.
        printShotButton.addActionListener(e -> MainFrame.getMainFrame().getPrintShotManager().add(getPrintShot()));
        // BoxLayout needs its target container in its constructor, so the panel is created with no
        // layout first and the BoxLayout is set right after.
        JPanel buttonPanel = new JPanel(null);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        // The header shows the text for the cas key followed by the variant identifier in double
        // quotes, in bold at 15 pt.
        JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label.setFont(label.getFont().deriveFont(Font.BOLD, 15f));
        buttonPanel.add(label);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(graphRadioButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(tableRadioButton);
        // The two glue boxes split the spare width. The mode buttons stay at the left, the
        // chart-type buttons float between the glues, and the print, export and back buttons stay
        // at the right.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(radioButton123);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(radioButton456);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(radioButton789);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(printShotButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(exportButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(backwardButton);
        buttonPanel.add(Box.createHorizontalStrut(5));

        constraintsAndSettlementsScrollPane =
                new JScrollPane(constraintsAndSettlementsTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(buttonPanel, BorderLayout.NORTH);

        TasseldoRESUPOINTResultTableModel resupointModel =
                new TasseldoRESUPOINTResultTableModel(this.resupointDecoder, this.variant);
        resupointTable = new XTable(resupointModel);
        resupointTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        resupointTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(resupointModel));
        resupointScrollPane =
                new JScrollPane(resupointTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // In the SOUTH region BorderLayout honours only the preferred height. The 2000 width is
        // stretched or shrunk to the panel, the lower table gets 200 px of height, and the rest
        // goes to the upper table.
        resupointScrollPane.setPreferredSize(new Dimension(2000, 200));
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(constraintsAndSettlementsScrollPane, BorderLayout.CENTER);
        tablePanel.add(resupointScrollPane, BorderLayout.SOUTH);

        yExtractor = TasseldoTASSDecoder.Result::getCotation;
        // Each range needs two passes, one for min and one for max. With no results, orElse gives
        // 0 and 1, so the axis spans 0 to 1; with values 2.5, 7 and 4 it spans 2.5 to 7.
        double minY = this.tassDecoder.getResultStream().mapToDouble(yExtractor).min().orElse(0);
        double maxY = this.tassDecoder.getResultStream().mapToDouble(yExtractor).max().orElse(1);
        rangeY = new Range(minY, maxY);

        xExtractor1 = TasseldoTASSDecoder.Result::getEffectiveConstraint;
        double min1 = this.tassDecoder.getResultStream().mapToDouble(xExtractor1).min().orElse(0);
        double max1 = this.tassDecoder.getResultStream().mapToDouble(xExtractor1).max().orElse(1);
        range1 = new Range(min1, max1);
        // The chart starts with one empty series and its fixed ranges in a vertical layout; the
        // update methods supply its real curves. Every later setChart passes the same range1, so
        // this chart's scale never changes with the selection.
        chartPanel1 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range1).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // These styles suit the single placeholder series. After every setChart the update methods
        // call removeKeyLegend and setSeriesStrokes again, with one stroke per series.
        chartPanel1.setSeriesColors(Color.RED);
        chartPanel1.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel1.setMinMaxVisible(false);
        chartPanel1.removeKeyLegend();
        // The order of adding sets the left-to-right column in the grid, so chart 1 is leftmost,
        // then 2, then 3.
        chartPanel123.add(chartPanel1);

        xExtractor2 = TasseldoTASSDecoder.Result::getConstraintIncrement1D;
        double min2 = this.tassDecoder.getResultStream().mapToDouble(xExtractor2).min().orElse(0);
        double max2 = this.tassDecoder.getResultStream().mapToDouble(xExtractor2).max().orElse(1);
        range2 = new Range(min2, max2);
        chartPanel2 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range2).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel2.setSeriesColors(Color.RED);
        chartPanel2.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel2.setMinMaxVisible(false);
        chartPanel2.removeKeyLegend();
        chartPanel123.add(chartPanel2);

        xExtractor3 = TasseldoTASSDecoder.Result::getConstraintIncrement3D;
        double min3 = this.tassDecoder.getResultStream().mapToDouble(xExtractor3).min().orElse(0);
        double max3 = this.tassDecoder.getResultStream().mapToDouble(xExtractor3).max().orElse(1);
        range3 = new Range(min3, max3);
        chartPanel3 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range3).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel3.setSeriesColors(Color.RED);
        chartPanel3.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel3.setMinMaxVisible(false);
        chartPanel3.removeKeyLegend();
        chartPanel123.add(chartPanel3);

        // First chart of the second group; charts 5 to 9 repeat this pattern with their own
        // extractor, range and grid.
        xExtractor4 = TasseldoTASSDecoder.Result::getVerticalSettlement;
        double min4 = this.tassDecoder.getResultStream().mapToDouble(xExtractor4).min().orElse(0);
        double max4 = this.tassDecoder.getResultStream().mapToDouble(xExtractor4).max().orElse(1);
        range4 = new Range(min4, max4);
        chartPanel4 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range4).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel4.setSeriesColors(Color.RED);
        chartPanel4.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel4.setMinMaxVisible(false);
        chartPanel4.removeKeyLegend();
        chartPanel456.add(chartPanel4);

        xExtractor5 = TasseldoTASSDecoder.Result::getXLateralDisplacement;
        double min5 = this.tassDecoder.getResultStream().mapToDouble(xExtractor5).min().orElse(0);
        double max5 = this.tassDecoder.getResultStream().mapToDouble(xExtractor5).max().orElse(1);
        range5 = new Range(min5, max5);
        chartPanel5 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range5).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel5.setSeriesColors(Color.RED);
        chartPanel5.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel5.setMinMaxVisible(false);
        chartPanel5.removeKeyLegend();
        chartPanel456.add(chartPanel5);

        xExtractor6 = TasseldoTASSDecoder.Result::getYLateralDisplacement;
        double min6 = this.tassDecoder.getResultStream().mapToDouble(xExtractor6).min().orElse(0);
        double max6 = this.tassDecoder.getResultStream().mapToDouble(xExtractor6).max().orElse(1);
        range6 = new Range(min6, max6);
        chartPanel6 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range6).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel6.setSeriesColors(Color.RED);
        chartPanel6.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel6.setMinMaxVisible(false);
        chartPanel6.removeKeyLegend();
        chartPanel456.add(chartPanel6);

        xExtractor7 = TasseldoTASSDecoder.Result::getXXConstraint;
        double min7 = this.tassDecoder.getResultStream().mapToDouble(xExtractor7).min().orElse(0);
        double max7 = this.tassDecoder.getResultStream().mapToDouble(xExtractor7).max().orElse(1);
        range7 = new Range(min7, max7);
        chartPanel7 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range7).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel7.setSeriesColors(Color.RED);
        chartPanel7.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel7.setMinMaxVisible(false);
        chartPanel7.removeKeyLegend();
        chartPanel789.add(chartPanel7);

        xExtractor8 = TasseldoTASSDecoder.Result::getYYConstraint;
        double min8 = this.tassDecoder.getResultStream().mapToDouble(xExtractor8).min().orElse(0);
        double max8 = this.tassDecoder.getResultStream().mapToDouble(xExtractor8).max().orElse(1);
        range8 = new Range(min8, max8);
        chartPanel8 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range8).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel8.setSeriesColors(Color.RED);
        chartPanel8.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel8.setMinMaxVisible(false);
        chartPanel8.removeKeyLegend();
        chartPanel789.add(chartPanel8);

        xExtractor9 = TasseldoTASSDecoder.Result::getXYConstraint;
        double min9 = this.tassDecoder.getResultStream().mapToDouble(xExtractor9).min().orElse(0);
        double max9 = this.tassDecoder.getResultStream().mapToDouble(xExtractor9).max().orElse(1);
        range9 = new Range(min9, max9);
        chartPanel9 = new ChartPanel("", "", "", new DefaultResult2D("", new double[0], new double[0], "", "",
                GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), false, ChartInfoBuilder.instance()
                .setXRange(range9).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        chartPanel9.setSeriesColors(Color.RED);
        chartPanel9.setSeriesStrokes(ResultPanel.LINE_STROKE);
        chartPanel9.setMinMaxVisible(false);
        chartPanel9.removeKeyLegend();
        chartPanel789.add(chartPanel9);

        // Draws the first group for the row selected earlier. That selection was made before the
        // listener existed, so nothing has drawn it yet.
        updateCurves123();
    }

    /**
     * Turns the selected rows into 0-based point indices; a selected row whose column 0 reads 3
     * becomes index 2. Then redraws group one on the live chart panels.
     */
    private void updateCurves123() {
        updateCurves123(chartPanel1, chartPanel2, chartPanel3, Arrays.stream(calculationPointChoiceTable
                .getSelectedRows()).map(i -> (int) calculationPointChoiceTable.getValueAt(i, 0) - 1).toArray());
    }

    /**
     * Builds one series per index for each of the three given charts and replaces their data. Each
     * 0-based index is turned back into the 1-based number used by getCalculationPointIndex and by
     * the series name. Taking the panels as parameters lets getImage run the same code on clones.
     */
    private void updateCurves123(ChartPanel chartPanel1, ChartPanel chartPanel2, ChartPanel chartPanel3,
            int[] calculationPointsIndices) {
        // An empty selection goes to the else branch, which shows a single empty series so titles
        // and fixed axes stay visible.
        if (calculationPointsIndices.length > 0) {
            Result2D[] results1 = new Result2D[calculationPointsIndices.length];
            Result2D[] results3 = new Result2D[calculationPointsIndices.length];
            Result2D[] results2 = new Result2D[calculationPointsIndices.length];
            // For each point, y and every x array come from separate passes with the same filter.
            // Pairing y[k] with x1[k] relies on getResultStream returning results in the same
            // order on every call. For example, index 0 keeps the results whose point index is 1.
            for (int i = 0; i < calculationPointsIndices.length; i++) {
                final int calculationPointIndex = calculationPointsIndices[i];
                double[] y =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(yExtractor).toArray();

                double[] x1 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor1).toArray();
                // The series name is the point_calcul label plus the 1-based number, so index 2 is
                // named with 3. The x unit is kPa and the y unit is m.
                results1[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x1,
                                y, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                double[] x2 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor2).toArray();
                results2[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x2,
                                y, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                double[] x3 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor3).toArray();
                results3[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x3,
                                y, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
            }
            // The ranges here are the constructor's fixed ones, not ranges fitted to the selected
            // data, so the selected curves may fill only part of each axis.
            chartPanel1.setChart("", Resource.getLabel("contrainte_effective"),
                    Resource.getLabel("cote_tasseldo_resultat"), results1, ChartInfoBuilder.instance().setXRange(range1)
                            .setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel1.removeKeyLegend();
            // One stroke per series, sized to the number of selected points, so each point's curve
            // gets its own entry.
            chartPanel1.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
            chartPanel2.setChart("", Resource.getLabel("delta_sigma_1d"), Resource.getLabel("cote_tasseldo_resultat"),
                    results2, ChartInfoBuilder.instance().setXRange(range2).setYRange(rangeY)
                            .setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build());
            chartPanel2.removeKeyLegend();
            chartPanel2.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
            chartPanel3.setChart("", Resource.getLabel("delta_sigma_3d"), Resource.getLabel("cote_tasseldo_resultat"),
                    results3, ChartInfoBuilder.instance().setXRange(range3).setYRange(rangeY)
                            .setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build());
            chartPanel3.removeKeyLegend();
            chartPanel3.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
        } else {
            // With nothing selected, each chart gets one empty series and a single stroke. The
            // titles and the fixed axes still show, but no curve is drawn.
            chartPanel1.setChart("", Resource.getLabel("contrainte_effective"),
                    Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range1).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel1.removeKeyLegend();
            chartPanel1.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel2.setChart("", Resource.getLabel("delta_sigma_1d"), Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range2).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel2.removeKeyLegend();
            chartPanel2.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel3.setChart("", Resource.getLabel("delta_sigma_3d"), Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range3).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel3.removeKeyLegend();
            chartPanel3.setSeriesStrokes(ResultPanel.LINE_STROKE);
        }
    }

    /**
     * Same conversion as updateCurves123; it redraws the second group on its live panels.
     */
    private void updateCurves456() {
        updateCurves456(chartPanel4, chartPanel5, chartPanel6, Arrays.stream(calculationPointChoiceTable
                .getSelectedRows()).map(i -> (int) calculationPointChoiceTable.getValueAt(i, 0) - 1).toArray());
    }

    /**
     * Follows the same steps as the first group's builder, using extractors 4 to 6 and ranges 4 to
     * 6.
     */
    private void updateCurves456(ChartPanel chartPanel4, ChartPanel chartPanel5, ChartPanel chartPanel6,
            int[] calculationPointsIndices) {
        if (calculationPointsIndices.length > 0) {
            Result2D[] results4 = new Result2D[calculationPointsIndices.length];
            Result2D[] results5 = new Result2D[calculationPointsIndices.length];
            Result2D[] results6 = new Result2D[calculationPointsIndices.length];
            for (int i = 0; i < calculationPointsIndices.length; i++) {
                final int calculationPointIndex = calculationPointsIndices[i];
                double[] y =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(yExtractor).toArray();

                double[] x4 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor4).toArray();
                // Displacement series use mm on the x axis and m on the y axis.
                results4[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x4,
                                y, "mm", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                double[] x5 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor5).toArray();
                results5[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x5,
                                y, "mm", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                double[] x6 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor6).toArray();
                results6[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x6,
                                y, "mm", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
            }
            // Axis titles come from resource keys. Each chart keeps its fixed x range and the
            // shared y range.
            chartPanel4.setChart("", Resource.getLabel("tassement_vertical"),
                    Resource.getLabel("cote_tasseldo_resultat"), results4, ChartInfoBuilder.instance().setXRange(range4)
                            .setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel4.removeKeyLegend();
            chartPanel4.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
            chartPanel5.setChart("", Resource.getLabel("deplacement_lateral_x"),
                    Resource.getLabel("cote_tasseldo_resultat"), results5, ChartInfoBuilder.instance().setXRange(range5)
                            .setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel5.removeKeyLegend();
            chartPanel5.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
            chartPanel6.setChart("", Resource.getLabel("deplacement_lateral_y"),
                    Resource.getLabel("cote_tasseldo_resultat"), results6, ChartInfoBuilder.instance().setXRange(range6)
                            .setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel6.removeKeyLegend();
            chartPanel6.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
        } else {
            // With no points selected, each chart of this group shows one empty series, as in the
            // first group.
            chartPanel4.setChart("", Resource.getLabel("tassement_vertical"),
                    Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range4).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel4.removeKeyLegend();
            chartPanel4.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel5.setChart("", Resource.getLabel("deplacement_lateral_x"),
                    Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range5).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel5.removeKeyLegend();
            chartPanel5.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel6.setChart("", Resource.getLabel("deplacement_lateral_y"),
                    Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range6).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel6.removeKeyLegend();
            chartPanel6.setSeriesStrokes(ResultPanel.LINE_STROKE);
        }
    }

    /**
     * Same conversion as the other groups; it redraws the third group on its live panels.
     */
    private void updateCurves789() {
        updateCurves789(chartPanel7, chartPanel8, chartPanel9, Arrays.stream(calculationPointChoiceTable
                .getSelectedRows()).map(i -> (int) calculationPointChoiceTable.getValueAt(i, 0) - 1).toArray());
    }

    /**
     * Follows the same steps as the first group's builder, using extractors 7 to 9, ranges 7 to 9,
     * and kPa on the x axis.
     */
    private void updateCurves789(ChartPanel chartPanel7, ChartPanel chartPanel8, ChartPanel chartPanel9,
            int[] calculationPointsIndices) {
        if (calculationPointsIndices.length > 0) {
            Result2D[] results7 = new Result2D[calculationPointsIndices.length];
            Result2D[] results8 = new Result2D[calculationPointsIndices.length];
            Result2D[] results9 = new Result2D[calculationPointsIndices.length];
            for (int i = 0; i < calculationPointsIndices.length; i++) {
                final int calculationPointIndex = calculationPointsIndices[i];
                double[] y =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(yExtractor).toArray();

                double[] x7 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor7).toArray();
                // Each series is named after its 1-based point number and drawn in kPa against m.
                results7[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x7,
                                y, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                double[] x8 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor8).toArray();
                results8[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x8,
                                y, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                double[] x9 =
                        this.tassDecoder.getResultStream()
                                .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                                .mapToDouble(xExtractor9).toArray();
                results9[i] =
                        new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), x9,
                                y, "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
            }
            // The third group's charts are set with their fixed ranges, and strokes are sized to
            // the selection count.
            chartPanel7.setChart("", Resource.getLabel("delta_sigma_xx"), Resource.getLabel("cote_tasseldo_resultat"),
                    results7, ChartInfoBuilder.instance().setXRange(range7).setYRange(rangeY)
                            .setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build());
            chartPanel7.removeKeyLegend();
            chartPanel7.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
            chartPanel8.setChart("", Resource.getLabel("delta_sigma_yy"), Resource.getLabel("cote_tasseldo_resultat"),
                    results8, ChartInfoBuilder.instance().setXRange(range8).setYRange(rangeY)
                            .setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build());
            chartPanel8.removeKeyLegend();
            chartPanel8.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
            chartPanel9.setChart("", Resource.getLabel("delta_sigma_xy"), Resource.getLabel("cote_tasseldo_resultat"),
                    results9, ChartInfoBuilder.instance().setXRange(range9).setYRange(rangeY)
                            .setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build());
            chartPanel9.removeKeyLegend();
            chartPanel9.setSeriesStrokes(AbstractResultPanel.getStrokeArray(calculationPointsIndices.length,
                    ResultPanel.LINE_STROKE));
        } else {
            // With nothing selected, the third group shows one empty series per chart.
            chartPanel7.setChart("", Resource.getLabel("delta_sigma_xx"), Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range7).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel7.removeKeyLegend();
            chartPanel7.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel8.setChart("", Resource.getLabel("delta_sigma_yy"), Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range8).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel8.removeKeyLegend();
            chartPanel8.setSeriesStrokes(ResultPanel.LINE_STROKE);
            chartPanel9.setChart("", Resource.getLabel("delta_sigma_xy"), Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[] { new DefaultResult2D("", new double[0], new double[0], "", "",
                            GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00) }, ChartInfoBuilder
                            .instance().setXRange(range9).setYRange(rangeY).setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanel9.removeKeyLegend();
            chartPanel9.setSeriesStrokes(ResultPanel.LINE_STROKE);
        }
    }

    /**
     * Renders one chart group to images without touching the live panels. It clones the three
     * panels, sizes each to a third of width, redraws them for the given 0-based indices, and
     * joins the off-screen images side by side. For example, width 1000 and height 600 give three
     * 333 × 600 charts, 999 px in all, because integer division drops the remainder.
     */
    public DivisibleImage getImage(int width, int height, int[] calculationPointsIndices,
            FinalConstraintsAndSettlementsType finalConstraintsAndSettlementsType) {
        ChartPanel[] chartPanels = new ChartPanel[3];

        // Any type other than the first two, including null, falls to the last branch and renders
        // the third group.
        if (finalConstraintsAndSettlementsType == FinalConstraintsAndSettlementsType.VERTICAL_CONSTRAINTS) {
            chartPanels[0] = chartPanel1.getClone();
            chartPanels[0].setChartSize(new Dimension(width / 3, height));
            chartPanels[1] = chartPanel2.getClone();
            chartPanels[1].setChartSize(new Dimension(width / 3, height));
            chartPanels[2] = chartPanel3.getClone();
            chartPanels[2].setChartSize(new Dimension(width / 3, height));
            // Redrawing the clones with the caller's indices lets the image show a selection that
            // differs from the one in the table on screen.
            updateCurves123(chartPanels[0], chartPanels[1], chartPanels[2], calculationPointsIndices);
        } else if (finalConstraintsAndSettlementsType == FinalConstraintsAndSettlementsType.DISPLACEMENTS) {
            chartPanels[0] = chartPanel4.getClone();
            chartPanels[0].setChartSize(new Dimension(width / 3, height));
            chartPanels[1] = chartPanel5.getClone();
            chartPanels[1].setChartSize(new Dimension(width / 3, height));
            chartPanels[2] = chartPanel6.getClone();
            chartPanels[2].setChartSize(new Dimension(width / 3, height));
            updateCurves456(chartPanels[0], chartPanels[1], chartPanels[2], calculationPointsIndices);
        } else {
            chartPanels[0] = chartPanel7.getClone();
            chartPanels[0].setChartSize(new Dimension(width / 3, height));
            chartPanels[1] = chartPanel8.getClone();
            chartPanels[1].setChartSize(new Dimension(width / 3, height));
            chartPanels[2] = chartPanel9.getClone();
            chartPanels[2].setChartSize(new Dimension(width / 3, height));
            updateCurves789(chartPanels[0], chartPanels[1], chartPanels[2], calculationPointsIndices);
        }

        // The image order follows the chart order, left to right, so the horizontal joining keeps
        // the on-screen arrangement.
        BufferedImage[] images = new BufferedImage[chartPanels.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = chartPanels[i].getOffscreenImage();
        }
        return new DivisibleImage(images, Orientation.HORIZONTALLY);
    }

    /**
     * Captures the visible chart group as it is drawn now. Unlike getImage it does not redraw, so
     * the images show the last selection made. Each clone is sized to 332 × 596 before rendering.
     * The selected 0-based point indices and the group's type go with the images into the print
     * shot.
     */
    public TasseldoFinalConstraintsAndSettlementsPrintShot getPrintShot() {
        BufferedImage[] images = new BufferedImage[3];
        if (radioButton123.isSelected()) {
            ChartPanel clone = this.chartPanel1.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[0] = clone.getOffscreenImage();
            clone = this.chartPanel2.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[1] = clone.getOffscreenImage();
            clone = this.chartPanel3.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[2] = clone.getOffscreenImage();
            // The indices are computed as in the update methods, column 0 value minus one, so a
            // row reading 3 is passed as 2.
            return new TasseldoFinalConstraintsAndSettlementsPrintShot(new DivisibleImage(images,
                    Orientation.HORIZONTALLY), this.variant, Arrays.stream(
                            calculationPointChoiceTable.getSelectedRows())
                            .map(i -> (int) calculationPointChoiceTable.getValueAt(i, 0) - 1).toArray(),
                    FinalConstraintsAndSettlementsType.VERTICAL_CONSTRAINTS);
        } else if (radioButton456.isSelected()) {
            ChartPanel clone = this.chartPanel4.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[0] = clone.getOffscreenImage();
            clone = this.chartPanel5.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[1] = clone.getOffscreenImage();
            clone = this.chartPanel6.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[2] = clone.getOffscreenImage();
            return new TasseldoFinalConstraintsAndSettlementsPrintShot(new DivisibleImage(images,
                    Orientation.HORIZONTALLY), this.variant, Arrays.stream(
                            calculationPointChoiceTable.getSelectedRows())
                            .map(i -> (int) calculationPointChoiceTable.getValueAt(i, 0) - 1).toArray(),
                    FinalConstraintsAndSettlementsType.DISPLACEMENTS);
        } else {
            // The final branch covers radioButton789, the only remaining choice in its group.
            ChartPanel clone = this.chartPanel7.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[0] = clone.getOffscreenImage();
            clone = this.chartPanel8.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[1] = clone.getOffscreenImage();
            clone = this.chartPanel9.getClone();
            clone.setChartSize(new Dimension(332, 596));
            images[2] = clone.getOffscreenImage();
            return new TasseldoFinalConstraintsAndSettlementsPrintShot(new DivisibleImage(images,
                    Orientation.HORIZONTALLY), this.variant, Arrays.stream(
                            calculationPointChoiceTable.getSelectedRows())
                            .map(i -> (int) calculationPointChoiceTable.getValueAt(i, 0) - 1).toArray(),
                    FinalConstraintsAndSettlementsType.HORIZONTAL_AND_SHEAR_CONSTRAINTS);
        }
    }

    /**
     * Returns only the upper table's model; the RESUPOINT table's model is not exposed by this
     * panel.
     */
    public DirectTableModel getModel() {
        return constraintsAndSettlementsTable.getDirectTableModel();
    }
}
