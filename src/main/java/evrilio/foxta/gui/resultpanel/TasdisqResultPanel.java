/*
 * Builds the result view for one Tasplaq variant as a CardLayout of six cards: a home card, a
 * raw-text card, a card with three fixed tables, a cuts card, a 2D cloud card and a 3D card, the
 * last two holding only controls. The constructor reads every series once from the
 * TasdisqSCIDecoder taken from the decoder set and keeps it in final fields. The quantity combo
 * then drives two things: updatePanel, which redraws the chart through updatePanelCourbe, and
 * updateInfoLabel, which computes compressed-area percentages for reactions. getCurvePoints turns
 * decoder (X, value) pairs into chart points for every curve. getResultImages, getCurvePrintShot
 * and getCurveImage render a clone of the chart at a fixed size, and actionPerformed switches
 * cards for the inherited buttons and the five return buttons.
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
import javax.swing.ScrollPaneConstants;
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
import evrilio.foxta.file.TasdisqSCIDecoder;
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
import evrilio.foxta.gui.print.printshot.TasdisqCurvePrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.tablemodel.TasdisqResult1TableModel;
import evrilio.foxta.gui.tablemodel.TasdisqResult2TableModel;
import evrilio.foxta.gui.tablemodel.TasdisqResult3TableModel;
import evrilio.foxta.gui.tablemodel.TasdisqResultTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Panneau de résultats tasdisq.
 */
public class TasdisqResultPanel extends AbstractTasplaqResultPanel {
    /**
     * Card names used as CardLayout constraints when the six cards are added and when
     * actionPerformed switches between them.
     */
    private static final String _ACCUEIL = "ACCUEIL";
    private static final String _BRUTS = "BRUTS";
    private static final String _EXPORTER = "EXPORTER";
    /**
     * The cuts card: it holds the quantity combo, the extreme-value box, the chart and the dynamic
     * table.
     */
    private static final String _COUPES = "COUPES";
    /**
     * Constraint of the 2D cloud card, whose combo rebuilds a Result3D for the chosen series on
     * each selection change.
     */
    private static final String _ISOVALUES = "ISOVALUES";
    private static final String _GRAPH3D = "GRAPH3D";
    /**
     * Series built by ResultFactory from the decoder in the constructor. They feed the extreme
     * values in the statistics box, and the cloud combo listener copies their points.
     */
    private final Result3D _tassement;
    private final Result3D _reaction;
    private final Result3D _fleche;
    private final Result3D _momentR;
    private final Result3D _momentT;
    /**
     * Shear force series, also read by the cloud combo listener under index 5.
     */
    private final Result3D effortTranchant;
    /**
     * One return button per non-home card; actionPerformed compares the event source with each of
     * these five to go back to the home card.
     */
    private final JButton _jbRetourAccueilFromBruts;
    private final JButton _jbRetourAccueilFromTableaux;
    private final JButton _jbRetourAccueilFromCoupes;
    private final JButton _jbRetourAccueilFromNuage;
    private final JButton _jbRetourAccueilFrom3d;
    /**
     * Chart of the cuts card. updatePanelCourbe replaces its series, and every image export works
     * on a clone of it.
     */
    private final ChartPanel _jpCourbe;
    /**
     * Titled panel holding the quantity combo and infoLabel; updateInfoLabel revalidates it after
     * changing the label text.
     */
    private final JPanel configurationPanel;
    /**
     * Selects the quantity of the cuts card; a change redraws the chart, sets the quantity of the
     * dynamic table model and refreshes infoLabel.
     */
    private final GUIFactory.PJComboBox<PhysicalQuantity> _jcbGrandeur;
    /**
     * Shows the compressed-area percentages when the reaction quantity is selected, and is empty
     * otherwise.
     */
    private final JLabel infoLabel;
    private final DynamicXTable _table;
    /**
     * Model of the dynamic table, built on the same decoder; it receives its quantity from the
     * second listener on _jcbGrandeur.
     */
    private final TasdisqResultTableModel model;
    /**
     * Scroll pane around the dynamic table, revalidated whenever the quantity or the table columns
     * change.
     */
    private final JScrollPane tableScrollPane;
    /**
     * Combo of the cloud card with seven labels; its selected index, 0 to 6, picks the series in
     * its listener.
     */
    private final GUIFactory.PJComboBox<String> _jcbGrandeurNuage;
    /**
     * Card for the 3D view; only its header row is built here.
     */
    private final JPanel jpPanelPlaque3D;
    /**
     * Read-only area holding the raw result text; both copy buttons and the caret listener act on
     * it.
     */
    private final TextArea jta;
    /**
     * Single decoder shared by the three fixed tables, the dynamic table model, every curve and
     * the compressed-area computation.
     */
    private final TasdisqSCIDecoder decoder;
    /**
     * The three fixed tables of the tables card, kept together so the export wizard receives all
     * of them at once.
     */
    private final XTable[] _tables;

