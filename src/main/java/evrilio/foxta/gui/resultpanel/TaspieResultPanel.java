/*
 * Builds the result viewer for one TaspieVariant as a CardLayout of six cards: a home card with
 * navigation and assistant buttons, tabbed raw tables, a synthesis grid, a load-curve chart with
 * its own table, and standard and advanced vertical-profile charts. The constructor reads most
 * Result2D series from the decoders of the DecoderSet, keeps them in fields, and assembles every
 * card in one pass. The two profile cards stay empty panels when their source results are missing.
 * Navigation buttons that register this as their listener are dispatched in actionPerformed by
 * object identity, while the export, switch and wizard buttons carry their own lambdas.
 * getResultImages later paints off-screen clones of the charts built here, so it relies on the
 * constructor having filled the chart arrays.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jfree.data.Range;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.HideComponentButton;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.TaspieResultManager;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.TaspieResultTableModelSupplier;
import evrilio.foxta.gui.wizard.MattressWizard;
import evrilio.foxta.gui.wizard.MattressWizardData;
import evrilio.foxta.gui.wizard.SlabMomentWizard;
import evrilio.foxta.gui.wizard.SlabMomentWizardData;
import evrilio.foxta.gui.wizard.TableExportWizard;
import evrilio.foxta.gui.wizard.TasiriWizard;
import evrilio.foxta.gui.wizard.TasiriWizardData;

/**
 * this.variant, LINE_STROKE, DASHED_STROKE and the two date-string helpers are not declared in
 * this class and come from the inheritance chain; variant is cast back to TaspieVariant wherever a
 * wizard needs it.
 */
public class TaspieResultPanel extends AbstractResultPanel<TaspieVariant> {
    /**
     * Keys of the six CardLayout cards. Each key is passed once to add at the end of the
     * constructor and later to show, and only the string value counts, so a key changed in one
     * place but not the other makes show find no card and leave the current one displayed.
     */
    private static final String ACCUEIL = "ACCUEIL";
    private static final String TABLEAUX = "TABLEAUX";
    private static final String SYNTHESE = "SYNTHESE";
    private static final String COUPES = "COUPES";
    private static final String COURBE_CHARGEMENT = "COURBES_CHARGEMENT";
    private static final String COUPES_AVANCEES = "COUPES_AVANCEES";

    // Résultats des coupes.
    private Result2D frottementMobilise;
    /**
     * These friction, effort and stress fields are assigned as a group only when the tassement
     * array from the Res02 decoder is non-null; otherwise they all stay null and the standard
     * profile card is never built.
     */
    private Result2D frottementLimiteMax;
    private Result2D frottementLimiteMin;
    /**
     * The second friction set comes from the Res03 decoder and is assigned only when sigmaV0 was
     * produced; it feeds only the advanced friction chart.
     */
    private Result2D frottementMobilise2;
    private Result2D frottementLimiteMax2;
    private Result2D frottementLimiteMin2;
    private Result2D effortInclusion;
    private Result2D effortSol;
    private Result2D contrainteInclusion;
    private Result2D contrainteVerticaleMoyenneSol;
    /**
     * Read from the Res03 decoder but assigned under the Res02 tassement check; the advanced
     * friction chart plots these directly and also through their scaled copies kTanDelta and
     * kTanDelta2.
     */
    private Result2D incrementContrainteVerticale;
    private Result2D incrementContrainteVerticale2;

    // Résultats courbe de chargement.
    private Result2D courbeChargementQtot;
    /**
     * Load-curve series from the Res04 decoder, assigned together only when the Qtot series
     * exists; all three are plotted on pcCourbeChargement in the order Qtot, Qp, Qs.
     */
    private Result2D courbeChargementQp;
    private Result2D courbeChargementQs;

    // Résultats avancés.
    private Result2D sigmaV0;
    /**
     * sigmaVCalc also serves as the presence flag for the advanced results: when it is null the
     * advanced button is disabled and the COUPES_AVANCEES card is left as an empty panel.
     */
    private Result2D sigmaVCalc;
    private Result2D sigmaVMax;
    private Result2D effortApporte;
    private Result2D effortTotal;
    /**
     * Copies of the two vertical stress increments whose X factor follows the jsKtanDelta spinner;
     * the spinner listener changes these objects in place and then rebuilds the chart that shows
     * them.
     */
    private Result2D kTanDelta;
    private Result2D kTanDelta2;

    // Résultats numériques.
    private final JButton jbTableaux;
    /**
     * Home-card buttons whose clicks reach actionPerformed, where each one is matched by identity
     * to the card it shows.
     */
    private final JButton jbSynthese;

    // Graphes.
    private final JButton jbCoupes;
    private final JButton jbCourbeChargement;
    private final JButton jbCoupesAvancees;

    // Assistants.
    private final JButton slabMomentWizardButton;
    /**
     * Each wizard's state is kept between openings: seeded in the constructor from a first wizard
     * instance, handed to every new wizard, and replaced by what that wizard returns after
     * setVisible.
     */
    private SlabMomentWizardData slabMomentWizardData;
    private final JButton mattressWizardButton;
    private MattressWizardData mattressWizardData;
    private final JButton tasiriWizardButton;
    private TasiriWizardData tasiriWizardData;

    // Boutons de retour.
    private final JButton jbRetourAccueilFromCourbeChargement;
    private final JButton jbRetourAccueilFromTableaux;
    private final JButton jbRetourAccueilFromCoupes;
    private final JButton jbRetourAccueilFromCoupesAvancees;
    /**
     * Sends the user back to data entry; returnToDataInput triggers it through a programmatic
     * click so both paths share one branch of actionPerformed.
     */
    private final JButton jbRetourDonnees;

    // Divers.
    private JPanel jpPanelsResultats;
    private JPanel jpPanelsResultatsAvancees;
    private JPanel jpCourbeChargement;
    /**
     * Null when the tassement array was null and null when sigmaVCalc was null, respectively,
     * because the matching chart sets are then never built.
     */
    private ChartPanel[] tabPanelsCourbesStandard;
    private ChartPanel[] tabPanelsCourbesAvancees;
    /**
     * Built in every case, even when the load-curve fields were left null.
     */
    private ChartPanel pcCourbeChargement;
    /**
     * jbImpression and jbImpression2 are final yet only created inside the conditional chart
     * sections, so the else branches there assign null to satisfy definite assignment.
     */
    private final JButton jbImpression;
    private final JButton jbImpression2;
    private final JButton jbImpression3;
    /**
     * Created only with the advanced charts; its value is the factor applied to kTanDelta and
     * kTanDelta2.
     */
    private JSpinner jsKtanDelta;

    // Tableaux.
    private final XTable[] tables;

