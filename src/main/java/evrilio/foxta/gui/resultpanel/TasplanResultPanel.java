/*
 * Builds a read-only card view of one Tasplan variant's results, fed by the variant's
 * TasplanSCIDecoder. The constructor reads five plate series once for the extreme-value labels and
 * loads the raw .RESU text into a text area. It then builds a home card plus raw, table-export,
 * cut, isovalue and 3D cards and stacks them in a CardLayout. actionPerformed switches cards from
 * the home and return buttons. The quantity combo box drives the cut card: one listener redraws
 * the shared chart through updatePanel, updatePanelCourbe and getCurvePoints, and a second one
 * retargets the table model and recomputes the compressed-length label. Image and print-shot
 * exports work on clones of the same chart.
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
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;

import org.apache.commons.math3.util.Pair;

import evrilio.common.AtomicDouble;
import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.HideComponentButton;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.event.CaretListenerWithArguments;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqResultManager;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.DefaultResult3D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.business.result.Result3D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.TasplanCurvePrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.tablemodel.TasplanResult1TableModel;
import evrilio.foxta.gui.tablemodel.TasplanResult2TableModel;
import evrilio.foxta.gui.tablemodel.TasplanResult3TableModel;
import evrilio.foxta.gui.tablemodel.TasplanResultTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Panel de résultats d'une variante Tasplan.
 *
 * Ce panel est un CardLayout qui s'affiche en lecture seule.
 * Il se divise en six sous-panels :
 *
 * - le panel ACCUEIL
 * - le panel BRUTS :
 *        - se compose d'un panel avec encart scrollable destiné à afficher le contenu du .RESU correspondant
 * - le panel EXPORTER :
 *        - se compose d'un panel principal destiné à exporter les résultats (3 tableaux)
 * - le panel COUPES :
 *        - choix de la grandeur physique, valeurs extrêmes, courbes et table de résultats
 * - le panel ISOVALUES :
 *     - choix de la grandeur physique pour les nuages de points 2D
 * - le panel GRAPH3D
 */
public class TasplanResultPanel extends AbstractTasplaqResultPanel {

//  NOMS DES PANELS POUR LE CARDLAYOUT
    private static final String _ACCUEIL = "ACCUEIL";
    /**
     * Card keys are passed both to add(...) and to CardLayout.show, so a card is only reachable by
     * the exact string it was added under.
     */
    private static final String _BRUTS = "BRUTS";
    private static final String _EXPORTER = "EXPORTER";
    private static final String _COUPES = "COUPES";
    private static final String _ISOVALUES = "ISOVALUES";
    private static final String _GRAPH3D = "GRAPH3D";

    // Résultats de la plaque, utilisés pour la récupération des min et max
    private final Result3D _tassement;
    /**
     * These series are built once in the constructor from the decoder and never rebuilt; they feed
     * the extreme-value labels and the isovalue selection listener.
     */
    private final Result3D _reaction;
    private final Result3D _fleche;
    private final Result3D _momentX;
    private final Result3D effortTranchant;

    /**
     * One return button per sub-card; all register this panel as listener, and actionPerformed
     * tells them apart by reference comparison with the event source.
     */
    private final JButton _jbRetourAccueilFromBruts;
    private final JButton _jbRetourAccueilFromTableaux;
    private final JButton _jbRetourAccueilFromCoupes;
    private final JButton _jbRetourAccueilFromNuage;
    private final JButton _jbRetourAccueilFrom3d;
    /**
     * The single chart of the cut card; updatePanelCourbe replaces its series on every quantity
     * change, and the image exporters work on clones of it.
     */
    private final ChartPanel _jpCourbe;
    /**
     * Kept as a field so updateInfoLabel can revalidate and repaint it after the label text
     * changes.
     */
    private final JPanel configurationPanel;
    /**
     * Offers four quantities; its selection drives the chart through one listener and the table
     * model plus info label through another.
     */
    private final GUIFactory.PJComboBox<PhysicalQuantity> _jcbGrandeur;
    private final JLabel infoLabel;

    private final DynamicXTable _table;
    /**
     * The table's model; its displayed quantity is switched by the second combo-box listener
     * registered at the end of the constructor.
     */
    private final TasplanResultTableModel model;
    /**
     * Revalidated from several listeners so that column or content changes in the dynamic table
     * are laid out again.
     */
    private final JScrollPane tableScrollPane;

    /**
     * Six labels whose positions must stay in the same order as the index branches of its
     * listener: 0 deflection, 1 settlement, 2 soil reaction, 3 moment, 4 shear, 5 surfacic support
     * reaction.
     */
    private final GUIFactory.PJComboBox<String> _jcbGrandeurNuage;
    private final JPanel jpPanelPlaque3D;

    // Fichier de résultats bruts
    private final TextArea jta;

    /**
     * Single data source for every series, table model, curve and area computation in this panel.
     */
    private final TasplanSCIDecoder decoder;

    /**
     * The three tables of the export card, in the same order as their titled panels; the export
     * wizard receives all of them together.
     */
    private final XTable[] _tables;