    /**
     * Constructeur.
     *
     * @param variant variante de calcul
     * @param decoderSet jeu de décodeurs des résultats
     */
    public TasdisqResultPanel(final TasplaqVariant variant,
            final DecoderSet decoderSet) {
        // The parent constructor stores the variant that updateInfoLabel and updatePanelCourbe
        // later read through the inherited field.
        super(variant);
        // The mesh is only used for its total X length, which bounds the chart X axis from 0.
        final Automatic2DMesh automaticMesh =
                (Automatic2DMesh) variant.generateAutomaticMesh();
        // Each ResultFactory call below asks the set for the decoder of the same class as this
        // field.
        this.decoder = decoderSet.getDecoder(TasdisqSCIDecoder.class);
        this._tassement =
                ResultFactory.createTassement(decoderSet.getDecoder(TasdisqSCIDecoder.class));
        this._reaction =
                ResultFactory.createReaction(decoderSet.getDecoder(TasdisqSCIDecoder.class));
        this._fleche =
                ResultFactory.createFleche(decoderSet.getDecoder(TasdisqSCIDecoder.class));
        this._momentR =
                ResultFactory.createMomentRadial(decoderSet.getDecoder(TasdisqSCIDecoder.class));
        this._momentT =
                ResultFactory.createMomentTangentiel(decoderSet.getDecoder(TasdisqSCIDecoder.class));
        this.effortTranchant =
                ResultFactory.createEffortTranchant(decoderSet.getDecoder(TasdisqSCIDecoder.class));
        // Panneau d'accueil
        final JPanel jpAccueil = createPanelAccueil();
        // Panneau résultats bruts
        final JPanel jpBruts = new JPanel(new BorderLayout());
        // Récupération du contenu du fichier de résultats bruts
        String texte = "";
        // Reads the raw result stream through AsciiLecteurBrut with the main frame's language. On
        // IOException an error dialog is shown and texte stays empty, so the rest of the panel is
        // still built.
        try {
            AsciiLecteurBrut alb = new AsciiLecteurBrut(
                    variant.getResultManager()
                            .getResultFileInputStream(
                                    TasplaqResultManager.RESU),
                    MainFrame.getMainFrame().getManager()
                            .getLangue(),
                    variant);
            texte = alb.getChaine();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(
                    this,
                    Resource.getLabel("erreur_survenue_lors_acces_fichier_") + "\n" +
                            e.toString(),
                    Resource.getLabel("erreur_lors_acces_fichier"),
                    JOptionPane.ERROR_MESSAGE);
        }
        // Cadre de texte
        this.jta = new TextArea();
        // Word wrapping makes long raw lines wrap at word boundaries instead of needing horizontal
        // scrolling.
        this.jta.setEditable(false);
        this.jta.setLineWrap(true);
        this.jta.setWrapStyleWord(true);
        this.jta.setText(texte);
        this.jta.setBackground(GUIConstants.BLEU_PALE);
        // Panneau de boutons 
        JPanel jpBouton = new JPanel(new BorderLayout());
        // Header label in the form cas "identifier", repeated on each card as label1 to label5
        // with a bold 15-point font.
        final JLabel label1 = new JLabel(
                Resource.getLabel("cas") + " \"" + variant.getIdentifier() +
                        "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label1, BorderLayout.CENTER);
        // Bouton retour
        this._jbRetourAccueilFromBruts =
                GUIFactory.createButton("retour_accueil",
                        Images.RETOUR.getIcon(0.2f), null, null);
        this._jbRetourAccueilFromBruts.addActionListener(this);
        jpBouton.add(this._jbRetourAccueilFromBruts, BorderLayout.EAST);
        // Bouton copier
        final JButton copyButton = GUIFactory.createButton("copier");
        // Copies the whole raw text through copyTextWithoutAlterCursor and gives focus back to the
        // text area.
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jta.copyTextWithoutAlterCursor();
                jta.requestFocusInWindow();
            }
        });
        // Bouton copier selection
        final JButton copySelectionButton =
                GUIFactory.createButton("copier_juste_selection");
        // Copies only the current selection and then refocuses the area, so the selection stays
        // visible.
        copySelectionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jta.copy();
                jta.requestFocusInWindow();
            }
        });
        // The button travels as argument 0 of CaretListenerWithArguments and is cast back on each
        // caret move. It is enabled only while getSelectedText returns a non-null selection.
        this.jta.addCaretListener(new CaretListenerWithArguments(new Object[]{copySelectionButton}) {
            @Override
            public void caretUpdate(final CaretEvent e) {
                ((JButton) getArgument(0)).setEnabled(jta
                        .getSelectedText() != null);
            }
        });
        // Starts disabled because no selection exists before the first caret event.
        copySelectionButton.setEnabled(false);
        final JPanel copyButtonsPanel = new JPanel();
        copyButtonsPanel.add(copyButton);
        copyButtonsPanel.add(copySelectionButton);
        jpBouton.add(copyButtonsPanel, BorderLayout.WEST);
        // ScrollPane
        final JScrollPane jsp = GUIFactory.createWheelFastScrollPane(this.jta, 20, 30);
        // Panel final
        jpBruts.add(jsp, BorderLayout.CENTER);
        jpBruts.add(jpBouton, BorderLayout.NORTH);
        // Panneau des tableaux
        // Tableaux et boutons associés
        JPanel jpTable = new JPanel(new GridLayout(1, 3, 10, 10));
        // One bordered panel per table, laid side by side by the 1×3 grid with 10-pixel gaps.
        final JPanel table1Panel = new JPanel(new BorderLayout(10, 10));
        final JPanel table2Panel = new JPanel(new BorderLayout(10, 10));
        final JPanel table3Panel = new JPanel(new BorderLayout(10, 10));
        // Création des tables
        this._tables = new XTable[3];
        // The table models for deflection, settlement/reaction and moments, matching the border
        // titles set below, all read the same decoder.
        this._tables[0] =
                new XTable(new TasdisqResult1TableModel(this.decoder));
        this._tables[1] =
                new XTable(new TasdisqResult2TableModel(this.decoder));
        this._tables[2] =
                new XTable(new TasdisqResult3TableModel(this.decoder));
        // Each table renders its Double cells with a ColumnedFormattedRenderer built from that
        // table's own model.
        for (int i = 0; i < this._tables.length; i++) {
            this._tables[i].setDefaultRenderer(Double.class,
                    new ColumnedFormattedRenderer(
                            this._tables[i].getDirectTableModel()));
        }
        table1Panel.add(GUIFactory.createWheelFastScrollPane(this._tables[0]),
                BorderLayout.CENTER);
        table1Panel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("fleche_plaque")));
        // The table's parent is the viewport created by the scroll pane, so this preferred height
        // of 830 pixels can only be set after the table is wrapped.
        this._tables[0].getParent().setPreferredSize(new Dimension(100, 830));
        table2Panel.add(GUIFactory.createWheelFastScrollPane(this._tables[1]),
                BorderLayout.CENTER);
        table2Panel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("tassement_reaction_plaque")));
        this._tables[1].getParent().setPreferredSize(new Dimension(100, 830));
        table3Panel.add(GUIFactory.createWheelFastScrollPane(this._tables[2]),
                BorderLayout.CENTER);
        table3Panel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("moment_plaque")));
        this._tables[2].getParent().setPreferredSize(new Dimension(100, 830));
        jpTable.add(table1Panel);
        jpTable.add(table2Panel);
        jpTable.add(table3Panel);
        // Bouton d'exportation
        JButton jbExporter = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        // Opens the export wizard with all three tables under the name resultats_tasdisq; the
        // wizard is created on each click.
        jbExporter.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        new TableExportWizard("resultats_tasdisq", false, _tables);
                    }
                }
                );
        // Bouton Retour
        this._jbRetourAccueilFromTableaux =
                GUIFactory.createButton("retour_accueil",
                        Images.RETOUR.getIcon(0.2f), null, null);
        this._jbRetourAccueilFromTableaux.addActionListener(this);
        // Panel Bouton
        jpBouton = new JPanel();
        // Header row laid out along the line axis: label, glue, export button, strut, return
        // button, strut.
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
        final JLabel label3 = new JLabel(
                Resource.getLabel("cas") + " \"" + variant.getIdentifier() +
                        "\"");
        label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label3);
        jpBouton.add(Box.createHorizontalGlue());
        jpBouton.add(jbExporter);
        jpBouton.add(Box.createHorizontalStrut(5));
        // In this BoxLayout panel the position follows the order of the add calls, after the glue,
        // the export button and the strut.
        jpBouton.add(this._jbRetourAccueilFromTableaux, BorderLayout.EAST);
        jpBouton.add(Box.createHorizontalStrut(5));
        // Panel final des tableaux
        final JPanel jpTableaux = new JPanel();
        // Vertical stack; the trailing glue keeps the header and tables at the top when the card
        // is taller.
        jpTableaux.setLayout(new BoxLayout(jpTableaux, BoxLayout.PAGE_AXIS));
        jpTableaux.add(jpBouton);
        jpTableaux.add(Box.createVerticalStrut(5));
        jpTableaux.add(jpTable);
        jpTableaux.add(Box.createVerticalGlue());
        // Statistiques (min, max...)
        final JPanel jpStats = new JPanel(new BorderLayout());
        jpStats.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("valeurs_extremes")));
        // A 4×2 grid receives seven boxes in tab order, so the last cell stays empty.
        JPanel jpMinMax = new JPanel(new GridLayout(4, 2));
        // Holds the seven extreme-value boxes in display order, each a 2×1 grid with a max label
        // above a min label.
        final JComponent[] tab = new JComponent[7];
        // Flèche
        JPanel jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_fleche")));
        // Deflection and settlement use getMaxValNotZero and getMinValNotZero in scientific format
        // with metres. The reaction, moment and shear boxes use getMaxVal and getMinVal with a
        // whole-number format.
        JLabel jl = new JLabel("max : " +
                GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat()
                        .format(this._fleche.getMaxValNotZero()) + " m");
        jp.add(jl);
        jl = new JLabel(
                "min : " +
                        GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat()
                                .format(this._fleche.getMinValNotZero()
                                ) + " m");
        jp.add(jl);
        tab[0] = jp;
        // Tassements
        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_tassements")));
        jl = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat()
                .format(this._tassement.getMaxValNotZero()) + " m");
        jp.add(jl);
        jl = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat()
                .format(this._tassement.getMinValNotZero()) + " m");
        jp.add(jl);
        tab[1] = jp;
        // Réactions du sol
        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_reactions_sol")));
        // Soil reaction extremes in kPa with the zero-decimal formatter.
        jl = new JLabel("max : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this._reaction.getMaxVal())
                + " kPa");
        jp.add(jl);
        jl = new JLabel("min : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this._reaction.getMinVal())
                + " kPa");
        jp.add(jl);
        tab[2] = jp;
        // Moments radiaux
        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_moments_mr")));
        // Radial moment extremes in kN.m/ml, the same unit as the tangential moments below.
        jl = new JLabel("max : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this._momentR.getMaxVal()) +
                " kN.m/ml");
        jp.add(jl);
        jl = new JLabel("min : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this._momentR.getMinVal()) +
                " kN.m/ml");
        jp.add(jl);
        tab[3] = jp;
        // Moments tangentiels
        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_moments_mt")));
        jl = new JLabel("max : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this._momentT.getMaxVal()) +
                " kN.m/ml");
        jp.add(jl);
        jl = new JLabel("min : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this._momentT.getMinVal()) +
                " kN.m/ml");
        jp.add(jl);
        tab[4] = jp;
        // Efforts tranchants
        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_efforts_tranchants_tr")));
        // Shear force extremes in kN/ml.
        jl = new JLabel("max : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this.effortTranchant.getMaxVal()) +
                " kN/ml");
        jp.add(jl);
        jl = new JLabel("min : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(this.effortTranchant.getMinVal()) +
                " kN/ml");
        jp.add(jl);
        tab[5] = jp;
        // Réaction des appuis surfaciques
        jp = new JPanel(new GridLayout(2, 1));
        jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("titre_reaction_appuis_surfaciques")));
        // No Result3D field exists for the surface support reactions, so one is built here. Each
        // decoder pair becomes a point with the key as X, 0 as Y and the value as Z.
        List2<Point3D> reactionAppuisSurfaciquesList = new SmartList<Point3D>();
        for (final Pair<Double, Double> entry : this.decoder.getReactionAppuisSurfaciques()) {
            reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0, entry.getValue()));
        }
        // Passes the list size and 1 as the last two arguments, the same pattern the cloud combo
        // listener uses. Only its max and min are read.
        Result3D reactionAppuisSurfaciquesResultat = new DefaultResult3D("", "", "", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
        jl = new JLabel("max : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(reactionAppuisSurfaciquesResultat.getMaxVal()) +
                " kPa");
        jp.add(jl);
        jl = new JLabel("min : " +
                GUIFactory.DECIMAL_FORMATTER_0.getFormat()
                        .format(reactionAppuisSurfaciquesResultat.getMinVal()) +
                " kPa");
        jp.add(jl);
        tab[6] = jp;
        // All seven boxes go into the grid in order: deflection, settlement, soil reaction, radial
        // moment, tangential moment, shear, surface supports.
        jpMinMax.add(tab[0]);
        jpMinMax.add(tab[1]);
        jpMinMax.add(tab[2]);
        jpMinMax.add(tab[3]);
        jpMinMax.add(tab[4]);
        jpMinMax.add(tab[5]);
        jpMinMax.add(tab[6]);
        // Toggles the visibility of the extreme-value grid, labelled masquer and voir.
        HideComponentButton hcb =
                new HideComponentButton(jpMinMax, Resource.getLabel("masquer"),
                        Resource.getLabel("voir"));
        final JPanel jpHcbMinMax = new JPanel(new BorderLayout());
        jpHcbMinMax.add(hcb, BorderLayout.EAST);
        jpStats.add(jpHcbMinMax, BorderLayout.NORTH);
        jpStats.add(jpMinMax, BorderLayout.CENTER);
        // Configuration
        this.configurationPanel = new JPanel();
        this.configurationPanel.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("choix")));
        // Grandeur
        final JLabel jlGrandeur = new JLabel(Resource.getLabel("grandeur"));
        // Offers four quantities. Settlement, tangential moment and surface support reaction are
        // not listed, because updatePanelCourbe draws them as second series of deflection, radial
        // moment and reaction.
        this._jcbGrandeur = GUIFactory.createComboBox(new PhysicalQuantity[]{
                PhysicalQuantity.FLECHE,
                PhysicalQuantity.REACTION,
                PhysicalQuantity.MOMENT_R,
                PhysicalQuantity.EFFORT_TRANCHANT
        });
        // Wraps the default renderer so items are shown through
        // TasdisqPhysicalQuantityNameConverter instead of their enum names.
        this._jcbGrandeur.setRenderer(new PhysicalQuantityListCellRenderer(
                this._jcbGrandeur.getRenderer(), new TasdisqPhysicalQuantityNameConverter()));
        this._jcbGrandeur.setPreferredSize(new Dimension(300, 20));
        // Redraws the chart for the new selection. It refers to tableScrollPane, which is assigned
        // further down in the constructor and is only read when a selection event fires.
        this._jcbGrandeur.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                updatePanel();
                tableScrollPane.revalidate();
            }
        });
        // JLabel d'infos
        this.infoLabel = new JLabel("");
        // infoLabel and configurationPanel both exist at this point, so updateInfoLabel can fill
        // the label and revalidate the panel.
        this.infoLabel.setPreferredSize(new Dimension(450, 24));
        // Gives the label its first text for the combo's initial selection. No listener call does
        // this before the user changes the selection.
        updateInfoLabel();
        this.configurationPanel.add(jlGrandeur);
        this.configurationPanel.add(Box.createHorizontalStrut(10));
        this.configurationPanel.add(this._jcbGrandeur);
        this.configurationPanel.add(Box.createHorizontalStrut(10));
        this.configurationPanel.add(this.infoLabel);
        // Panel central du panel Coupes
        // Panel " DefaultResult2D" : courbe, résultat, table, export des images
        // Création
        final Result2D res1 =
                new DefaultResult2D("", new Point2D[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00,
                        GUIFactory.DECIMAL_FORMATTER_00);
        // Graphique
        final String title = Resource.getLabel("coupe") + " / " +
                Tools.convertToPretty(new TasdisqPhysicalQuantityNameConverter().link((PhysicalQuantity) this._jcbGrandeur.getSelectedItem2()));
        // Starts with an empty placeholder series and the title of the current quantity. The real
        // series are installed by updatePanel at the end of the constructor, and updatePanelCourbe
        // replaces the X range from 0 to the mesh length on every redraw.
        this._jpCourbe = new ChartPanel(title, res1.getUniteX(),
                res1.getUniteY(), res1,
                ChartInfoBuilder.instance()
                        .setXRange(0, automaticMesh.getTotalXLength())
                        .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                        .setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR)
                        .build(),
                AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
        this._jpCourbe.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("courbes")));
        // Hides the chart's own min/max display; the extreme values are shown in the statistics
        // box instead.
        this._jpCourbe.setMinMaxVisible(false);
        // Sets a single series stroke here; updatePanelCourbe later sets strokes for two series.
        this._jpCourbe.setSeriesStrokes(LINE_STROKE);
        // Table
        jpTable = new JPanel(new BorderLayout());
        jpTable.setBorder(BorderFactory.createTitledBorder(
                MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table")));
        // The model starts from the decoder alone; the second combo listener passes it the
        // selected quantity.
        this.model = new TasdisqResultTableModel(this.decoder);
        this._table = new DynamicXTable(this.model);
        // String cells use FoxtaRenderer with argument 4.
        this._table.setDefaultRenderer(String.class, new FoxtaRenderer(4));
        // When the dynamic table changes its columns, the scroll pane is revalidated so its scroll
        // bars follow the new width.
        this._table
                .addColumnsUpdateListener(new DynamicXTable.ColumnsUpdateListener() {
                    @Override
                    public void columnsUpdated(
                            final DynamicXTable.ColumnsUpdateEvent columnsUpdateEvent) {
                        tableScrollPane.revalidate();
                    }
                });
        this.tableScrollPane = new JScrollPane(this._table);
        // Preferred size of 300×600 pixels for the table area on the east side of the cuts card;
        // both scroll bars appear only when needed.
        this.tableScrollPane.setPreferredSize(new Dimension(300, 600));
        this.tableScrollPane
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.tableScrollPane
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        final JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(this.tableScrollPane, BorderLayout.CENTER);
        // Export panel bound to the dynamic table and titled with the table_resultats_tasdisq
        // label.
        final ARMIEButtonsPanel exportTableButton =
                new ARMIEButtonsPanel(0,
                        false, true, false, false);
        exportTableButton.setTable(this._table,
                Resource.getLabel("table_resultats_tasdisq"));
        tablePanel.add(exportTableButton, BorderLayout.SOUTH);
        jpTable.add(tablePanel, BorderLayout.CENTER);
        // Reuses hcb for a second toggle, this one showing or hiding the table and its export
        // panel.
        hcb = new HideComponentButton(tablePanel,
                Resource.getLabel("masquer"), Resource.getLabel("voir"));
        final JPanel jpHcbTable = new JPanel(new BorderLayout());
        jpHcbTable.add(hcb, BorderLayout.EAST);
        jpTable.add(jpHcbTable, BorderLayout.NORTH);
        // Bouton retour
        this._jbRetourAccueilFromCoupes =
                GUIFactory.createButton("retour_accueil",
                        Images.RETOUR.getIcon(0.2f), null, null);
        this._jbRetourAccueilFromCoupes.addActionListener(this);
        // Bouton Print Shot
        JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
        printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
        // Each click adds a fresh capture of the current chart to the main frame's print-shot
        // manager.
        printShotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MainFrame.getMainFrame().getPrintShotManager().add(getCurvePrintShot());
            }
        });
        // Panneau coupes
        final JPanel jpCoupes = new JPanel(new BorderLayout());
        jpBouton = new JPanel(new BorderLayout());
        final JLabel label2 = new JLabel(
                Resource.getLabel("cas") + " \"" + variant.getIdentifier() +
                        "\"");
        label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label2, BorderLayout.CENTER);
        jpBouton.add(this._jbRetourAccueilFromCoupes, BorderLayout.EAST);
        jpBouton.add(printShotButton, BorderLayout.WEST);
        // North area of the cuts card: header row on top, quantity selection in the centre,
        // extreme values on the east side.
        final JPanel jpN = new JPanel(new BorderLayout());
        jpN.add(jpBouton, BorderLayout.NORTH);
        jpN.add(this.configurationPanel, BorderLayout.CENTER);
        jpN.add(jpStats, BorderLayout.EAST);
        // Chart in the centre with the dynamic table to its right.
        final JPanel jpC = new JPanel(new BorderLayout());
        jpC.add(this._jpCourbe, BorderLayout.CENTER);
        jpC.add(jpTable, BorderLayout.EAST);
        jpCoupes.add(jpN, BorderLayout.NORTH);
        jpCoupes.add(jpC, BorderLayout.CENTER);
        // Choix grandeur cas nuage 2D
        this._jcbGrandeurNuage =
                GUIFactory.createComboBox(new String[]{
                        Resource.getLabel("fleche"),
                        Resource.getLabel("tassements"),
                        Resource.getLabel("reactions_sol"),
                        Resource.getLabel("moments_radiaux"),
                        Resource.getLabel("moments_tangentiels"),
                        Resource.getLabel("efforts_tranchants"),
                        Resource.getLabel("reaction_appuis_surfaciques")
                });
        // Builds, for the selected index, a Result3D whose points take X from the series, 0 as Y
        // and the value as Z. The point count and 1 are passed as the last two arguments. The
        // scroll pane is revalidated afterwards.
        this._jcbGrandeurNuage.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // The surface support reactions are read again from the decoder on every selection
                // change, but they are only used by index 6.
                List2<Point3D> reactionAppuisSurfaciquesList = new SmartList<Point3D>();
                for (final Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                    reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0, entry.getValue()));
                }
                final List2<Point3D> points = new SmartList<Point3D>();
                Result3D res3d = null;
                // The index order follows the combo labels: 0 deflection, 1 settlement, 2 soil
                // reaction, 3 radial moment, 4 tangential moment, 5 shear, 6 surface supports. Any
                // other index leaves res3d null.
                if (_jcbGrandeurNuage.getSelectedIndex() == 0) {
                    for (int i = 0; i < _fleche.size(); i++) {
                        points.add(new DefaultPoint3D(_fleche.getX(i), 0,
                                _fleche.getVal(i)));
                    }
                    // Deflection and settlement use metres on both axes. The others keep metres
                    // for X and use kPa, kN.m/ml or kN/ml for values.
                    res3d = new DefaultResult3D(Result3D.FLECHE, "m", "m",
                            points, _fleche.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 1) {
                    for (int i = 0; i < _tassement.size(); i++) {
                        points.add(new DefaultPoint3D(_tassement.getX(i), 0,
                                _tassement.getVal(i)));
                    }
                    res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m",
                            points, _tassement.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 2) {
                    for (int i = 0; i < _reaction.size(); i++) {
                        points.add(new DefaultPoint3D(_reaction.getX(i), 0,
                                _reaction.getVal(i)));
                    }
                    res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m",
                            "kPa", points, _reaction.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 3) {
                    for (int i = 0; i < _momentR.size(); i++) {
                        points.add(new DefaultPoint3D(_momentR.getX(i), 0,
                                _momentR.getVal(i)));
                    }
                    res3d =
                            new DefaultResult3D(Result3D.MOMENTS_RADIAUX, "m",
                                    "kN.m/ml", points, _momentR.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 4) {
                    for (int i = 0; i < _momentT.size(); i++) {
                        points.add(new DefaultPoint3D(_momentT.getX(i), 0,
                                _momentT.getVal(i)));
                    }
                    res3d =
                            new DefaultResult3D(Result3D.MOMENTS_TANGENTIELS,
                                    "m", "kN.m/ml", points, _momentT.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 5) {
                    for (int i = 0; i < effortTranchant.size(); i++) {
                        points.add(new DefaultPoint3D(effortTranchant.getX(i),
                                0, effortTranchant.getVal(i)));
                    }
                    res3d =
                            new DefaultResult3D(Result3D.EFFORTS_TRANCHANTS,
                                    "m", "kN/ml", points,
                                    effortTranchant.size(), 1);
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 6) {
                    // Unlike the other branches, this one reuses the list already built from the
                    // decoder instead of copying a Result3D field.
                    res3d = new DefaultResult3D(Result3D.REACTION_APPUIS_SURFACIQUES,
                            "m", "kPa", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
                }
                tableScrollPane.revalidate();
            }
        });
        // Bouton retour
        this._jbRetourAccueilFromNuage =
                GUIFactory.createButton("retour_accueil",
                        Images.RETOUR.getIcon(0.2f), null, null);
        this._jbRetourAccueilFromNuage.addActionListener(this);
        // Panel
        final JPanel jpControles = new JPanel(new BorderLayout());
        final JLabel label4 = new JLabel(
                Resource.getLabel("cas") + " \"" + variant.getIdentifier() +
                        "\"");
        label4.setFont(label4.getFont().deriveFont(Font.BOLD, 15f));
        jpControles.add(label4, BorderLayout.WEST);
        jpControles.add(this._jcbGrandeurNuage, BorderLayout.CENTER);
        jpControles.add(this._jbRetourAccueilFromNuage, BorderLayout.EAST);
        final JPanel jpNuages2D = new JPanel(new BorderLayout());
        jpNuages2D.add(jpControles, BorderLayout.NORTH);
        // Bouton retour
        this._jbRetourAccueilFrom3d =
                GUIFactory.createButton("retour_accueil",
                        Images.RETOUR.getIcon(0.2f), null, null);
        this._jbRetourAccueilFrom3d.addActionListener(this);
        // Panel
        final JPanel jpControles2 = new JPanel(new BorderLayout());
        final JLabel label5 = new JLabel(
                Resource.getLabel("cas") + " \"" + variant.getIdentifier() +
                        "\"");
        label5.setFont(label5.getFont().deriveFont(Font.BOLD, 15f));
        jpControles2.add(label5, BorderLayout.CENTER);
        jpControles2.add(this._jbRetourAccueilFrom3d, BorderLayout.EAST);
        // The 3D card receives only its header row.
        this.jpPanelPlaque3D = new JPanel(new BorderLayout());
        this.jpPanelPlaque3D.add(jpControles2, BorderLayout.NORTH);
        // Ajouts au panneau
        setLayout(new CardLayout());
        // The six cards are added in this order; CardLayout shows the first added component, the
        // home card, until another card is requested.
        add(jpAccueil, TasdisqResultPanel._ACCUEIL);
        add(jpCoupes, TasdisqResultPanel._COUPES);
        add(jpBruts, TasdisqResultPanel._BRUTS);
        add(jpTableaux, TasdisqResultPanel._EXPORTER);
        add(jpNuages2D, TasdisqResultPanel._ISOVALUES);
        add(this.jpPanelPlaque3D, TasdisqResultPanel._GRAPH3D);
        // Affichage du panneau d'accueil 
        ((CardLayout) getLayout()).show(this, "_ACCUEIL");
        // Replaces the empty placeholder series with the real curves of the initially selected
        // quantity.
        updatePanel();
        // Second listener on the same combo. It hands the quantity to the dynamic table model and
        // recomputes the info label, alongside the chart redraw done by the first listener.
        this._jcbGrandeur.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                model.setPhysicalQuantity((PhysicalQuantity) _jcbGrandeur.getSelectedItem2());
                updateInfoLabel();
            }
        });
    }

    /**
     * Met à jour le libellé d'informations (taux de surface comprimée pour les réactions).
     */
    public void updateInfoLabel() {
        // Only the reaction quantity produces text; any other selection clears the label.
        PhysicalQuantity physicalQuantity = (PhysicalQuantity) _jcbGrandeur.getSelectedItem2();
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            // AtomicDouble serves as a mutable sum: two totals and two compressed sums, one pair
            // for the elastic mass and one for the surface supports.
            final AtomicDouble totalArea1 = new AtomicDouble(0);
            final AtomicDouble compressedArea1 = new AtomicDouble(0);
            final AtomicDouble totalArea2 = new AtomicDouble(0);
            final AtomicDouble compressedArea2 = new AtomicDouble(0);
            final List2<Point2D> points1 = new SmartList<Point2D>();
            final List2<Point2D> points2 = new SmartList<Point2D>();
            // Sorts by ascending X. The signum of the difference is -1, 0 or 1, so the int cast
            // loses nothing, even for small differences such as 0.001.
            final Comparator<Point2D> point2DComparator = (o1, o2) -> (int) Math.signum(o1.getX() - o2.getX());
            // Elastic mass reactions become (X, value) points, sorted so that consecutive points
            // bound one ring.
            for (final Pair<Double, Double> entry : decoder.getReactionMassifElastique()) {
                points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
            }
            Collections.sort(points1, point2DComparator);
            for (final Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                points2.add(new Point2D.Double(entry.getKey(), entry.getValue()));
            }
            Collections.sort(points2, point2DComparator);
            // Points are taken two at a time as the inner and outer X of one ring, so the loop
            // reads index i+1 and expects an even count. For example, X = 1.0 and X = 1.5 form one
            // ring.
            for (int i = 0; i < points1.size(); i += 2) {
                Point2D interiorPoint = points1.get(i);
                Point2D exteriorPoint = points1.get(i + 1);
                // The ring is placed by its middle X: for 1.0 and 1.5 this gives 1.25, which is
                // then tested against the plate zones.
                double midX = (interiorPoint.getX() + exteriorPoint.getX()) / 2;
                boolean inPlate = false;
                // The ring counts when the middle X lies in any material zone's [minX, maxX],
                // bounds included.
                for (int j = 0; j < variant.getPlate().getNbZonesMateriau(); j++) {
                    if (variant.getPlate().getCaracsMeca(j).getMinX() <= midX && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX) {
                        inPlate = true;
                        break;
                    }
                }
                if (inPlate) {
                    // A ring already inside the plate is dropped when its middle X also lies in
                    // any deactivated zone, bounds included.
                    for (int j = 0; j < variant.getPlate().getNbZonesDesactivees(); j++) {
                        if (variant.getPlate().getZonesDesactivees(j).getMinX() <= midX && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX) {
                            inPlate = false;
                            break;
                        }
                    }
                    if (inPlate) {
                        // X is used as a radius, so the ring area is π(outer² − inner²). For 1.0
                        // and 1.5 this is π × 1.25 ≈ 3.93.
                        double interiorArea = Math.PI * interiorPoint.getX() * interiorPoint.getX();
                        double exteriorArea = Math.PI * exteriorPoint.getX() * exteriorPoint.getX();
                        double area = exteriorArea - interiorArea;
                        totalArea1.set(totalArea1.doubleValue() + area);
                        // The whole ring counts as compressed when either endpoint has a non-zero
                        // reaction. Only both values exactly 0 leave it out.
                        if (interiorPoint.getY() != 0 || exteriorPoint.getY() != 0) {
                            compressedArea1.set(compressedArea1.doubleValue() + area);
                        }
                    }
                }
            }
            // Surface support points come in groups of three: inner, middle and outer. The loop
            // reads i+1 and i+2, so it expects a count that is a multiple of 3.
            for (int i = 0; i < points2.size(); i += 3) {
                Point2D interiorPoint = points2.get(i);
                Point2D midPoint = points2.get(i + 1);
                Point2D exteriorPoint = points2.get(i + 2);
                // Two half-ring middles are tested. For X = 2, 3 and 4 they are 2.5 and 3.5.
                double midX1 = (interiorPoint.getX() + midPoint.getX()) / 2;
                double midX2 = (midPoint.getX() + exteriorPoint.getX()) / 2;
                boolean inPlate = false;
                for (int j = 0; j < variant.getPlate().getNbZonesMateriau(); j++) {
                    // The ring counts if either half middle lies in a material zone. It is dropped
                    // below if either half middle lies in a deactivated zone.
                    if ((variant.getPlate().getCaracsMeca(j).getMinX() <= midX1 && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX1) ||
                            (variant.getPlate().getCaracsMeca(j).getMinX() <= midX2 && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX2)) {
                        inPlate = true;
                        break;
                    }
                }
                if (inPlate) {
                    for (int j = 0; j < variant.getPlate().getNbZonesDesactivees(); j++) {
                        if ((variant.getPlate().getZonesDesactivees(j).getMinX() <= midX1 && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX1) ||
                                (variant.getPlate().getZonesDesactivees(j).getMinX() <= midX2 && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX2)) {
                            inPlate = false;
                            break;
                        }
                    }
                    if (inPlate) {
                        // The area spans the inner to the outer radius, so the middle point only
                        // affects placement and the compressed test. For 2 and 4 this is π × 12 ≈
                        // 37.7.
                        double interiorArea = Math.PI * interiorPoint.getX() * interiorPoint.getX();
                        double exteriorArea = Math.PI * exteriorPoint.getX() * exteriorPoint.getX();
                        double area = exteriorArea - interiorArea;
                        totalArea2.set(totalArea2.doubleValue() + area);
                        // The ring is compressed when any of its three values is non-zero.
                        if (interiorPoint.getY() != 0 || midPoint.getY() != 0 || exteriorPoint.getY() != 0) {
                            compressedArea2.set(compressedArea2.doubleValue() + area);
                        }
                    }
                }
            }
            Common.getLogger().debug("Surface totale calculée (massif) : " + totalArea1.doubleValue() + " m²");
            Common.getLogger().debug("Surface comprimée calculée (massif) : " + compressedArea1.doubleValue() + " m²");
            Common.getLogger().debug("Surface totale calculée (appuis surfaciques) : " + totalArea2.doubleValue() + " m²");
            Common.getLogger().debug("Surface comprimée calculée (appuis surfaciques) : " + compressedArea2.doubleValue() + " m²");
            // Percentages, forced to 0 when no area was counted, to avoid dividing by zero. For
            // example, 3.93 compressed out of 7.86 total gives 50.
            final double compressedRatio1 = totalArea1.doubleValue() == 0 ? 0 : (compressedArea1.doubleValue() / totalArea1.doubleValue()) * 100;
            final double compressedRatio2 = totalArea2.doubleValue() == 0 ? 0 : (compressedArea2.doubleValue() / totalArea2.doubleValue()) * 100;
            // The text reads: surface label, the mass percentage with its label in parentheses, a
            // comma, then the surface-support percentage with its label in parentheses.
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
            this.infoLabel.setText(string);
        } else {
            this.infoLabel.setText("");
        }
        // The new text can change the label's needed width, so the configuration panel is laid out
        // and painted again.
        this.configurationPanel.revalidate();
        this.configurationPanel.repaint();
    }

    /**
     * Renvoie la liste des résultats contenus sous la forme d'image.
     *
     * @param resultType type de résultat demandé
     * @return Liste d'images BufferedImage
     */
    @Override
    public BufferedImage[] getResultImages(final ResultType resultType) {
        // Only TASPLAQ_COURBES is supported; any other type throws IllegalArgumentException.
        if (resultType == ResultType.TASPLAQ_COURBES) {
            // A single chart, so each image gets the full width: 996 / 1 = 996 pixels by 596.
            final ChartPanel[] tableauDeCourbes = new ChartPanel[]{
                    this._jpCourbe
            };
            final BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
            for (int i = 0; i < tableauDeCourbes.length; i++) {
                final ChartPanel clone = tableauDeCourbes[i].getClone();
                clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596));
                // Premultiplied ABGR image sized to the clone after setChartSize. It is filled
                // with white first, so areas the chart leaves unpainted come out white.
                final BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);
                final Graphics2D g2d = bi.createGraphics();
                g2d.setColor(Color.WHITE);
                g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
                // Paints the clone into the image, then releases the Graphics2D.
                clone.paint(g2d);
                g2d.dispose();
                res[i] = bi;
            }
            return res;
        } else {
            throw new IllegalArgumentException("Bad ResultType argument.");
        }
    }

    /**
     * Ecouteur d'évènement.
     *
     * @param e évènement
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Buttons are told apart by identity against the fields of this panel and its parent.
        final Object source = e.getSource();
        // Every return button shows the home card and asks the main frame to refresh its graphics.
        if (source == this._jbRetourAccueilFromBruts ||
                source == this._jbRetourAccueilFromCoupes ||
                source == this._jbRetourAccueilFromTableaux ||
                source == this._jbRetourAccueilFrom3d ||
                source == this._jbRetourAccueilFromNuage) {
            ((CardLayout) getLayout()).show(this,
                    TasdisqResultPanel._ACCUEIL);
            // The inherited raw-results, tables and cuts buttons show the matching card, the
            // tables button showing the _EXPORTER card. The isovalues button has no action here.
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == this._jbResultatsBruts) {
            ((CardLayout) getLayout()).show(this,
                    TasdisqResultPanel._BRUTS);
        } else if (source == this._jbTables) {
            ((CardLayout) getLayout()).show(this,
                    TasdisqResultPanel._EXPORTER);
        } else if (source == this._jbCoupes) {
            ((CardLayout) getLayout()).show(this,
                    TasdisqResultPanel._COUPES);
        } else if (source == this._jbIsovalues) {
            // Aucune action pour les isovaleurs
        } else if (source == this._jbRetourDonnees) {
            // The return-to-data button asks the main frame to change the right or the left panel
            // with 20, depending on which side holds this panel.
            if (MainFrame.getMainFrame().isADroite(this)) {
                MainFrame.getMainFrame().changePanelDroit(20);
            } else {
                MainFrame.getMainFrame().changePanelGauche(20);
            }
        }
    }

    /**
     * Met à jour la courbe selon la grandeur sélectionnée.
     */
    private void updatePanel() {
        // Redraws the visible chart for the combo's current quantity; updatePanelCourbe can also
        // target a clone, as in getCurveImage.
        updatePanelCourbe(this._jpCourbe, (PhysicalQuantity) this._jcbGrandeur.getSelectedItem2());
        repaint();
    }

    /**
     * The target chart is a parameter, so the same drawing serves both the visible chart and
     * clones for images.
     */
    private void updatePanelCourbe(final ChartPanel panelCourbe, final PhysicalQuantity physicalQuantity) {
        // The mesh is generated again on each call, only to bound the X axis from 0 to its total
        // length.
        final Automatic2DMesh automaticMesh =
                (Automatic2DMesh) variant.generateAutomaticMesh();
        final String title = Resource.getLabel("coupe") + " / " + Tools.convertToPretty(new TasdisqPhysicalQuantityNameConverter().link(physicalQuantity));
        // /////////////
        // Cas Fleche
        // /////////////
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            // Deflection is drawn with settlement as a second series, both in metres with
            // scientific Y labels. Only this case uses Y_NOT_NULL_SELECTOR; the other cases use
            // ALL_POINT_SELECTOR.
            final Result2D res1 = new DefaultResult2D(Resource.getLabel("fleche"), getCurvePoints(PhysicalQuantity.FLECHE), "m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
            final Result2D res2 = new DefaultResult2D(Resource.getLabel("tassements"), getCurvePoints(PhysicalQuantity.TASSEMENT), "m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
            panelCourbe.setChart(title,
                    "X (m)",
                    Resource.getLabel("fleche") + " / " + Resource.getLabel("tassements") + " (m)",
                    new Result2D[]{
                            res1,
                            res2
                    },
                    ChartInfoBuilder.instance()
                            .setXRange(0, automaticMesh.getTotalXLength())
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR)
                            .build()
            );
        }
        // /////////////////////////
        // Cas Reaction
        // /////////////////////////
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            // Soil reaction is paired with the surface support reaction, both in kPa.
            final Result2D res1 = new DefaultResult2D(Resource.getLabel("reactions_sol"), getCurvePoints(PhysicalQuantity.REACTION), "m", "kPa", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            final Result2D res2 = new DefaultResult2D(Resource.getLabel("reaction_appuis_surfaciques"), getCurvePoints(PhysicalQuantity.REACTION_APPUIS_SURFACIQUES), "m", "kPa", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            panelCourbe.setChart(title,
                    "X (m)",
                    Resource.getLabel("reactions_sol") + " / " + Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)",
                    new Result2D[]{
                            res1,
                            res2
                    },
                    ChartInfoBuilder.instance()
                            .setXRange(0, automaticMesh.getTotalXLength())
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build()
            );
        }
        // /////////////////////////
        // Cas Moment
        // /////////////////////////
        if (physicalQuantity == PhysicalQuantity.MOMENT_R) {
            // Radial moments are paired with tangential moments, both in kN.m/ml.
            final Result2D res1 = new DefaultResult2D(Resource.getLabel("moments_radiaux"), getCurvePoints(PhysicalQuantity.MOMENT_R), "m", "kN.m/ml", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            final Result2D res2 = new DefaultResult2D(Resource.getLabel("moments_tangentiels"), getCurvePoints(PhysicalQuantity.MOMENT_T),
                    "m", "kN.m/ml", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            panelCourbe.setChart(title,
                    "X (m)",
                    Resource.getLabel("moments_radiaux") + " / " + Resource.getLabel("moments_tangentiels") + " (kN.m/ml)",
                    new Result2D[]{
                            res1,
                            res2
                    },
                    ChartInfoBuilder.instance()
                            .setXRange(0, automaticMesh.getTotalXLength())
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build()
            );
        }
        // /////////////////////////
        // Cas Effort Tranchant
        // /////////////////////////
        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            // Shear is the only case with a single series.
            final Result2D res1 = new DefaultResult2D(Resource.getLabel("efforts_tranchants"), getCurvePoints(PhysicalQuantity.EFFORT_TRANCHANT), "m", "kN/ml", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_0);
            final Result2D res2 = null;
            panelCourbe.setChart(title,
                    "X (m)",
                    Resource.getLabel("efforts_tranchants") + " (kN/ml)",
                    new Result2D[]{
                            res1
                    },
                    ChartInfoBuilder.instance()
                            .setXRange(0, automaticMesh.getTotalXLength())
                            .setChartLayout(ChartLayout.HORIZONTAL_CHART)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build()
            );
        }
        // Strokes and colours are set for two series, blue first and red second, after any of the
        // cases. A quantity matching no case leaves the series unchanged but still gets these
        // settings.
        panelCourbe.setSeriesStrokes(LINE_STROKE, LINE_STROKE);
        panelCourbe.setSeriesColors(Color.BLUE, Color.RED);
        // Only the deflection chart gets an inverted Y axis; this method sets the inversion for no
        // other quantity.
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            panelCourbe.setYInverted(true);
        }
    }

    /**
     * @param physicalQuantity grandeur physique
     * @return points de la courbe de la grandeur demandée
     */
    public Point2D[] getCurvePoints(final PhysicalQuantity physicalQuantity) {
        // Each quantity maps to exactly one decoder getter. A quantity without a branch returns an
        // empty array.
        List2<Point2D> points = new SmartList<>();
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            // Each pair becomes one point with the key as X and the value as Y. For example, (2.5,
            // -0.003) becomes X = 2.5, Y = -0.003. The points keep decoder order without sorting.
            for (final Pair<Double, Double> flecheValue : decoder.getFleches()) {
                points.add(new Point2D.Double(flecheValue.getKey(), flecheValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.TASSEMENT) {
            for (final Pair<Double, Double> tassementValue : decoder.getTassement()) {
                points.add(new Point2D.Double(tassementValue.getKey(), tassementValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            for (final Pair<Double, Double> reactionValue : decoder.getReactionMassifElastique()) {
                points.add(new Point2D.Double(reactionValue.getKey(), reactionValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
            for (final Pair<Double, Double> reactionValue : decoder.getReactionAppuisSurfaciques()) {
                points.add(new Point2D.Double(reactionValue.getKey(), reactionValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.MOMENT_R) {
            for (final Pair<Double, Double> momentValue : decoder.getMomentsRadiaux()) {
                points.add(new Point2D.Double(momentValue.getKey(), momentValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.MOMENT_T) {
            for (final Pair<Double, Double> momentValue : decoder.getMomentsTangentiels()) {
                points.add(new Point2D.Double(momentValue.getKey(), momentValue.getValue()));
            }
        }
        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            for (final Pair<Double, Double> effortTranchantValue : decoder.getEffortsTranchants()) {
                points.add(new Point2D.Double(effortTranchantValue.getKey(), effortTranchantValue.getValue()));
            }
        }
        // The list is copied into an array sized to the point count.
        return points.toArray(new Point2D[points.size()]);
    }

    /**
     * @return capture de la courbe affichée
     */
    public TasdisqCurvePrintShot getCurvePrintShot() {
        // Captures a clone of the visible chart resized to 996×596, together with the variant and
        // the currently selected quantity.
        final ChartPanel clone = this._jpCourbe.getClone();
        clone.setChartSize(new Dimension(996, 596));
        return new TasdisqCurvePrintShot(new DivisibleImage(clone.getOffscreenImage()), this.variant, (PhysicalQuantity) this._jcbGrandeur.getSelectedItem2());
    }

    /**
     * @return image de la courbe de la grandeur demandée, sans titre
     */
    public DivisibleImage getCurveImage(final int width, final int height, final PhysicalQuantity physicalQuantity) {
        // The clone is redrawn for the given quantity, independently of the combo selection, and
        // its title is removed before the offscreen image is taken.
        final ChartPanel clone = this._jpCourbe.getClone();
        clone.setChartSize(new Dimension(width, height));
        updatePanelCourbe(clone, physicalQuantity);
        clone.removeChartTitle();
        return new DivisibleImage(clone.getOffscreenImage());
    }

    @Override
    public void returnToDataInput() {
        // Simulates a click on the inherited return-to-data button, so its registered listeners
        // run as they would for a user click.
        this._jbRetourDonnees.doClick();
    }
}