    /**
     * All six cards are built eagerly here and the home card is shown last. The Res03 decoder is
     * dereferenced unconditionally through getResult(0) for the slab assistant, so the decoder set
     * must supply it whatever the pile mode.
     */
    public TaspieResultPanel(TaspieVariant variant, DecoderSet decoderSet) {
        super(variant);
        // Récupération des résultats.
        Result2D[] tassement;
        // The outcome decides whether the standard profile fields are filled and whether the
        // COUPES card gets its charts; a null array leaves both empty.
        if (variant.getPileMode() == PileMode.SINGLE_PILE) {
            tassement = ResultFactory.createTassementImposeSol(decoderSet.getDecoder(TaspieRes02Decoder.class));
        } else if (variant.isTypeDallage()) {
            tassement = ResultFactory.createTassementImposeSol(decoderSet.getDecoder(TaspieRes02Decoder.class));
        } else {
            tassement = ResultFactory.createTassementImposeSol(decoderSet.getDecoder(TaspieRes02Decoder.class));
        }
        Result2D[] frottement = ResultFactory.createFrottement(decoderSet.getDecoder(TaspieRes02Decoder.class));
        Result2D[] effort = ResultFactory.createEffort(decoderSet.getDecoder(TaspieRes02Decoder.class));
        Result2D[] contrainte = ResultFactory.createContrainte(decoderSet.getDecoder(TaspieRes02Decoder.class));
        // The second stress set is taken from the Res03 decoder, unlike the three arrays above
        // which come from Res02.
        Result2D[] contrainte2 = ResultFactory.createContrainte2(decoderSet.getDecoder(TaspieRes03Decoder.class));
        // Only tassement is tested: frottement, effort, contrainte and contrainte2 are indexed
        // without their own null check, so the code relies on them being filled whenever tassement
        // is.
        if (tassement != null) {
            frottementMobilise = frottement[0];
            frottementLimiteMax = frottement[1];
            frottementLimiteMin = frottement[2];
            effortInclusion = effort[0];
            effortSol = effort[1];
            contrainteInclusion = contrainte[0];
            contrainteVerticaleMoyenneSol = contrainte[1];
            incrementContrainteVerticale = contrainte2[0];
            incrementContrainteVerticale2 = contrainte2[1];
        }

        // Complementary results from the Res03 decoder. sigmaV0Temp is the presence test for the
        // whole group, and effortPieuTemp is never stored in a field; only the advanced effort
        // chart uses it.
        Result2D[] frottementComplementaires = ResultFactory.createFrottementComplementaires(decoderSet.getDecoder(TaspieRes03Decoder.class));
        Result2D sigmaV0Temp = ResultFactory.createSigmaV0(decoderSet.getDecoder(TaspieRes03Decoder.class));
        Result2D sigmaVCalcTemp = ResultFactory.createSigmaVCalc(decoderSet.getDecoder(TaspieRes03Decoder.class));
        Result2D sigmaVMaxTemp = ResultFactory.createSigmaVMax(decoderSet.getDecoder(TaspieRes03Decoder.class));
        Result2D effortPieuTemp = ResultFactory.createEffortPieu(decoderSet.getDecoder(TaspieRes03Decoder.class));
        Result2D effortApporteTemp = ResultFactory.createEffortApporte(decoderSet.getDecoder(TaspieRes03Decoder.class));
        Result2D effortTotalTemp = ResultFactory.createEffortTotal(decoderSet.getDecoder(TaspieRes03Decoder.class));
        if (sigmaV0Temp != null) {
            frottementMobilise2 = frottementComplementaires[0];
            frottementLimiteMax2 = frottementComplementaires[1];
            frottementLimiteMin2 = frottementComplementaires[2];
            sigmaV0 = sigmaV0Temp;
            sigmaVCalc = sigmaVCalcTemp;
            sigmaVMax = sigmaVMaxTemp;
            effortApporte = effortApporteTemp;
            effortTotal = effortTotalTemp;
        }

        // Courbes de chargement.
        Result2D courbeChargement = ResultFactory.createCourbeChargementQtot(decoderSet.getDecoder(TaspieRes04Decoder.class));
        Result2D courbeChargementqp = ResultFactory.createCourbeChargementQp(decoderSet.getDecoder(TaspieRes04Decoder.class));
        Result2D courbeChargementqs = ResultFactory.createCourbeChargementQs(decoderSet.getDecoder(TaspieRes04Decoder.class));
        // Qp and Qs are copied only when Qtot exists, so the three load-curve fields are either
        // all taken from the decoder or all left null.
        if (courbeChargement != null) {
            courbeChargementQtot = courbeChargement;
            courbeChargementQp = courbeChargementqp;
            courbeChargementQs = courbeChargementqs;
        }

        // 1. Panel Accueil ==============================================================================
        // 1.1 Titre.
        JLabel jlTitreAccueil = new JLabel(Resource.getLabel("affichage_resultats"));
        jlTitreAccueil.setFont(new Font("Tahoma", Font.PLAIN, 28));
        final Dimension TITLE_DIMENSION = new Dimension(200, 40);
        jlTitreAccueil.setPreferredSize(TITLE_DIMENSION);
        jlTitreAccueil.setMaximumSize(TITLE_DIMENSION);
        // Header text joins the case identifier with the relative and absolute calculation time
        // supplied by the inherited helpers.
        JLabel dateLabel = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - "
                + Resource.getLabel("calcule") + " : " + getResultsTimeAgoString() + " (" + getResultsDateString() + ")");
        dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
        jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
        jbRetourDonnees.setMaximumSize(new Dimension(150, 30));
        // Handled in actionPerformed, which chooses between the left and right main-frame panel
        // depending on where this result panel sits.
        jbRetourDonnees.addActionListener(this);
        JPanel jpRetourDonnees = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jpRetourDonnees.add(jbRetourDonnees);
        // Three equal columns for title, date and return button; the 2000 by 40 preferred and
        // maximum size keeps the header a single 40-pixel row inside the page-axis BoxLayout of
        // the home card.
        JPanel jpTitre = new JPanel(new GridLayout(1, 3));
        jpTitre.add(jlTitreAccueil);
        jpTitre.add(dateLabel);
        jpTitre.add(jpRetourDonnees);
        jpTitre.setMaximumSize(new Dimension(2000, 40));
        jpTitre.setPreferredSize(new Dimension(2000, 40));