    /**
     * Constructeur.
     *
     * @param variant                           Variante de calcul Tasplan.
     * @param decoderSet                        Decodeurs de la variante.
     */
    public TasplanResultPanel(TasplaqVariant variant, DecoderSet decoderSet) {
        // The superclass keeps the variant; the variant referenced in the methods below is that
        // inherited field.
        super(variant);
        // The generated mesh is used here only for its total X length, which bounds the chart's
        // horizontal range.
        Automatic2DMesh automaticMesh = (Automatic2DMesh) variant.generateAutomaticMesh();
        // The same decoder instance is looked up by class from the set for each series below.
        this.decoder = decoderSet.getDecoder(TasplanSCIDecoder.class);
        // Résultats de la plaque construits à partir du décodeur :

        this._tassement = ResultFactory.createTassement(decoderSet.getDecoder(TasplanSCIDecoder.class));
        this._reaction = ResultFactory.createReaction(decoderSet.getDecoder(TasplanSCIDecoder.class));
        this._fleche = ResultFactory.createFleche(decoderSet.getDecoder(TasplanSCIDecoder.class));
        this._momentX = ResultFactory.createMomentX(decoderSet.getDecoder(TasplanSCIDecoder.class));
        this.effortTranchant = ResultFactory.createEffortTranchant(decoderSet.getDecoder(TasplanSCIDecoder.class));

        // ----------------- //
        // Panel écran d'accueil
        // ----------------- //
        JPanel jpAccueil = createPanelAccueil();

        // ----------------- //
        // Panel BRUTS //
        // ----------------- //
        JPanel jpBruts = new JPanel(new BorderLayout());

        // On ouvre le fichier .RESU et on le lit pour obtenir le fichier de résultats bruts
        String texte = "";
        // A read failure does not abort construction: an error dialog is shown with the exception
        // text and the remaining cards are still built.
        try {
            // Lecture du fichier .RESU :
            AsciiLecteurBrut alb = new AsciiLecteurBrut(variant.getResultManager().getResultFileInputStream(TasplaqResultManager.RESU),
                    MainFrame.getMainFrame().getManager().getLangue(), variant);
            // The whole content produced by the reader is taken as one string and shown as is.
            texte = alb.getChaine();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, Resource.getLabel("erreur_survenue_lors_acces_fichier_")
                    + "\n" + e.toString(), Resource.getLabel("erreur_lors_acces_fichier"), JOptionPane.ERROR_MESSAGE);
        }

        // Le fichier de résultats bruts
        jta = new TextArea();
        // The raw file is display only; wrapping on word boundaries avoids horizontal scrolling of
        // long lines.
        jta.setEditable(false);
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        jta.setText(texte);
        jta.setBackground(GUIConstants.BLEU_PALE);

