/*
 * Shows the modulus degradation results of one Tasseldo variant, read from the DEGR decoder of the
 * given decoder set. A table of calculation points on the left drives two charts: the left one
 * plots K against epsilon on a logarithmic axis, with three reference curves plus the selected
 * point's values, and the right one plots modulus E against cotation for that point. Each
 * selection change goes through updateCurves, which rebuilds both charts. The axis ranges of the
 * right chart and the K ceiling come from all decoder results, so they stay the same when the
 * selection changes. A radio button pair swaps the charts for a scrollable results table, and
 * getImage and getPrintShot render clones of the two charts into images.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.ToDoubleFunction;
import java.util.stream.IntStream;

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
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.print.printshot.TasseldoModulusDegradationPrintShot;
import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointResultTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoModulusDegradationTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Panneau d'affichage de la courbe de dégradation du module du tasseldo.
 */
public class TasseldoModulusDegradationPanel extends JPanel {

    /**
     * Horizontal range of the left chart, matching the strain abscissae built in updateCurves,
     * which run from 1e-6 to 1.
     */
    private static final Range RANGE_X = new Range(1e-06, 1.0);
    /**
     * Colour of the selected calculation point's series on both charts when a point is selected.
     */
    private static final Color ORANGE = new Color(255, 149, 0);

    /**
     * Variant whose identifier is shown in the header and which is passed to both table models and
     * to print shots.
     */
    private final TasseldoVariant variant;
    /**
     * Source of every result drawn or tabulated here; its stream is read again for each range and
     * each series.
     */
    private final TasseldoDEGRDecoder decoder;

    /**
     * Left-hand container for the point table, kept as a field so the radio listener can remove it
     * and add it back.
     */
    private final JPanel calculationPointChoiceTablePanel;
    /**
     * Single-selection table whose column 0 holds the 1-based calculation point number used to
     * pick the plotted results.
     */
    private final XTable calculationPointChoiceTable;

    private final JRadioButton graphRadioButton;
    private final JRadioButton tableRadioButton;

    /**
     * Chart of K against epsilon, placed in the CENTER region in graph mode.
     */
    private final ChartPanel leftChartPanel;
    /**
     * Reads the cotation of a result; used for the right chart's vertical values and for rangeY.
     */
    private final ToDoubleFunction<TasseldoDEGRDecoder.Result> yExtractor;
    /**
     * Min and max cotation over all results, whatever the calculation point, so the right chart's
     * vertical axis stays fixed between selections.
     */
    private final Range rangeY;

    /**
     * Reads the modulus E of a result; used for the right chart's horizontal values and for
     * rangeX.
     */
    private final ToDoubleFunction<TasseldoDEGRDecoder.Result> xExtractor;
    /**
     * Min and max E over all results, so the right chart's horizontal axis also stays fixed
     * between selections.
     */
    private final Range rangeX;

    /**
     * Chart of E against cotation, placed in the EAST region; its width follows the panel's width
     * on resize.
     */
    private final ChartPanel rightChartPanel;
    /**
     * Full modulus degradation table, shown only in table mode and exported when that mode is
     * active.
     */
    private final XTable modulusDegradationTable;
    /**
     * Scroll pane wrapping the degradation table; it is swapped into the CENTER region in table
     * mode.
     */
    private final JScrollPane scrollPane;

