/*
 * A Swing dialog that computes and charts the lateral friction qsl of a pile from a soil class, a
 * pile category and either a limit pressure or a point resistance, depending on a constructor
 * flag. Each combo-box selection and spinner change calls update(), which refreshes the
 * coefficient labels, the curve chart, the result label and the message pane. The Validate handler
 * may ask to copy the edited soil class and pressure onto the soil layer. It then recomputes qsl
 * with the same formula as calculateOrdinate, stores it on the layer, refreshes the main frame's
 * data panel and disposes the dialog. All widget fields must exist before update() first runs, so
 * listeners are attached before the constructor's closing update() call.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.chartinfo.ChartInfo;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.fondprof.Comment;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalCurve;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.business.module.fondprof.EC7PileCategory;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalCurve;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;

/**
 * Every widget is a final field built once in the constructor. Only selections, texts and chart
 * series change afterwards, inside update(). The soil layer may be null, which turns the dialog
 * into a read-only preview.
 */
public class EC7QslWizard extends Wizard {

    /**
     * May be null. In that case the combos start on their placeholder items, the spinner starts at
     * 1000, and the send button is never enabled, so the Validate handler never dereferences a
     * null layer.
     */
    private final SoilLayer soilLayer;
    /**
     * Fixed for the dialog's lifetime. It picks the visible soil-type combo, the layer getter that
     * seeds the spinner, the horizontal axis label, the calculateOrdinate overload and the chart's
     * horizontal range.
     */
    private final boolean pressiometricalMode;

    /**
     * Both combos are always built and listened to, but only the one matching pressiometricalMode
     * is added to the layout and read by update() and the Validate handler.
     */
    private final GUIFactory.PJComboBox<PressiometricalSoilTypeItem> pressiometricalSoilTypeComboBox;
    private final GUIFactory.PJComboBox<PenetrometricalSoilTypeItem> penetrometricalSoilTypeComboBox;

    private final GUIFactory.PJComboBox<PileCategoryItem> pileCategoryComboBox;
    /**
     * Holds the limit pressure in pressiometric mode and the point resistance in penetrometric
     * mode, in kPa. Its Double value is divided by 1000 inside the formulas.
     */
    private final JSpinner limitPressureSpinner;

    private final JTextPane messageTextPane;
    /**
     * Model behind messageTextPane. Each update() clears it with remove(0, length) and refills it
     * with the pile category's comments, which is why update() must handle BadLocationException.
     */
    private final DefaultStyledDocument document;
    private final JScrollPane messageTextPaneScrollPane;

    private final ChartPanel chartPanel;

    /**
     * Shows the qsl at the spinner value, formatted as an integer. It is emptied whenever the
     * selection is incomplete or the result is not finite.
     */
    private final JLabel resultLabel;
    private final JButton sendButton;

    /**
     * Revalidated and repainted after label1 to label4 change, because their HTML text can change
     * width.
     */
    private final JPanel detailPanel;

    /**
     * label1 shows alphaPs; label2, label3 and label4 show the curve's a, b and c. Each falls back
     * to the bare "name =" text when no value applies.
     */
    private final JLabel label1;
    private final JLabel label2;
    private final JLabel label3;
    private final JLabel label4;

    // Static members:

    private static final ChartInfo STANDARD_CHART_INFO = ChartInfoBuilder.instance()
            .setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
            .build();

    /**
     * Solid stroke for the friction curve series.
     */
    private static final BasicStroke ENABLED_CURVE_STROKE = new BasicStroke(2.0f);
    /**
     * Dashed stroke (5 units on, 5 off, round caps and joins) for the marker polyline that points
     * from the chosen abscissa to its qsl.
     */
    private static final BasicStroke CHOICE_STROKE = new BasicStroke(
            2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {5.0f, 5.0f}, 0.0f);

    /**
     * Colours are applied in the same order as the strokes: the marker is red and the curve is
     * blue.
     */
    private static final Color ENABLED_CURVE_COLOR = Color.BLUE;
    private static final Color CHOICE_COLOR = Color.RED;

    /**
     * Number of sample points per curve, giving 100 equal intervals. With the pressiometric range
     * 0 to 7001 kPa each step is 70.01 kPa.
     */
    private static final int CURVE_PRECISION = 101;