        // 1.2 Résultats numériques.
        // 1.2.1 Bouton Tableaux.
        jbTableaux = GUIFactory.createButton("label_tableaux_bruts", Images.TABLEAU.getIcon(1f),
                "detail_label_tableaux_bruts", new Dimension(200, 150));
        jbTableaux.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbTableaux.setHorizontalTextPosition(SwingConstants.CENTER);
        jbTableaux.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        JPanel jpNumeriques = new JPanel();
        jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("resultats_numeriques")));
        jpNumeriques.add(jbTableaux);
        // Both numeric buttons share the 200 by 150 size, bottom-centred text and faded blue
        // background used for every large home-card button.
        jbTableaux.addActionListener(this);

        // 1.2.2 Bouton Synthese.
        jbSynthese = GUIFactory.createButton("label_tableaux_synthese", Images.TABLEAU.getIcon(1f),
                "label_tableaux_synthese", new Dimension(200, 150));
        jbSynthese.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbSynthese.setHorizontalTextPosition(SwingConstants.CENTER);
        jbSynthese.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        jbSynthese.addActionListener(this);
        jpNumeriques.add(jbSynthese);

        // 1.3 Courbes.
        // 1.3.1 Courbe de chargement.
        jbCourbeChargement = GUIFactory.createButton("label_courbes_chargement", Images.COURBE_CHARGEMENT.getIcon(1f),
                "detail_label_courbes_chargement", new Dimension(200, 150));
        jbCourbeChargement.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbCourbeChargement.setHorizontalTextPosition(SwingConstants.CENTER);
        jbCourbeChargement.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        // 1.3.2 Courbes standard.
        jbCoupes = GUIFactory.createButton("label_coupes", Images.COURBES_V.getIcon(1f),
                "detail_label_coupes", new Dimension(200, 150));
        jbCoupes.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbCoupes.setHorizontalTextPosition(SwingConstants.CENTER);
        jbCoupes.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        // 1.3.3 Courbes complémentaires.
        jbCoupesAvancees = GUIFactory.createButton("label_coupes_avancees", Images.COURBES_COMPLEMENTAIRES_V.getIcon(1f),
                "detail_label_coupes_avancees", new Dimension(200, 150));
        jbCoupesAvancees.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbCoupesAvancees.setHorizontalTextPosition(SwingConstants.CENTER);
        jbCoupesAvancees.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

        // 1.3.4 Panel boutons pour les graphes.
        JPanel jpGraphes = new JPanel();
        jpGraphes.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("graphes")));
        jpGraphes.add(jbCourbeChargement);
        jpGraphes.add(jbCoupes);
        jpGraphes.add(jbCoupesAvancees);
        // The coupes and load-curve buttons are always wired; the advanced button is wired only
        // when sigmaVCalc exists and is otherwise disabled with no listener at all.
        jbCoupes.addActionListener(this);
        jbCourbeChargement.addActionListener(this);
        if (sigmaVCalc == null) {
            jbCoupesAvancees.setEnabled(false);
        } else {
            jbCoupesAvancees.addActionListener(this);
        }

        // 1.4 Assistance externe.
        JPanel jpAssistant = new JPanel();
        jpAssistant.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("assistants_externes")));

        // 1.4.1 Assistant Dallage.
        slabMomentWizardButton = GUIFactory.createButton("label_assistant_dallage",
                Images.ASSISTANT_MOMENT_DALLAGE.getIcon(1f), null, new Dimension(200, 150));
        slabMomentWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        slabMomentWizardButton.setHorizontalTextPosition(SwingConstants.CENTER);
        slabMomentWizardButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        // The Res03 decoder is captured by the wizard lambdas below, so every later opening reuses
        // this same decoder and reads sigmaS from its first result.
        TaspieRes03Decoder decoder03 = decoderSet.getDecoder(TaspieRes03Decoder.class);
        // A first wizard is built without being shown only to obtain its initial data, so
        // getSlabMomentWizardData has something to return before the button is ever clicked.
        slabMomentWizardData = new SlabMomentWizard(variant, decoder03.getResult(0).getSigmaS())
                .getSlabMomentWizardData();

        // Each click creates a new wizard from the stored data, shows it, and stores what it
        // returns after setVisible, so edits carry over from one opening to the next.
        slabMomentWizardButton.addActionListener(event -> {
            SlabMomentWizard slabMomentWizard = new SlabMomentWizard((TaspieVariant) this.variant,
                    decoder03.getResult(0).getSigmaS(), slabMomentWizardData);
            slabMomentWizard.setVisible(true);
            slabMomentWizardData = slabMomentWizard.getSlabMomentWizardData();
        });
        // The slab-moment button is always created and wired but is added to the assistant panel
        // only for a pile on an infinite network of dallage type.
        if (variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK && variant.isTypeDallage()) {
            jpAssistant.add(slabMomentWizardButton);
        }

        // 1.4.2 Assistant Matelas.
        mattressWizardButton = GUIFactory.createButton("label_assistant_matelas",
                Images.ASSISTANT_MATELAS.getIcon(1f), null, new Dimension(200, 150));
        mattressWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        mattressWizardButton.setHorizontalTextPosition(SwingConstants.CENTER);
        mattressWizardButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
        TaspieRes02Decoder decoder02 = decoderSet.getDecoder(TaspieRes02Decoder.class);
        // Seeded with both the Res02 and Res03 decoders, the same pair passed again on each click
        // below.
        mattressWizardData = new MattressWizard(variant, decoder02, decoder03).getMattressWizardData();

        mattressWizardButton.addActionListener(event -> {
            MattressWizard mattressWizard = new MattressWizard((TaspieVariant) this.variant, decoder02,
                    decoder03, mattressWizardData);
            mattressWizard.setVisible(true);
            mattressWizardData = mattressWizard.getMattressWizardData();
        });
        // The mattress assistant is shown for either network mode, finite or infinite, and hidden
        // for a single pile.
        if (variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK
                || variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK) {
            jpAssistant.add(mattressWizardButton);
        }

        // 1.4.3 Assistant Stabilité.
        tasiriWizardButton = GUIFactory.createButton("label_assistant_stabilite",
                Images.ASSISTANT_STABILITE.getIcon(1f), null, new Dimension(200, 150));
        tasiriWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        tasiriWizardButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Seeded like the other two wizards but from the variant alone; this button gets no
        // background colour and is added in every pile mode.
        tasiriWizardData = new TasiriWizard(variant).getTasiriWizardData();

        tasiriWizardButton.addActionListener(event -> {
            TasiriWizard tasiriWizard = new TasiriWizard((TaspieVariant) this.variant, tasiriWizardData);
            tasiriWizard.setVisible(true);
            tasiriWizardData = tasiriWizard.getTasiriWizardData();
        });
        jpAssistant.add(tasiriWizardButton);

        // 1.5 Layout du panneau d'accueil.
        JPanel jpAccueil = new JPanel();
        // The page-axis BoxLayout stacks header, numeric buttons, chart buttons and assistants
        // from top to bottom in the order added.
        jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
        jpAccueil.add(jpTitre);
        jpAccueil.add(jpNumeriques);
        jpAccueil.add(jpGraphes);
        jpAccueil.add(jpAssistant);

        // 2. Panel pour les tableaux ====================================================================
        // 2.1 JTabbedPane.
        JPanel jpTable = new JPanel(new GridLayout(1, 1));
        JTabbedPane tabbedPane = new JTabbedPane();

        // 2.2 Génération des tableaux.
        tables = new XTable[4];
        tables[0] = new XTable(TaspieResultTableModelSupplier.getRes01Res07TableModel(variant));
        tables[1] = new XTable(TaspieResultTableModelSupplier.getRes02TableModel(variant));
        tables[2] = new XTable(TaspieResultTableModelSupplier.getRes03Res05TableModel(variant));
        tables[3] = new XTable(TaspieResultTableModelSupplier.getRes04TableModel(variant));

        // Rendu formaté des colonnes numériques.
        for (int i = 0; i < tables.length; i++) {
            // Every Double column of each table is drawn by a ColumnedFormattedRenderer built on
            // that table's own direct model.
            tables[i].setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tables[i].getDirectTableModel()));
        }

        // 2.3 Mise en page des tableaux.
        // 2.3.1 Maillage.
        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel buttonPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton exportButton1 = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        // A new TableExportWizard is created on each click for this tab's table only, titled with
        // the localised tab label plus " Taspie".
        exportButton1.addActionListener(event -> new TableExportWizard(Resource.getLabel("maillage") + " Taspie",
                false, tables[0]));
        buttonPanel1.add(exportButton1);
        panel1.add(buttonPanel1, BorderLayout.NORTH);
        panel1.add(GUIFactory.createWheelFastScrollPane(tables[0]), BorderLayout.CENTER);

        // 2.3.2 Résultats principaux.
        JPanel panel2 = new JPanel(new BorderLayout());
        JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton exportButton2 = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        exportButton2.addActionListener(event -> new TableExportWizard(Resource.getLabel("resultats_principaux") + " Taspie",
                false, tables[1]));
        buttonPanel2.add(exportButton2);
        panel2.add(buttonPanel2, BorderLayout.NORTH);
        panel2.add(GUIFactory.createWheelFastScrollPane(tables[1]), BorderLayout.CENTER);

        // 2.3.3 Résultats complémentaires.
        JPanel panel3 = new JPanel(new BorderLayout());
        JPanel buttonPanel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton exportButton3 = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        exportButton3.addActionListener(event -> new TableExportWizard(Resource.getLabel("resultats_complementaires") + " Taspie",
                false, tables[2]));
        buttonPanel3.add(exportButton3);
        panel3.add(buttonPanel3, BorderLayout.NORTH);
        panel3.add(GUIFactory.createWheelFastScrollPane(tables[2]), BorderLayout.CENTER);

        // 2.3.4 Courbes de chargement.
        JPanel panel4 = new JPanel(new BorderLayout());
        JPanel buttonPanel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton exportButton4 = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        exportButton4.addActionListener(event -> new TableExportWizard(Resource.getLabel("courbe_chargement") + " Taspie",
                false, tables[3]));
        buttonPanel4.add(exportButton4);
        panel4.add(buttonPanel4, BorderLayout.NORTH);
        panel4.add(GUIFactory.createWheelFastScrollPane(tables[3]), BorderLayout.CENTER);

        // 2.3.5 Ajout au JTabbedPane.
        tabbedPane.addTab(Resource.getLabel("maillage"), panel1);
        tabbedPane.addTab(Resource.getLabel("resultats_principaux"), panel2);
        tabbedPane.addTab(Resource.getLabel("resultats_complementaires"), panel3);
        tabbedPane.addTab(Resource.getLabel("courbe_chargement"), panel4);
        jpTable.add(tabbedPane);

        // 2.4 Layout complet du panneau des tableaux avec bouton exporter et retour.
        // 2.4.1 Bouton Exporter.
        JButton jbExporter = GUIFactory.createButton("tout_exporter2");
        // Exports all four tables through one wizard under the key "resultats_taspie", unlike the
        // per-tab buttons which pass a single table.
        jbExporter.addActionListener(event -> new TableExportWizard("resultats_taspie",
                false, false, tables));

        // 2.4.2 Bouton Retour à l'accueil.
        jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        jbRetourAccueilFromTableaux.addActionListener(this);

        // 2.4.3 Bouton Log.
        JButton jbOpenLogFile = GUIFactory.createButton("Logs");
        jbOpenLogFile.addActionListener(event -> {
            // When the log result file does not exist an information dialog reports it and nothing
            // is copied or opened.
            if (!variant.getResultManager().resultFileExist(TaspieResultManager.LOG)) {
                JOptionPane.showMessageDialog(this, Resource.getLabel("log_manquant"),
                        Resource.getLabel("fichier_inexistant"), JOptionPane.INFORMATION_MESSAGE);
            } else {
                try (InputStream inputStream = variant.getResultManager().getResultFileInputStream(TaspieResultManager.LOG)) {
                    // The last four characters of the stored path are dropped and ".txt" appended,
                    // so "/r/case.abc" becomes "/r/case.txt"; REPLACE_EXISTING overwrites a copy
                    // left by an earlier click, and Desktop.edit opens the copy in the system
                    // editor for text files.
                    String file = variant.getResultManager().getResultFilePath(TaspieResultManager.LOG);
                    Path target = Paths.get(file.substring(0, file.length() - 4) + ".txt");
                    Files.copy(inputStream, target, StandardCopyOption.REPLACE_EXISTING);
                    Desktop.getDesktop().edit(target.toFile());
                } catch (IOException ex) {
                    Common.getLogger().error(ex);
                }
            }
        });

        // 2.4.4 Layout.
        JPanel jpBouton = new JPanel();
        // Case label on the left, horizontal glue pushing the three buttons to the right, with
        // 5-pixel struts between them and after the last.
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
        JLabel label2 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label2);
        jpBouton.add(Box.createHorizontalGlue());
        jpBouton.add(jbOpenLogFile);
        jpBouton.add(Box.createHorizontalStrut(5));
        jpBouton.add(jbExporter);
        jpBouton.add(Box.createHorizontalStrut(5));
        jpBouton.add(jbRetourAccueilFromTableaux);
        jpBouton.add(Box.createHorizontalStrut(5));
        JPanel jpTableaux = new JPanel(new BorderLayout());
        jpTableaux.add(jpBouton, BorderLayout.NORTH);
        jpTableaux.add(jpTable, BorderLayout.CENTER);

        // 3. Panel pour la synthèse =====================================================================
        // 3.1 Panel pour le résultat.
        SynthesePanel synthese = new SynthesePanel(decoderSet.getDecoder(TaspieRes06Decoder.class), variant);

        // 3.2 Bouton Exporter la synthèse.
        JButton jbExporteSynthese = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        // The exportable models are rebuilt from the Res06 decoder at each click instead of being
        // taken from the SynthesePanel on screen.
        jbExporteSynthese.addActionListener(event -> new TableExportWizard("synthese_taspie",
                false, false, TaspieResultSynthesis.getExportableTableModels(decoderSet.getDecoder(TaspieRes06Decoder.class), variant)));

        // 3.3 Bouton Retour à l'accueil.
        JButton backButton = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        // Same effect as the return branch of actionPerformed, including the main-frame graphics
        // update, but wired as its own lambda.
        backButton.addActionListener(event -> {
            ((CardLayout) getLayout()).show(this, ACCUEIL);
            MainFrame.getMainFrame().updateGraphics();
        });

        // 3.4 Layout.
        JPanel jpBoutonSynthese = new JPanel();
        jpBoutonSynthese.setLayout(new BoxLayout(jpBoutonSynthese, BoxLayout.LINE_AXIS));
        JLabel label3 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15f));
        jpBoutonSynthese.add(label3);
        jpBoutonSynthese.add(Box.createHorizontalGlue());
        jpBoutonSynthese.add(jbExporteSynthese);
        jpBoutonSynthese.add(Box.createHorizontalStrut(5));
        jpBoutonSynthese.add(backButton, BorderLayout.EAST);
        jpBoutonSynthese.add(Box.createHorizontalStrut(5));

        JPanel jpSynthese = new JPanel(new BorderLayout());
        jpSynthese.add(jpBoutonSynthese, BorderLayout.NORTH);
        JPanel jpSyntheseInner = new JPanel(new BorderLayout());
        // Placing the synthesis at NORTH of an inner BorderLayout keeps it at its preferred height
        // instead of stretching it to fill the card.
        jpSyntheseInner.add(synthese, BorderLayout.NORTH);
        jpSynthese.add(jpSyntheseInner, BorderLayout.CENTER);

        // 4. Panel pour la courbe de chargement =========================================================
        // 4.1 Panel pour le graphique.
        jpCourbeChargement = new JPanel(new BorderLayout());
        jpCourbeChargement.setBackground(Color.WHITE);
        // Three series in the order Qtot, Qp, Qs, coloured red, blue and dark green position by
        // position, with all points selectable and the min/max display turned off.
        pcCourbeChargement = new ChartPanel(Resource.getLabel("courbe_chargement"),
                Resource.getLabel("charge_kn"), Resource.getLabel("deplacement_m"),
                new Result2D[]{courbeChargementQtot, courbeChargementQp, courbeChargementQs},
                true,
                ChartInfoBuilder.instance()
                        .setChartLayout(ChartLayout.CHART_WITH_BOTTOM_AND_RIGHT_MARGIN)
                        .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                        .build(),
                AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        pcCourbeChargement.setMinMaxVisible(false);
        pcCourbeChargement.setSeriesColors(Color.RED, Color.BLUE, Color.GREEN.darker());
        pcCourbeChargement.setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE);
        jpCourbeChargement.add(pcCourbeChargement, BorderLayout.CENTER);

        // 4.2 Tableau.
        jpTable = new JPanel(new BorderLayout());
        jpTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("detail_chargements_taspie")));
        // A model and table separate from tables[3], though both come from the same Res04 supplier
        // method, so this side table is its own instance with its own renderer.
        final ReadOnlyDirectTableModel model = TaspieResultTableModelSupplier.getRes04TableModel(variant);
        final XTable _table = new XTable(model);
        _table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
        JScrollPane tableScrollPane = new JScrollPane(_table);
        // The side table's scroll pane prefers 300 by 600 pixels and shows scroll bars only when
        // the content overflows.
        tableScrollPane.setPreferredSize(new Dimension(300, 600));
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
        final ARMIEButtonsPanel exportTableButton = new ARMIEButtonsPanel(0, false, true, false, false);
        // The export button panel under the side table is bound to this table and its localised
        // export title.
        exportTableButton.setTable(_table, Resource.getLabel("table_resultats_chargements_taspie"));
        tablePanel.add(exportTableButton, BorderLayout.SOUTH);
        jpTable.add(tablePanel, BorderLayout.CENTER);
        // hcb receives the table panel and the two localised labels and sits at the east end of a
        // strip above the side table.
        HideComponentButton hcb = new HideComponentButton(tablePanel,
                Resource.getLabel("masquer"),
                Resource.getLabel("voir"));
        JPanel jpHcbTable = new JPanel(new BorderLayout());
        jpHcbTable.add(hcb, BorderLayout.EAST);
        jpTable.add(jpHcbTable, BorderLayout.NORTH);
        jpCourbeChargement.add(jpTable, BorderLayout.EAST);

        // 4.3 Layout complet avec bouton exporter et retour.
        jpBouton = new JPanel();
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
        jbImpression3 = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
        jbImpression3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The whole load-curve card, chart and side table included, is handed to the
                // export wizard rather than the chart alone.
                new TableExportWizard("export_courbes", false, jpCourbeChargement);
            }
        });
        jbRetourAccueilFromCourbeChargement = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
        label2 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label2);
        jpBouton.add(Box.createHorizontalGlue());
        jpBouton.add(jbImpression3);
        jpBouton.add(Box.createHorizontalStrut(100));
        jpBouton.add(jbRetourAccueilFromCourbeChargement);
        jbRetourAccueilFromCourbeChargement.addActionListener(this);
        jpCourbeChargement.add(jpBouton, BorderLayout.NORTH);

        // 5. Panels pour les coupes =====================================================================
        // 5.1 Panneau standard.
        JPanel jpCoupes = new JPanel(new BorderLayout());
        // The standard charts are built only when tassement exists; xRange then fixes the
        // horizontal axis of the tassement chart alone.
        if (tassement != null) {
            Range xRange;
            try {
                // Spans both tassement series, e.g. minima 0.002 and 0.004 with maxima 0.015 and
                // 0.012 give [0.002, 0.015], which the next step widens to [0, 0.015] so zero
                // stays on the axis; an all-negative span such as [-0.03, -0.01] becomes [-0.03,
                // 0].
                xRange = new Range(Math.min(tassement[0].getMinX(), tassement[1].getMinX()),
                        Math.max(tassement[0].getMaxX(), tassement[1].getMaxX()));
                if (xRange.getLowerBound() > 0) {
                    xRange = new Range(0, xRange.getUpperBound());
                } else if (xRange.getUpperBound() < 0) {
                    xRange = new Range(xRange.getLowerBound(), 0);
                }
            } catch (Exception e) {
                xRange = null;
            }

            // 5.1.1 Graphes.
            tabPanelsCourbesStandard = new ChartPanel[4];
            tabPanelsCourbesStandard[0] = new ChartPanel(Resource.getLabel("tassements_taspie_graphique"),
                    Resource.getLabel("tassement_m"),
                    Resource.getLabel("cote_z_m"), tassement,
                    ChartInfoBuilder.instance()
                            .setXRange(xRange)
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(2)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            // Three colours and strokes are given for the tassement series, the third drawn dark
            // orange and dashed; the min/max box uses scientific notation because settlements are
            // small numbers.
            tabPanelsCourbesStandard[0].setSeriesColors(Color.BLUE, Color.RED, Color.ORANGE.darker());
            tabPanelsCourbesStandard[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, DASHED_STROKE);
            tabPanelsCourbesStandard[0].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_tassement_pieu"));
            tabPanelsCourbesStandard[0].setMinMaxFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);

            // Mobilised friction is solid blue and both limits are dashed red, the colours and
            // strokes lining up with the three series by position.
            tabPanelsCourbesStandard[1] = new ChartPanel(Resource.getLabel("frottement_mobilise_taspie_graphique"),
                    Resource.getLabel("frottement_kpa"),
                    Resource.getLabel("cote_z_m"),
                    new Result2D[]{frottementMobilise, frottementLimiteMax, frottementLimiteMin},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(2)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesStandard[1].setSeriesColors(Color.BLUE, Color.RED, Color.RED);
            tabPanelsCourbesStandard[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, DASHED_STROKE);
            tabPanelsCourbesStandard[1].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_frottement_mobilise"));
            tabPanelsCourbesStandard[1].setMinMaxFormatter(GUIFactory.DECIMAL_FORMATTER_00);

            // Effort and stress charts each carry two series, solid blue and solid magenta, with
            // integer formatting for their min/max boxes.
            tabPanelsCourbesStandard[2] = new ChartPanel(Resource.getLabel("efforts_taspie_graphique"),
                    Resource.getLabel("effort_kn"),
                    Resource.getLabel("cote_z_m"),
                    new Result2D[]{effortInclusion, effortSol},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(2)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesStandard[2].setSeriesColors(Color.BLUE, Color.MAGENTA);
            tabPanelsCourbesStandard[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
            tabPanelsCourbesStandard[2].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_effort_pieu"));
            tabPanelsCourbesStandard[2].setMinMaxFormatter(GUIFactory.INTEGER_FORMATTER);

            tabPanelsCourbesStandard[3] = new ChartPanel(Resource.getLabel("contraintes_taspie_graphique"),
                    Resource.getLabel("contrainte_kpa"),
                    Resource.getLabel("cote_z_m"),
                    new Result2D[]{contrainteInclusion, contrainteVerticaleMoyenneSol},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(2)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesStandard[3].setSeriesColors(Color.BLUE, Color.MAGENTA);
            tabPanelsCourbesStandard[3].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
            tabPanelsCourbesStandard[3].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_contrainte_pieu"));
            tabPanelsCourbesStandard[3].setMinMaxFormatter(GUIFactory.INTEGER_FORMATTER);

            // 5.1.2 Layout.
            jpPanelsResultats = new JPanel(new GridLayout(1, 4));
            for (int i = 0; i < tabPanelsCourbesStandard.length; i++) {
                jpPanelsResultats.add(tabPanelsCourbesStandard[i]);
            }
            jpPanelsResultats.setBackground(Color.WHITE);
            JScrollPane jspPanelsResultats = GUIFactory.createWheelFastScrollPane(jpPanelsResultats);

            // The button bar has four equal cells: export, case label, switch to advanced
            // profiles, return home.
            jpBouton = new JPanel(new GridLayout(1, 4));
            jbImpression = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                    Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
            jbImpression.addActionListener(event -> new TableExportWizard("export_courbes", false, jpPanelsResultats));
            jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
            JButton switchButton = new JButton(Resource.getLabel("aller_coupes_avancees"));
            // Jumps straight to the advanced card without passing through the home card.
            switchButton.addActionListener(event -> ((CardLayout) getLayout()).show(this, COUPES_AVANCEES));
            jpBouton.add(GUIFactory.createPanel(jbImpression));
            JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
            label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15f));
            jpBouton.add(label1);
            jpBouton.add(GUIFactory.createPanel(switchButton));
            jpBouton.add(GUIFactory.createPanel(true, false, jbRetourAccueilFromCoupes));
            jbRetourAccueilFromCoupes.addActionListener(this);
            jpCoupes.setBackground(Color.WHITE);
            jpCoupes.setLayout(new BorderLayout());
            jpCoupes.add(jspPanelsResultats, BorderLayout.CENTER);
            jpCoupes.add(jpBouton, BorderLayout.NORTH);
        } else {
            jbImpression = null;
            jbRetourAccueilFromCoupes = null;
        }

        // 5.2 Panneau avancé.
        JPanel jpCoupesAvancees = new JPanel(new BorderLayout());
        // The advanced charts, the kTanDelta copies and the spinner exist only when sigmaVCalc is
        // present.
        if (sigmaVCalc != null) {
            // 5.2.1 Graphes.
            tabPanelsCourbesAvancees = new ChartPanel[4];
            tabPanelsCourbesAvancees[0] = new ChartPanel(Resource.getLabel("contraintes_avancees_taspie_graphique"),
                    Resource.getLabel("contrainte_kpa"),
                    Resource.getLabel("cote_z_m"),
                    new Result2D[]{sigmaV0, sigmaVCalc, sigmaVMax},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesAvancees[0].setSeriesColors(Color.BLUE, Color.GREEN.darker(), Color.RED);
            tabPanelsCourbesAvancees[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, DASHED_STROKE);
            tabPanelsCourbesAvancees[0].setMinMaxVisible(false);

            // Both copies start at factor 1 with the title "1.00 x " plus the short sigma label,
            // matching the spinner's initial value of 1.
            kTanDelta = incrementContrainteVerticale.duplicateWithXFactor("<html>" + new DecimalFormat("0.00").format(1d) + " x " + Resource.getLabel("sigma_v_moyen_sol_court") + "</html>", 1d);
            kTanDelta2 = incrementContrainteVerticale2.duplicateWithXFactor("<html>" + new DecimalFormat("0.00").format(1d) + " x " + Resource.getLabel("sigma_v_moyen_sol_court") + "</html>", 1d);
            // Seven series whose order pairs with the colours and strokes below: mobilised
            // friction solid blue, upper limit dashed red, increment solid green, its scaled copy
            // dashed black, lower limit dashed red, second increment solid green, second copy
            // dashed black.
            tabPanelsCourbesAvancees[1] = new ChartPanel(Resource.getLabel("frottement_mobilise_taspie_graphique"),
                    Resource.getLabel("contrainte_kpa"),
                    Resource.getLabel("cote_z_m"),
                    new Result2D[]{frottementMobilise2, frottementLimiteMax2, incrementContrainteVerticale, kTanDelta, frottementLimiteMin2, incrementContrainteVerticale2, kTanDelta2},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesAvancees[1].setSeriesColors(Color.BLUE, Color.RED, Color.GREEN.darker(), Color.BLACK, Color.RED, Color.GREEN.darker(), Color.BLACK);
            tabPanelsCourbesAvancees[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, LINE_STROKE, DASHED_STROKE, DASHED_STROKE, LINE_STROKE, DASHED_STROKE);
            tabPanelsCourbesAvancees[1].setMinMaxVisible(false);

            tabPanelsCourbesAvancees[2] = new ChartPanel(Resource.getLabel("efforts_avancees_taspie_graphique"),
                    Resource.getLabel("effort_avancees_kn"),
                    Resource.getLabel("cote_z_m"),
                    new Result2D[]{effortPieuTemp, effortApporte, effortTotal},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesAvancees[2].setSeriesColors(Color.BLUE, Color.RED, Color.GREEN.darker());
            tabPanelsCourbesAvancees[2].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, LINE_STROKE);
            tabPanelsCourbesAvancees[2].setMinMaxVisible(false);

            // Res05 results are read only here; text is always plotted and the two bounds are
            // added only when the variant limits external shear, giving one or three series.
            final Result2D[] res05 = ResultFactory.createFrottement05(decoderSet.getDecoder(TaspieRes05Decoder.class));
            final Result2D text = res05[0];
            final Result2D txmin = res05[1];
            final Result2D txmax = res05[2];
            tabPanelsCourbesAvancees[3] = new ChartPanel(Resource.getLabel("frottement_exterieur"),
                    Resource.getLabel("frottement_kpa"),
                    Resource.getLabel("cote_z_m"),
                    variant.isLimitedExternalShear() ? new Result2D[]{text, txmin, txmax} : new Result2D[]{text},
                    ChartInfoBuilder.instance()
                            .setChartLayout(ChartLayout.VERTICAL_CHART)
                            .setKeyRowCountForLayout(4)
                            .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                            .build(),
                    AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
            tabPanelsCourbesAvancees[3].setSeriesColors(Color.BLUE, Color.RED, Color.RED);
            tabPanelsCourbesAvancees[3].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, DASHED_STROKE);
            tabPanelsCourbesAvancees[3].setMinMaxVisible(false);

            // 5.2.2 Layout.
            jpPanelsResultatsAvancees = new JPanel(new GridLayout(1, 4));
            for (int i = 0; i < tabPanelsCourbesAvancees.length; i++) {
                jpPanelsResultatsAvancees.add(tabPanelsCourbesAvancees[i]);
            }
            jpPanelsResultatsAvancees.setBackground(Color.WHITE);
            JScrollPane jspPanelsResultats = GUIFactory.createWheelFastScrollPane(jpPanelsResultatsAvancees);

            // Spinner ktandelta.
            jsKtanDelta = GUIFactory.createSpinnerNum(1d, 0d, 100d, 0.1d, 100, GUIFactory.DECIMAL_FORMATTER_00);
            // Each change sets the same factor on both copies and relabels them, e.g. a value of
            // 0.35 gives factor 0.35 and title "0.35 x " plus the short sigma label; only the
            // friction chart is rebuilt.
            jsKtanDelta.addChangeListener(event -> {
                kTanDelta.setFactorX((Double) jsKtanDelta.getValue());
                kTanDelta.setTitle("<html>" + new DecimalFormat("0.00").format(jsKtanDelta.getValue()) + " x " + Resource.getLabel("sigma_v_moyen_sol_court") + "</html>");
                kTanDelta2.setFactorX((Double) jsKtanDelta.getValue());
                kTanDelta2.setTitle("<html>" + new DecimalFormat("0.00").format(jsKtanDelta.getValue()) + " x " + Resource.getLabel("sigma_v_moyen_sol_court") + "</html>");
                // The chart is rebuilt from the same seven-series array and builder settings as at
                // construction, so the order must stay identical to keep the styling below
                // aligned.
                tabPanelsCourbesAvancees[1].setChart(Resource.getLabel("frottement_mobilise_taspie_graphique"),
                        Resource.getLabel("contrainte_kpa"),
                        Resource.getLabel("cote_z_m"),
                        new Result2D[]{frottementMobilise2, frottementLimiteMax2, incrementContrainteVerticale, kTanDelta, frottementLimiteMin2, incrementContrainteVerticale2, kTanDelta2},
                        ChartInfoBuilder.instance()
                                .setChartLayout(ChartLayout.VERTICAL_CHART)
                                .setKeyRowCountForLayout(4)
                                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                                .build());
                // Colours and strokes are applied again after setChart, in the same order as at
                // construction, so the seven series keep their matching styles.
                tabPanelsCourbesAvancees[1].setSeriesColors(Color.BLUE, Color.RED, Color.GREEN.darker(), Color.BLACK, Color.RED, Color.GREEN.darker(), Color.BLACK);
                tabPanelsCourbesAvancees[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, LINE_STROKE, DASHED_STROKE, DASHED_STROKE, LINE_STROKE, DASHED_STROKE);
            });
            JLabel kdlabel = new JLabel(Resource.getLabel("ktandelta"));
            kdlabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // Reads as the ktandelta label, the spinner, " x ", then the sigma label, stating the
            // factor applied to the stress increments.
            JPanel jpKTanDeltaInterne = GUIFactory.createPanel(kdlabel, jsKtanDelta, new JLabel(" x "), new JLabel(Resource.getLabel("sigma_v")));

            jbImpression2 = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
                    Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
            jbImpression2.addActionListener(event -> new TableExportWizard("export_courbes", false, jpPanelsResultatsAvancees));
            jbRetourAccueilFromCoupesAvancees = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
            JButton switchButton = new JButton(Resource.getLabel("revenir_coupes_standards"));
            switchButton.addActionListener(event -> ((CardLayout) getLayout()).show(this, COUPES));
            // Five cells here, one more than the standard bar, to make room for the spinner group.
            jpBouton = new JPanel(new GridLayout(1, 5));
            jpBouton.add(GUIFactory.createPanel(jbImpression2));
            JLabel label5 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
            label5.setFont(label5.getFont().deriveFont(Font.BOLD, 15f));
            jpBouton.add(label5);
            jpBouton.add(GUIFactory.createPanel(jpKTanDeltaInterne));
            jpBouton.add(GUIFactory.createPanel(switchButton));
            jpBouton.add(GUIFactory.createPanel(true, false, jbRetourAccueilFromCoupesAvancees));
            jbRetourAccueilFromCoupesAvancees.addActionListener(this);
            jpCoupesAvancees.setBackground(Color.WHITE);
            jpCoupesAvancees.setLayout(new BorderLayout());
            jpCoupesAvancees.add(jspPanelsResultats, BorderLayout.CENTER);
            jpCoupesAvancees.add(jpBouton, BorderLayout.NORTH);
        } else {
            jbImpression2 = null;
            jbRetourAccueilFromCoupesAvancees = null;
        }

        // 6. Layout du panel résultat ===================================================================
        setLayout(new CardLayout());
        add(jpAccueil, ACCUEIL);
        add(jpCoupes, COUPES);
        add(jpTableaux, TABLEAUX);
        add(jpSynthese, SYNTHESE);
        add(jpCourbeChargement, COURBE_CHARGEMENT);
        add(jpCoupesAvancees, COUPES_AVANCEES);
        ((CardLayout) getLayout()).show(this, ACCUEIL);
    }

    /**
     * Returns the latest slab-moment state: the constructor's initial data until the wizard has
     * been opened, then whatever the last opening returned.
     */
    public SlabMomentWizardData getSlabMomentWizardData() {
        return slabMomentWizardData;
    }

    /**
     * Dispatches by comparing the event source with the stored buttons by identity; buttons with
     * their own lambdas never reach this method because they never registered this as a listener.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Any of the four return buttons leads to the home card; the two that may be null never
        // match a real event source.
        if (source == jbRetourAccueilFromCoupes
                || source == jbRetourAccueilFromTableaux
                || source == jbRetourAccueilFromCourbeChargement
                || source == jbRetourAccueilFromCoupesAvancees) {
            ((CardLayout) getLayout()).show(this, ACCUEIL);
            // Only the return to the home card asks the main frame to refresh its graphics; the
            // other card switches do not.
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == jbTableaux) {
            ((CardLayout) getLayout()).show(this, TABLEAUX);
        } else if (source == jbSynthese) {
            ((CardLayout) getLayout()).show(this, SYNTHESE);
        } else if (source == jbCoupes) {
            ((CardLayout) getLayout()).show(this, COUPES);
        } else if (source == jbCourbeChargement) {
            ((CardLayout) getLayout()).show(this, COURBE_CHARGEMENT);
        } else if (source == jbCoupesAvancees) {
            ((CardLayout) getLayout()).show(this, COUPES_AVANCEES);
        } else if (source == jbRetourDonnees) {
            // Retour au panneau de saisie des données.
            if (MainFrame.getMainFrame().isADroite(this)) {
                // The same argument 20 is passed whether this panel sits on the right or the left
                // side of the main frame.
                MainFrame.getMainFrame().changePanelDroit(20);
            } else {
                MainFrame.getMainFrame().changePanelGauche(20);
            }
        }
    }

    /**
     * Renders charts as images for the three Taspie result types and rejects every other type with
     * an IllegalArgumentException.
     */
    @Override
    public BufferedImage[] getResultImages(ResultType resultType) {
        ChartPanel[] tableauDeCourbes;
        // TASPIE_STANDARD and TASPIE_AVANCEES reuse the four-chart arrays built in the
        // constructor, while TASPIE_CHARGEMENT wraps the single load-curve chart in a one-element
        // array.
        if (resultType == ResultType.TASPIE_STANDARD) {
            tableauDeCourbes = tabPanelsCourbesStandard;
        } else if (resultType == ResultType.TASPIE_AVANCEES) {
            tableauDeCourbes = tabPanelsCourbesAvancees;
        } else if (resultType == ResultType.TASPIE_CHARGEMENT) {
            tableauDeCourbes = new ChartPanel[]{pcCourbeChargement};
        } else {
            throw new IllegalArgumentException("Bad ResultType argument.");
        }

        final BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
        for (int i = 0; i < tableauDeCourbes.length; i++) {
            // A clone is resized and painted so the panel shown on screen keeps its own size.
            final ChartPanel clone = tableauDeCourbes[i].getClone();
            // On redéfinit la longueur et la largeur (arbitrairement).
            clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596 + (resultType == ResultType.TASPIE_STANDARD ? -50 : 0)));
            // A new TYPE_4BYTE_ABGR_PRE image starts fully transparent, so it is filled white
            // before the chart is painted over it.
            final BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);
            final Graphics2D g2d = bi.createGraphics();
            // fond blanc.
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            clone.paint(g2d);
            // Disposing the graphics context after painting releases it; the image itself stays
            // valid and is stored in the result array.
            g2d.dispose();
            res[i] = bi;
        }
        return res;
    }

    @Override
    public void returnToDataInput() {
        // doClick fires the button's action listeners, so this goes through the jbRetourDonnees
        // branch of actionPerformed exactly like a user click.
        jbRetourDonnees.doClick();
    }

    // Synthèse.
    private class SynthesePanel extends JPanel {
        /**
         * The 3 by 2 GridLayout fills row by row with the six sections in order: efforts and
         * stresses, settlements and stiffnesses, bearing check and geogrid.
         */
        public SynthesePanel(TaspieRes06Decoder decoder, TaspieVariant variant) {

            setLayout(new GridLayout(3, 2));
            // Bilan des efforts.
            {
                JPanel efforts = getSynthesePanel("bilan_des_efforts");
                // Every section is a titled vertical box of rows, each row a localised label and a
                // decoder value formatted by the formatter given with it.
                efforts.add(createSyntheseRow("qtete_kn_synthese", decoder.getEffortsQtete(), GUIFactory.DECIMAL_FORMATTER_00));
                efforts.add(createSyntheseRow("eqpieu_synthese", decoder.getEffortsEqpieu(), GUIFactory.DECIMAL_FORMATTER_00));
                efforts.add(createSyntheseRow("ntete_kn_synthese", decoder.getEffortsNtete(), GUIFactory.DECIMAL_FORMATTER_00));
                efforts.add(createSyntheseRow("nmax_kn_synthese", decoder.getEffortsNmax(), GUIFactory.DECIMAL_FORMATTER_00));
                efforts.add(createSyntheseRow("qzmax_m_synthese", decoder.getEffortsZmax(), GUIFactory.DECIMAL_FORMATTER_00));
                efforts.add(createSyntheseRow("nbase_kn_synthese", decoder.getEffortsNbase(), GUIFactory.DECIMAL_FORMATTER_00));
                add(efforts);
            }
            // Bilan des contraintes.
            {
                JPanel contraintes = getSynthesePanel("bilan_des_contraintes");
                contraintes.add(createSyntheseRow("smtete_kPa_synthese", decoder.getContraintesSmtete(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                contraintes.add(createSyntheseRow("sptete_kPa_synthese", decoder.getContraintesSptete(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                // For a single pile the head soil stress is replaced by NaN, which
                // createSyntheseRow shows as "-".
                contraintes.add(createSyntheseRow("sstete_kPa_synthese", variant.getPileMode() == PileMode.SINGLE_PILE ? Double.NaN : decoder.getContraintesSstete(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                contraintes.add(createSyntheseRow("spmax_kPa_synthese", decoder.getContraintesSpmax(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                contraintes.add(createSyntheseRow("szmax_m_synthese", decoder.getContraintesZmax(), GUIFactory.DECIMAL_FORMATTER_00));
                contraintes.add(createSyntheseRow("sbase_kPa", decoder.getContraintesSbase(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                add(contraintes);
            }
            // Bilan des tassements.
            {
                JPanel tassements = getSynthesePanel("bilan_des_tassements");
                tassements.add(createSyntheseRow("yptete_m_synthese", decoder.getTassementsYptete(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                tassements.add(createSyntheseRow("ystete_m_synthese", decoder.getTassementsYstete(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                tassements.add(createSyntheseRow("ypbase_m_synthese", decoder.getTassementsYpbase(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                tassements.add(createSyntheseRow("ysbase_m_synthese", decoder.getTassementsYsbase(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                // The sref row is added only for network modes; for a single pile the strut is 30
                // pixels taller instead.
                if (variant.getPileMode() != PileMode.SINGLE_PILE) {
                    tassements.add(createSyntheseRow("sref_m_synthese", decoder.getTassementsSref(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                    tassements.add(Box.createVerticalStrut(30));
                } else {
                    tassements.add(Box.createVerticalStrut(60));
                }
                add(tassements);
            }
            // Raideurs équivalentes.
            {
                JPanel raideurs = getSynthesePanel("raideurs_equivalentes");
                raideurs.add(createSyntheseRow("km_kN_m_synthese", decoder.getRaideursKm(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                raideurs.add(createSyntheseRow("kp_kN_m_synthese", decoder.getRaideursKp(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                // As with sstete, the soil stiffness is forced to NaN for a single pile and the
                // kinf row is omitted, with a strut 30 pixels taller in its place.
                raideurs.add(createSyntheseRow("ksol_kPa_m_synthese", variant.getPileMode() == PileMode.SINGLE_PILE ? Double.NaN : decoder.getRaideursKsol(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                if (variant.getPileMode() != PileMode.SINGLE_PILE) {
                    raideurs.add(createSyntheseRow("kinf_kPa_m_synthese", decoder.getRaideursKinf(), GUIFactory.SCIENTIFIC_FORMATTER_000E00));
                    raideurs.add(Box.createVerticalStrut(60));
                } else {
                    raideurs.add(Box.createVerticalStrut(90));
                }
                add(raideurs);
            }
            // Vérification de portance.
            {
                JPanel portance = getSynthesePanel("verification_de_portance");
                portance.add(createSyntheseRow("pNmax_kN_synthese", decoder.getPortanceNmax(), GUIFactory.DECIMAL_FORMATTER_00));
                portance.add(createSyntheseRow("pZmax_m_synthese", decoder.getPortanceZmax(), GUIFactory.DECIMAL_FORMATTER_00));
                portance.add(createSyntheseRow("ru_kN_synthese", decoder.getPortanceRu(), GUIFactory.DECIMAL_FORMATTER_00));
                portance.add(createSyntheseRow("rcr_kN_synthese", decoder.getPortanceRcr(), GUIFactory.DECIMAL_FORMATTER_00));
                portance.add(createSyntheseRow("fsult_synthese", decoder.getPortanceFsult(), GUIFactory.DECIMAL_FORMATTER_00));
                portance.add(createSyntheseRow("fscr_synthese", decoder.getPortanceFscr(), GUIFactory.DECIMAL_FORMATTER_00));
                add(portance);
            }
            // Sollicitations dans la géogrille.
            {
                JPanel geogrille = getSynthesePanel("sollicitations_dans_la_geogrille");
                geogrille.add(createSyntheseRow("dgr_m_synthese", decoder.getGeogrilleDgr(), GUIFactory.DECIMAL_FORMATTER_00));
                geogrille.add(createSyntheseRow("ngr1_kN_synthese", decoder.getGeogrilleNgr1(), GUIFactory.DECIMAL_FORMATTER_00));
                geogrille.add(createSyntheseRow("ngr2_kN_synthese", decoder.getGeogrilleNgr2(), GUIFactory.DECIMAL_FORMATTER_00));
                geogrille.add(createSyntheseRow("ngrm_kN_synthese", decoder.getGeogrilleNgrm(), GUIFactory.DECIMAL_FORMATTER_00));
                geogrille.add(Box.createVerticalStrut(60));
                add(geogrille);
                // The geogrid section is always built and added but made visible only when the
                // geogrid is activated on an infinite network, so the grid still holds six
                // components.
                geogrille.setVisible(variant.isGeogridActivated() &&
                        variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK);
            }

            // A 600 by 600 preferred size with a 620-pixel maximum height bounds the synthesis
            // vertically inside its card.
            setPreferredSize(new Dimension(600, 600));
            setMaximumSize(new Dimension(10000, 620));
        }

        /**
         * Builds one synthesis row: NaN gives "-", otherwise the value goes through the formatter,
         * and a ParseException from the formatter also falls back to "-".
         */
        private JPanel createSyntheseRow(String labelKey, double value, GUIFactory.SmartNumberFormatter formatter) {
            JLabel valueLabel;
            if (Double.isNaN(value)) {
                valueLabel = new JLabel("-");
            } else {
                try {
                    valueLabel = new JLabel(formatter.valueToString(value));
                } catch (ParseException e) {
                    valueLabel = new JLabel("-");
                }
            }
            valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // A 400-pixel title and a right-aligned 100-pixel value keep the numbers lined up in a
            // column across every row of a section.
            valueLabel.setPreferredSize(new Dimension(100, 30));
            JLabel titleLabel = new JLabel(Resource.getLabel(labelKey));
            titleLabel.setPreferredSize(new Dimension(400, 30));
            return createRowPanel(titleLabel, valueLabel);
        }

        /**
         * Lays the given components out left to right in a left-aligned FlowLayout.
         */
        private JPanel createRowPanel(Component... comp) {
            JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            for (Component component : comp) {
                rowPanel.add(component);
            }
            return rowPanel;
        }

        /**
         * Creates an empty section with a vertical BoxLayout and a titled line border whose
         * localised title is drawn in bold Arial 12.
         */
        private JPanel getSynthesePanel(String titleKey) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
            TitledBorder border = BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                    Resource.getLabel(titleKey));
            border.setTitleFont(new Font("Arial", Font.BOLD, 12));
            panel.setBorder(border);
            return panel;
        }
    }
}
