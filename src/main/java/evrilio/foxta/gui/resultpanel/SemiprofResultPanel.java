/*
 * Shows the results of one case as a Swing panel of four CardLayout cards: a home card of
 * navigation buttons, a card with the RES01 and RES02 tables, a card with the RES03 table, and a
 * card of four vertical charts with min/max read-outs beneath them. Charts, axis ranges and
 * min/max fields all come from the RES02 decoder of the shared DecoderSet. Choosing an entry in
 * the load combo box redraws the charts and refreshes the min/max fields. Entries past the case's
 * load count switch both to an envelope view built from two further load indices. Image export
 * redraws cloned charts and leaves the displayed ones untouched.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jfree.data.Range;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.LOGDecoder;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.print.printshot.SemiprofCurvePrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.tablemodel.SemiprofRES01TableModel;
import evrilio.foxta.gui.tablemodel.SemiprofRES02TableModel;
import evrilio.foxta.gui.tablemodel.SemiprofRES03TableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Serves as the ActionListener of its own navigation buttons: the constructor registers this on
 * each of them, and actionPerformed tells them apart by comparing the event source with the button
 * fields. A new navigation button therefore needs both a field and a branch there. The variant
 * passed to the superclass is read back through the inherited variant field whenever the load
 * count is needed.
 */
public class SemiprofResultPanel extends AbstractResultPanel<SemiprofVariant> {

    /**
     * Return-to-home button of the RES03 card; it is one of the three buttons that actionPerformed
     * sends back to the ACCUEIL card.
     */
    private final JButton _jbRetourAccueilFromTableaux2;
    /** Identifiant de la carte d'accueil. */
    private static final String ACCUEIL = "ACCUEIL";
    /**
     * Card names are passed both to add() and to CardLayout.show(). A show() with a name that was
     * never added leaves the current card on screen, so the two uses must stay in step.
     */
    private static final String TABLEAUX = "TABLEAUX";
    private static final String COUPES = "COUPES";
    private static final String SYNTHESE = "SYNTHESE";

    /**
     * Colours of the per-load view, listed in the series order X, Y, Z that the chart-filling code
     * passes to setSeriesColors.
     */
    private static final Color X_COLOR = Color.RED;
    private static final Color Y_COLOR = Color.GREEN.darker();
    private static final Color Z_COLOR = Color.BLUE;
    /**
     * Envelope colours: for each axis the min curve uses a lighter shade and the max curve a
     * darker shade of the same red, green or blue hue, so the two bounds of one component read as
     * a pair.
     */
    private static final Color ENVELOPE_MIN_X_COLOR = new Color(255, 106, 106);
    private static final Color ENVELOPE_MAX_X_COLOR = new Color(191, 0, 0);
    private static final Color ENVELOPE_MIN_Y_COLOR = new Color(30, 255, 30);
    private static final Color ENVELOPE_MAX_Y_COLOR = new Color(0, 115, 0);
    private static final Color ENVELOPE_MIN_Z_COLOR = new Color(106, 106, 255);
    private static final Color ENVELOPE_MAX_Z_COLOR = new Color(0, 0, 191);

    /**
     * Holds every decoded result file. Besides construction, it is read again at event time by the
     * log button, chart updates, min/max refresh and axis-range scans.
     */
    private final DecoderSet decoderSet;

    /**
     * Also clicked programmatically by returnToDataInput, which routes that request through this
     * button's branch in actionPerformed.
     */
    private JButton _jbRetourDonnees;
    private final JButton _jbTableauxBruts;
    private final JButton _jbTableauxSynthese;
    private final JButton _jbCourbes;
    private final JButton _jbRetourAccueilFromTableaux;
    private final JButton _jbRetourAccueilFromCoupes;
    /**
     * One-row, four-column grid holding each chart with its min/max fields underneath; the curve
     * export button hands this whole panel to the export wizard.
     */
    private final JPanel mainCurvePanel;
    /**
     * Load selector; its selected item drives both updateChartPanels and updateMinMaxPanels, and
     * getCurvePrintShot passes it on to the print shot.
     */
    private final GUIFactory.PJComboBox<SemiprofHeadLoadMenuItem> headLoadComboBox;
    /**
     * Four charts in a fixed slot order used everywhere: 0 fleche, 1 moment, 2 effortTranchant, 3
     * reaction. updateChartPanels and the south min/max panels index them by that order.
     */
    private final ChartPanel[] innerChartPanels;
    /**
     * Each read-out group pairs a bordered panel with a read-only min field and max field. The
     * eight groups cover Ux/Uy, Mx/My, Tx/Ty and Rx/Ry, two groups per chart.
     */
    private final JPanel minMaxUxPanel;
    private final JTextField minUxTextField;
    private final JTextField maxUxTextField;
    private final JPanel minMaxUyPanel;
    private final JTextField minUyTextField;
    private final JTextField maxUyTextField;
    private final JPanel minMaxMxPanel;
    private final JTextField minMxTextField;
    private final JTextField maxMxTextField;
    private final JPanel minMaxMyPanel;
    private final JTextField minMyTextField;
    private final JTextField maxMyTextField;
    private final JPanel minMaxTxPanel;
    private final JTextField minTxTextField;
    private final JTextField maxTxTextField;
    private final JPanel minMaxTyPanel;
    private final JTextField minTyTextField;
    private final JTextField maxTyTextField;
    private final JPanel minMaxRxPanel;
    private final JTextField minRxTextField;
    private final JTextField maxRxTextField;
    private final JPanel minMaxRyPanel;
    private final JTextField minRyTextField;
    private final JTextField maxRyTextField;
    /**
     * Kept as fields so the export listeners can reach them at click time; table3 belongs to the
     * synthesis card but is also exported from the RES01/RES02 card.
     */
    private final XTable table1;
    private final XTable table2;
    private final XTable table3;