    /**
     * Builds the widgets, seeds them from soilLayer and variant when a layer is given, lays out
     * the dialog, draws the first state through update(), and shows the dialog.
     */
    public EC7QslWizard(FondprofVariant variant, SoilLayer soilLayer, boolean pressiometricalMode) {
        super(Resource.getLabel("assistant_qsl"));

        this.soilLayer = soilLayer;
        this.pressiometricalMode = pressiometricalMode;

        this.pressiometricalSoilTypeComboBox = GUIFactory.createComboBox(createPressiometricalSoilTypeItems());
        if (soilLayer != null) {
            // The +1 skips the null placeholder that createPressiometricalSoilTypeItems puts at
            // index 0, so each enum value at position i appears at combo index i + 1.
            this.pressiometricalSoilTypeComboBox.setSelectedIndex(
                    Tools.indexOf(EC7PressiometricalSoilType.values(), soilLayer.getPressiometricalSoilType()) + 1);
        }
        // Hidden, and also left out of the layout, in penetrometric mode.
        this.pressiometricalSoilTypeComboBox.setVisible(pressiometricalMode);

        this.penetrometricalSoilTypeComboBox = GUIFactory.createComboBox(createPenetrometricalSoilTypeItems());
        if (soilLayer != null) {
            this.penetrometricalSoilTypeComboBox.setSelectedIndex(
                    Tools.indexOf(EC7PenetrometricalSoilType.values(), soilLayer.getPenetrometricalSoilType()) + 1);
        }
        this.penetrometricalSoilTypeComboBox.setVisible(!pressiometricalMode);

        this.pileCategoryComboBox = GUIFactory.createComboBox(createPileCategoryItems());
        // With a layer whose pile category is anything other than _17 or _18, the category is
        // locked to the variant's pile. For those two categories, or without a layer, the user may
        // choose any category.
        if (soilLayer != null &&
                variant.getPile().getPileCategory() != EC7PileCategory._17 &&
                variant.getPile().getPileCategory() != EC7PileCategory._18) {

            this.pileCategoryComboBox.setEnabled(false);
        }
        if (soilLayer != null) {
            // Same +1 offset as for the soil-type combos, because index 0 holds the "please
            // choose" item.
            this.pileCategoryComboBox.setSelectedIndex(
                    Tools.indexOf(EC7PileCategory.values(), variant.getPile().getPileCategory()) + 1);
        }

        // JComboBox fires DESELECTED for the old item and SELECTED for the new one. Reacting only
        // to SELECTED runs update() once per change instead of twice.
        ItemListener comboBoxesItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    update();
                }
            }
        };
        // Listeners are attached only after the initial setSelectedIndex calls. An earlier
        // update() would run before chartPanel, the labels and the document exist.
        this.pressiometricalSoilTypeComboBox.addItemListener(comboBoxesItemListener);
        this.penetrometricalSoilTypeComboBox.addItemListener(comboBoxesItemListener);
        this.pileCategoryComboBox.addItemListener(comboBoxesItemListener);

        if (soilLayer != null) {

            // Seeds the spinner from the layer value that matches the mode. The range is 0 to 1E9
            // kPa with a step of 10, and values are shown through the integer formatter.
            this.limitPressureSpinner = GUIFactory.createSpinnerNum(pressiometricalMode ?
                    soilLayer.getLimitPressure() : soilLayer.getPenetrometricalPointResistance(),
                    0.0, 1E9, 10.0, 100, GUIFactory.INTEGER_FORMATTER);
        } else {
            // Without a layer, the spinner starts at 1000 kPa, which puts the first marker at 1 on
            // the formulas' internal scale.
            this.limitPressureSpinner = GUIFactory.createSpinnerNum(1000.0,
                    0.0, 1E9, 10.0, 100, GUIFactory.INTEGER_FORMATTER);
        }
        // Every spinner value change redraws the chart and the result, including changes made by
        // typing once the value is committed.
        this.limitPressureSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                update();
            }
        } );

        // Starts with a single series of zero points. update() at the end of the constructor
        // replaces it with the real curve or with an empty chart.
        this.chartPanel = new ChartPanel(
                "",
                pressiometricalMode ? Resource.getLabel("pression_limite_kpa") : Resource.getLabel("resistance_pointe_kpa"),
                Resource.getLabel("frottement_lateral_symbole_ec7"),
                new DefaultResult2D("1", new Point2D[0], "kPa", "kPa",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                STANDARD_CHART_INFO,
                AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
        this.chartPanel.setPreferredSize(new Dimension(900, 350));

        this.document = new DefaultStyledDocument(GUIConstants.STYLE_CONTEXT);
        this.messageTextPane = new JTextPane(this.document);
        this.messageTextPane.setBackground(new Color(228, 233, 238));
        this.messageTextPane.setEditable(false);
        this.messageTextPane.setPreferredSize(new Dimension(900, 50));

        JButton printButton = new JButton(Resource.getLabel("exporter_graphique"));
        // Opens an export wizard holding only the chart panel. The wizard instance is created for
        // its side effect and is not kept.
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                new TableExportWizard(
                        Resource.getLabel("courbe_pl_qs"),
                        true,
                        new JComponent[] {EC7QslWizard.this.chartPanel} );
            }
        });
        printButton.setPreferredSize(new Dimension(130, 24));

        this.resultLabel = new JLabel("");

        this.sendButton = new JButton(Resource.getLabel("valider"));
        // Kept in step with update(), which re-enables the button only when the selection is
        // complete, the result is finite and a layer exists.
        this.sendButton.setEnabled(soilLayer != null);
        this.sendButton.addActionListener(new ActionListener() {
            // Each step may abort. A soil-type mismatch is confirmed first, then a pressure
            // mismatch. Cancel or closing the dialog stops without computing. No keeps the layer's
            // value but still computes qsl from the wizard's own selections, and Yes copies the
            // value to the layer before computing.
            public void actionPerformed(ActionEvent e) {

                boolean changed = false;

                // Compares enum identity with the layer's stored class. If the user picked the
                // placeholder, the selected soil type is null and still counts as a change.
                if (pressiometricalMode &&
                        EC7QslWizard.this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() !=
                                EC7QslWizard.this.soilLayer.getPressiometricalSoilType()) {

                    int res = JOptionPane.showConfirmDialog(
                            EC7QslWizard.this,
                            Resource.getLabel("message_assistant_qsl_ec7_type_sol_change"),
                            Resource.getLabel("question"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    // Aborting at this first question leaves the layer untouched, so no data-panel
                    // refresh is needed.
                    if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {

                        return;
                    } else if (res == JOptionPane.YES_OPTION) {

                        // The change is remembered in changed, so that cancelling the later
                        // pressure question still refreshes the data panel that shows this new
                        // soil type.
                        EC7QslWizard.this.soilLayer.setPressiometricalSoilType(
                                EC7QslWizard.this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                        changed = true;
                    }
                } else if (!pressiometricalMode &&
                        EC7QslWizard.this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() !=
                                EC7QslWizard.this.soilLayer.getPenetrometricalSoilType()) {

                    int res = JOptionPane.showConfirmDialog(
                            EC7QslWizard.this,
                            Resource.getLabel("message_assistant_qsl_ec7_type_sol_change"),
                            Resource.getLabel("question"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {

                        return;
                    } else if (res == JOptionPane.YES_OPTION) {

                        EC7QslWizard.this.soilLayer.setPenetrometricalSoilType(
                                EC7QslWizard.this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                        changed = true;
                    }
                }
                // Compares doubles exactly. Any edit of the spinner value, however small, triggers
                // the question.
                if (pressiometricalMode &&
                        ((Double) EC7QslWizard.this.limitPressureSpinner.getValue()).doubleValue() !=
                                EC7QslWizard.this.soilLayer.getLimitPressure()) {

                    int res = JOptionPane.showConfirmDialog(
                            EC7QslWizard.this,
                            Resource.getLabel("message_assistant_qsl_ec7_pression_limite_changee"),
                            Resource.getLabel("question"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {

                        // The soil type may already have been written above. Refreshing keeps the
                        // data panel consistent with the layer even though qsl is not recomputed.
                        if (changed) {

                            MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel().updateDataPanel();
                        }
                        return;
                    } else if (res == JOptionPane.YES_OPTION) {

                        // The spinner is seeded from the same getter, so an unchanged value skips
                        // this question entirely.
                        EC7QslWizard.this.soilLayer.setLimitPressure(
                                (Double) EC7QslWizard.this.limitPressureSpinner.getValue());
                    }
                } else if (!pressiometricalMode &&
                        ((Double) EC7QslWizard.this.limitPressureSpinner.getValue()).doubleValue() !=
                                EC7QslWizard.this.soilLayer.getPenetrometricalPointResistance()) {

                    int res = JOptionPane.showConfirmDialog(
                            EC7QslWizard.this,
                            Resource.getLabel("message_assistant_qsl_ec7_pression_limite_changee_penetro"),
                            Resource.getLabel("question"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {

                        if (changed) {

                            MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel().updateDataPanel();
                        }
                        return;
                    } else if (res == JOptionPane.YES_OPTION) {

                        EC7QslWizard.this.soilLayer.setPenetrometricalPointResistance(
                                (Double) EC7QslWizard.this.limitPressureSpinner.getValue());
                    }
                }

                // Converts kPa to the unit the curve coefficients expect. For example, 1500 kPa
                // becomes 1.5 here, and the result is multiplied back by 1000 below.
                double abscissa = (Double) EC7QslWizard.this.limitPressureSpinner.getValue() / 1000.0;

                if (pressiometricalMode) {
                    // These values come from the combos, not from the layer, so answering No above
                    // still produces qsl for the wizard's choices.
                    double qsMax = EC7QslWizard.this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                            getQsMax(EC7QslWizard.this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    double alphaPs = EC7QslWizard.this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                            getAlphaPs(EC7QslWizard.this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());

                    EC7PressiometricalCurve curve = EC7QslWizard.this.pressiometricalSoilTypeComboBox.
                            getSelectedItem2().getSoilType().getCurve();
                    double a = curve.getA();
                    double b = curve.getB();
                    double c = curve.getC();

                    // NaN qsMax or alphaPs marks a category and soil combination with no value,
                    // and the layer's lateral friction is then left unchanged. An infinite result
                    // is not filtered here, but update() keeps the button disabled in that case.
                    if (!Double.isNaN(qsMax) && !Double.isNaN(alphaPs)) {

                        // qsl = 1000 × min(qsMax/1000, alphaPs·(a·x + b)·(1 − e^(−c·x))). For
                        // example, with alphaPs = 1, a = 0.1, b = 0, c = 1 and x = 1, the curve
                        // term is 0.1 × 0.632 = 0.0632, which gives 63.2 kPa unless qsMax is
                        // smaller.
                        double qsl = Math.min(qsMax / 1000.0, alphaPs * (a * abscissa + b) * (1.0 - Math.exp(-c * abscissa))) * 1000.0;
                        // Truncates the result to the precision of the two-decimal formatter used
                        // by the chart, so the stored value matches what the dialog shows.
                        qsl = Tools.truncateValue(qsl, GUIFactory.DECIMAL_FORMATTER_00);

                        EC7QslWizard.this.soilLayer.setLateralFriction(qsl);
                    }
                } else {
                    double qsMax = EC7QslWizard.this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                            getQsMax(EC7QslWizard.this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    double alphaPs = EC7QslWizard.this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                            getAlphaPs(EC7QslWizard.this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());

                    EC7PenetrometricalCurve curve = EC7QslWizard.this.penetrometricalSoilTypeComboBox.
                            getSelectedItem2().getSoilType().getCurve();
                    double a = curve.getA();
                    double b = curve.getB();
                    double c = curve.getC();

                    if (!Double.isNaN(qsMax) && !Double.isNaN(alphaPs)) {

                        // Same formula as the pressiometric branch, using the penetrometric
                        // curve's coefficients.
                        double qsl = Math.min(qsMax / 1000.0, alphaPs * (a * abscissa + b) * (1.0 - Math.exp(-c * abscissa))) * 1000.0;
                        qsl = Tools.truncateValue(qsl, GUIFactory.DECIMAL_FORMATTER_00);

                        EC7QslWizard.this.soilLayer.setLateralFriction(qsl);
                    }
                }
                // Refreshes the main frame's data panel so it shows the new soil type, pressure
                // and friction before the wizard closes.
                MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel().updateDataPanel();

                EC7QslWizard.this.dispose();
            }
        });
        this.sendButton.setPreferredSize(new Dimension(130, 24));
        this.sendButton.setFont(this.sendButton.getFont().deriveFont(Font.BOLD));

        // The chart fills the centre. Below it, userPanel stacks the data controls, the
        // coefficient details and the result panel above the message pane and the button column.
        JPanel mainPanel = new JPanel(new BorderLayout());
        setContentPane(mainPanel);

        mainPanel.add(this.chartPanel, BorderLayout.CENTER);

        JPanel userPanel = new JPanel(new BorderLayout());
        mainPanel.add(userPanel, BorderLayout.SOUTH);

        JPanel bottomPanel = new JPanel(new BorderLayout());

        JPanel messagePanel = new JPanel(new GridLayout(1, 1));

        messagePanel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("infos")));
        this.messageTextPaneScrollPane = new JScrollPane(
                this.messageTextPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.messageTextPaneScrollPane.setBorder(null);
        messagePanel.add(this.messageTextPaneScrollPane);
        messagePanel.setPreferredSize(new Dimension(300, 250));

        bottomPanel.add(messagePanel, BorderLayout.CENTER);

        // A seven-row grid with 10-pixel gaps. The four empty labels fill the remaining rows so
        // the three buttons each keep a single row's height instead of stretching down the column.
        JPanel buttonPanel = new JPanel(new GridLayout(7, 1, 0, 10));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton closeButton = new JButton(Resource.getLabel("annuler"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                EC7QslWizard.this.dispose();
            }
        });
        closeButton.setPreferredSize(new Dimension(130, 24));
        buttonPanel.add(this.sendButton);
        buttonPanel.add(closeButton);
        buttonPanel.add(printButton);
        buttonPanel.add(new JLabel(""));
        buttonPanel.add(new JLabel(""));
        buttonPanel.add(new JLabel(""));
        buttonPanel.add(new JLabel(""));

        bottomPanel.add(buttonPanel, BorderLayout.EAST);

        JPanel controlPanel = new JPanel(new BorderLayout());
        userPanel.add(controlPanel, BorderLayout.NORTH);

        userPanel.add(bottomPanel, BorderLayout.CENTER);

        JPanel dataPanel = new JPanel(new GridLayout(1, 1));
        JPanel dataSubPanel = new JPanel(new MeshLayout(5, 5));
        dataPanel.add(dataSubPanel);
        controlPanel.add(dataPanel, BorderLayout.CENTER);
        dataPanel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("donnees")));

        dataSubPanel.add(new JLabel(Resource.getLabel("classe_sol_ec7_fondprof")), new MeshLayout.MeshZone(0, 0, 1, 2));
        // Only the combo for the current mode is placed in the layout. The other one stays
        // detached, in addition to being hidden.
        dataSubPanel.add(pressiometricalMode ?
                this.pressiometricalSoilTypeComboBox :
                this.penetrometricalSoilTypeComboBox, new MeshLayout.MeshZone(1, 0, 2, 2));

        // Matches the spinner's meaning and the chart's horizontal axis label.
        JLabel label = new JLabel(pressiometricalMode ? Resource.getLabel("pression_limite_kpa") : Resource.getLabel("resistance_pointe_kpa"));
        label.setHorizontalAlignment(JLabel.CENTER);
        dataSubPanel.add(label, new MeshLayout.MeshZone(3, 0, 1, 2));
        dataSubPanel.add(this.limitPressureSpinner, new MeshLayout.MeshZone(4, 0, 1, 2));

        dataSubPanel.add(new JLabel(Resource.getLabel("ec7_categorie_pieu")), new MeshLayout.MeshZone(0, 3, 1, 2));
        dataSubPanel.add(this.pileCategoryComboBox, new MeshLayout.MeshZone(1, 3, 4, 2));

        dataSubPanel.setPreferredSize(new Dimension(520, 50));

        this.detailPanel = new JPanel(new GridLayout(1, 1));
        this.detailPanel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("details")));
        JPanel detailSubPanel = new JPanel(new MeshLayout(6, 3));
        this.detailPanel.add(detailSubPanel);

        this.label1 = new GUIFactory.PJLabel("<html></html>");
        detailSubPanel.add(this.label1, new MeshLayout.MeshZone(0, 0, 1, 1));

        this.label2 = new GUIFactory.PJLabel("<html></html>");
        detailSubPanel.add(this.label2, new MeshLayout.MeshZone(1, 0, 1, 1));

        this.label3 = new GUIFactory.PJLabel("<html></html>");
        detailSubPanel.add(this.label3, new MeshLayout.MeshZone(1, 1, 1, 1));

        this.label4 = new GUIFactory.PJLabel("<html></html>");
        detailSubPanel.add(this.label4, new MeshLayout.MeshZone(1, 2, 1, 1));

        controlPanel.add(this.detailPanel, BorderLayout.SOUTH);

        // The 60-pixel struts on each side keep the result label centred in a panel of fixed
        // preferred size, whatever the text length.
        JPanel qsPanel = new JPanel();
        controlPanel.add(qsPanel, BorderLayout.EAST);

        qsPanel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
        qsPanel.add(Box.createHorizontalStrut(60));
        qsPanel.add(resultLabel);
        qsPanel.add(Box.createHorizontalStrut(60));

        qsPanel.setPreferredSize(new Dimension(270, 85));

        // Draws the initial chart, labels and comments from the seeded selections before the
        // window is sized and shown.
        update();

        setResizable(false);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // setSize after setResizable(false) fixes the dialog at 900 × 760, overriding the
        // preferred sizes of the inner panels.
        setSize(900, 760);
        setLocationRelativeTo(MainFrame.getMainFrame());
        setVisible(true);
    }

    /**
     * Recomputes the whole display from the current combo and spinner values. Each label block and
     * the chart block repeat the same completeness test: a null soil type for the active mode or a
     * null category. An incomplete selection or a non-finite result clears the chart and disables
     * sending but still lists comments. Synchronized, so overlapping calls from listeners run one
     * after another.
     */
    private synchronized void update() {

        try {
            // The inactive mode's combo is never consulted, because each clause is guarded by
            // pressiometricalMode.
            if ((pressiometricalMode && this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    (!pressiometricalMode && this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    this.pileCategoryComboBox.getSelectedItem2().getPileCategory() == null) {

                this.label1.setText("<html>&alpha;<sub>pieu-sol</sub> =</html>");
            } else if (pressiometricalMode) {

                double value = this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                        getAlphaPs(this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());

                // The category and soil pair can yield NaN or infinity when no coefficient
                // applies, and the label then shows no number rather than "NaN".
                if (!Double.isNaN(value) && !Double.isInfinite(value)) {

                    this.label1.setText("<html>&alpha;<sub>pieu-sol</sub> = " + value + "</html>");
                } else {

                    this.label1.setText("<html>&alpha;<sub>pieu-sol</sub> =</html>");
                }
            } else {

                double value = this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                        getAlphaPs(this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());

                if (!Double.isNaN(value) && !Double.isInfinite(value)) {

                    this.label1.setText("<html>&alpha;<sub>pieu-sol</sub> = " + value + "</html>");
                } else {

                    this.label1.setText("<html>&alpha;<sub>pieu-sol</sub> =</html>");
                }
            }

            // a, b and c depend only on the soil type, but they are still blanked when the
            // category is unset, so the details appear only for a complete selection.
            if ((pressiometricalMode && this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    (!pressiometricalMode && this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    this.pileCategoryComboBox.getSelectedItem2().getPileCategory() == null) {

                this.label2.setText("<html>a =</html>");
            } else if (pressiometricalMode) {

                this.label2.setText("<html>a = " + this.pressiometricalSoilTypeComboBox.
                        getSelectedItem2().getSoilType().getCurve().getA() + "</html>");
            } else {

                this.label2.setText("<html>a = " + this.penetrometricalSoilTypeComboBox.
                        getSelectedItem2().getSoilType().getCurve().getA() + "</html>");
            }

            if ((pressiometricalMode && this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    (!pressiometricalMode && this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    this.pileCategoryComboBox.getSelectedItem2().getPileCategory() == null) {

                this.label3.setText("<html>b =</html>");
            } else if (pressiometricalMode) {

                this.label3.setText("<html>b = " + this.pressiometricalSoilTypeComboBox.
                        getSelectedItem2().getSoilType().getCurve().getB() + "</html>");
            } else {

                this.label3.setText("<html>b = " + this.penetrometricalSoilTypeComboBox.
                        getSelectedItem2().getSoilType().getCurve().getB() + "</html>");
            }

            if ((pressiometricalMode && this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    (!pressiometricalMode && this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    this.pileCategoryComboBox.getSelectedItem2().getPileCategory() == null) {

                this.label4.setText("<html>c =</html>");
            } else if (pressiometricalMode) {

                this.label4.setText("<html>c = " + this.pressiometricalSoilTypeComboBox.
                        getSelectedItem2().getSoilType().getCurve().getC() + "</html>");
            } else {

                this.label4.setText("<html>c = " + this.penetrometricalSoilTypeComboBox.
                        getSelectedItem2().getSoilType().getCurve().getC() + "</html>");
            }

            // Label widths change with their HTML text, so the panel is laid out again before
            // painting.
            this.detailPanel.revalidate();
            this.detailPanel.repaint();

            // Incomplete selection: the chart is cleared and sending is disabled. The message pane
            // is still refilled, so the category's comments remain visible while a soil type is
            // missing.
            if ((pressiometricalMode && this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    (!pressiometricalMode && this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null) ||
                    this.pileCategoryComboBox.getSelectedItem2().getPileCategory() == null) {

                this.chartPanel.setChart(
                        "",
                        pressiometricalMode ? Resource.getLabel("pression_limite_kpa") : Resource.getLabel("resistance_pointe_kpa"),
                        Resource.getLabel("frottement_lateral_symbole_ec7"),
                        new Result2D[0],
                        STANDARD_CHART_INFO);
                this.resultLabel.setText("");
                this.chartPanel.setMinMaxVisible(false);
                this.chartPanel.removeKeyLegend();
                ((JPanel) getContentPane()).revalidate();
                this.sendButton.setEnabled(false);

                // Clears the previous comments in every case, so a deselected category leaves the
                // pane empty.
                this.document.remove(0, this.document.getLength());

                // The soil type may be null in this branch, and it is passed as such to
                // getQslComments.
                if (this.pileCategoryComboBox.getSelectedItem2().getPileCategory() != null) {

                    if (pressiometricalMode) {

                        for (Comment comment : this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                                getQslComments(this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {

                            // Each comment is appended at the current end with its own style and
                            // followed by a blank line, keeping the category's order.
                            this.document.insertString(this.document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                        }
                    } else {

                        for (Comment comment : this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                                getQslComments(this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {

                            this.document.insertString(this.document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                        }
                    }
                }

                this.messageTextPaneScrollPane.revalidate();

                return;
            }

            // Series list. The curve is added first and the marker is inserted at index 0 later,
            // so that strokes and colours line up.
            List2<Result2D> res = new SmartList();

            double ordinate;
            // Kept in kPa here, because calculateOrdinate divides by 1000 itself, unlike the
            // Validate handler, which divides before the formula.
            double abscissa = (Double) this.limitPressureSpinner.getValue();
            String curveName;

            if (pressiometricalMode) {

                Point2D[] points = new Point2D[CURVE_PRECISION];
                for (int i = 0; i < points.length; i++) {
                    // Samples from 0 to 7001 kPa in 101 steps: i = 50 gives 3500.5 kPa.
                    double pl = ((double) i / (double) (points.length - 1)) * 7001.0;
                    double qsl = calculateOrdinate(pl,
                            this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                            this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    points[i] = new Point2D.Double(pl, qsl);
                }
                EC7PressiometricalCurve curve = this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType().getCurve();
                res.add(new DefaultResult2D(curve.toString(), points, "kPa", "kPa",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00));

                // Computes the qsl at the spinner value, which is used for the marker, the result
                // label and the finiteness test below.
                ordinate = calculateOrdinate(abscissa,
                        this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                        this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                curveName = curve.toString();
                calculateOrdinate(7000.0,
                        this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                        this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
            } else {

                // The penetrometric range is scaled to where this curve reaches qsMax, so the
                // rising part and the plateau both fit on the chart.
                double thresholdAbscissa = findThresholdAbscissa(
                        this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                        this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());

                Point2D[] points = new Point2D[CURVE_PRECISION];
                for (int i = 0; i < points.length; i++) {
                    // Spans 0 to 1.101 × threshold. For example, with a threshold of 10000 kPa the
                    // last point is at 11010 kPa, showing about 10 % of plateau past the knee.
                    double qc = ((double) i / (double) (points.length - 1)) * thresholdAbscissa * 1.101;
                    double qsl = calculateOrdinate(qc,
                            this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                            this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    points[i] = new Point2D.Double(qc, qsl);
                }
                EC7PenetrometricalCurve curve = this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType().getCurve();
                res.add(new DefaultResult2D(curve.toString(), points, "kPa", "kPa",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00));

                // The spinner value may lie beyond the sampled range. The marker is then drawn
                // outside the plotted curve.
                ordinate = calculateOrdinate(abscissa,
                        this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                        this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                curveName = curve.toString();
                calculateOrdinate(7000.0,
                        this.pileCategoryComboBox.getSelectedItem2().getPileCategory(),
                        this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
            }

            // A NaN or infinite qsl, for example from a category and soil pair without a qsMax or
            // alphaPs, is handled like an incomplete selection, except that comments for the
            // selected soil type are still listed.
            if (Double.isNaN(ordinate) || Double.isInfinite(ordinate)) {

                this.chartPanel.setChart(
                        "",
                        pressiometricalMode ? Resource.getLabel("pression_limite_kpa") : Resource.getLabel("resistance_pointe_kpa"),
                        Resource.getLabel("frottement_lateral_symbole_ec7"),
                        new Result2D[0],
                        STANDARD_CHART_INFO);
                this.resultLabel.setText("");
                this.chartPanel.setMinMaxVisible(false);
                this.chartPanel.removeKeyLegend();
                ((JPanel) getContentPane()).revalidate();
                this.sendButton.setEnabled(false);

                this.document.remove(0, this.document.getLength());

                if (pressiometricalMode) {

                    for (Comment comment : this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                            getQslComments(this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {

                        this.document.insertString(this.document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                    }
                } else {

                    for (Comment comment : this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                            getQslComments(this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {

                        this.document.insertString(this.document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                    }
                }

                this.messageTextPaneScrollPane.revalidate();

                return;
            }

            // The marker rises vertically from (x, 0) to (x, qsl) and then runs horizontally to
            // (0, qsl), so both axes show the chosen value. It is placed first so it takes
            // CHOICE_STROKE and CHOICE_COLOR.
            res.add(0, new DefaultResult2D(Resource.getLabel("choix2"),
                    new Point2D[] {new Point2D.Double(abscissa, 0),
                            new Point2D.Double(abscissa, ordinate),
                            new Point2D.Double(0, ordinate)}, "kPa", "kPa",
                    GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00));

            this.chartPanel.setChart(
                    "",
                    pressiometricalMode ? Resource.getLabel("pression_limite_kpa") : Resource.getLabel("resistance_pointe_kpa"),
                    Resource.getLabel("frottement_lateral_symbole_ec7"),
                    res.toArray(new Result2D[res.size()]),
                    STANDARD_CHART_INFO);
            // The strokes and colours are listed in the same order as the series array: marker
            // first, then curve.
            this.chartPanel.setSeriesStrokes(CHOICE_STROKE, ENABLED_CURVE_STROKE);
            this.chartPanel.setSeriesColors(CHOICE_COLOR, ENABLED_CURVE_COLOR);
            // Sending is enabled only when a layer exists, even with a complete and finite result.
            this.sendButton.setEnabled(this.soilLayer != null);

            this.document.remove(0, this.document.getLength());

            if (pressiometricalMode) {

                for (Comment comment : this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                        getQslComments(this.pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {

                    this.document.insertString(this.document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                }
            } else {

                for (Comment comment : this.pileCategoryComboBox.getSelectedItem2().getPileCategory().
                        getQslComments(this.penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {

                    this.document.insertString(this.document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                }
            }

            this.messageTextPaneScrollPane.revalidate();

            try {
                // The integer formatter rounds the displayed qsl. If formatting fails, "#" is
                // shown in place of the number.
                this.resultLabel.setText("<html>q<sub>sl</sub>(" + curveName + ")=" +
                        GUIFactory.INTEGER_FORMATTER.valueToString(ordinate) + " kPa</html>");
            } catch (ParseException e) {
                this.resultLabel.setText("<html>q<sub>sl</sub>(" + curveName + ")=# kPa</html>");
            }
            this.chartPanel.setMinMaxVisible(false);
            this.chartPanel.removeKeyLegend();
            ((JPanel) getContentPane()).revalidate();
        } catch (BadLocationException e) {

            // Only the comment-pane edits throw this exception. It is logged, and the remaining
            // display steps of this call are skipped.
            Common.getLogger().error(e, this);
        }
    }

    /**
     * Pressiometric qsl in kPa for an abscissa in kPa. The abscissa is scaled by 1/1000 inside the
     * curve term, and the capped result is scaled back, so qsMax is compared on the same scale.
     */
    private static double calculateOrdinate(double abscissa, EC7PileCategory pileCategory, EC7PressiometricalSoilType soilType) {

        EC7PressiometricalCurve curve = soilType.getCurve();

        // For example, at abscissa 0 the factor 1 − e^0 is 0, so every curve starts at qsl 0,
        // unless qsMax is below 0.
        return  1000.0 * Math.min(
                pileCategory.getQsMax(soilType) / 1000.0,
                pileCategory.getAlphaPs(soilType) * (curve.getA() * abscissa / 1000.0 + curve.getB()) *
                        (1.0 - Math.exp(-curve.getC() * abscissa / 1000.0)));
    }

    /**
     * Same formula as the pressiometric overload, taking its coefficients from the penetrometric
     * soil type's curve.
     */
    private static double calculateOrdinate(double abscissa, EC7PileCategory pileCategory, EC7PenetrometricalSoilType soilType) {

        EC7PenetrometricalCurve curve = soilType.getCurve();

        return  1000.0 * Math.min(
                pileCategory.getQsMax(soilType) / 1000.0,
                pileCategory.getAlphaPs(soilType) * (curve.getA() * abscissa / 1000.0 + curve.getB()) *
                        (1.0 - Math.exp(-curve.getC() * abscissa / 1000.0)));
    }

    // Bisection for the abscissa at which the curve reaches its qsMax plateau.
    private static double findThresholdAbscissa(EC7PileCategory pileCategory, EC7PenetrometricalSoilType soilType) {

        // qsMax is compared against the capped output of calculateOrdinate. A midpoint whose
        // result equals qsMax lies on the plateau and pulls max down; any other result pushes min
        // up.
        final double qsMax = pileCategory.getQsMax(soilType);

        double min = 0.0;
        double max = 1e9;

        double mid = 0.0;

        // Each of the 100 halvings shrinks the 0 to 1e9 interval, so the last midpoint settles at
        // the plateau's start within double precision. If no sample ever equals qsMax, mid climbs
        // toward 1e9.
        for (int count = 0; count < 100; count++) {

            mid = (min + max) / 2.0;

            if (calculateOrdinate(mid, pileCategory, soilType) == qsMax) {

                max = mid;
            } else {

                min = mid;
            }
        }

        // Returns the last midpoint rather than min or max. After 100 halvings the three are equal
        // to within double precision.
        return mid;
    }

    /**
     * Builds the combo items with a null-wrapping placeholder at index 0 followed by every enum
     * value in declaration order. The constructor's +1 index offset relies on this layout.
     */
    private static PressiometricalSoilTypeItem[] createPressiometricalSoilTypeItems() {

        EC7PressiometricalSoilType[] soilTypes = EC7PressiometricalSoilType.values();

        PressiometricalSoilTypeItem[] soilTypeItems = new PressiometricalSoilTypeItem[soilTypes.length + 1];
        // The null wrapper is the "please choose" entry. Selecting it makes update() treat the
        // selection as incomplete.
        soilTypeItems[0] = new PressiometricalSoilTypeItem(null);

        for (int i = 0; i < soilTypes.length; i++) {

            soilTypeItems[i + 1] = new PressiometricalSoilTypeItem(soilTypes[i]);
        }
        return soilTypeItems;
    }

    private static PenetrometricalSoilTypeItem[] createPenetrometricalSoilTypeItems() {

        EC7PenetrometricalSoilType[] soilTypes = EC7PenetrometricalSoilType.values();

        PenetrometricalSoilTypeItem[] soilTypeItems = new PenetrometricalSoilTypeItem[soilTypes.length + 1];
        // Same layout as the pressiometric items: the placeholder first, then each penetrometric
        // soil type.
        soilTypeItems[0] = new PenetrometricalSoilTypeItem(null);

        for (int i = 0; i < soilTypes.length; i++) {

            soilTypeItems[i + 1] = new PenetrometricalSoilTypeItem(soilTypes[i]);
        }
        return soilTypeItems;
    }

    private static PileCategoryItem[] createPileCategoryItems() {

        EC7PileCategory[] pileTypes = EC7PileCategory.values();

        PileCategoryItem[] pileTypeItems = new PileCategoryItem[pileTypes.length + 1];
        // Placeholder for the pile category. Selecting it clears the chart and also empties the
        // comment pane.
        pileTypeItems[0] = new PileCategoryItem(null);

        for (int i = 0; i < pileTypes.length; i++) {

            pileTypeItems[i + 1] = new PileCategoryItem(pileTypes[i]);
        }
        return pileTypeItems;
    }

    /**
     * Wraps one soil type, or null for the placeholder, so the combo can display a prompt text
     * while getSoilType still returns the enum value or null.
     */
    private static class PressiometricalSoilTypeItem {

        private final EC7PressiometricalSoilType soilType;

        private PressiometricalSoilTypeItem(EC7PressiometricalSoilType soilType) {

            this.soilType = soilType;
        }

        private EC7PressiometricalSoilType getSoilType() {

            return this.soilType;
        }

        /**
         * Supplies the combo's display text: the prompt label for null, otherwise the enum's own
         * text.
         */
        public String toString() {

            if (this.soilType == null) {

                return Resource.getLabel("veuillez_choisir_type_sol");
            }
            return this.soilType.toString();
        }
    }

    private static class PenetrometricalSoilTypeItem {

        private final EC7PenetrometricalSoilType soilType;

        private PenetrometricalSoilTypeItem(EC7PenetrometricalSoilType soilType) {

            this.soilType = soilType;
        }

        private EC7PenetrometricalSoilType getSoilType() {

            return this.soilType;
        }

        public String toString() {

            if (this.soilType == null) {

                return Resource.getLabel("veuillez_choisir_type_sol");
            }
            return this.soilType.toString();
        }
    }

    /**
     * Wraps one pile category, or null for the placeholder, with a descriptive display text.
     */
    private static class PileCategoryItem {

        private final EC7PileCategory pileCategory;

        private PileCategoryItem(EC7PileCategory pileCategory) {

            this.pileCategory = pileCategory;
        }

        private EC7PileCategory getPileCategory() {

            return this.pileCategory;
        }

        public String toString() {

            if (this.pileCategory == null) {

                return Resource.getLabel("veuillez_choisir_categorie");
            }
            // Shows the "category" label, the enum text, its abbreviation in brackets and its
            // technical implementation, in that order.
            return Resource.getLabel("categorie") + " " + this.pileCategory.toString() + " [" +
                    this.pileCategory.getAbbreviation() + "] " + this.pileCategory.getTechnicalImplementation();
        }
    }
}