    /**
     * Construction du panneau.
     *
     * @param backwardButton Bouton d'action qui permet de revenir à la fenêtre précédente.
     * @param variant        La variante Tasseldo.
     * @param decoderSet     Les donnees.
     */
    public TasseldoModulusDegradationPanel(final JButton backwardButton, final TasseldoVariant variant, final DecoderSet decoderSet) {
        // On défini l'aspect global du panel.
        super(new BorderLayout());

        // On charge les données.
        this.variant = variant;
        // The decoder is looked up by its class in the set; everything displayed by this panel
        // comes from it.
        this.decoder = decoderSet.getDecoder(TasseldoDEGRDecoder.class);

        // On créé le panneau qui contiendrat la table des points de calcule (à gauche).
        this.calculationPointChoiceTablePanel = new JPanel(new BorderLayout());

        // On créé la table des points de calcules.
        final TasseldoCalculationPointResultTableModel model = new TasseldoCalculationPointResultTableModel(variant);

        this.calculationPointChoiceTable = new SortableXTable(model);
        this.calculationPointChoiceTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        this.calculationPointChoiceTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
        this.calculationPointChoiceTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
        this.calculationPointChoiceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Row 0 is selected before the listener is registered, so this selection does not trigger
        // a redraw; the explicit updateCurves call at the end of the constructor draws the first
        // point.
        this.calculationPointChoiceTable.getSelectionModel().setSelectionInterval(0, 0);
        this.calculationPointChoiceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public synchronized void valueChanged(ListSelectionEvent e) {
                // Every selection event, including those fired while the selection is still
                // adjusting, redraws both charts; the synchronized keyword locks the listener
                // object, not the panel.
                updateCurves();
            }
        });

        // On crée le panneau de défilement.
        final JScrollPane calculationPointChoiceTableScrollPane = new JScrollPane(this.calculationPointChoiceTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Both the scroll pane and its container get a preferred width of 150, which BorderLayout
        // uses for the WEST region.
        calculationPointChoiceTableScrollPane.setPreferredSize(new Dimension(150, 200));

        this.calculationPointChoiceTablePanel.add(calculationPointChoiceTableScrollPane, BorderLayout.CENTER);
        this.calculationPointChoiceTablePanel.setPreferredSize(new Dimension(150, 200));
        this.add(this.calculationPointChoiceTablePanel, BorderLayout.WEST);

        // On défini l'aspect du groupe de boutons radio.
        final ListenableButtonGroup buttonGroup = new ListenableButtonGroup();
        // Switches between graph mode (two charts and the point table) and table mode (the
        // degradation table alone), according to which radio button is selected.
        buttonGroup.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (graphRadioButton.isSelected()) {
                    // scrollPane is assigned later in the constructor, but this listener only runs
                    // after a user action, so by then the field is set.
                    TasseldoModulusDegradationPanel.this.remove(scrollPane);
                    TasseldoModulusDegradationPanel.this.add(leftChartPanel, BorderLayout.CENTER);
                    TasseldoModulusDegradationPanel.this.add(rightChartPanel, BorderLayout.EAST);
                    // The point table is added back because table mode removes it.
                    TasseldoModulusDegradationPanel.this.add(calculationPointChoiceTablePanel, BorderLayout.WEST);
                } else {
                    TasseldoModulusDegradationPanel.this.remove(leftChartPanel);
                    TasseldoModulusDegradationPanel.this.remove(rightChartPanel);
                    TasseldoModulusDegradationPanel.this.add(scrollPane, BorderLayout.CENTER);
                    TasseldoModulusDegradationPanel.this.remove(calculationPointChoiceTablePanel);
                }
                // The layout is redone and the panel repainted so the added and removed components
                // appear at once.
                TasseldoModulusDegradationPanel.this.revalidate();
                TasseldoModulusDegradationPanel.this.repaint();
            }
        });

        this.graphRadioButton = new JRadioButton(Resource.getLabel("graphiques"));
        // Graph mode is selected at start, matching the initial layout where both charts are
        // added.
        this.graphRadioButton.setSelected(true);
        buttonGroup.add(this.graphRadioButton);
        this.tableRadioButton = new JRadioButton(Resource.getLabel("table3"));
        buttonGroup.add(this.tableRadioButton);

        // On créé la table qui contiendra la dégradation du module.
        final TasseldoModulusDegradationTableModel tmdtm = new TasseldoModulusDegradationTableModel(this.decoder, variant);
        this.modulusDegradationTable = new XTable(tmdtm);
        this.modulusDegradationTable.setDefaultRenderer(String.class, new FoxtaRenderer(0));
        this.modulusDegradationTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tmdtm));

        // On calcule les limites pour les courbes.
        this.yExtractor = TasseldoDEGRDecoder.Result::getCotation;
        // With no results, min falls back to 0 and max to 1, giving Range(0, 1) instead of failing
        // on an empty stream.
        final double minY = this.decoder.getResultStream().mapToDouble(this.yExtractor).min().orElse(0.0);
        final double maxY = this.decoder.getResultStream().mapToDouble(this.yExtractor).max().orElse(1.0);
        this.rangeY = new Range(minY, maxY);
        this.xExtractor = TasseldoDEGRDecoder.Result::getE;

        // Same fallback for E: an empty decoder gives a horizontal range of 0 to 1.
        final double min = this.decoder.getResultStream().mapToDouble(this.xExtractor).min().orElse(0.0);
        final double max = this.decoder.getResultStream().mapToDouble(this.xExtractor).max().orElse(1.0);

        this.rangeX = new Range(min, max);

        // On crée le graphe de gauche.
        this.leftChartPanel = new ChartPanel("", "", "", new DefaultResult2D("", new double[0],
                new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                false, ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
        // The left chart starts with an empty series and no ranges; its real content is set by
        // updateCurves.
        this.leftChartPanel.setSeriesColors(Color.BLUE);
        this.leftChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
        this.leftChartPanel.setMinMaxVisible(false);
        this.leftChartPanel.setMinMaxFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);

        // On crée le graphe de droite.
        this.rightChartPanel = new ChartPanel("", "", "", new DefaultResult2D("", new double[0],
                new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                false, ChartInfoBuilder.instance().setXRange(this.rangeX).setYRange(this.rangeY).setChartLayout(ChartLayout.FRAMED_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // Unlike the left chart, the right chart is created with the shared ranges, and its legend
        // is removed here and again after every setChart.
        this.rightChartPanel.setSeriesColors(Color.BLUE);
        this.rightChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
        this.rightChartPanel.setMinMaxVisible(false);
        this.rightChartPanel.setMinMaxFormatter(GUIFactory.DECIMAL_FORMATTER_0000);
        this.rightChartPanel.removeKeyLegend();

        // Initial graph-mode layout; the scroll pane is not added until table mode is chosen.
        this.add(this.leftChartPanel, BorderLayout.CENTER);
        this.add(this.rightChartPanel, BorderLayout.EAST);

        final JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_MIXTE.getIcon(24), "tip_btn_exporter_mixte");
        // Exports what the user currently sees: both charts in graph mode, or the degradation
        // table in table mode.
        exportButton.addActionListener(event -> {
            if (graphRadioButton.isSelected()) { // On exporte les graphes.
                new TableExportWizard("resultats_tasseldo", false, new JComponent[]{leftChartPanel, rightChartPanel});
            } else { // On exporte le tableau
                new TableExportWizard("resultats_tasseldo", false, new JComponent[]{modulusDegradationTable});
            }
        });

        final JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
        printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
        // The print shot is built when the button is clicked, so it reflects the charts and
        // selection at that moment.
        printShotButton.addActionListener(e -> MainFrame.getMainFrame().getPrintShotManager()
                .add(getPrintShot()));

        // BoxLayout needs the panel it lays out, so the panel is created first and its layout is
        // set afterwards.
        final JPanel buttonPanel = new JPanel(null);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));

        final JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label.setFont(label.getFont().deriveFont(Font.BOLD, 15));
        buttonPanel.add(label);

        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(this.graphRadioButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(this.tableRadioButton);
        // The glue pushes the print, export and back buttons to the right edge, leaving the label
        // and radio buttons on the left.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(printShotButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(exportButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(backwardButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        // Created here but kept off screen until the radio listener puts it in the CENTER region.
        this.scrollPane = new JScrollPane(this.modulusDegradationTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        this.add(buttonPanel, BorderLayout.NORTH);

        // Draws the charts for the preselected first row, since that selection happened before the
        // listener existed.
        this.updateCurves();

        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Keeps the right chart at one third of the panel's width; for example, a
                // 1200-pixel-wide panel gives it 400 pixels. The height of 1000 is only a
                // preferred value, which BorderLayout stretches to fit.
                rightChartPanel.setPreferredSize(new Dimension(TasseldoModulusDegradationPanel.this.getWidth() / 3, 1000));
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Action de mise à jour des courbes.
     */
    private void updateCurves() {
        // getSelectedRow returns -1 when nothing is selected, which leads to the no-point branch.
        final int selectedRow = this.calculationPointChoiceTable.getSelectedRow();
        // Sans sélection, on n'affiche aucun point de calcul.
        final int calculationPointIndex = selectedRow < 0 ? -1
                : (Integer) this.calculationPointChoiceTable.getValueAt(selectedRow, 0) - 1;
        // Draws on the live chart panels; getImage calls the same method on clones instead.
        updateCurves(leftChartPanel, rightChartPanel, calculationPointIndex);
    }

    /**
     * Mise à jour des courbes dans les panneaux de graphes indiquéz.
     * <p>
     * L'index du point de calcul est l'index 0-based du point de calcul.
     *
     * @param leftChartPanel     Graphe de gauche.
     * @param rightChartPanel    Graphe de droite.
     * @param calculationPointIndex Index 0-based du point de calcul.
     */
    private void updateCurves(final ChartPanel leftChartPanel, final ChartPanel rightChartPanel, final int calculationPointIndex) {
        // 121 abscissae with exponents 0, -0.05, …, -6, which is 20 points per decade. For
        // example, value 7 gives 10^-0.35 ≈ 0.447.
        final double[] epsilon = IntStream.rangeClosed(0, 120).mapToDouble(value -> -(double) value / 20.0).map(value -> Math.pow(10, value)).toArray(); // Abscisses logarithmiques de 1 à 1e-6.
        // Each reference curve is sampled at the same 121 abscissae, so each K array lines up
        // index for index with epsilon.
        final double[] k17 = Arrays.stream(epsilon).map(PnArscopCurve.TYPE_1_OR_7::getK).toArray();
        final double[] k23 = Arrays.stream(epsilon).map(PnArscopCurve.TYPE_2_OR_3::getK).toArray();
        final double[] k46 = Arrays.stream(epsilon).map(PnArscopCurve.TYPE_4_OR_6::getK).toArray();

        final ToDoubleFunction<TasseldoDEGRDecoder.Result> xExtractorK = TasseldoDEGRDecoder.Result::getK;

        final double kmin = 0;
        // The K axis runs from 0 to the larger of 8 and 110% of the largest K over all results.
        // For example, a maximum K of 10 gives 11, a maximum of 5 gives 5.5 and so 8, and no
        // results gives 8.
        final double kmax = Math.max(decoder.getResultStream().mapToDouble(xExtractorK).map(value -> value * 1.1).max().orElse(8.0), 8.0);
        final Range range_y = new Range(kmin, kmax);

        // Any index of 0 or more draws the chosen point; -1 shows only the reference curves and an
        // empty right chart.
        if (calculationPointIndex > -1) {
            final Result2D[] leftResults = new Result2D[4];
            final Result2D[] rightResults = new Result2D[1];

            leftResults[0] = new DefaultResult2D(PnArscopCurve.TYPE_1_OR_7.toString(), epsilon, k17, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00);
            leftResults[1] = new DefaultResult2D(PnArscopCurve.TYPE_2_OR_3.toString(), epsilon, k23, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00);
            leftResults[2] = new DefaultResult2D(PnArscopCurve.TYPE_4_OR_6.toString(), epsilon, k46, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00);

            // Decoder indices are 1-based, hence the +1. Strains below 1e-7 are raised to 1e-7 so
            // every abscissa is positive on the logarithmic axis.
            final double[] epsilons = this.decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .mapToDouble(TasseldoDEGRDecoder.Result::getEpsilon)
                    .map(anEpsilon -> anEpsilon < 0.0000001 ? 0.0000001 : anEpsilon)
                    .toArray();

            // epsilons and ks are paired by position, which relies on each call to getResultStream
            // giving the point's results in the same order.
            final double[] ks = this.decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .mapToDouble(TasseldoDEGRDecoder.Result::getK)
                    .toArray();

            // The series label shows the 1-based point number, the one the user sees in the table.
            leftResults[3] = new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), epsilons, ks, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00);

            // es and cotations are filtered the same way and also paired by position.
            final double[] es = this.decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .mapToDouble(this.xExtractor)
                    .toArray();

            final double[] cotations = this.decoder.getResultStream()
                    .filter(result -> result.getCalculationPointIndex() == calculationPointIndex + 1)
                    .mapToDouble(this.yExtractor)
                    .toArray();

            // Units are kPa for E and m for cotation.
            rightResults[0] = new DefaultResult2D(Resource.getLabel("point_calcul") + " " + (calculationPointIndex + 1), es, cotations, "kPa", "m", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00);

            // The horizontal axis is logarithmic over RANGE_X, and the vertical range is the
            // 0-to-kmax range computed above.
            leftChartPanel.setChart("", Tools.convertToPretty(Resource.getLabel("deformation_epsilon")), Resource.getLabel("k_egal_e_sur_em"),
                    leftResults, ChartInfoBuilder.instance().setXRange(TasseldoModulusDegradationPanel.RANGE_X).setHorizontalAxisLogarithmic(true).setYRange(range_y).setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            // The three reference curves and the point series get different stroke styles, given
            // in the same order as leftResults.
            leftChartPanel.setSeriesStrokes(ResultPanel.NO_POINT, ResultPanel.NO_POINT, ResultPanel.NO_POINT, ResultPanel.NO_STROKE);
            leftChartPanel.setSeriesColors(Color.BLUE, Color.RED, Color.GREEN.darker(), TasseldoModulusDegradationPanel.ORANGE);

            // A new chart info is built with the shared rangeX and rangeY, so the right chart's
            // axes do not move between points.
            rightChartPanel.setChart("", Resource.getLabel("module_e_kpa"), Resource.getLabel("cote_tasseldo_resultat"), rightResults,
                    ChartInfoBuilder.instance().setXRange(this.rangeX).setYRange(this.rangeY).setChartLayout(ChartLayout.FRAMED_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            rightChartPanel.removeKeyLegend();
            rightChartPanel.setSeriesStrokes(ResultPanel.NO_STROKE);
            rightChartPanel.setSeriesColors(TasseldoModulusDegradationPanel.ORANGE);
        } else { // Aucun point de calcul sélectionné.
            // With no point selected, the left chart holds only the three reference series over
            // the same axes as in the other branch.
            leftChartPanel.setChart("", Tools.convertToPretty(Resource.getLabel("deformation_epsilon")), Resource.getLabel("k_egal_e_sur_em"),
                    new Result2D[]{new DefaultResult2D(PnArscopCurve.TYPE_1_OR_7.toString(), epsilon, k17, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00),
                            new DefaultResult2D(PnArscopCurve.TYPE_2_OR_3.toString(), epsilon, k23, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00),
                            new DefaultResult2D(PnArscopCurve.TYPE_4_OR_6.toString(), epsilon, k46, "", "", GUIFactory.SCIENTIFIC_FORMATTER_00E00, GUIFactory.DECIMAL_FORMATTER_00)},
                    ChartInfoBuilder.instance().setXRange(TasseldoModulusDegradationPanel.RANGE_X).setHorizontalAxisLogarithmic(true).setYRange(range_y).setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            leftChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE, ResultPanel.LINE_STROKE);
            leftChartPanel.setSeriesColors(Color.BLUE, Color.RED, Color.GREEN.darker(), Color.ORANGE);

            // A single empty series keeps the right chart's framed axes drawn over the shared
            // ranges while nothing is plotted.
            rightChartPanel.setChart("", Resource.getLabel("module_e_kpa"), Resource.getLabel("cote_tasseldo_resultat"),
                    new Result2D[]{new DefaultResult2D("", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_0000, GUIFactory.DECIMAL_FORMATTER_00)},
                    ChartInfoBuilder.instance().setXRange(this.rangeX).setYRange(this.rangeY).setChartLayout(ChartLayout.FRAMED_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            rightChartPanel.removeKeyLegend();
            rightChartPanel.setSeriesStrokes(ResultPanel.LINE_STROKE);
        }
    }

    /**
     * Méthode qui permet d'obtenir l'image représentant une courbe.
     *
     * @param width             Largeur de l'image.
     * @param height            Hauteur de l'image
     * @return L'image.
     */
    public DivisibleImage getImage(final int width, final int height, final int calculationPointIndex) { // L'index du point de calcul est l'indice 0-based.
        // Works on clones so the panels on screen keep their content and size. Each clone takes
        // half the width; for example, a width of 1000 gives two 500-pixel charts.
        final ChartPanel[] chartPanels = new ChartPanel[2];

        chartPanels[0] = leftChartPanel.getClone();
        chartPanels[0].setChartSize(new Dimension(width / 2, height));

        chartPanels[1] = rightChartPanel.getClone();
        chartPanels[1].setChartSize(new Dimension(width / 2, height));

        // The clones are redrawn for the requested point, which may differ from the selected one;
        // -1 gives the reference curves only.
        this.updateCurves(chartPanels[0], chartPanels[1], calculationPointIndex);

        final BufferedImage[] images = new BufferedImage[chartPanels.length];

        for (int i = 0; i < images.length; i++) {
            images[i] = chartPanels[i].getOffscreenImage();
        }

        // The two chart images are joined side by side, left chart first.
        return new DivisibleImage(images, Orientation.HORIZONTALLY);
    }

    /**
     * Renders clones of both charts as they stand, without redrawing them, at a fixed 498 × 596
     * size each, and records the selected point's index.
     */
    public TasseldoModulusDegradationPrintShot getPrintShot() {
        final BufferedImage[] images = new BufferedImage[2];

        ChartPanel clone = leftChartPanel.getClone();
        clone.setChartSize(new Dimension(498, 596));
        images[0] = clone.getOffscreenImage();

        clone = rightChartPanel.getClone();
        clone.setChartSize(new Dimension(498, 596));
        images[1] = clone.getOffscreenImage();

        // The index is derived as in updateCurves: -1 with no selection, otherwise the column 0
        // number minus one.
        return new TasseldoModulusDegradationPrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY),
                variant, this.calculationPointChoiceTable.getSelectedRow() < 0 ? -1
                        : (Integer) this.calculationPointChoiceTable.getValueAt(this.calculationPointChoiceTable.getSelectedRow(), 0) - 1
        );
    }

    /**
     * Méthode qui permet d'obtenir le modèle de données affichées par le panneau.
     *
     * @return Le modèle de données affichées.
     */
    public DirectTableModel getModel() {
        // Returns the model of the degradation table, not the one of the point choice table.
        return this.modulusDegradationTable.getDirectTableModel();
    }
}