    /**
     * Builds the home, tables, synthesis and curves cards in that order, then registers them. The
     * RES01, RES02 and RES03 decoders must already be in decoderSet, because every table model and
     * chart is built from them here. Within the curves part, all sixteen min/max text fields must
     * exist before the first updateMinMaxPanels call.
     */
    public SemiprofResultPanel(SemiprofVariant semiprof, DecoderSet decoderSet) {
        super(semiprof);
        this.decoderSet = decoderSet;

        /////////////////////////////////////////////////////////////////////////////////////
        // CARTE D'ACCUEIL //
        /////////////////////////////////////////////////////////////////////////////////////
        // En-tête de la fenêtre

        JLabel jlTitre = new JLabel(Resource.getLabel("affichage_resultats"));
        jlTitre.setFont(new Font("Tahoma", Font.PLAIN, 28));

        // Fixed 200×40 preferred and maximum sizes keep the title from widening in the header,
        // whose WEST slot uses the preferred width.
        jlTitre.setPreferredSize(new Dimension(200, 40));
        jlTitre.setMaximumSize(new Dimension(200, 40));

        // Header line combining the case identifier with the inherited helpers that format when
        // the results were computed, both as elapsed time and as a date.
        JLabel dateLabel = new JLabel(Resource.getLabel("cas") + " \"" + semiprof.getIdentifier() + "\" - " + Resource.getLabel("calcule") + " : " + getResultsTimeAgoString() + " (" + getResultsDateString() + ")");
        dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));

        // Goes back to data input; the actual panel switch happens in actionPerformed.
        _jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
        _jbRetourDonnees.setMaximumSize(new Dimension(150, 30));
        _jbRetourDonnees.addActionListener(this);
        JPanel jpRetourDonnees = new JPanel();
        jpRetourDonnees.add(_jbRetourDonnees);

        // BorderLayout puts the title on the left and the data-input button on the right. The case
        // and date label sits in the centre and takes the remaining width.
        JPanel jpTitre = new JPanel(new BorderLayout());
        jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
        jpTitre.add(dateLabel, BorderLayout.CENTER);
        jpTitre.add(jlTitre, BorderLayout.WEST);
        // Width 2000 with height 40 caps this row's height in the home card's PAGE_AXIS BoxLayout,
        // which otherwise stretches components toward their maximum size.
        jpTitre.setMaximumSize(new Dimension(2000, 40));
        jpTitre.setPreferredSize(new Dimension(2000, 40));

        // ----- Résultats numériques

        // Boutons de résultats numériques

        _jbTableauxBruts = GUIFactory.createButton("label_tableaux_bruts",
                Images.TABLEAU.getIcon(1f),
                "detail_label_tableaux_bruts",
                new Dimension(200, 150));
        // Text placed centred under the icon gives the tile look shared by the three result
        // buttons.
        _jbTableauxBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbTableauxBruts.setHorizontalTextPosition(SwingConstants.CENTER);
        // Same faded blue background as the other two tiles.
        _jbTableauxBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        _jbTableauxBruts.addActionListener(this);

        _jbTableauxSynthese = GUIFactory.createButton("label_tableaux_synthese",
                Images.TABLEAU.getIcon(1f),
                "label_tableaux_synthese",
                new Dimension(200, 150));
        _jbTableauxSynthese.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbTableauxSynthese.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbTableauxSynthese.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        _jbTableauxSynthese.addActionListener(this);

        // Panel de résultats numériques

        JPanel jpNumeriques = new JPanel();
        jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_numeriques")));
        jpNumeriques.add(_jbTableauxBruts);
        jpNumeriques.add(_jbTableauxSynthese);

        // ----- Graphes

        _jbCourbes = GUIFactory.createButton("label_courbes_semiprof",
                Images.COURBES_V.getIcon(1f),
                "detail_label_courbes_semiprof",
                new Dimension(200, 150));
        _jbCourbes.setVerticalTextPosition(SwingConstants.BOTTOM);
        _jbCourbes.setHorizontalTextPosition(SwingConstants.CENTER);
        _jbCourbes.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        JPanel jpGraphes = new JPanel();
        // Chart tile, alone in its titled group; it opens the COUPES card.
        jpGraphes.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("graphes")));
        jpGraphes.add(_jbCourbes);

        _jbCourbes.addActionListener(this);

        // Boutons "logs"

        final JPanel logPanel = new JPanel();
        // Caps the log row at 30 px high inside the home card's BoxLayout while letting it span
        // the width.
        logPanel.setMaximumSize(new Dimension(2000, 30));
        logPanel.setPreferredSize(new Dimension(2000, 30));
        final JButton logButton = new JButton(Resource.getLabel("logs"));
        // The LOG decoder is looked up on each click, and its formatted lines are shown in a plain
        // modal dialog over the main frame.
        logButton.addActionListener((e) -> {
            JOptionPane.showMessageDialog(
                    MainFrame.getMainFrame(),
                    decoderSet.getDecoder(LOGDecoder.class).getFormattedLines(),
                    Resource.getLabel("logs"),
                    JOptionPane.PLAIN_MESSAGE);
        });
        logPanel.add(logButton);

        JPanel jpAccueil = new JPanel();
        // Rows stack top to bottom: header, numeric-result tiles, chart tile, log button.
        jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
        jpAccueil.add(jpTitre);
        jpAccueil.add(jpNumeriques);
        jpAccueil.add(jpGraphes);
        jpAccueil.add(logPanel);

        /////////////////////////////////////////////////////////////////////////////////////
        // CARTE DES TABLEAUX //
        /////////////////////////////////////////////////////////////////////////////////////

        // Tableaux

        JPanel jpTable = new JPanel(new GridLayout(1, 3, 10, 0));

        // RES01
        SemiprofRES01TableModel tableModel1 = new SemiprofRES01TableModel(decoderSet.getDecoder(SemiprofRES01Decoder.class));
        // Each table follows the same pattern: a model over a decoder, an XTable, and a renderer
        // for Double cells that receives the model. The table then goes in a titled panel, inside
        // a scroll pane with a 200×200 minimum size.
        table1 = new XTable(tableModel1);
        table1.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tableModel1));
        JPanel panel1 = new JPanel(new BorderLayout(0, 10));
        panel1.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("semiprofres01")));
        // The grid is declared with three columns but receives two panels. Because GridLayout with
        // a non-zero row count derives the column count from the number of components, the two
        // tables share the width equally with a 10 px gap.
        jpTable.add(panel1);
        JScrollPane scrollPane1 = GUIFactory.createWheelFastScrollPane(table1);
        scrollPane1.setMinimumSize(new Dimension(200, 200));
        panel1.add(scrollPane1, BorderLayout.CENTER);

        // RES02
        SemiprofRES02TableModel tableModel2 = new SemiprofRES02TableModel(semiprof, decoderSet.getDecoder(SemiprofRES02Decoder.class));
        // Unlike RES01, the RES02 and RES03 models also receive the variant.
        table2 = new XTable(tableModel2);
        table2.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tableModel2));
        JPanel panel2 = new JPanel(new BorderLayout(0, 10));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("semiprofres02")));
        jpTable.add(panel2);
        JScrollPane scrollPane2 = GUIFactory.createWheelFastScrollPane(table2);
        scrollPane2.setMinimumSize(new Dimension(200, 200));
        panel2.add(scrollPane2, BorderLayout.CENTER);

        // Bouton d'exportation
        JButton jbExporter = GUIFactory.createButton(
                Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24),
                "tip_btn_exporter_table_excel");
        // The listener reads table1, table2 and table3 from the enclosing instance when clicked.
        // table3, assigned further down the constructor, is therefore set by then, and the wizard
        // exports all three tables from this card.
        jbExporter.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                new TableExportWizard(
                        "resultats_semiprof",
                        false,
                        new JComponent[]{
                            table1,
                            table2,
                            table3});
            }
        });

        // Each card reached from home carries its own return button; all three are registered on
        // this and handled by one shared branch of actionPerformed.
        _jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourAccueilFromTableaux.addActionListener(this);

        // Ajout des titres

        JPanel jpBouton = new JPanel();
        // Horizontal bar: case label on the left, glue pushing the export and return buttons to
        // the right edge, 5 px struts as spacing.
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.X_AXIS));
        JLabel label2 = new JLabel(Resource.getLabel("cas") + " \"" + semiprof.getIdentifier() + "\"");
        label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label2);
        jpBouton.add(Box.createHorizontalGlue());
        jpBouton.add(jbExporter);
        jpBouton.add(Box.createHorizontalStrut(5));
        jpBouton.add(_jbRetourAccueilFromTableaux);
        jpBouton.add(Box.createHorizontalStrut(5));

        JPanel jpTableaux = new JPanel();
        jpTableaux.setLayout(new BorderLayout());
        jpTableaux.add(jpBouton, BorderLayout.NORTH);
        jpTableaux.add(jpTable, BorderLayout.CENTER);

        // Tableau de synthèse

        JPanel jpTableSynthese = new JPanel(new GridLayout(1, 1, 0, 0));

        // RES03
        SemiprofRES03TableModel tableModel3 = new SemiprofRES03TableModel(semiprof, decoderSet.getDecoder(SemiprofRES03Decoder.class));
        // Synthesis table over RES03, placed alone in a one-cell grid so it fills the card.
        table3 = new XTable(tableModel3);
        table3.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tableModel3));
        JPanel panel3 = new JPanel(new BorderLayout(0, 10));
        panel3.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("semiprofres03")));
        jpTableSynthese.add(panel3);
        JScrollPane scrollPane3 = GUIFactory.createWheelFastScrollPane(table3);
        scrollPane3.setMinimumSize(new Dimension(200, 200));
        panel3.add(scrollPane3, BorderLayout.CENTER);

        // Bouton d'exportation
        JButton jbExporter2 = GUIFactory.createButton(
                Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24),
                "tip_btn_exporter_table_excel");
        // Exports only the synthesis table.
        jbExporter2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                new TableExportWizard("resultats_semiprof", false, new JComponent[]{table3});
            }
        });

        // Return button of the synthesis card, registered on this like the other two.
        _jbRetourAccueilFromTableaux2 = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourAccueilFromTableaux2.addActionListener(this);


        // Construction de la barre de boutons

        JPanel jpBouton2 = new JPanel(null);
        // The null layout given to the constructor is replaced at once by this BoxLayout, which
        // needs the panel reference and so cannot be passed at construction.
        jpBouton2.setLayout(new BoxLayout(jpBouton2, BoxLayout.X_AXIS));
        JLabel label3 = new JLabel(Resource.getLabel("cas") + " \"" + semiprof.getIdentifier() + "\"");
        label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton2.add(label3);
        jpBouton2.add(Box.createHorizontalGlue());
        jpBouton2.add(jbExporter2);
        jpBouton2.add(Box.createHorizontalStrut(5));
        jpBouton2.add(_jbRetourAccueilFromTableaux2);
        jpBouton2.add(Box.createHorizontalStrut(5));

        JPanel jpSynthese = new JPanel();
        jpSynthese.setLayout(new BorderLayout());
        jpSynthese.add(jpBouton2, BorderLayout.NORTH);
        jpSynthese.add(jpTableSynthese, BorderLayout.CENTER);

        // ----- Courbes

        JPanel jpCoupes = new JPanel(new BorderLayout());

        // Initialisation

        headLoadComboBox = constructHeadLoadComboBox(semiprof, decoderSet);
        // JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new
        // one, so returning on DESELECTED keeps the charts from being rebuilt twice per choice.
        // The listener is registered before innerChartPanels and the min/max fields are assigned
        // below. It depends on no selection event arriving before the constructor completes.
        headLoadComboBox.addItemListener(new ItemListener() {

            @Override
            public synchronized void itemStateChanged(ItemEvent e) {
                // Ignore la désélection
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }
                // Modification des courbes
                updateChartPanels(innerChartPanels, headLoadComboBox.getSelectedItem2());
                updateMinMaxPanels(headLoadComboBox.getSelectedItem2());
                // Repaints the whole panel after both the charts and the text fields have changed.
                SemiprofResultPanel.this.repaint();
            }
        });

        // The first charts are built directly from the initially selected item's load index with
        // the plain per-load curves. Later selections go through updateChartPanels, which also
        // handles the envelope entries.
        final int index = headLoadComboBox.getSelectedItem2().getHeadLoadIndex();
        Result2D[] fleche = ResultFactory.createCourbeFleche(decoderSet.getDecoder(SemiprofRES02Decoder.class), index);
        Result2D[] moment = ResultFactory.createCourbeMoment(decoderSet.getDecoder(SemiprofRES02Decoder.class), index);
        Result2D[] effortTranchant = ResultFactory.createCourbeEffortTranchant(decoderSet.getDecoder(SemiprofRES02Decoder.class), index);
        Result2D[] reaction = ResultFactory.createCourbesReaction(decoderSet.getDecoder(SemiprofRES02Decoder.class), index);
        // Size four matches the 1×4 grid and the four south panels. Each chart's axis range comes
        // from getXRange over every RES02 record, so the axes stay the same whichever load is
        // selected.
        innerChartPanels = new ChartPanel[4];
        // Courbe des flèches
        innerChartPanels[0] = new ChartPanel(
                Resource.getLabel("fleche_et_deformee_semiprof"),
                Resource.getLabel("fleche_3d"),
                Resource.getLabel("cote_m"),
                fleche,
                ChartInfoBuilder
                        .instance()
                        .setXRange(getXRange(PhysicalQuantity.FLECHE))
                        .setChartLayout(ChartLayout.VERTICAL_CHART)
                        .setKeyRowCountForLayout(4)
                        .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // Colours and strokes are listed in the order of the Result2D array, one per series: two
        // for fleche and reaction, three for moment and effortTranchant.
        innerChartPanels[0].setSeriesColors(
                X_COLOR,
                Y_COLOR);
        innerChartPanels[0].setSeriesStrokes(
                LINE_STROKE,
                LINE_STROKE);
        // Turned off on each chart; the extremes are shown instead in the read-out fields below
        // each chart.
        innerChartPanels[0].setMinMaxVisible(false);
        // Courbe des moments
        innerChartPanels[1] = new ChartPanel(
                Resource.getLabel("moment_flechissant_semiprof"),
                Resource.getLabel("moment_knm2"),
                Resource.getLabel("cote_m"),
                moment,
                ChartInfoBuilder
                        .instance()
                        .setXRange(getXRange(PhysicalQuantity.MOMENT_X))
                        .setChartLayout(ChartLayout.VERTICAL_CHART)
                        .setKeyRowCountForLayout(6)
                        .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        innerChartPanels[1].setSeriesColors(
                X_COLOR,
                Y_COLOR,
                Z_COLOR);
        innerChartPanels[1].setSeriesStrokes(
                LINE_STROKE,
                LINE_STROKE,
                LINE_STROKE);
        innerChartPanels[1].setMinMaxVisible(false);
        // Courbe des efforts tranchant
        innerChartPanels[2] = new ChartPanel(
                Resource.getLabel("effort_tranchant_semiprof"),
                Resource.getLabel("effort_kn_semiprof"),
                Resource.getLabel("cote_m"),
                effortTranchant,
                ChartInfoBuilder
                        .instance()
                        .setXRange(getXRange(PhysicalQuantity.EFFORT_TRANCHANT))
                        .setChartLayout(ChartLayout.VERTICAL_CHART)
                        .setKeyRowCountForLayout(6)
                        .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        innerChartPanels[2].setSeriesColors(
                X_COLOR,
                Y_COLOR,
                Z_COLOR);
        innerChartPanels[2].setSeriesStrokes(
                LINE_STROKE,
                LINE_STROKE,
                LINE_STROKE);
        innerChartPanels[2].setMinMaxVisible(false);
        // Courbe de la réaction du sol
        innerChartPanels[3] = new ChartPanel(
                Resource.getLabel("reaction_semiprof"),
                Resource.getLabel("reaction_kpa2"),
                Resource.getLabel("cote_m"),
                reaction,
                ChartInfoBuilder
                        .instance()
                        .setXRange(getXRange(PhysicalQuantity.REACTION))
                        .setChartLayout(ChartLayout.VERTICAL_CHART)
                        .setKeyRowCountForLayout(4)
                        .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        innerChartPanels[3].setSeriesColors(
                X_COLOR,
                Y_COLOR);
        innerChartPanels[3].setSeriesStrokes(
                LINE_STROKE,
                LINE_STROKE);
        innerChartPanels[3].setMinMaxVisible(false);

        // Sous-panels pour les textfields des maxima/minima
        JPanel[] southPanels = new JPanel[4];

        // Each grid cell is a BorderLayout panel with the chart in the centre and a south panel
        // that receives the read-outs built next.
        mainCurvePanel = new JPanel(new GridLayout(1, 4));
        for (int i = 0; i < innerChartPanels.length; i++) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(innerChartPanels[i], BorderLayout.CENTER);
            // Préparation pour l'emplacement des min et max
            southPanels[i] = new JPanel(new GridLayout(2, 1));
            panel.add(southPanels[i], BorderLayout.SOUTH);
            mainCurvePanel.add(panel);
        }

        // Initialisation des panels de min/max
        minMaxUxPanel = new JPanel();
        minMaxUxPanel.setLayout(new BoxLayout(minMaxUxPanel, BoxLayout.X_AXIS));
        minMaxUxPanel.setBackground(Color.WHITE);
        minMaxUxPanel.setOpaque(false);
        minMaxUxPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_x")));
        // One Font instance is shared by all sixteen min/max labels.
        Font font = new Font("Arial", Font.BOLD, 12);
        JLabel label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxUxPanel.add(label);
        minUxTextField = new JTextField();
        // Not editable; only updateMinMaxPanels writes these fields.
        minUxTextField.setEditable(false);
        minUxTextField.setBackground(Color.WHITE);
        minUxTextField.setOpaque(false);
        minMaxUxPanel.add(minUxTextField);
        minMaxUxPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxUxPanel.add(label);
        maxUxTextField = new JTextField();
        maxUxTextField.setEditable(false);
        maxUxTextField.setBackground(Color.WHITE);
        maxUxTextField.setOpaque(false);
        minMaxUxPanel.add(maxUxTextField);
        // Slot 0 (fleche) gets Ux above Uy.
        southPanels[0].add(minMaxUxPanel);

        minMaxUyPanel = new JPanel();
        minMaxUyPanel.setLayout(new BoxLayout(minMaxUyPanel, BoxLayout.X_AXIS));
        minMaxUyPanel.setBackground(Color.WHITE);
        minMaxUyPanel.setOpaque(false);
        minMaxUyPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_y")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxUyPanel.add(label);
        minUyTextField = new JTextField();
        minUyTextField.setEditable(false);
        minUyTextField.setBackground(Color.WHITE);
        minUyTextField.setOpaque(false);
        minMaxUyPanel.add(minUyTextField);
        minMaxUyPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxUyPanel.add(label);
        maxUyTextField = new JTextField();
        maxUyTextField.setEditable(false);
        maxUyTextField.setBackground(Color.WHITE);
        maxUyTextField.setOpaque(false);
        minMaxUyPanel.add(maxUyTextField);
        southPanels[0].add(minMaxUyPanel);

        // The moment panels reuse the x and y border labels; Mx goes into slot 1 above My.
        minMaxMxPanel = new JPanel();
        minMaxMxPanel.setLayout(new BoxLayout(minMaxMxPanel, BoxLayout.X_AXIS));
        minMaxMxPanel.setBackground(Color.WHITE);
        minMaxMxPanel.setOpaque(false);
        minMaxMxPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_x")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxMxPanel.add(label);
        minMxTextField = new JTextField();
        minMxTextField.setEditable(false);
        minMxTextField.setBackground(Color.WHITE);
        minMxTextField.setOpaque(false);
        minMaxMxPanel.add(minMxTextField);
        minMaxMxPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxMxPanel.add(label);
        maxMxTextField = new JTextField();
        maxMxTextField.setEditable(false);
        maxMxTextField.setBackground(Color.WHITE);
        maxMxTextField.setOpaque(false);
        minMaxMxPanel.add(maxMxTextField);
        southPanels[1].add(minMaxMxPanel);

        minMaxMyPanel = new JPanel();
        minMaxMyPanel.setLayout(new BoxLayout(minMaxMyPanel, BoxLayout.X_AXIS));
        minMaxMyPanel.setBackground(Color.WHITE);
        minMaxMyPanel.setOpaque(false);
        minMaxMyPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_y")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxMyPanel.add(label);
        minMyTextField = new JTextField();
        minMyTextField.setEditable(false);
        minMyTextField.setBackground(Color.WHITE);
        minMyTextField.setOpaque(false);
        minMaxMyPanel.add(minMyTextField);
        minMaxMyPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxMyPanel.add(label);
        maxMyTextField = new JTextField();
        maxMyTextField.setEditable(false);
        maxMyTextField.setBackground(Color.WHITE);
        maxMyTextField.setOpaque(false);
        minMaxMyPanel.add(maxMyTextField);
        southPanels[1].add(minMaxMyPanel);

        // Tx and Ty go into slot 2, below the effortTranchant chart.
        minMaxTxPanel = new JPanel();
        minMaxTxPanel.setLayout(new BoxLayout(minMaxTxPanel, BoxLayout.X_AXIS));
        minMaxTxPanel.setBackground(Color.WHITE);
        minMaxTxPanel.setOpaque(false);
        minMaxTxPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_x")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxTxPanel.add(label);
        minTxTextField = new JTextField();
        minTxTextField.setEditable(false);
        minTxTextField.setBackground(Color.WHITE);
        minTxTextField.setOpaque(false);
        minMaxTxPanel.add(minTxTextField);
        minMaxTxPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxTxPanel.add(label);
        maxTxTextField = new JTextField();
        maxTxTextField.setEditable(false);
        maxTxTextField.setBackground(Color.WHITE);
        maxTxTextField.setOpaque(false);
        minMaxTxPanel.add(maxTxTextField);
        southPanels[2].add(minMaxTxPanel);

        minMaxTyPanel = new JPanel();
        minMaxTyPanel.setLayout(new BoxLayout(minMaxTyPanel, BoxLayout.X_AXIS));
        minMaxTyPanel.setBackground(Color.WHITE);
        minMaxTyPanel.setOpaque(false);
        minMaxTyPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_y")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxTyPanel.add(label);
        minTyTextField = new JTextField();
        minTyTextField.setEditable(false);
        minTyTextField.setBackground(Color.WHITE);
        minTyTextField.setOpaque(false);
        minMaxTyPanel.add(minTyTextField);
        minMaxTyPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxTyPanel.add(label);
        maxTyTextField = new JTextField();
        maxTyTextField.setEditable(false);
        maxTyTextField.setBackground(Color.WHITE);
        maxTyTextField.setOpaque(false);
        minMaxTyPanel.add(maxTyTextField);
        southPanels[2].add(minMaxTyPanel);

        // Rx and Ry go into slot 3, below the reaction chart.
        minMaxRxPanel = new JPanel();
        minMaxRxPanel.setLayout(new BoxLayout(minMaxRxPanel, BoxLayout.X_AXIS));
        minMaxRxPanel.setBackground(Color.WHITE);
        minMaxRxPanel.setOpaque(false);
        minMaxRxPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_x")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxRxPanel.add(label);
        minRxTextField = new JTextField();
        minRxTextField.setEditable(false);
        minRxTextField.setBackground(Color.WHITE);
        minRxTextField.setOpaque(false);
        minMaxRxPanel.add(minRxTextField);
        minMaxRxPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxRxPanel.add(label);
        maxRxTextField = new JTextField();
        maxRxTextField.setEditable(false);
        maxRxTextField.setBackground(Color.WHITE);
        maxRxTextField.setOpaque(false);
        minMaxRxPanel.add(maxRxTextField);
        southPanels[3].add(minMaxRxPanel);

        minMaxRyPanel = new JPanel();
        minMaxRyPanel.setLayout(new BoxLayout(minMaxRyPanel, BoxLayout.X_AXIS));
        minMaxRyPanel.setBackground(Color.WHITE);
        minMaxRyPanel.setOpaque(false);
        minMaxRyPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max_y")));
        label = new JLabel(Resource.getLabel("min") + " : ");
        label.setFont(font);
        minMaxRyPanel.add(label);
        minRyTextField = new JTextField();
        minRyTextField.setEditable(false);
        minRyTextField.setBackground(Color.WHITE);
        minRyTextField.setOpaque(false);
        minMaxRyPanel.add(minRyTextField);
        minMaxRyPanel.add(Box.createHorizontalStrut(3));
        label = new JLabel(Resource.getLabel("max") + " : ");
        label.setFont(font);
        minMaxRyPanel.add(label);
        maxRyTextField = new JTextField();
        maxRyTextField.setEditable(false);
        maxRyTextField.setBackground(Color.WHITE);
        maxRyTextField.setOpaque(false);
        minMaxRyPanel.add(maxRyTextField);
        southPanels[3].add(minMaxRyPanel);
        // Must follow the creation of all sixteen text fields, since it writes to every one of
        // them; called earlier, it would hit fields that are still null.
        updateMinMaxPanels(headLoadComboBox.getSelectedItem2());

        // Construction de la barre de boutons
        jpBouton = new JPanel(new BorderLayout());
        // Curves card header: case label in the centre, return button on the right, and the export
        // button with the load selector on the left.
        JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + semiprof.getIdentifier() + "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label1, BorderLayout.CENTER);

        _jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);

        JPanel flowPanel = new JPanel();
        flowPanel.add(_jbRetourAccueilFromCoupes);
        jpBouton.add(flowPanel, BorderLayout.EAST);

        // flowPanel is reused for the left-hand group: a 10 px strut, the export button, then the
        // load combo box.
        flowPanel = new JPanel();

        JButton exportButton = GUIFactory.createButton(
                Resource.getLabel("exporter") + "...",
                Images.VERS_IMAGE.getIcon(24),
                "tip_btn_exporter_courbes");
        // Exports the whole chart grid, read-outs included, rather than a table.
        exportButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                new TableExportWizard(
                        "export_courbes",
                        false,
                        new JComponent[]{mainCurvePanel});
            }
        });
        flowPanel.add(Box.createHorizontalStrut(10));
        flowPanel.add(exportButton);
        flowPanel.add(headLoadComboBox);

        jpBouton.add(flowPanel, BorderLayout.WEST);

        _jbRetourAccueilFromCoupes.addActionListener(this);

        jpCoupes.setBackground(Color.WHITE);
        jpCoupes.setLayout(new BorderLayout());
        jpCoupes.add(mainCurvePanel, BorderLayout.CENTER);
        jpCoupes.add(jpBouton, BorderLayout.NORTH);

        // Initialisation de la fenêtre

        setLayout(new CardLayout());

        // CardLayout shows the first-added card by default, which is already ACCUEIL here. The
        // explicit show() keeps home as the start card even if the add order changes.
        add(jpAccueil, ACCUEIL);
        add(jpCoupes, COUPES);
        add(jpTableaux, TABLEAUX);
        add(jpSynthese, SYNTHESE);

        ((CardLayout) this.getLayout()).show(this, ACCUEIL);
    }

    /**
     * Returns the same DecoderSet instance this panel reads from.
     */
    public DecoderSet getDecoderSet() {
        return decoderSet;
    }

    /**
     * Rebuilds the four charts of the given array for one combo entry. An index up to
     * variant.getHeadLoadCount() shows that load's own curves. Any larger index shows the
     * envelope, pairing records of load count + 1 (min) with those of load count + 2 (max). With 3
     * loads, entries 1 to 3 take the first branch and entry 4 shows loads 4 and 5. The array must
     * hold at least four panels in slot order; getCurveImage passes clones here.
     */
    private void updateChartPanels(final ChartPanel[] chartPanels, SemiprofHeadLoadMenuItem headLoadMenuItem) {
        // Looked up once and shared by every curve factory call below.
        SemiprofRES02Decoder decoder = decoderSet.getDecoder(SemiprofRES02Decoder.class);
        // Résultats spécifiques au cas
        if (headLoadMenuItem.getHeadLoadIndex() <= variant.getHeadLoadCount()) {
            // Courbe des flèches
            Result2D[] fleche = ResultFactory.createCourbeFleche(decoder, headLoadMenuItem.getHeadLoadIndex());
            // Courbe des moments
            Result2D[] moment = ResultFactory.createCourbeMoment(decoder, headLoadMenuItem.getHeadLoadIndex());
            // Courbe des efforts tranchant
            Result2D[] effortTranchant = ResultFactory.createCourbeEffortTranchant(decoder, headLoadMenuItem.getHeadLoadIndex());
            // Courbe de la réaction du sol
            Result2D[] reaction = ResultFactory.createCourbesReaction(decoder, headLoadMenuItem.getHeadLoadIndex());
            // Courbe des flèches
            chartPanels[0].setChart(
                    Resource.getLabel("fleche_et_deformee_semiprof"),
                    Resource.getLabel("fleche_3d"),
                    Resource.getLabel("cote_m"),
                    fleche,
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.FLECHE))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            // Per-load fleche: two series, coloured X then Y.
            chartPanels[0].setSeriesColors(
                    X_COLOR,
                    Y_COLOR);
            chartPanels[0].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE);
            // Courbes des moments
            chartPanels[1].setChart(
                    Resource.getLabel("moment_flechissant_semiprof"),
                    Resource.getLabel("moment_knm2"),
                    Resource.getLabel("cote_m"),
                    moment,
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.MOMENT_X))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(6)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            // Moment: three series X, Y, Z, each with its own colour and the common stroke.
            chartPanels[1].setSeriesColors(
                    X_COLOR,
                    Y_COLOR,
                    Z_COLOR);
            chartPanels[1].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE);
            // Courbe des efforts tranchant
            chartPanels[2].setChart(
                    Resource.getLabel("effort_tranchant_semiprof"),
                    Resource.getLabel("effort_kn_semiprof"),
                    Resource.getLabel("cote_m"),
                    effortTranchant,
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.EFFORT_TRANCHANT))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(6)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanels[2].setSeriesColors(
                    X_COLOR,
                    Y_COLOR,
                    Z_COLOR);
            chartPanels[2].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE);
            // Courbe de la réaction du sol
            chartPanels[3].setChart(
                    Resource.getLabel("reaction_semiprof"),
                    Resource.getLabel("reaction_kpa2"),
                    Resource.getLabel("cote_m"),
                    reaction,
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.REACTION))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanels[3].setSeriesColors(
                    X_COLOR,
                    Y_COLOR);
            chartPanels[3].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE);
        } else {
            // Enveloppe (cas min et max)
            final int minIndex = variant.getHeadLoadCount() + 1;
            // Both indices depend only on the load count, so every entry above it yields the same
            // envelope. With 3 loads, min data comes from load 4 and max data from load 5.
            final int maxIndex = variant.getHeadLoadCount() + 2;
            // Courbes des flèches min/max
            Result2D[] _flecheMin = ResultFactory.createCourbeFleche(decoder, minIndex);
            // Min and max arrays come from the same factory, so each series gets its own title to
            // tell min from max in the legend; only entries 0 and 1 of the fleche arrays are used.
            _flecheMin[0].setTitle(Resource.getLabel("fleche_et_deformee_min_x"));
            _flecheMin[1].setTitle(Resource.getLabel("fleche_et_deformee_min_y"));
            Result2D[] _flecheMax = ResultFactory.createCourbeFleche(decoder, maxIndex);
            _flecheMax[0].setTitle(Resource.getLabel("fleche_et_deformee_max_x"));
            _flecheMax[1].setTitle(Resource.getLabel("fleche_et_deformee_max_y"));
            // Courbes des moments fléchissants min/max
            Result2D[] _momentsFlechissantsMin = ResultFactory.createCourbeMoment(decoder, minIndex);
            _momentsFlechissantsMin[0].setTitle(Resource.getLabel("moment_flechissant_min_x"));
            _momentsFlechissantsMin[1].setTitle(Resource.getLabel("moment_flechissant_min_y"));
            _momentsFlechissantsMin[2].setTitle(Resource.getLabel("moment_flechissant_min_z"));
            Result2D[] _momentsFlechissantsMax = ResultFactory.createCourbeMoment(decoder, maxIndex);
            _momentsFlechissantsMax[0].setTitle(Resource.getLabel("moment_flechissant_max_x"));
            _momentsFlechissantsMax[1].setTitle(Resource.getLabel("moment_flechissant_max_y"));
            _momentsFlechissantsMax[2].setTitle(Resource.getLabel("moment_flechissant_max_z"));
            // Courbes des efforts tranchants min/max
            Result2D[] _effortsTranchantsMin = ResultFactory.createCourbeEffortTranchant(decoder, minIndex);
            _effortsTranchantsMin[0].setTitle(Resource.getLabel("effort_tranchant_min_x"));
            _effortsTranchantsMin[1].setTitle(Resource.getLabel("effort_tranchant_min_y"));
            _effortsTranchantsMin[2].setTitle(Resource.getLabel("effort_tranchant_min_z"));
            Result2D[] _effortsTranchantsMax = ResultFactory.createCourbeEffortTranchant(decoder, maxIndex);
            _effortsTranchantsMax[0].setTitle(Resource.getLabel("effort_tranchant_max_x"));
            _effortsTranchantsMax[1].setTitle(Resource.getLabel("effort_tranchant_max_y"));
            _effortsTranchantsMax[2].setTitle(Resource.getLabel("effort_tranchant_max_z"));
            // Courbes de réaction du sol
            Result2D[] _reactionSolMin = ResultFactory.createCourbesReaction(decoder, minIndex);
            // Reaction arrays, like fleche, supply two series each, retitled the same way.
            _reactionSolMin[0].setTitle(Resource.getLabel("reaction_transversale_min_x"));
            _reactionSolMin[1].setTitle(Resource.getLabel("reaction_transversale_min_y"));
            Result2D[] _reactionSolMax = ResultFactory.createCourbesReaction(decoder, maxIndex);
            _reactionSolMax[0].setTitle(Resource.getLabel("reaction_transversale_max_x"));
            _reactionSolMax[1].setTitle(Resource.getLabel("reaction_transversale_max_y"));
            // Courbes des flèches
            chartPanels[0].setChart(
                    Resource.getLabel("fleche_et_deformee_semiprof"),
                    Resource.getLabel("fleche_3d"),
                    Resource.getLabel("cote_m"),
                    new Result2D[]{
                        _flecheMin[0],
                        _flecheMin[1],
                        _flecheMax[0],
                        _flecheMax[1]},
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.FLECHE))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            // Series order is min X, min Y, max X, max Y, and the colours follow it, so each axis
            // pairs a light and a dark shade of one hue. Four series match the key row count of 4.
            chartPanels[0].setSeriesColors(
                    ENVELOPE_MIN_X_COLOR,
                    ENVELOPE_MIN_Y_COLOR,
                    ENVELOPE_MAX_X_COLOR,
                    ENVELOPE_MAX_Y_COLOR);
            chartPanels[0].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE);
            // Courbes des moments
            chartPanels[1].setChart(
                    Resource.getLabel("moment_flechissant_semiprof"),
                    Resource.getLabel("moment_knm2"),
                    Resource.getLabel("cote_m"),
                    new Result2D[]{
                        _momentsFlechissantsMin[0],
                        _momentsFlechissantsMin[1],
                        _momentsFlechissantsMin[2],
                        _momentsFlechissantsMax[0],
                        _momentsFlechissantsMax[1],
                        _momentsFlechissantsMax[2]},
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.MOMENT_X))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(6)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            // Six series, min X/Y/Z then max X/Y/Z, matching the key row count of 6.
            chartPanels[1].setSeriesColors(
                    ENVELOPE_MIN_X_COLOR,
                    ENVELOPE_MIN_Y_COLOR,
                    ENVELOPE_MIN_Z_COLOR,
                    ENVELOPE_MAX_X_COLOR,
                    ENVELOPE_MAX_Y_COLOR,
                    ENVELOPE_MAX_Z_COLOR);
            chartPanels[1].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE);
            // Courbe des efforts tranchant
            chartPanels[2].setChart(
                    Resource.getLabel("effort_tranchant_semiprof"),
                    Resource.getLabel("effort_kn_semiprof"),
                    Resource.getLabel("cote_m"),
                    new Result2D[]{
                        _effortsTranchantsMin[0],
                        _effortsTranchantsMin[1],
                        _effortsTranchantsMin[2],
                        _effortsTranchantsMax[0],
                        _effortsTranchantsMax[1],
                        _effortsTranchantsMax[2]},
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.EFFORT_TRANCHANT))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(6)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            chartPanels[2].setSeriesColors(
                    ENVELOPE_MIN_X_COLOR,
                    ENVELOPE_MIN_Y_COLOR,
                    ENVELOPE_MIN_Z_COLOR,
                    ENVELOPE_MAX_X_COLOR,
                    ENVELOPE_MAX_Y_COLOR,
                    ENVELOPE_MAX_Z_COLOR);
            chartPanels[2].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE);
            // Courbe de la réaction du sol
            chartPanels[3].setChart(
                    Resource.getLabel("reaction_semiprof"),
                    Resource.getLabel("reaction_kpa2"),
                    Resource.getLabel("cote_m"),
                    new Result2D[]{
                        _reactionSolMin[0],
                        _reactionSolMin[1],
                        _reactionSolMax[0],
                        _reactionSolMax[1]},
                    ChartInfoBuilder
                            .instance()
                            .setXRange(getXRange(PhysicalQuantity.REACTION))
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
            // Reaction envelope coloured like fleche: min X, min Y, max X, max Y.
            chartPanels[3].setSeriesColors(
                    ENVELOPE_MIN_X_COLOR,
                    ENVELOPE_MIN_Y_COLOR,
                    ENVELOPE_MAX_X_COLOR,
                    ENVELOPE_MAX_Y_COLOR);
            chartPanels[3].setSeriesStrokes(
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE,
                    LINE_STROKE);
        }
    }

    /**
     * Fills the sixteen read-out fields for one combo entry, using the same index rule as
     * updateChartPanels. For a single load, each component's min and max are taken over that
     * load's RES02 records. For the envelope, each min comes from the records of load count + 1
     * and each max from load count + 2. With 3 loads, the Ux min is the smallest Ux of load 4 and
     * the Ux max the largest Ux of load 5.
     */
    public void updateMinMaxPanels(SemiprofHeadLoadMenuItem headLoadMenuItem) {
        final SemiprofRES02Decoder decoder = decoderSet.getDecoder(SemiprofRES02Decoder.class);
        // Résultats spécifiques au cas
        if (headLoadMenuItem.getHeadLoadIndex() <= variant.getHeadLoadCount()) {
            // Mise à jour des minimum/maximum en Ux
            double value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getUx).min().orElse(Double.NaN);
            // NaN, meaning no records for this load, blanks the field instead of printing a
            // number.
            if (Double.isNaN(value)) {
                minUxTextField.setText("");
            } else {
                // Ux and Uy use the scientific formatter with unit m. The other components use
                // DECIMAL_FORMATTER_00 with kN.m for M, kN for T and kPa for R.
                minUxTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getUx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxUxTextField.setText("");
            } else {
                maxUxTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            // Mise à jour des minimum/maximum en Uy
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getUy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minUyTextField.setText("");
            } else {
                minUyTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getUy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxUyTextField.setText("");
            } else {
                maxUyTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            // Mise à jour des minimum/maximum en Mx
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getMx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minMxTextField.setText("");
            } else {
                minMxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getMx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxMxTextField.setText("");
            } else {
                maxMxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            // Mise à jour des minimum/maximum en My
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getMy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minMyTextField.setText("");
            } else {
                minMyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getMy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxMyTextField.setText("");
            } else {
                maxMyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            // Mise à jour des minimum/maximum en Tx
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getTx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minTxTextField.setText("");
            } else {
                minTxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getTx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxTxTextField.setText("");
            } else {
                maxTxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            // Mise à jour des minimum/maximum en Ty
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getTy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minTyTextField.setText("");
            } else {
                minTyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getTy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxTyTextField.setText("");
            } else {
                maxTyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            // Mise à jour des minimum/maximum en Rx
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getRx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minRxTextField.setText("");
            } else {
                minRxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getRx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxRxTextField.setText("");
            } else {
                maxRxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
            // Mise à jour des minimum/maximum en Ry
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getRy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minRyTextField.setText("");
            } else {
                minRyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
            value = decoder.getResultsForLoad(headLoadMenuItem.getHeadLoadIndex()).stream().mapToDouble(SemiprofRES02Decoder.Result::getRy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxRyTextField.setText("");
            } else {
                maxRyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
        } else {
            // Enveloppe (cas min et max)
            final int minIndex = variant.getHeadLoadCount() + 1;
            // Same envelope indices as in updateChartPanels.
            final int maxIndex = variant.getHeadLoadCount() + 2;
            // Mise à jour des minimum/maximum en Ux
            double value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getUx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minUxTextField.setText("");
            } else {
                minUxTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getUx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxUxTextField.setText("");
            } else {
                maxUxTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            // Mise à jour des minimum/maximum en Uy
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getUy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minUyTextField.setText("");
            } else {
                minUyTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getUy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxUyTextField.setText("");
            } else {
                maxUyTextField.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(value) + " " + "m");
            }
            // Mise à jour des minimum/maximum en Mx
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getMx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minMxTextField.setText("");
            } else {
                minMxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getMx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxMxTextField.setText("");
            } else {
                maxMxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            // Mise à jour des minimum/maximum en My
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getMy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minMyTextField.setText("");
            } else {
                minMyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getMy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxMyTextField.setText("");
            } else {
                maxMyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN.m");
            }
            // Mise à jour des minimum/maximum en Tx
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getTx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minTxTextField.setText("");
            } else {
                minTxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getTx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxTxTextField.setText("");
            } else {
                maxTxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            // Mise à jour des minimum/maximum en Ty
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getTy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minTyTextField.setText("");
            } else {
                minTyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getTy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxTyTextField.setText("");
            } else {
                maxTyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kN");
            }
            // Mise à jour des minimum/maximum en Rx
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getRx).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minRxTextField.setText("");
            } else {
                minRxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getRx).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxRxTextField.setText("");
            } else {
                maxRxTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
            // Mise à jour des minimum/maximum en Ry
            value = decoder.getResultsForLoad(minIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getRy).min().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                minRyTextField.setText("");
            } else {
                minRyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
            value = decoder.getResultsForLoad(maxIndex).stream().mapToDouble(SemiprofRES02Decoder.Result::getRy).max().orElse(Double.NaN);
            if (Double.isNaN(value)) {
                maxRyTextField.setText("");
            } else {
                maxRyTextField.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value) + " " + "kPa");
            }
        }
    }

    /**
     * Renders the charts for any combo entry into one image strip without touching the displayed
     * charts. Each chart is cloned, sized to a quarter of the width, refilled through
     * updateChartPanels for the given entry and drawn offscreen. With width 1000 and height 600,
     * each clone is 250 × 600. Integer division drops any remainder, so width 1002 also gives 250.
     */
    public DivisibleImage getCurveImage(int width, int height, SemiprofHeadLoadMenuItem headLoadMenuItem) {
        // Create a clone
        ChartPanel[] chartPanels2 = new ChartPanel[innerChartPanels.length];
        for (int i = 0; i < chartPanels2.length; i++) {
            chartPanels2[i] = innerChartPanels[i].getClone();
            chartPanels2[i].setChartSize(new Dimension(width / chartPanels2.length, height));
        }
        // Update charts
        updateChartPanels(chartPanels2, headLoadMenuItem);
        // Create images
        BufferedImage[] images = new BufferedImage[chartPanels2.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = chartPanels2[i].getOffscreenImage(true);
        }
        // The four images are kept in chart-slot order and joined horizontally.
        return new DivisibleImage(
                images,
                Orientation.HORIZONTALLY);
    }

    /**
     * Unlike getCurveImage, this captures the charts as currently displayed: each is cloned
     * without refilling and sized 996 / 4 = 249 by 596. The selected combo entry travels with the
     * images and the variant into the print shot.
     */
    public SemiprofCurvePrintShot getCurvePrintShot() {
        BufferedImage[] images = new BufferedImage[innerChartPanels.length];
        for (int i = 0; i < images.length; i++) {
            // The clone is sized and captured so the on-screen chart keeps its own size.
            ChartPanel clone = innerChartPanels[i].getClone();
            clone.setChartSize(new Dimension(
                    996 / innerChartPanels.length,
                    596));
            images[i] = clone.getOffscreenImage(true);
        }
        return new SemiprofCurvePrintShot(
                new DivisibleImage(
                images,
                Orientation.HORIZONTALLY),
                variant,
                (SemiprofHeadLoadMenuItem) headLoadComboBox.getSelectedItem2());
    }

    @Override
    public BufferedImage[] getResultImages(ResultType resultType) {
        // Only SEMIPROF_STANDARD is accepted; any other type raises IllegalArgumentException.
        if (resultType != ResultType.SEMIPROF_STANDARD) {
            throw new IllegalArgumentException("Bad ResultType argument.");
        }
        // tableau de courbes
        ChartPanel[] tableauDeCourbes = innerChartPanels;
        BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
        for (int i = 0; i < tableauDeCourbes.length; i++) {
            ChartPanel clone = tableauDeCourbes[i].getClone();
            // Past the guard the type is always SEMIPROF_STANDARD, so the height is 596 − 50 = 546
            // and the width 996 / 4 = 249.
            clone.setChartSize(
                    new Dimension(996 / tableauDeCourbes.length,
                            596 + (resultType == ResultType.SEMIPROF_STANDARD ? -50 : 0)));
            // The image takes the clone's getWidth and getHeight. It is pre-filled white because a
            // new ARGB image starts fully transparent, and the chart is then painted over it.
            BufferedImage bi = new BufferedImage(
                    clone.getWidth(),
                    clone.getHeight(),
                    BufferedImage.TYPE_4BYTE_ABGR_PRE);
            Graphics2D g2d = bi.createGraphics();
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            // Paints the clone straight into the image's graphics context rather than on screen.
            clone.paint(g2d);
            g2d.dispose();
            res[i] = bi;
        }
        return res;
    }

    /**
     * Dispatches on the event source. The three return buttons show ACCUEIL, and the three result
     * tiles show their own card. The data-input button asks the main frame to change the side this
     * panel sits on. Other sources are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == _jbRetourAccueilFromCoupes || source == _jbRetourAccueilFromTableaux || source == _jbRetourAccueilFromTableaux2) {
            ((CardLayout) getLayout()).show(this, ACCUEIL);
            // After returning home, the main frame is asked to update its graphics; the other card
            // switches do not do this.
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == _jbTableauxBruts) {
            ((CardLayout) getLayout()).show(this, TABLEAUX);
        } else if (source == _jbTableauxSynthese) {
            ((CardLayout) getLayout()).show(this, SYNTHESE);
        } else if (source == _jbCourbes) {
            ((CardLayout) getLayout()).show(this, COUPES);
        } else if (source == _jbRetourDonnees) {
            // isADroite decides whether the right-hand or the left-hand panel of the main frame is
            // changed; both calls pass the same argument 20.
            if (MainFrame.getMainFrame().isADroite(this)) {
                MainFrame.getMainFrame().changePanelDroit(20);
            } else {
                MainFrame.getMainFrame().changePanelGauche(20);
            }
        }
    }

    /**
     * Retourne un objet Range pour configurer l'axe des X du graphe.
     *
     * @param physicalQuantity - La grandeur représentée.
     * @return L'étendue des valeurs de la grandeur, sinon null.
     */
    private Range getXRange(PhysicalQuantity physicalQuantity) {
        // Sentinels far outside the result values: the first record scanned lowers min below 1E303
        // and raises max above -1E303.
        double min = 1E303;
        double max = -1E303;
        double value;
        SemiprofRES02Decoder decoder = decoderSet.getDecoder(SemiprofRES02Decoder.class);
        //------------------------
        // Ecarts limites
        //------------------------
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            // Scans every RES02 record, all load indices included, so one axis range serves every
            // combo entry and the envelope alike.
            for (int i = 0; i < decoder.getResultCount(); i++) {
                value = decoder.getResult(i).getUx();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
                value = decoder.getResult(i).getUy();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
            }
        }
        // The moment range also covers Mz, though the read-out fields under the moment chart show
        // only Mx and My.
        if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
            for (int i = 0; i < decoder.getResultCount(); i++) {
                value = decoder.getResult(i).getMx();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
                value = decoder.getResult(i).getMy();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
                value = decoder.getResult(i).getMz();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
            }
        }
        // Covers Tx, Ty and Nz together.
        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            for (int i = 0; i < decoder.getResultCount(); i++) {
                value = decoder.getResult(i).getTx();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
                value = decoder.getResult(i).getTy();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
                value = decoder.getResult(i).getNz();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
            }
        }
        // Covers Rx and Ry only.
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            for (int i = 0; i < decoder.getResultCount(); i++) {
                value = decoder.getResult(i).getRx();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
                value = decoder.getResult(i).getRy();
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
            }
        }
        // A range is returned only when the scan moved both sentinels and left min strictly below
        // max. For fleche with Ux values −0.002 and 0.001 and Uy 0.0005, the result is
        // Range(−0.002, 0.001). If every value is 0, if there are no records, or if the quantity
        // is none of the four handled, the method returns null.
        if (min != 1E303 && max != -1E303 && min < max) {
            return new Range(min, max);
        }
        return null;
    }

    /**
     * Reuses the data-input button, so the request follows the same path as a user click through
     * actionPerformed.
     */
    @Override
    public void returnToDataInput() {
        _jbRetourDonnees.doClick();
    }

    /**
     * Builds the load entries from the RES02 records alone. The entry count is the load index of
     * the decoder's final record minus one, entries are numbered from 1, and only the last is
     * created with the flag true. If the final record belongs to load count + 2, as the envelope
     * indices assume, 3 loads give last index 5 and four entries, 1 to 4. Requires at least one
     * record, since it reads getResult(getResultCount() − 1).
     */
    public static GUIFactory.PJComboBox<SemiprofHeadLoadMenuItem> constructHeadLoadComboBox(SemiprofVariant variant, final DecoderSet decoderSet) {
        final SemiprofRES02Decoder decoder = decoderSet.getDecoder(SemiprofRES02Decoder.class);
        SemiprofHeadLoadMenuItem[] headLoadMenuItems = new SemiprofHeadLoadMenuItem[decoder.getResult(decoder.getResultCount() - 1).getLoadIndex() - 1];
        for (int i = 0; i < headLoadMenuItems.length; i++) {
            // Only the final entry is created with true; with a single entry, that entry is the
            // flagged one.
            if (i == headLoadMenuItems.length - 1) {
                headLoadMenuItems[i] = new SemiprofHeadLoadMenuItem(i + 1, variant, true);
            } else {
                headLoadMenuItems[i] = new SemiprofHeadLoadMenuItem(i + 1, variant, false);
            }
        }
        return GUIFactory.createComboBox(headLoadMenuItems);
    }
}