        JPanel jpBouton = new JPanel(new BorderLayout());
        JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15.0f));

        jpBouton.add(label1, BorderLayout.CENTER);
        // Each return button is wired to this panel's actionPerformed rather than to its own
        // listener.
        _jbRetourAccueilFromBruts = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourAccueilFromBruts.addActionListener(this);
        jpBouton.add(_jbRetourAccueilFromBruts, BorderLayout.EAST);

        final JButton copyButton = GUIFactory.createButton("copier");
        copyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Copies through the text area helper and then gives focus back to the text area.
                jta.copyTextWithoutAlterCursor();
                jta.requestFocusInWindow();
            }

        });

        final JButton copySelectionButton = GUIFactory.createButton("copier_juste_selection");
        copySelectionButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Copies only the current selection; this button is enabled only while a selection
                // exists.
                jta.copy();
                jta.requestFocusInWindow();
            }

        });
        // The button is handed over as argument 0 and fetched back inside the listener; every
        // caret move enables it only when some text is selected.
        jta.addCaretListener(new CaretListenerWithArguments(new Object[] { copySelectionButton }) {

            @Override
            public void caretUpdate(CaretEvent e) {
                ((JButton) getArgument(0)).setEnabled(jta.getSelectedText() != null);
            }

        });
        // Starts disabled because no caret event has fired yet and nothing is selected.
        copySelectionButton.setEnabled(false);

        JPanel copyButtonsPanel = new JPanel();
        copyButtonsPanel.add(copyButton);
        copyButtonsPanel.add(copySelectionButton);
        jpBouton.add(copyButtonsPanel, BorderLayout.WEST);

        JScrollPane jsp = GUIFactory.createWheelFastScrollPane(jta, 20, 30);
        jpBruts.add(jsp, BorderLayout.CENTER);
        jpBruts.add(jpBouton, BorderLayout.NORTH);

        // --------------------------------- //
        // Panel TABLEAUX //
        // --------------------------------- //
        JPanel jpTable = new JPanel(new GridLayout(1, 3, 10, 10));

        JPanel table1Panel = new JPanel(new BorderLayout(10, 10));
        JPanel table2Panel = new JPanel(new BorderLayout(10, 10));
        JPanel table3Panel = new JPanel(new BorderLayout(10, 10));

        // Fixed order matches the titled panels below: index 0 deflection, 1 settlement and
        // reaction, 2 moments.
        _tables = new XTable[3];
        _tables[0] = new XTable(new TasplanResult1TableModel(decoder));
        _tables[1] = new XTable(new TasplanResult2TableModel(decoder));
        _tables[2] = new XTable(new TasplanResult3TableModel(decoder));

        for (int i = 0; i < _tables.length; i++) {
            // Double cells of each table are formatted by a renderer built over that table's own
            // model.
            _tables[i].setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(_tables[i].getDirectTableModel()));
        }

        // Envoi des tables dans leurs panels respectifs :
      table1Panel.add(GUIFactory.createWheelFastScrollPane(_tables[0]), BorderLayout.CENTER);
      table1Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("fleche_plaque")));
      // getParent() is the viewport created when the table was wrapped on the previous line, so
      // this call must follow the wrapping; it fixes the visible height of the scroll area.
      _tables[0].getParent().setPreferredSize(new Dimension(100, 830));
      table2Panel.add(GUIFactory.createWheelFastScrollPane(_tables[1]), BorderLayout.CENTER);
      table2Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("tassement_reaction_plaque")));
      _tables[1].getParent().setPreferredSize(new Dimension(100, 830));
      table3Panel.add(GUIFactory.createWheelFastScrollPane(_tables[2]), BorderLayout.CENTER);
      table3Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("moment_plaque")));
      _tables[2].getParent().setPreferredSize(new Dimension(100, 830));

      jpTable.add(table1Panel);
      jpTable.add(table2Panel);
      jpTable.add(table3Panel);

        JButton jbExporter = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        jbExporter.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A new wizard is opened on each click with all three tables at once.
                new TableExportWizard("resultats_tasplan", false, _tables);
            }
        });

        _jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourAccueilFromTableaux.addActionListener(this);

        // Panel haut : cas + boutons
        jpBouton = new JPanel();
        // Reassigning the variable creates a fresh header panel; the earlier one stays inside the
        // raw-results card.
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
        JLabel label3 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15.0f));
        jpBouton.add(label3);
        jpBouton.add(Box.createHorizontalGlue());
        jpBouton.add(jbExporter);
        jpBouton.add(Box.createHorizontalStrut(5));
        jpBouton.add(_jbRetourAccueilFromTableaux, BorderLayout.EAST);
        jpBouton.add(Box.createHorizontalStrut(5));

        // Panel contenu principal :
        JPanel jpTableaux = new JPanel();
        jpTableaux.setLayout(new BoxLayout(jpTableaux, BoxLayout.PAGE_AXIS));
        jpTableaux.add(jpBouton);
        jpTableaux.add(Box.createVerticalStrut(5));
        jpTableaux.add(jpTable);
        jpTableaux.add(Box.createVerticalGlue());

        // --------------------------------- //
        // Panel COUPES //
        // --------------------------------- //
        // Zone E (east)
        JPanel jpStats = new JPanel(new BorderLayout());
        jpStats.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("valeurs_extremes")));
        // A 3×2 grid holds the six extreme-value boxes tab[0] to tab[5], filled row by row.
        JPanel jpMinMax = new JPanel(new GridLayout(3, 2));

        JComponent[] tab = new JComponent[6];
        JPanel jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_fleche")));
        // Deflection and settlement use the NotZero variants of max and min and scientific format
        // in metres, while reactions, moments and shear below use plain max and min with a
        // whole-number format.
        JLabel jl1 = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_fleche.getMaxValNotZero()) + " m");
        jp.add(jl1);
        jl1 = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_fleche.getMinValNotZero()) + " m");
        jp.add(jl1);
        tab[0] = jp;

        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_tassements")));
        jl1 = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_tassement.getMaxValNotZero()) + " m");
        jp.add(jl1);
        jl1 = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_tassement.getMinValNotZero()) + " m");
        jp.add(jl1);
        tab[1] = jp;

        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_reactions_sol")));
        jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_reaction.getMaxVal()) + " kPa");
        jp.add(jl1);
        jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_reaction.getMinVal()) + " kPa");
        jp.add(jl1);
        tab[2] = jp;

        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_moments_mx")));
        jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentX.getMaxVal()) + " kN.m/ml");
        jp.add(jl1);
        jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentX.getMinVal()) + " kN.m/ml");
        jp.add(jl1);
        tab[3] = jp;

        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_efforts_tranchants_tr")));
        jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(effortTranchant.getMaxVal()) + " kN/ml");
        jp.add(jl1);
        jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(effortTranchant.getMinVal()) + " kN/ml");
        jp.add(jl1);
        tab[4] = jp;

        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_reaction_appuis_surfaciques")));
        // Each decoder pair (x, value) becomes a point (x, 0, value), so the surfacic support
        // reactions form a single row of values along X.
        final List2<Point3D> reactionAppuisSurfaciquesList = new SmartList<Point3D>();
        for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
            reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0.0, entry.getValue()));
        }
        // Declared as a grid of list-size columns by one row, matching the single line of points
        // built above.
        final Result3D reactionAppuisSurfaciquesResultat = new DefaultResult3D("", "", "", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
        jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(reactionAppuisSurfaciquesResultat.getMaxVal()) + " kPa");
        jp.add(jl1);
        jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(reactionAppuisSurfaciquesResultat.getMinVal()) + " kPa");
        jp.add(jl1);
        tab[5] = jp;

        jpMinMax.add(tab[0]);
        jpMinMax.add(tab[1]);
        jpMinMax.add(tab[2]);
        jpMinMax.add(tab[3]);
        jpMinMax.add(tab[4]);
        jpMinMax.add(tab[5]);

        // Toggles visibility of the extreme-value grid, with the two labels for its two states.
        HideComponentButton hcb = new HideComponentButton(jpMinMax, Resource.getLabel("masquer"), Resource.getLabel("voir"));

        JPanel jpHcbMinMax = new JPanel(new BorderLayout());
        jpHcbMinMax.add(hcb, BorderLayout.EAST);

        jpStats.add(jpHcbMinMax, BorderLayout.NORTH);
        jpStats.add(jpMinMax, BorderLayout.CENTER);

        // Zone N (north) :
        configurationPanel = new JPanel();
        configurationPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("choix")));
        JLabel jlGrandeur = new JLabel(Resource.getLabel("grandeur"));
      // The settlement quantity is not offered on its own because the deflection chart already
      // draws the settlement curve next to it.
      _jcbGrandeur = GUIFactory.createComboBox(new PhysicalQuantity[] { PhysicalQuantity.FLECHE, PhysicalQuantity.REACTION, PhysicalQuantity.MOMENT_X, PhysicalQuantity.EFFORT_TRANCHANT });
        // Wraps the combo's existing renderer so displayed names go through the Tasplan name
        // converter.
        _jcbGrandeur.setRenderer(new PhysicalQuantityListCellRenderer(_jcbGrandeur.getRenderer(),
                new TasplanPhysicalQuantityNameConverter()));
        _jcbGrandeur.setPreferredSize(new Dimension(300, 20));
        // First listener: redraws the chart for the new quantity and relays out the table area.
        _jcbGrandeur.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                updatePanel();
                tableScrollPane.revalidate();
            }

        });

        infoLabel = new JLabel("");
        infoLabel.setPreferredSize(new Dimension(450, 24));

        // Called once here so the label matches the initial selection before any item event fires.
        updateInfoLabel();

        configurationPanel.add(jlGrandeur);
        configurationPanel.add(Box.createHorizontalStrut(10));
        configurationPanel.add(_jcbGrandeur);
        configurationPanel.add(Box.createHorizontalStrut(10));
        configurationPanel.add(infoLabel);

        // Zone C (center) :
        // Courbe pour afficher sur la zone C :
        Result2D res1 =
                new DefaultResult2D("", new Point2D[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
        // Same title format as updatePanelCourbe builds later: the cut label followed by the
        // converted quantity name.
        String title = Resource.getLabel("coupe") + " / "
                + Tools.convertToPretty(new TasplanPhysicalQuantityNameConverter().link((PhysicalQuantity) _jcbGrandeur.getSelectedItem2()));
        // The chart starts with an empty placeholder series; real series are set by updatePanel at
        // the end of the constructor. The X range runs from the plate origin to origin plus mesh
        // length, e.g. origin 2.0 and length 10.0 give 2.0 to 12.0.
        _jpCourbe =
                new ChartPanel(title, res1.getUniteX(), res1.getUniteY(), res1,
                        ChartInfoBuilder.instance().setXRange(variant.getPlate().getCoordinates().getX(),
                                (automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX())).setChartLayout(ChartLayout.HORIZONTAL_CHART).setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR).build(), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);

        _jpCourbe.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("courbes")));
        // Min and max markers are hidden on the chart because the extreme values already appear in
        // the stats panel.
        _jpCourbe.setMinMaxVisible(false);
        _jpCourbe.setSeriesStrokes(LINE_STROKE);

        jpTable = new JPanel(new BorderLayout());
        jpTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table")));
        // Création du tableau de résultats :
        model = new TasplanResultTableModel(decoder);
        _table = new DynamicXTable(model);
        // String cells of the result table use FoxtaRenderer.
        _table.setDefaultRenderer(String.class, new FoxtaRenderer(4));
        // When the dynamic table changes its columns, the scroll pane is revalidated so the new
        // column set is laid out.
        _table.addColumnsUpdateListener(new DynamicXTable.ColumnsUpdateListener() {

            @Override
            public void columnsUpdated(DynamicXTable.ColumnsUpdateEvent columnsUpdateEvent) {
                tableScrollPane.revalidate();
            }

        });

        tableScrollPane = new JScrollPane(_table);
        // Preferred size of the table area on the east side of the cut card.
        tableScrollPane.setPreferredSize(new Dimension(270, 600));
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);

        ARMIEButtonsPanel exportTableButton =
                new ARMIEButtonsPanel(0, false, true, false, false);
        // The export buttons under the table act on this table under the Tasplan results title.
        exportTableButton.setTable(_table, Resource.getLabel("table_resultats_tasplan"));
        tablePanel.add(exportTableButton, BorderLayout.SOUTH);

        jpTable.add(tablePanel, BorderLayout.CENTER);

        // The variable is reused for a second toggle that hides or shows the table panel only.
        hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"), Resource.getLabel("voir"));
        JPanel jpHcbTable = new JPanel(new BorderLayout());
        jpHcbTable.add(hcb, BorderLayout.EAST);

        jpTable.add(jpHcbTable, BorderLayout.NORTH);

        _jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourAccueilFromCoupes.addActionListener(this);
        JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
        printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
        printShotButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click adds a new print shot of the current chart and selected quantity to
                // the main frame's print-shot manager.
                MainFrame.getMainFrame().getPrintShotManager().add(getCurvePrintShot());
            }

        });

        JPanel jpCoupes = new JPanel(new BorderLayout());
        jpBouton = new JPanel(new BorderLayout());
        JLabel label2 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15.0f));

        jpBouton.add(label2, BorderLayout.CENTER);
        jpBouton.add(_jbRetourAccueilFromCoupes, BorderLayout.EAST);
        jpBouton.add(printShotButton, BorderLayout.WEST);

          // North block of the cut card: case header on top, quantity choice in the centre,
          // extreme values on the east.
          JPanel jpN = new JPanel(new BorderLayout());
          jpN.add(jpBouton, BorderLayout.NORTH);
          jpN.add(configurationPanel, BorderLayout.CENTER);
          jpN.add(jpStats, BorderLayout.EAST);

          JPanel jpC = new JPanel(new BorderLayout());
        jpC.add(_jpCourbe, BorderLayout.CENTER);
        jpC.add(jpTable, BorderLayout.EAST);
        jpCoupes.add(jpN, BorderLayout.NORTH);
        jpCoupes.add(jpC, BorderLayout.CENTER);

        // --------------------------------- //
        // Panel NUAGE 3D 2D //
        // --------------------------------- //
        // Zone N (north) contient le JComboBox de choix de la grandeur :
      _jcbGrandeurNuage =
          GUIFactory.createComboBox(new String[] { Resource.getLabel("fleche"), Resource.getLabel("tassements"),
              Resource.getLabel("reactions_sol"), Resource.getLabel("moments_mx"),
                  Resource.getLabel("efforts_tranchants"), Resource.getLabel("reaction_appuis_surfaciques") });
        // Rebuilds a point list on every selection change, taking each point's X and value from
        // the matching series and fixing Y at 0.
        _jcbGrandeurNuage.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // The surfacic support list is rebuilt from the decoder each time rather than
                // reused from the constructor.
                List2<Point3D> reactionAppuisSurfaciquesList = new SmartList<Point3D>();
                for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                    reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0.0, entry.getValue()));
                }
                List2<Point3D> points = new SmartList<Point3D>();
                Result3D res3d = null;
                // Branch order follows the combo's label order; an index outside 0 to 5 leaves
                // res3d null.
                if (_jcbGrandeurNuage.getSelectedIndex() == 0) {
                    for (int i = 0; i < _fleche.size(); i++) {
                        points.add(new DefaultPoint3D(_fleche.getX(i), 0.0, _fleche.getVal(i)));
                    }
                    // Each built result is a grid of size columns by one row, as in the
                    // constructor.
                    res3d = new DefaultResult3D(Result3D.FLECHE, "m", "m", points, _fleche.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 1) {
                    for (int i = 0; i < _tassement.size(); i++) {
                        points.add(new DefaultPoint3D(_tassement.getX(i), 0.0, _tassement.getVal(i)));
                    }
                    res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m", points, _tassement.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 2) {
                    for (int i = 0; i < _reaction.size(); i++) {
                        points.add(new DefaultPoint3D(_reaction.getX(i), 0.0, _reaction.getVal(i)));
                    }
                    res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m", "kPa", points, _reaction.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 3) {
                    for (int i = 0; i < _momentX.size(); i++) {
                        points.add(new DefaultPoint3D(_momentX.getX(i), 0.0, _momentX.getVal(i)));
                    }

                    res3d = new DefaultResult3D(Result3D.MOMENTS_MX, "m", "kN.m/ml", points, _momentX.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 4) {
                    for (int i = 0; i < effortTranchant.size(); i++) {
                        points.add(new DefaultPoint3D(effortTranchant.getX(i), 0.0, effortTranchant.getVal(i)));
                    }
                    res3d = new DefaultResult3D(Result3D.EFFORTS_TRANCHANTS, "m", "kN/ml", points, effortTranchant.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 5) {
                    // Index 5 takes the surfacic support points straight from the list built at
                    // the top of the listener.
                    res3d = new DefaultResult3D(Result3D.REACTION_APPUIS_SURFACIQUES, "m", "kPa", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
                }

                // The listener ends by revalidating the table scroll pane.
                tableScrollPane.revalidate();
            }

        });

        // Return button of the isovalue card, handled in actionPerformed like the others.
        _jbRetourAccueilFromNuage = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        _jbRetourAccueilFromNuage.addActionListener(this);

        JPanel jpControles = new JPanel(new BorderLayout());
        JLabel label4 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label4.setFont(label4.getFont().deriveFont(Font.BOLD, 15.0f));

        // Case name on the west, quantity choice in the centre, return button on the east.
        jpControles.add(label4, BorderLayout.WEST);
        jpControles.add(_jcbGrandeurNuage, BorderLayout.CENTER);
        jpControles.add(_jbRetourAccueilFromNuage, BorderLayout.EAST);
        JPanel jpNuages2D = new JPanel(new BorderLayout());
        jpNuages2D.add(jpControles, BorderLayout.NORTH);

        // --------------------------------- //
        // Panel GRAPH3D //
        // --------------------------------- //
        // Zone N (north) avec "Retour à l'accueil" :
        _jbRetourAccueilFrom3d = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        // Return button of the 3D card, handled in actionPerformed like the others.
        _jbRetourAccueilFrom3d.addActionListener(this);

        JPanel jpControles2 = new JPanel(new BorderLayout());
        JLabel label5 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label5.setFont(label5.getFont().deriveFont(Font.BOLD, 15.0f));

        jpControles2.add(label5, BorderLayout.CENTER);
        jpControles2.add(_jbRetourAccueilFrom3d, BorderLayout.EAST);

        // The 3D card holds only its header in the north region.
        jpPanelPlaque3D = new JPanel(new BorderLayout());
        jpPanelPlaque3D.add(jpControles2, BorderLayout.NORTH);

        // ----------------------- //
        // Ajout au CardLayout
        // ----------------------- //
        this.setLayout(new CardLayout());
        this.add(jpAccueil, _ACCUEIL);
        this.add(jpCoupes, _COUPES);
        this.add(jpBruts, _BRUTS);
        this.add(jpTableaux, _EXPORTER);
        this.add(jpNuages2D, _ISOVALUES);
        this.add(jpPanelPlaque3D, _GRAPH3D);

        ((CardLayout) this.getLayout()).show(this, "_ACCUEIL");
        // Fills the chart for the initially selected quantity, replacing the empty placeholder
        // series.
        updatePanel();
        // Second listener on the same combo: switches the table model to the selected quantity and
        // recomputes the compressed-length label.
        _jcbGrandeur.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                model.setPhysicalQuantity((PhysicalQuantity) _jcbGrandeur.getSelectedItem2());
                updateInfoLabel();
            }

        });

    }

    /**
     * For REACTION only, computes what percentage of the plate's supported length carries a
     * nonzero reaction, once under the elastic massif and once under surfacic supports, and writes
     * both to the label; any other quantity clears it.
     */
    public void updateInfoLabel() {
        final PhysicalQuantity physicalQuantity = (PhysicalQuantity) _jcbGrandeur.getSelectedItem2();
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            // Mutable holders used as running sums of lengths within this call.
            AtomicDouble totalArea1 = new AtomicDouble(0.0);
            AtomicDouble compressedArea1 = new AtomicDouble(0.0);
            AtomicDouble totalArea2 = new AtomicDouble(0.0);
            AtomicDouble compressedArea2 = new AtomicDouble(0.0);

            // -------------------------- //
            // Zones sous le massif
            // -------------------------- //
            List2<Point2D> points1 = new SmartList<Point2D>();
            List2<Point2D> points2 = new SmartList<Point2D>();
            // Orders points by ascending X; signum turns a difference such as 0.3 into 1 before
            // the int cast, which would otherwise truncate it to 0.
            Comparator<Point2D> point2DComparator = (o1, o2) -> {
                return (int) Math.signum(o1.getX() - o2.getX());
            };
            // Each decoder pair is (x, reaction); sorting right after makes consecutive points
            // describe adjacent segment ends.
            for (Pair<Double, Double> entry : decoder.getReactionMassifElastique()) {
                points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
            }
            Collections.sort(points1, point2DComparator);
            for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                points2.add(new Point2D.Double(entry.getKey(), entry.getValue()));
            }
            Collections.sort(points2, point2DComparator);
            // Points stockés deux par deux dans points1
            for (int i = 0; i < points1.size(); i = i + 2) {
                Point2D interiorPoint = points1.get(i);
                Point2D exteriorPoint = points1.get(i + 1);
                double midX = (interiorPoint.getX() + exteriorPoint.getX()) / 2.0;
                boolean inPlate = false;
                // A segment counts only if its midpoint lies within some material zone, bounds
                // included.
                for (int j = 0; j < variant.getPlate().getNbZonesMateriau(); j++) {
                    if (variant.getPlate().getCaracsMeca(j).getMinX() <= midX
                            && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX) {
                        inPlate = true;
                        break;
                    }
                }
                if (inPlate) {
                    // A segment whose midpoint falls inside any deactivated zone is dropped even
                    // though it lies in a material zone.
                    for (int j = 0; j < variant.getPlate().getNbZonesDesactivees(); j++) {
                        if (variant.getPlate().getZonesDesactivees(j).getMinX() <= midX
                                && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX) {
                            inPlate = false;
                            break;
                        }
                    }
                    if (inPlate) {
                        // The summed value is a length along X, end minus start, as the debug logs
                        // say; e.g. 1.5 minus 1.0 adds 0.5.
                        double interiorArea = interiorPoint.getX();
                        double exteriorArea = exteriorPoint.getX();
                        double area = exteriorArea - interiorArea;
                        totalArea1.set(totalArea1.doubleValue() + area);
                        // Every kept segment adds to the total, but only segments where at least
                        // one end has a nonzero reaction add to the compressed sum.
                        if (interiorPoint.getY() == 0.0 && exteriorPoint.getY() == 0.0) {
                            continue;
                        }
                        compressedArea1.set(compressedArea1.doubleValue() + area);
                    }
                }
            }

            // -------------------------- //
            // Zones sous les appuis surfaciques
            // -------------------------- //
            for (int i = 0; i < points2.size(); i = i + 3) {
                Point2D interiorPoint = points2.get(i);
                Point2D midPoint = points2.get(i + 1);
                Point2D exteriorPoint = points2.get(i + 2);
                double midX1 = (interiorPoint.getX() + midPoint.getX()) / 2.0;
                double midX2 = (midPoint.getX() + exteriorPoint.getX()) / 2.0;
                boolean inPlate = false;
                for (int j = 0; j < variant.getPlate().getNbZonesMateriau(); j++) {
                    // The triple is kept if either half-midpoint lies in a material zone.
                    if ((variant.getPlate().getCaracsMeca(j).getMinX() <= midX1
                            && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX1)
                            || (variant.getPlate().getCaracsMeca(j).getMinX() <= midX2
                                    && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX2)) {
                        inPlate = true;
                        break;
                    }
                }
                if (inPlate) {
                    for (int j = 0; j < variant.getPlate().getNbZonesDesactivees(); j++) {
                        // The triple is dropped if either half-midpoint lies in a deactivated
                        // zone.
                        if ((variant.getPlate().getZonesDesactivees(j).getMinX() <= midX1
                                && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX1)
                                || (variant.getPlate().getZonesDesactivees(j).getMinX() <= midX2
                                        && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX2)) {
                            inPlate = false;
                            break;
                        }
                    }
                    if (inPlate) {
                        // The length spans the whole triple from start to end, e.g. x 0.0, 0.5,
                        // 1.0 adds 1.0.
                        double interiorArea = interiorPoint.getX();
                        double exteriorArea = exteriorPoint.getX();
                        double area = exteriorArea - interiorArea;
                        totalArea2.set(totalArea2.doubleValue() + area);
                        // The triple is left out of the compressed sum only when all three
                        // reactions are exactly zero.
                        if (interiorPoint.getY() == 0.0 && midPoint.getY() == 0.0 && exteriorPoint.getY() == 0.0) {
                            continue;
                        }
                        compressedArea2.set(compressedArea2.doubleValue() + area);
                    }
                }
            }

            // Debug output of the four summed lengths, in metres.
            Common.getLogger().debug("Longueur totale calculée (massif) : "
                    + totalArea1.doubleValue() + " m");
            Common.getLogger().debug("Longueur comprimée calculée (massif) : "
                    + compressedArea1.doubleValue() + " m");
            Common.getLogger().debug("Longueur totale calculée (appuis surfaciques) : "
                    + totalArea2.doubleValue() + " m");
            Common.getLogger().debug("Longueur comprimée calculée (appuis surfaciques) : "
                    + compressedArea2.doubleValue() + " m");

            // Percentages are guarded against a zero total: e.g. total 8.0 with 6.0 compressed
            // gives 75.0, and total 0.0 gives 0.0.
            double compressedRatio1 = totalArea1.doubleValue() == 0.0 ? 0.0
                    : (compressedArea1.doubleValue() / totalArea1.doubleValue()) * 100.0;
            double compressedRatio2 = totalArea2.doubleValue() == 0.0 ? 0.0
                    : (compressedArea2.doubleValue() / totalArea2.doubleValue()) * 100.0;

            // Label text: the massif percentage, then the surfacic support percentage, each
            // followed by its localized qualifier.
            String string = Resource.getLabel("surface_comprimee_");
            string += " ";
            string += GUIFactory.DECIMAL_FORMATTER_00.format(compressedRatio1);
            string += " % (";
            string += Resource.getLabel("par_appui_massif");
            string += "), ";
            string += GUIFactory.DECIMAL_FORMATTER_00.format(compressedRatio2);
            string += " % (";
            string += Resource.getLabel("sur_appuis_surfaciques");
            string += ")";

            infoLabel.setText(string);
        } else {
            // No summary exists for the other quantities, so the label text is replaced.
            infoLabel.setText("");
        }
        // Revalidate and repaint make the configuration row show the new text.
        configurationPanel.revalidate();
        configurationPanel.repaint();
    }

    @Override
    public BufferedImage[] getResultImages(ResultType resultType) {
        // Only the curve result type is supported; any other type throws IllegalArgumentException.
        if (resultType == ResultType.TASPLAQ_COURBES) {
            // Holds the one chart of this panel; the width 996 is shared among the charts, so a
            // single chart gets all of it.
            ChartPanel[] tableauDeCourbes = new ChartPanel[] { _jpCourbe };
            // Ajout des images à res[] :
            BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
            for (int i = 0; i < tableauDeCourbes.length; i++) {
                // Resizing and painting happen on a clone, so the on-screen chart keeps its size.
                ChartPanel clone = tableauDeCourbes[i].getClone();
                clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596));
                // The image takes the clone's size after setChartSize and uses a premultiplied
                // ABGR pixel layout.
                BufferedImage bi =
                        new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);

                // Génération image finale :
                Graphics2D g2d = bi.createGraphics();
                // Filled white first so any transparent parts of the chart come out white in the
                // exported image.
                g2d.setColor(Color.WHITE);
                g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
                clone.paint(g2d);
                // Releases the graphics context once the clone is painted.
                g2d.dispose();

                // Ajout à la liste :
                res[i] = bi;
            }
            return res;
        } else {
            throw new IllegalArgumentException("Bad ResultType argument.");
        }
    }

    // Gestion des boutons :
    @Override
    public void actionPerformed(ActionEvent e) {
        // Retour à l'accueil depuis les sous-panels :
        Object source = e.getSource();
        // Any of the five return buttons shows the home card and asks the main frame to refresh
        // its display.
        if (source == _jbRetourAccueilFromBruts || source == _jbRetourAccueilFromCoupes
                || source == _jbRetourAccueilFromTableaux
                || source == _jbRetourAccueilFrom3d
                || source == _jbRetourAccueilFromNuage) {
            ((CardLayout) this.getLayout()).show(this, _ACCUEIL);
            // Rafraichissement de l'affichage :
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == _jbResultatsBruts) {
            ((CardLayout) this.getLayout()).show(this, _BRUTS);
        } else if (source == _jbTables) {
            ((CardLayout) this.getLayout()).show(this, _EXPORTER);
        } else if (source == _jbCoupes) {
            ((CardLayout) this.getLayout()).show(this, _COUPES);
        } else if (source != _jbIsovalues && source == _jbRetourDonnees) {
            // The data-input button changes the main frame panel on whichever side this panel
            // currently sits.
            if (MainFrame.getMainFrame().isADroite(this)) {
                MainFrame.getMainFrame().changePanelDroit(20);
            } else {
                MainFrame.getMainFrame().changePanelGauche(20);
            }
        }
    }

    /**
     * Mise à jour du panel.
     */
    private void updatePanel() {
        // Redraws the shared chart for the combo's current quantity, then repaints this panel.
        updatePanelCourbe(_jpCourbe, (PhysicalQuantity) _jcbGrandeur.getSelectedItem2());
        repaint();
    }

    /**
     * Mise à jour des courbes
     *
     * @param panelCourbe       Panel de la courbe
     * @param physicalQuantity  Grandeur physique
     */
    private void updatePanelCourbe(ChartPanel panelCourbe, PhysicalQuantity physicalQuantity) {
        // The mesh is regenerated on each call only to get the X length for the chart range.
        Automatic2DMesh automaticMesh = (Automatic2DMesh) variant.generateAutomaticMesh();
        String title = Resource.getLabel("coupe") + " / "
                + Tools.convertToPretty(new TasplanPhysicalQuantityNameConverter().link(physicalQuantity));

        // Deflection draws two series, deflection and settlement, and keeps only points with a
        // non-null Y; the other quantities keep all points.
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            Result2D res1 =
                    new DefaultResult2D(Resource.getLabel("fleche"), getCurvePoints(PhysicalQuantity.FLECHE),
                            "m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
            Result2D res2 =
                    new DefaultResult2D(Resource.getLabel("tassements"), getCurvePoints(PhysicalQuantity.TASSEMENT),
                            "m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
            panelCourbe.setChart(title, "X (m)", Resource.getLabel("fleche") + " / "
                            + Resource.getLabel("tassements") + " (m)", new Result2D[] { res1, res2 },
                    ChartInfoBuilder.instance()
                            .setXRange(variant.getPlate().getCoordinates().getX(),
                                    (automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()))
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR).build());
        }
        // Soil reaction draws the elastic-massif reaction and the surfacic support reaction as two
        // series on one kPa axis.
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            Result2D res1 =
                    new DefaultResult2D(Resource.getLabel("reactions_sol"), getCurvePoints(PhysicalQuantity.REACTION), "m",
                            "kPa", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            Result2D res2 =
                    new DefaultResult2D(Resource.getLabel("reaction_appuis_surfaciques"), getCurvePoints(PhysicalQuantity.REACTION_APPUIS_SURFACIQUES), "m",
                            "kPa", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            panelCourbe.setChart(title, "X (m)", Resource.getLabel("reactions_sol") + " / "
                    + Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)", new Result2D[] { res1, res2 },
                    ChartInfoBuilder.instance()
                            .setXRange(variant.getPlate().getCoordinates().getX(),
                                    (automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()))
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
        }
        // Moment is drawn as a single series.
        if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
            Result2D res1 =
                    new DefaultResult2D(Resource.getLabel("moments_mx"), getCurvePoints(PhysicalQuantity.MOMENT_X), "m",
                            "kN.m/ml", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            Result2D res2 = null;
            panelCourbe.setChart(title, "X (m)", Resource.getLabel("moments_mx") + " (kN.m/ml)", new Result2D[] { res1 },
                    ChartInfoBuilder.instance()
                            .setXRange(variant.getPlate().getCoordinates().getX(),
                                    (automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()))
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
        }
        // Shear is drawn as a single series, like the moment.
        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            Result2D res1 =
                    new DefaultResult2D(Resource.getLabel("efforts_tranchants"), getCurvePoints(PhysicalQuantity.EFFORT_TRANCHANT),
                            "m", "kN/ml", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            Result2D res2 = null;
            panelCourbe.setChart(title, "X (m)", Resource.getLabel("efforts_tranchants") + " (kN/ml)", new Result2D[] { res1 },
                    ChartInfoBuilder.instance()
                            .setXRange(variant.getPlate().getCoordinates().getX(),
                                    (automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()))
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
        }

        // Strokes and colours are given for two series, first blue and second red, even when only
        // one series is drawn.
        panelCourbe.setSeriesStrokes(LINE_STROKE, LINE_STROKE);
        panelCourbe.setSeriesColors(Color.BLUE, Color.RED);
        // Deflection is drawn with the Y axis inverted.
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            panelCourbe.setYInverted(true);
        }
    }

    /**
     * Retourne les points de courbe.
     *
     * @param physicalQuantity          Grandeur physique
     * @return                          Points de courbe
     */
    public Point2D[] getCurvePoints(PhysicalQuantity physicalQuantity) {
        // Maps each quantity to one decoder list and converts each (x, value) pair to a point, in
        // decoder order; any quantity not handled below gives an empty array.
        List2<Point2D> points = new SmartList<Point2D>();
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            for (Pair<Double, Double> flecheValue : decoder.getFleches()) {
                points.add(new Point2D.Double(flecheValue.getKey(), flecheValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.TASSEMENT) {
            for (Pair<Double, Double> tassementValue : decoder.getTassement()) {
                points.add(new Point2D.Double(tassementValue.getKey(), tassementValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            for (Pair<Double, Double> reactionValue : decoder.getReactionMassifElastique()) {
                points.add(new Point2D.Double(reactionValue.getKey(), reactionValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
            for (Pair<Double, Double> reactionValue : decoder.getReactionAppuisSurfaciques()) {
                points.add(new Point2D.Double(reactionValue.getKey(), reactionValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
            for (Pair<Double, Double> momentValue : decoder.getMomentsFlechissants()) {
                points.add(new Point2D.Double(momentValue.getKey(), momentValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            for (Pair<Double, Double> effortTranchantValue : decoder.getEffortsTranchants()) {
                points.add(new Point2D.Double(effortTranchantValue.getKey(), effortTranchantValue.getValue()));
            }
        }

        // The list is copied to an array of exactly its size.
        return points.toArray(new Point2D[points.size()]);
    }

    /**
     * Retourne le TasplanCurvePrintShot.
     *
     * @return   TasplanCurvePrintShot
     */
    public TasplanCurvePrintShot getCurvePrintShot() {
        // A clone at 996×596 is rendered off screen and packed with the variant and the currently
        // selected quantity.
        ChartPanel clone = _jpCourbe.getClone();
        clone.setChartSize(new Dimension(996, 596));

        return new TasplanCurvePrintShot(new DivisibleImage(clone.getOffscreenImage()), variant,
                (PhysicalQuantity) _jcbGrandeur.getSelectedItem2());
    }

    /**
     * Retourne l'image de la courbe.
     *
     * @param width             Largeur
     * @param height            Hauteur
     * @param physicalQuantity  Grandeur physique
     * @return                  Image de courbe
     */
    public DivisibleImage getCurveImage(int width, int height, PhysicalQuantity physicalQuantity) {
        // Redraws a resized clone for the requested quantity, which need not match the combo's
        // selection, and removes its title before rendering.
        ChartPanel clone = _jpCourbe.getClone();
        clone.setChartSize(new Dimension(width, height));
        updatePanelCourbe(clone, physicalQuantity);
        clone.removeChartTitle();

        return new DivisibleImage(clone.getOffscreenImage());
    }

    @Override
    public void returnToDataInput() {
        // Simulates a click so the data-input action takes the same path as a user click.
        _jbRetourDonnees.doClick();
    }

}
