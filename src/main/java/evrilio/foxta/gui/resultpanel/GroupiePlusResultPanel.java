/*
 * Builds the result screens for one groupie-plus computation as a card deck: a home card with
 * navigation buttons, two numeric tables, and three chart cards (lateral behaviour, axial
 * behaviour, additional results), plus a stiffness-matrix dialog. The constructor fetches every
 * decoder once from the DecoderSet and derives fixed axis ranges from the MINMAX decoder. It then
 * wires each chart card to a load table and a pile table; their selection listeners redraw the
 * charts through updateCurve1Panels, updateCurve2Panels or updateCurve3Panels and then refresh the
 * min/max labels. Print shots, result images and table exports reuse the same decoders and ranges,
 * either on cloned chart panels or through per-pile table models built from GP03, GP04 or EXP
 * cotation results. drawGlobalStiffnessMatrix renders the Kt matrix, the F0 vector and the Ks
 * matrix of one load case, and both the dialog and the image methods use it.
 */
package evrilio.foxta.gui.resultpanel;


import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import org.jfree.data.Range;

import evrilio.common.ColoredTableCellRenderer;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GroupieLOGDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.GroupiePlusLoadChoiceResultTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusPileChoiceResultTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusPileHeadStressResultTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSockLoadAndMoveResultTableModel;
import evrilio.foxta.gui.tablemodel.GroupieSockLoadTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;
import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.LoggedDialog;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.event.ActionListenerWithArguments;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.ExternalLoad;
import evrilio.foxta.business.module.groupie.Family;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.MarginCurve;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.GroupiePlusAdditionalResultsPrintShot;
import evrilio.foxta.gui.print.printshot.GroupiePlusAxialBehaviorPrintShot;
import evrilio.foxta.gui.print.printshot.GroupiePlusGlobalStiffnessPrintShot;
import evrilio.foxta.gui.print.printshot.GroupiePlusLateralBehaviorPrintShot;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.wizard.ResistanceWizard;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.IntFunction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JRadioButton;

/**
 * Result panel of a groupie-plus computation. It builds the result screens,
 * their charts, tables, min/max labels and export actions.
 */
public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant> {

  /**
   * Bouton pour retourner vers l'écran des données de départ.
   */
  private final JButton _jbRetourDonnees;

  /**
   * Bouton vers les résultats de chargement - déplacement de la semelle.
   */
  private final JButton _jbChargementDeplacementSemelle;

  /**
   * Bouton vers les résultats d'efforts en tête.
   */
  private final JButton _jbEffortsTetePieux;

  /**
   * Bouton vers les courbes de comportement latéral.
   */
  private final JButton _jbComportementLateralGraphiques;

  /**
   * Bouton vers les courbes de comportement axial.
   */
  private final JButton _jbComportementAxialGraphiques;

  /**
   * Bouton vers les résultats complémentaires (graphiques).
   */
  private final JButton _jbResultatsComplementairesGraphiques;

  /**
   * Bouton pour l'assistant de résistance de la structure.
   */
  private final JButton resistanceWizardButton;


  /**
   * Bouton pour le retour vers l'accueil.
   */
  private final JButton _jbRetourAccueilFromChargementDeplacementSemelle;

  /**
   * Bouton pour le retour vers l'accueil.
   */
  private final JButton _jbRetourAccueilFromEffortsTetePieux;

  /**
   * Bouton pour le retour vers l'accueil.
   */
  private final JButton _jbRetourAccueilFromComportementLateralGraphiques;

  /**
   * Bouton pour le retour vers l'accueil.
   */
  private final JButton _jbRetourAccueilFromComportementAxialGraphiques;

  /**
   * Bouton pour le retour vers l'accueil.
   */
  private final JButton _jbRetourAccueilFromResultatsComplementairesGraphiques;

  /**
   * Décodeur du fichier GP01.
   */
  private final GP01Decoder gp01Decoder;

  /**
   * Décodeur du fichier GP02.
   */
  private final GP02Decoder gp02Decoder;

  /**
   * Décodeur du fichier GP03.
   */
  private final GP03Decoder gp03Decoder;

  /**
   * Décodeur du fichier GP04.
   */
  private final GP04Decoder gp04Decoder;

  /**
   * Décodeur du fichier EXP.
   */
  private final EXPDecoder expDecoder;

  /**
   * Décodeur pour les raideurs globales.
   */
  private final SKFDecoder skfDecoder;

  /**
   * Le tableau de résultats chargement - déplacement de la semelle.
   */
  private final XTable table1;

  /**
   * Le tableau des efforts en tête de pieux.
   */
  private final XTable table2;

  /**
   * Les 3 graphiques pour le comportement latéral.
   */
  private final ChartPanel[] comportementLateralCourbes;

  /**
   * Les 3 graphiques pour le comportement axial.
   */
  private final ChartPanel[] comportementAxialCourbes;

  /**
   * Les 3 graphiques pour les résultats complémentaires.
   */
  private final ChartPanel[] resultatsComplementairesCourbes;

  /**
   * Le minimum de u1.
   */
  private final JLabel u1MinLabel;

  /**
   * Le maximum de u1.
   */
  private final JLabel u1MaxLabel;

  /**
   * Le minimum de u2.
   */
  private final JLabel u2MinLabel;

  /**
   * Le maximum de u2.
   */
  private final JLabel u2MaxLabel;

  /**
   * Le minimum de M1.
   */
  private final JLabel m1MinLabel;

  /**
   * Le maximum de M1.
   */
  private final JLabel m1MaxLabel;

  /**
   * Le minimum de M2.
   */
  private final JLabel m2MinLabel;

  /**
   * Le maximum de M2.
   */
  private final JLabel m2MaxLabel;

  /**
   * Le minimum de T1.
   */
  private final JLabel t1MinLabel;

  /**
   * Le maximum de T1.
   */
  private final JLabel t1MaxLabel;

  /**
   * Le minimum de T2.
   */
  private final JLabel t2MinLabel;

  /**
   * Le maximum de T2.
   */
  private final JLabel t2MaxLabel;

  /**
   * Le minimum de u3.
   */
  private final JLabel u3MinLabel;

  /**
   * Le maximum de u3.
   */
  private final JLabel u3MaxLabel;

  /**
   * Le minimum de rz.
   */
  private final JLabel rzMinLabel;

  /**
   * Le maximum de rz.
   */
  private final JLabel rzMaxLabel;

  /**
   * Le minimum de Nz.
   */
  private final JLabel nzMinLabel;

  /**
   * Le maximum de Nz.
   */
  private final JLabel nzMaxLabel;

  /**
   * Le minimum de Tr.
   */
  private final JLabel trMinLabel;

  /**
   * Le maximum de Tr.
   */
  private final JLabel trMaxLabel;

  /**
   * Le minimum de Mr.
   */
  private final JLabel mrMinLabel;

  /**
   * Le maximum de Mr.
   */
  private final JLabel mrMaxLabel;

  /**
   * Le minimum pour les ratios.
   */
  private final JLabel ratioxratioyratiozMinLabel;

  /**
   * Le maximum pour les ratios.
   */
  private final JLabel ratioxratioyratiozMaxLabel;

  /**
   * La plage de la grandeur sur l'axe X.
   */
  private final Range xRange;

  /**
   * La plage de la grandeur u1, u2, gz1 et gz2.
   */
  private final Range u1u2gz1gz2Range;

  /**
   * La plage de la grandeur M1 et M2.
   */
  private final Range m1m2Range;

  /**
   * La plage de la grandeur T1 et T2.
   */
  private final Range t1t2Range;

  /**
   * La plage de la grandeur u3 et gz3.
   */
  private final Range u3gz3Range;

  /**
   * La plage de la grandeur rz, qs et ql.
   */
  private final Range rzqsloqslRange;

  /**
   * La plage de la grandeur Nz.
   */
  private final Range nzRange;

  /**
   * La plage de la grandeur Tr.
   */
  private final Range trRange;

  /**
   * La plage de la grandeur Mr.
   */
  private final Range mrRange;

  /**
   * La plage de la grandeur pour les ratios.
   */
  private final Range ratioxratioyratiozRange;

  /**
   * Les résultats par charge.
   */
  private final XTable loadChoice1Table;

  /**
   * Les résultats par pieu.
   */
  private final GroupiePlusPileChoiceResultTableModel pileChoice1TableModel;

  /**
   * Les résultats par pieu.
   */
  private final XTable pileChoice1Table;

  /**
   * La combo boîte pour les familles de pieux.
   */
  private final JComboBox family1ComboBox;

  /**
   * Les résultats par charge.
   */
  private final XTable loadChoice2Table;

  /**
   * Les résultats par pieu.
   */
  private final GroupiePlusPileChoiceResultTableModel pileChoice2TableModel;

  /**
   * Les résultats par pieu.
   */
  private final XTable pileChoice2Table;

  /**
   * La combo boîte pour les familles de pieux.
   */
  private final JComboBox family2ComboBox;

  /**
   * Les résultats par charge.
   */
  private final XTable loadChoice3Table;

  /**
   * Les résultats par pieu.
   */
  private final GroupiePlusPileChoiceResultTableModel pileChoice3TableModel;

  /**
   * Les résultats par pieu.
   */
  private final XTable pileChoice3Table;

  /**
   * La combo boîte pour les familles de pieux.
   */
  private final JComboBox family3ComboBox;

  /**
   * Le panneau des résultats graphiques.
   */
  private final JPanel _jpPanelsResultatsGraphiques1;

  /**
   * Le panneau des résultats graphiques.
   */
  private final JPanel _jpPanelsResultatsGraphiques2;

  /**
   * Le panneau des résultats graphiques.
   */
  private final JPanel _jpPanelsResultatsGraphiques3;

  /**
   * Constructeur.
   *
   * @param variant    la variante.
   * @param decoderSet la liste des décodeurs.
   */
  public GroupiePlusResultPanel(final GroupieVariant variant, final DecoderSet decoderSet) {
    // The base class keeps the variant. Listeners and nested dialogs below read it back as
    // this.variant or GroupiePlusResultPanel.this.variant rather than through the constructor
    // parameter.
    super(variant);

    // Vérifier la convergence.
    final GroupieLOGDecoder groupieLOGDecoder = decoderSet.getDecoder(GroupieLOGDecoder.class);
    // When the log decoder reports that not every load case converged, an error message is queued
    // and the main frame changes the panel on the side that holds this panel, the same call the
    // back-to-data button makes. Construction of the result screens still continues below.
    if (!groupieLOGDecoder.areAllLoadCasesConverged()) {
      // invokeLater defers the message and the side check to a later turn of the event thread, so
      // they do not run in the middle of this constructor.
      SwingUtilities.invokeLater(() -> {
        JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
            Resource.getLabel("non_convergence_groupie_plus"),
            Resource.getLabel("erreur"),
            JOptionPane.ERROR_MESSAGE);
        if (MainFrame.getMainFrame().isADroite(this)) {
          MainFrame.getMainFrame().changePanelDroit(20);
        } else {
          MainFrame.getMainFrame().changePanelGauche(20);
        }
      });
    }

    // On récupère les différents décodeurs.
    gp01Decoder = decoderSet.getDecoder(GP01Decoder.class);
    gp02Decoder = decoderSet.getDecoder(GP02Decoder.class);
    gp03Decoder = decoderSet.getDecoder(GP03Decoder.class);
    gp04Decoder = decoderSet.getDecoder(GP04Decoder.class);
    expDecoder = decoderSet.getDecoder(EXPDecoder.class);
    skfDecoder = decoderSet.getDecoder(SKFDecoder.class);

    // Label de titre.
    final JLabel jlTitre;
    JPanel jpTitre;
    {
      jlTitre = new JLabel(Resource.getLabel("affichage_resultats"));
      jlTitre.setFont(new Font("Tahoma", Font.PLAIN, 28));
      jlTitre.setPreferredSize(new Dimension(200, 40));
      jlTitre.setMaximumSize(new Dimension(200, 40));
    }
    // The header names the case by its identifier and shows when the results were produced, both
    // as an elapsed-time string and as a date, using helpers inherited from the base panel.
    final JLabel dateLabel = new JLabel(
        Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - " +
            Resource.getLabel("calcule") + " : " +
            getResultsTimeAgoString() + " (" + getResultsDateString() + ")");
    dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
    // Panneau pour le retour vers donnees.
    {
      // This button is also what returnToDataInput clicks programmatically. The branch for it in
      // actionPerformed is therefore the one place that decides which side panel to change.
      _jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(.2f), null, null);
      _jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
      _jbRetourDonnees.setMaximumSize(new Dimension(150, 30));
      _jbRetourDonnees.addActionListener(this);
    }
    // Panneau de titre.
    {
      final JPanel jpRetourDonnees = new JPanel();
      jpRetourDonnees.add(_jbRetourDonnees);
      jpTitre = new JPanel(new BorderLayout());
      jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
      jpTitre.add(dateLabel, BorderLayout.CENTER);
      jpTitre.add(jlTitre, BorderLayout.WEST);
      // The title row is capped at 40 pixels high and given a wide preferred width, so the
      // vertical BoxLayout of the home card keeps it to a single row.
      jpTitre.setMaximumSize(new Dimension(2000, 40));
      jpTitre.setPreferredSize(new Dimension(2000, 40));
    }
    // Panneau de presentation resultats numeriques.
    JPanel jpNumeriques;
    {
      // The navigation buttons share one look: icon above centred text, a fixed 200 by 150 size
      // passed to the factory, and the faded blue background of the application skin.
      _jbChargementDeplacementSemelle = GUIFactory.createButton("chargement_deplacement_semelle", Images.TABLEAU.getIcon(1f), "detail_chargement_deplacement_semelle", new Dimension(200, 150));
      _jbChargementDeplacementSemelle.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbChargementDeplacementSemelle.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbChargementDeplacementSemelle.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      _jbEffortsTetePieux = GUIFactory.createButton("efforts_tete_pieux", Images.TABLEAU.getIcon(1f), "detail_efforts_tete_pieux", new Dimension(200, 150));
      _jbEffortsTetePieux.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbEffortsTetePieux.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbEffortsTetePieux.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      // The matrix button has no field and does not go through actionPerformed. Its lambda creates
      // a GlobalStiffnessDialog, whose constructor builds and shows itself, so creating the object
      // is enough to open it.
      final JButton matrixButton = GUIFactory.createButton("raideurs_globales", Images.MATRICE.getIcon(.6f), "raideurs_globales_tip", new Dimension(200, 150));
      matrixButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      matrixButton.setHorizontalTextPosition(SwingConstants.CENTER);
      matrixButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      matrixButton.addActionListener(e -> new GlobalStiffnessDialog(gp01Decoder, skfDecoder, this.variant));
      jpNumeriques = new JPanel();
      // Each group of buttons sits in its own panel with a titled line border, and the panel's
      // default flow layout places the buttons side by side.
      jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_numeriques")));
      jpNumeriques.add(_jbChargementDeplacementSemelle);
      jpNumeriques.add(_jbEffortsTetePieux);
      jpNumeriques.add(matrixButton);
      // These listeners, like those of the three chart buttons added below, point at this panel.
      // actionPerformed tells the sources apart by reference and switches to the matching card.
      _jbChargementDeplacementSemelle.addActionListener(this);
      _jbEffortsTetePieux.addActionListener(this);
    }
    // Panneau de presentation resultats graphiques.
    JPanel jpGraphes;
    {
      _jbComportementLateralGraphiques = GUIFactory.createButton("comportement_lateral", Images.COURBES_V.getIcon(1f), "detail_comportement_lateral", new Dimension(200, 150));
      _jbComportementLateralGraphiques.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbComportementLateralGraphiques.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbComportementLateralGraphiques.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      _jbComportementAxialGraphiques = GUIFactory.createButton("comportement_axial", Images.COURBES_V.getIcon(1f), "detail_comportement_axial", new Dimension(200, 150));
      _jbComportementAxialGraphiques.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbComportementAxialGraphiques.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbComportementAxialGraphiques.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      _jbResultatsComplementairesGraphiques = GUIFactory.createButton("resultats_complementaires", Images.COURBES_V.getIcon(1f), "detail_resultats_complementaires", new Dimension(200, 150));
      _jbResultatsComplementairesGraphiques.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbResultatsComplementairesGraphiques.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbResultatsComplementairesGraphiques.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      jpGraphes = new JPanel();
      jpGraphes.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("graphes")));
      jpGraphes.add(_jbComportementLateralGraphiques);
      jpGraphes.add(_jbComportementAxialGraphiques);
      jpGraphes.add(_jbResultatsComplementairesGraphiques);
    }
    // Panneau pour l'assistant de résistance.
    JPanel jpAssistant;
    {
      resistanceWizardButton = GUIFactory.createButton("label_assistant_resistance_str", Images.IMAGE_1_ICON.getIcon(100), "detail_label_assistant_resistance_str", new Dimension(200, 150));
      resistanceWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      resistanceWizardButton.setHorizontalTextPosition(SwingConstants.CENTER);
      resistanceWizardButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      jpAssistant = new JPanel();
      jpAssistant.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("assistants_externes")));
      jpAssistant.add(resistanceWizardButton);
      // The chart buttons get their listener in this block, after they were created above. Only
      // the click matters, so where the registration happens has no effect on behaviour.
      _jbComportementLateralGraphiques.addActionListener(this);
      _jbComportementAxialGraphiques.addActionListener(this);
      _jbResultatsComplementairesGraphiques.addActionListener(this);
      resistanceWizardButton.addActionListener(this);
    }
    // Panneau de presentation resultats tableaux, graphiques...
    JPanel jpAccueil;
    {
      // The home card stacks, from top to bottom, the title row, the numeric buttons, the chart
      // buttons and the wizard button.
      jpAccueil = new JPanel();
      jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
      jpAccueil.add(jpTitre);
      jpAccueil.add(jpNumeriques);
      jpAccueil.add(jpGraphes);
      jpAccueil.add(jpAssistant);
    }

    // TABLE 1
    JPanel jpTable1,
        jpBouton1;
    {
      jpTable1 = new JPanel(new BorderLayout());
      // Table 1 shows GP01 data. String cells are centred, and Double cells take their number
      // format per column from the same model instance, so model and renderer must stay paired if
      // the model is replaced.
      final GroupiePlusSockLoadAndMoveResultTableModel gpslamrtm = new GroupiePlusSockLoadAndMoveResultTableModel(gp01Decoder);
      table1 = new XTable(gpslamrtm);
      table1.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.CENTER));
      table1.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(gpslamrtm));
      // Bouton d'exporter le contenu de la table.
      JButton jbExporter;
      {
        jbExporter = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        jbExporter.addActionListener(new ActionListener() {
          public void actionPerformed(final ActionEvent UNUSED_PARAM) {
            // The wizard receives table1 itself, so each export reflects what the table holds at
            // click time, not a copy taken during construction.
            new TableExportWizard("resultats_groupie+", false, new JComponent[]{table1});
          }
        });
      }
      // Panneau pour le retour vers Acceuil.
      {
        _jbRetourAccueilFromChargementDeplacementSemelle = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
        _jbRetourAccueilFromChargementDeplacementSemelle.addActionListener(this);
      }

      // Help button
      final JButton helpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(.4f), "tip_btn_aide_groupie");
      helpButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          // Each help button opens a different help image: this toolbar uses the third groupie
          // help image and the table 2 toolbar uses the fifth.
          GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_groupie", false, Images.AIDE_GROUPIE_3.getIcon(1f).getImage());
        }
      });

      // Panneau des boutons
      {
        jpBouton1 = new JPanel();
        jpBouton1.setLayout(new BoxLayout(jpBouton1, BoxLayout.X_AXIS));
        // Global stiffness button.
        final JButton globalStiffnessButton = new JButton(Resource.getLabel("raideurs_globales"));
        globalStiffnessButton.setToolTipText(Resource.getLabel("raideurs_globales_tip"));
        globalStiffnessButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(final ActionEvent UNUSED_PARAM) {
            new GlobalStiffnessDialog(gp01Decoder, skfDecoder, GroupiePlusResultPanel.this.variant);
          }
        });
        jpBouton1.add(globalStiffnessButton);
        jpBouton1.add(Box.createHorizontalStrut(5));
        // Case
        JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - " + Resource.getLabel("titre_table_1_groupie_plus"));
        label.setFont(label.getFont().deriveFont(Font.BOLD, 15.0f));
        jpBouton1.add(label);
        // Horizontal glue pushes the help, export and back buttons to the right edge, with 5-pixel
        // struts between them, while the title label stays on the left.
        jpBouton1.add(Box.createHorizontalGlue());
        jpBouton1.add(helpButton);
        jpBouton1.add(Box.createHorizontalStrut(5));
        jpBouton1.add(jbExporter);
        jpBouton1.add(Box.createHorizontalStrut(5));
        jpBouton1.add(_jbRetourAccueilFromChargementDeplacementSemelle, BorderLayout.EAST);
        jpBouton1.add(Box.createHorizontalStrut(5));
      }

      // Horizontal scrolling is disabled, so the table's columns share the visible width and only
      // vertical scrolling is offered for long result lists.
      final JScrollPane jsp = new JScrollPane(table1, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jpTable1.add(jsp, BorderLayout.CENTER);
      jpTable1.add(jpBouton1, BorderLayout.NORTH);
    }

    // TABLE 2
    JPanel jpTable2,
        jpBouton2;
    {
      jpTable2 = new JPanel(new BorderLayout());
      // Table 2 is fed by the GP02 decoder and uses the same renderer pairing as table 1: centred
      // strings and per-column number formats taken from its own model.
      final GroupiePlusPileHeadStressResultTableModel gpphsrtm = new GroupiePlusPileHeadStressResultTableModel(gp02Decoder);
      table2 = new XTable(gpphsrtm);
      table2.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.CENTER));
      table2.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(gpphsrtm));
      // Bouton d'exporter le contenu de la table.
      JButton jbExporter;
      {
        jbExporter = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        jbExporter.addActionListener(new ActionListener() {
          public void actionPerformed(final ActionEvent UNUSED_PARAM) {
            new TableExportWizard("resultats_groupie+", false, new JComponent[]{table2});
          }
        });
      }
      // Panneau pour le retour vers Acceuil.
      {
        _jbRetourAccueilFromEffortsTetePieux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
        _jbRetourAccueilFromEffortsTetePieux.addActionListener(this);
      }

      // Help button
      final JButton helpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(.4f), "tip_btn_aide_groupie");
      helpButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_groupie", false, Images.AIDE_GROUPIE_5.getIcon(1f).getImage());
        }
      });

      // The toolbar layout matches table 1, with its own help image, the export target table2, and
      // its own back button that actionPerformed recognises.
      jpBouton2 = new JPanel();
      jpBouton2.setLayout(new BoxLayout(jpBouton2, BoxLayout.X_AXIS));
      // Case
      JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - " + Resource.getLabel("titre_table_2_groupie_plus"));
      label.setFont(label.getFont().deriveFont(Font.BOLD, 15.0f));
      jpBouton2.add(label);
      jpBouton2.add(Box.createHorizontalGlue());
      jpBouton2.add(helpButton);
      jpBouton2.add(Box.createHorizontalStrut(5));
      jpBouton2.add(jbExporter);
      jpBouton2.add(Box.createHorizontalStrut(5));
      jpBouton2.add(_jbRetourAccueilFromEffortsTetePieux, BorderLayout.EAST);
      jpBouton2.add(Box.createHorizontalStrut(5));

      final JScrollPane jsp = new JScrollPane(table2, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jpTable2.add(jsp, BorderLayout.CENTER);
      jpTable2.add(jpBouton2, BorderLayout.NORTH);
    }

    // Définition des mins et maxs.
    final double[] min = decoderSet.getDecoder(MINMAXDecoder.class).getMin();
    final double[] max = decoderSet.getDecoder(MINMAXDecoder.class).getMax();
    // The MINMAX decoder supplies global minima and maxima indexed by quantity, and the steps
    // below merge them so each chart gets one fixed axis. Index 0 is the X coordinate shared by
    // every chart, 1 to 4 the u1/u2/gz1/gz2 chart, 5-6 M1/M2, 7-8 T1/T2, 9-10 u3/gz3, 11-12 the
    // friction chart, 13 Nz, 14 Tr, 15 Mr, and 16 to 18 the three ratios.
    double minX = min[0];
    double maxX = max[0];
    // Grouped quantities share one axis, so the axis spans the lowest minimum and the highest
    // maximum of the group: with minima {-2, -1, 0, -3} the lower bound is -3.
    double minU1u2gz1gz2 = Tools.min(new double[]{min[1], min[2], min[3], min[4]});
    double maxU1u2gz1gz2 = Tools.max(new double[]{max[1], max[2], max[3], max[4]});
    double minM1m2 = Math.min(min[5], min[6]);
    double maxM1m2 = Math.max(max[5], max[6]);
    double minT1t2 = Math.min(min[7], min[8]);
    double maxT1t2 = Math.max(max[7], max[8]);
    double minU3gz3 = Math.min(min[9], min[10]);
    double maxU3gz3 = Math.max(max[9], max[10]);
    // The friction axis also includes the negated extremes of index 12, so the mirror image of
    // that quantity fits as well. With min[11]=1, max[11]=4, min[12]=-3 and max[12]=5, the bounds
    // become min(1, -3, -5) = -5 and max(4, 5, 3) = 5.
    double minRzqsloqsl = Tools.min(new double[]{min[11], min[12], -max[12]});
    double maxRzqsloqsl = Tools.max(new double[]{max[11], max[12], -min[12]});
    double minNz = min[13];
    double maxNz = max[13];
    double minTr = min[14];
    double maxTr = max[14];
    double minMr = min[15];
    double maxMr = max[15];
    double minRatioxratioyratioz = Tools.min(new double[]{min[16], min[17], min[18]});
    double maxRatioxratioyratioz = Tools.max(new double[]{max[16], max[17], max[18]});
    // Vérification de certaines incohérences.
    if (Double.isInfinite(minX) || Double.isNaN(minX)) {
      minX = -1e100;
    }
    // Each axis pair is repaired in four steps: an infinite or NaN minimum becomes -1e100, an
    // infinite or NaN maximum becomes 1e100, an empty or reversed interval gets 1.0 added to its
    // maximum, and if min >= max still holds the minimum drops to -1e101. For example, min = max =
    // 2 gives 2..3.
    if (Double.isInfinite(maxX) || Double.isNaN(maxX)) {
      maxX = 1e100;
    }
    if (minX >= maxX) {
      maxX = maxX + 1.0;
    }
    // This second test covers the cases where adding 1.0 is not enough. A reversed pair such as
    // 5..2 becomes 5..3, still reversed, so the minimum becomes -1e101. At magnitudes near 1e100
    // the added 1.0 is lost in double precision, and the same step applies.
    if (minX >= maxX) {
      minX = -1e101;
    }

    // Same repair for the u1/u2/gz1/gz2 axis: if every displacement is exactly 0, then min = max =
    // 0 and the axis becomes 0..1.
    if (Double.isInfinite(minU1u2gz1gz2) || Double.isNaN(minU1u2gz1gz2)) {
      minU1u2gz1gz2 = -1e100;
    }
    if (Double.isInfinite(maxU1u2gz1gz2) || Double.isNaN(maxU1u2gz1gz2)) {
      maxU1u2gz1gz2 = 1e100;
    }
    if (minU1u2gz1gz2 >= maxU1u2gz1gz2) {
      maxU1u2gz1gz2 = maxU1u2gz1gz2 + 1.0;
    }
    if (minU1u2gz1gz2 >= maxU1u2gz1gz2) {
      minU1u2gz1gz2 = -1e101;
    }

    // Same repair for the moment axis: a NaN minimum with a maximum of 40 gives -1e100..40.
    if (Double.isInfinite(minM1m2) || Double.isNaN(minM1m2)) {
      minM1m2 = -1e100;
    }
    if (Double.isInfinite(maxM1m2) || Double.isNaN(maxM1m2)) {
      maxM1m2 = 1e100;
    }
    if (minM1m2 >= maxM1m2) {
      maxM1m2 = maxM1m2 + 1.0;
    }
    if (minM1m2 >= maxM1m2) {
      minM1m2 = -1e101;
    }

    // Same repair for the shear axis: if both values are infinite, the axis becomes -1e100..1e100.
    if (Double.isInfinite(minT1t2) || Double.isNaN(minT1t2)) {
      minT1t2 = -1e100;
    }
    if (Double.isInfinite(maxT1t2) || Double.isNaN(maxT1t2)) {
      maxT1t2 = 1e100;
    }
    if (minT1t2 >= maxT1t2) {
      maxT1t2 = maxT1t2 + 1.0;
    }
    if (minT1t2 >= maxT1t2) {
      minT1t2 = -1e101;
    }

    // Same repair for the u3/gz3 axis, whose range is shared by both series of the settlement
    // chart.
    if (Double.isInfinite(minU3gz3) || Double.isNaN(minU3gz3)) {
      minU3gz3 = -1e100;
    }
    if (Double.isInfinite(maxU3gz3) || Double.isNaN(maxU3gz3)) {
      maxU3gz3 = 1e100;
    }
    if (minU3gz3 >= maxU3gz3) {
      maxU3gz3 = maxU3gz3 + 1.0;
    }
    if (minU3gz3 >= maxU3gz3) {
      minU3gz3 = -1e101;
    }

    // Same repair for the friction axis merged above, including the negated index-12 extremes.
    if (Double.isInfinite(minRzqsloqsl) || Double.isNaN(minRzqsloqsl)) {
      minRzqsloqsl = -1e100;
    }
    if (Double.isInfinite(maxRzqsloqsl) || Double.isNaN(maxRzqsloqsl)) {
      maxRzqsloqsl = 1e100;
    }
    if (minRzqsloqsl >= maxRzqsloqsl) {
      maxRzqsloqsl = maxRzqsloqsl + 1.0;
    }
    if (minRzqsloqsl >= maxRzqsloqsl) {
      minRzqsloqsl = -1e101;
    }

    // Same repair for the Nz axis: equal bounds of 150 give 150..151.
    if (Double.isInfinite(minNz) || Double.isNaN(minNz)) {
      minNz = -1e100;
    }
    if (Double.isInfinite(maxNz) || Double.isNaN(maxNz)) {
      maxNz = 1e100;
    }
    if (minNz >= maxNz) {
      maxNz = maxNz + 1.0;
    }
    if (minNz >= maxNz) {
      minNz = -1e101;
    }

    // Same repair for the Tr axis of the combined shear chart.
    if (Double.isInfinite(minTr) || Double.isNaN(minTr)) {
      minTr = -1e100;
    }
    if (Double.isInfinite(maxTr) || Double.isNaN(maxTr)) {
      maxTr = 1e100;
    }
    if (minTr >= maxTr) {
      maxTr = maxTr + 1.0;
    }
    if (minTr >= maxTr) {
      minTr = -1e101;
    }

    // Same repair for the Mr axis of the combined moment chart.
    if (Double.isInfinite(minMr) || Double.isNaN(minMr)) {
      minMr = -1e100;
    }
    if (Double.isInfinite(maxMr) || Double.isNaN(maxMr)) {
      maxMr = 1e100;
    }
    if (minMr >= maxMr) {
      maxMr = maxMr + 1.0;
    }
    if (minMr >= maxMr) {
      minMr = -1e101;
    }

    // Same repair for the shared ratio axis; all three ratio series are drawn against it.
    if (Double.isInfinite(minRatioxratioyratioz) || Double.isNaN(minRatioxratioyratioz)) {
      minRatioxratioyratioz = -1e100;
    }
    if (Double.isInfinite(maxRatioxratioyratioz) || Double.isNaN(maxRatioxratioyratioz)) {
      maxRatioxratioyratioz = 1e100;
    }
    if (minRatioxratioyratioz >= maxRatioxratioyratioz) {
      maxRatioxratioyratioz = maxRatioxratioyratioz + 1.0;
    }
    if (minRatioxratioyratioz >= maxRatioxratioyratioz) {
      minRatioxratioyratioz = -1e101;
    }

    // Calcul des plages de valeurs
    {
      // JFreeChart's Range rejects a lower bound above the upper bound with
      // IllegalArgumentException. After the repair this can still happen when the maximum is below
      // -1e101: a maximum of -1e200 stays -1e200 after adding 1.0, the minimum becomes -1e101,
      // which is larger, and the axis falls back to 0..1.
      Range tempRange;
      try {
        tempRange = new Range(minX, maxX);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      // The same fallback pattern repeats for every range. tempRange is reused so that each final
      // range field is assigned exactly once.
      xRange = tempRange;

      try {
        tempRange = new Range(minU1u2gz1gz2, maxU1u2gz1gz2);
        System.out.println(minU1u2gz1gz2 + " " + maxU1u2gz1gz2 + " " + tempRange);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
        System.out.println("erreur " + tempRange);
      }
      u1u2gz1gz2Range = tempRange;

      try {
        tempRange = new Range(minM1m2, maxM1m2);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      m1m2Range = tempRange;

      try {
        tempRange = new Range(minT1t2, maxT1t2);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      t1t2Range = tempRange;

      try {
        tempRange = new Range(minU3gz3, maxU3gz3);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      u3gz3Range = tempRange;

      try {
        tempRange = new Range(minRzqsloqsl, maxRzqsloqsl);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      rzqsloqslRange = tempRange;

      try {
        tempRange = new Range(minNz, maxNz);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      nzRange = tempRange;

      try {
        tempRange = new Range(minTr, maxTr);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      trRange = tempRange;

      try {
        tempRange = new Range(minMr, maxMr);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      mrRange = tempRange;

      try {
        tempRange = new Range(minRatioxratioyratioz, maxRatioxratioyratioz);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      ratioxratioyratiozRange = tempRange;
    }

    // GRAPH LATERALE
    JPanel jpCourbes1;
    {
      jpCourbes1 = new JPanel(new BorderLayout());

      // Index order matters: 0 is the deflection chart, 1 the bending moment chart and 2 the shear
      // chart. updateCurve1Panels, updateMinMax1, the image methods and the print shot all address
      // the charts by these positions.
      comportementLateralCourbes = new ChartPanel[3];
      // Courbes de deplacement lateral (u1, u2, gz1 et gz2).
      {
        // The chart starts with four empty placeholder series so it exists, with its fixed axes,
        // before any row is selected. The plotted quantity runs horizontally over the
        // u1/u2/gz1/gz2 range, and the X coordinate runs vertically over xRange, which every chart
        // of this panel shares.
        comportementLateralCourbes[0] = new ChartPanel("",
            Resource.getLabel("fleche_m"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("2", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("3", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("4", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(u1u2gz1gz2Range).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(4)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // Colour separates the 1 series from the 2 series, and stroke separates the u series
        // (solid) from the gz series (dashed). updateCurve1Panels applies the same four-entry
        // pattern to each load/pile pair it draws.
        comportementLateralCourbes[0].setSeriesColors(Color.BLUE, Color.RED, Color.BLUE, Color.RED);
        comportementLateralCourbes[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, DASHED_STROKE, DASHED_STROKE);
        // The chart's own min/max display is switched off; the labels under each chart, filled by
        // updateMinMax1, show those values instead.
        comportementLateralCourbes[0].setMinMaxVisible(false);
        // The vertical axis is inverted on every chart of this screen, and the update methods
        // invert it again after each setChart call.
        comportementLateralCourbes[0].setYInverted(true);
      }
      // Courbes de comportement lateral (M1 et M2).
      {
        // Moment chart: two placeholder series matching the M1 and M2 series written for each
        // pair, with a horizontal range taken from the merged M1/M2 extremes.
        comportementLateralCourbes[1] = new ChartPanel("",
            Resource.getLabel("moment_flechissant_kn_m"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("2", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(m1m2Range).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        comportementLateralCourbes[1].setSeriesColors(Color.BLUE, Color.RED);
        comportementLateralCourbes[1].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
        comportementLateralCourbes[1].setMinMaxVisible(false);
        comportementLateralCourbes[1].setYInverted(true);
      }
      // Courbes de comportement lateral (T1 et T2).
      {
        // Shear chart: two placeholder series matching T1 and T2, with a horizontal range taken
        // from the merged T1/T2 extremes.
        comportementLateralCourbes[2] = new ChartPanel("",
            Resource.getLabel("effort_tranchant_kn"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("2", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(t1t2Range).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        comportementLateralCourbes[2].setSeriesColors(Color.BLUE, Color.RED);
        comportementLateralCourbes[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
        comportementLateralCourbes[2].setMinMaxVisible(false);
        comportementLateralCourbes[2].setYInverted(true);
      }
      // Définition du panneau 'graphiques'.

      _jpPanelsResultatsGraphiques1 = new JPanel(new GridLayout(1, 3));
      {
        // Each chart sits in the centre of its own BorderLayout cell, with a titled 2x2 block of
        // min/max labels underneath. The three cells fill a 1x3 grid, and that grid is also the
        // component handed to the image export.
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(2, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          // The labels start with a dash and are rewritten by updateMinMax1 after every selection
          // change.
          u1MinLabel = new JLabel("min u1 : -");
          u1MaxLabel = new JLabel("max u1 : -");
          u2MinLabel = new JLabel("min u2 : -");
          u2MaxLabel = new JLabel("max u2 : -");
          panel2.add(u1MinLabel);
          panel2.add(u1MaxLabel);
          panel2.add(u2MinLabel);
          panel2.add(u2MaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(comportementLateralCourbes[0], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques1.add(panel1);
        }
      }
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(2, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          m1MinLabel = new JLabel("min M1 : -");
          m1MaxLabel = new JLabel("max M1 : -");
          m2MinLabel = new JLabel("min M2 : -");
          m2MaxLabel = new JLabel("max M2 : -");
          panel2.add(m1MinLabel);
          panel2.add(m1MaxLabel);
          panel2.add(m2MinLabel);
          panel2.add(m2MaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(comportementLateralCourbes[1], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques1.add(panel1);
        }
      }
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(2, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          t1MinLabel = new JLabel("min T1 : -");
          t1MaxLabel = new JLabel("max T1 : -");
          t2MinLabel = new JLabel("min T2 : -");
          t2MaxLabel = new JLabel("max T2 : -");
          panel2.add(t1MinLabel);
          panel2.add(t1MaxLabel);
          panel2.add(t2MinLabel);
          panel2.add(t2MaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(comportementLateralCourbes[2], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques1.add(panel1);
        }
      }
      _jpPanelsResultatsGraphiques1.setBackground(Color.WHITE);

      // Définition du panneau 'tables'
      final JPanel jpTable3 = new JPanel(new BorderLayout());
      // The load table lists the GP01 load results. Its selected row indices are used directly as
      // 0-based load indices, and updateCurve1Panels adds 1 when it queries the decoders.
      loadChoice1Table = new XTable(new GroupiePlusLoadChoiceResultTableModel(gp01Decoder));
      // The colour renderer receives the deflection chart and the table, and wraps a centred
      // renderer for the String cells.
      loadChoice1Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(comportementLateralCourbes[0], loadChoice1Table, new FoxtaRenderer(SwingConstants.CENTER)));
      // Several intervals may be selected, and the charts show every selected load crossed with
      // every selected pile: 3 loads and 2 piles draw 6 pairs, which is 24 series on the
      // deflection chart.
      loadChoice1Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      loadChoice1Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          // Events fired while a selection is still being dragged are skipped, so the charts are
          // rebuilt only once, when the selection settles.
          if (lse.getValueIsAdjusting()) {
            return;
          }
          // Both tables of the card are read on every change, so a change in either one redraws
          // the full cross product. getFilteredPiles supplies the pile index behind each visible
          // row of the pile table, which may be filtered by family.
          updateCurve1Panels(comportementLateralCourbes,
              loadChoice1Table.getSelectedRows(),
              pileChoice1Table.getSelectedRows(),
              pileChoice1TableModel.getFilteredPiles());
          // updateMinMax1 reads the curves back from the chart panels, so it must run after
          // updateCurve1Panels has installed them.
          updateMinMax1();
          repaint();
        }
      });
      // The scroll panes and table panels ask for 150 by 200 pixels, while the grid that later
      // holds both tables is pinned to 125 pixels wide.
      JScrollPane jsp = new JScrollPane(loadChoice1Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      jpTable3.add(jsp, BorderLayout.CENTER);
      jpTable3.setPreferredSize(new Dimension(150, 200));
      // Choix des pieux.
      final JPanel jpTable3bis = new JPanel(new BorderLayout());
      // The pile table model holds the variant's piles and can be narrowed to one family with
      // setFamilyIndex. Its getFilteredPiles array is what turns a selected row into a pile index.
      pileChoice1TableModel = new GroupiePlusPileChoiceResultTableModel(variant);
      pileChoice1Table = new XTable(pileChoice1TableModel);
      pileChoice1Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(comportementLateralCourbes[0], pileChoice1Table, new FoxtaRenderer(SwingConstants.CENTER)));
      pileChoice1Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      pileChoice1Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          if (lse.getValueIsAdjusting()) {
            return;
          }
          updateCurve1Panels(comportementLateralCourbes,
              loadChoice1Table.getSelectedRows(),
              pileChoice1Table.getSelectedRows(),
              pileChoice1TableModel.getFilteredPiles());
          updateMinMax1();
          repaint();
        }
      });
      jsp = new JScrollPane(pileChoice1Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      // Entry 0 of the combo means all families and entry n is the family at index n - 1 of the
      // variant, hence the - 1 when the index is passed to the model; entry 0 therefore passes -1.
      family1ComboBox = getFamilyComboBox(variant);
      family1ComboBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent ie) {
          // Changing the combo item fires a DESELECTED event for the old item and a SELECTED event
          // for the new one. Only the second is handled, so the filter is applied once.
          if (ie.getStateChange() == ItemEvent.DESELECTED) {
            return;
          }
          // The selection is cleared before the filter changes, so old row indices are never read
          // against the new row set. If rows were selected, clearing fires the listener above with
          // no piles, and the charts fall back to empty placeholders.
          pileChoice1Table.clearSelection();
          pileChoice1TableModel.setFamilyIndex(family1ComboBox.getSelectedIndex() - 1);
          // The cast on the next line depends on the table being nested in a viewport inside a
          // scroll pane, as set up above. Revalidating lets the scroll pane pick up the new row
          // count.
          pileChoice1Table.repaint();
          ((JScrollPane) (pileChoice1Table.getParent().getParent())).revalidate();
          // Selecting the first pile of the new list redraws the charts with the current loads.
          // When the chosen family has no piles the call throws, the exception is dropped, and the
          // charts stay empty.
          try {
            pileChoice1Table.setRowSelectionInterval(0, 0);
          } catch (Exception exception) {
          }
        }
      });
      jpTable3bis.add(jsp, BorderLayout.CENTER);
      // The family combo, and the 20-pixel spacer that keeps the two tables level, are added only
      // in advanced mode. In the other mode the combo still exists and print shots still read its
      // selected index, which stays at the first entry.
      if (variant.isAdvancedMode()) {
        jpTable3.add(Box.createRigidArea(new Dimension(125, 20)), BorderLayout.NORTH); // Decalage pour aligner avec les tittedBorder.
        jpTable3bis.add(family1ComboBox, BorderLayout.NORTH);
      }
      jpTable3bis.setPreferredSize(new Dimension(150, 200));

      // Boutons
      final JPanel jpBouton3 = new JPanel(new BorderLayout());
      // Each card has its own back button instance, and actionPerformed handles all five in the
      // same way.
      _jbRetourAccueilFromComportementLateralGraphiques = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
      jpBouton3.add(_jbRetourAccueilFromComportementLateralGraphiques, BorderLayout.EAST);
      _jbRetourAccueilFromComportementLateralGraphiques.addActionListener(this);

      // Print shot button
      final JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(.31f));
      printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
      printShotButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
          // The print shot is rendered from clones of the charts as they are now, with the current
          // selections and family, and is handed to the main frame's print shot manager.
          MainFrame.getMainFrame().getPrintShotManager().add(getCurve1PrintShot());
        }
      });
      jpBouton3.add(printShotButton, BorderLayout.WEST);

      // Exporter button
      JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
      exportButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          // Exports the 1x3 chart grid as a component, labels included, rather than the data
          // behind it.
          new TableExportWizard("export_courbes", false, new JComponent[]{_jpPanelsResultatsGraphiques1});
        }
      });

      // Boutons EXCEL 1
      JButton exportButton2 = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
      exportButton2.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          // The dialog builds and shows itself in its constructor, and its answer is read as soon
          // as the constructor returns.
          final ExcelExportDialog exportDialog = new ExcelExportDialog(loadChoice1Table, pileChoice1Table, GroupiePlusResultPanel.this.variant);
          // Nothing is exported when the dialog was cancelled or closed, or when no option was
          // allowed, because validated only becomes true through the OK button.
          if (!exportDialog.isValidated()) {
            return;
          }

          int[] selectedLoads;
          int[] selectedPiles;
          // SELECTION exports the selected loads with the selected piles.
          if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.SELECTION) {
            selectedLoads = loadChoice1Table.getSelectedRows();
            final int[] array = pileChoice1Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              // Pile numbers are read from column 0 of the pile table as 1-based text, so a
              // filtered table still yields absolute pile indices: a row showing "4" gives index
              // 3.
              selectedPiles[i] = Integer.parseInt((String) pileChoice1Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_LOADS) {
            selectedLoads = new int[gp01Decoder.getLoadResultCount()];
            for (int i = 0; i < selectedLoads.length; i++) {
              selectedLoads[i] = i;
            }
            final int[] array = pileChoice1Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = Integer.parseInt((String) pileChoice1Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_PILES) {
            selectedLoads = loadChoice1Table.getSelectedRows();
            selectedPiles = new int[GroupiePlusResultPanel.this.variant.getPileCount()];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = i;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL) {
            // ALL exports every load result with every pile. The dialog enables it only up to 50
            // loads, 100 piles and 1000 pairs.
            selectedLoads = new int[gp01Decoder.getLoadResultCount()];
            for (int i = 0; i < selectedLoads.length; i++) {
              selectedLoads[i] = i;
            }
            selectedPiles = new int[GroupiePlusResultPanel.this.variant.getPileCount()];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = i;
            }
          } else {
            // Reached only when no export type was set; the empty arrays produce no sheets.
            selectedLoads = new int[]{};
            selectedPiles = new int[]{};
          }

          // One 1-based [load, pile] pair per combination, with loads in the outer loop: loads {0,
          // 2} with piles {3} give [[1, 4], [3, 4]]. The decoders return one result array per pair
          // in this order, and the model loop below walks them with a counter in the same order.
          final int[][] numbers = new int[selectedLoads.length * selectedPiles.length][];
          int count = 0;
          for (int i = 0; i < selectedLoads.length; i++) {
            for (int j = 0; j < selectedPiles.length; j++) {
              numbers[count++] = new int[]{selectedLoads[i] + 1, selectedPiles[j] + 1};
            }
          }
          // GP03 and GP04 are queried with the same pairs, so index k of both arrays refers to the
          // same load and pile.
          final GP03Decoder.CotationResult[][] cotationResults3 = gp03Decoder.getCotationResults(numbers);
          final GP04Decoder.CotationResult[][] cotationResults4 = gp04Decoder.getCotationResults(numbers);

          // Sheet names
          final String[] sheetNames = new String[selectedLoads.length];
          for (int i = 0; i < sheetNames.length; i++) {
            sheetNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1);
          }

          // Additional names
          final String[] additionalNames = new String[selectedLoads.length];
          for (int i = 0; i < additionalNames.length; i++) {
            additionalNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1) + " - " +
                Tools.convertToPretty(
                    new GroupieSockLoadTableModel(GroupiePlusResultPanel.this.variant).getStringForRow(selectedLoads[i]));
          }

          // Models
          final DirectTableModel[][] modelArrays = new DirectTableModel[selectedLoads.length][];
          // The counter is reset and advances once per model, so table j of sheet i takes the
          // results of pair i * pileCount + j.
          count = 0;
          for (int i = 0; i < modelArrays.length; i++) {
            modelArrays[i] = new DirectTableModel[selectedPiles.length];
            for (int j = 0; j < modelArrays[i].length; j++) {
              modelArrays[i][j] = new ExcelTableModel1(selectedPiles[j],
                  cotationResults3[count],
                  cotationResults4[count++]);
            }
          }

          // The wizard receives the sheet names, the longer titles, and a model grid with one row
          // per load and one model per pile.
          new TableExportWizard("export_courbes", false, sheetNames, additionalNames, modelArrays);
        }
      });

      // Affichage
      {
        // The toolbar centre shows only the case identifier next to the image and table export
        // buttons; the print shot button sits on the left and the back button on the right.
        final JPanel tempPanel1 = new JPanel();
        final JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15.0f));
        tempPanel1.add(label1);
        tempPanel1.add(exportButton);
        tempPanel1.add(exportButton2);
        jpBouton3.add(tempPanel1, BorderLayout.CENTER);
      }

      // On met tout cela dans le panel.
      {
        // The card puts the charts in the centre, the two choice tables stacked on the left, and
        // the toolbar on top.
        jpCourbes1.setBackground(Color.WHITE);
        jpCourbes1.add(_jpPanelsResultatsGraphiques1, BorderLayout.CENTER);
        final JPanel tempPanel2 = new JPanel(new GridLayout(2, 1));
        tempPanel2.add(jpTable3);
        tempPanel2.add(jpTable3bis);
        tempPanel2.setPreferredSize(new Dimension(125, 5000)); // Pour être placé tout à gauche.
        tempPanel2.setMaximumSize(new Dimension(125, 5000)); // Pour être placé tout à gauche (BoxLayout).
        jpCourbes1.add(tempPanel2, BorderLayout.WEST);
        jpCourbes1.add(jpBouton3, BorderLayout.NORTH);
      }
    }

    // GRAPH AXIALE
    JPanel jpCourbes2;
    {
      // The axial card repeats the lateral card's structure with the u3/gz3, friction and Nz
      // charts, its own pair of choice tables, its own family combo, and updateCurve2Panels with
      // updateMinMax2 as the refresh pair.
      jpCourbes2 = new JPanel(new BorderLayout());

      // Index 0 is the settlement chart, 1 the friction chart and 2 the axial force chart;
      // updateCurve2Panels and updateMinMax2 address them by these positions.
      comportementAxialCourbes = new ChartPanel[3];
      // Courbes de deplacement vertical (u3 et gz3).
      {
        // Two placeholders matching the two series per pair, which updateCurve2Panels labels uz
        // and ys.
        comportementAxialCourbes[0] = new ChartPanel("",
            Resource.getLabel("tassement_m"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("2", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(u3gz3Range).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // Both series of a pair are blue; only the stroke distinguishes the uz series (solid) from
        // the ys series (dashed).
        comportementAxialCourbes[0].setSeriesColors(Color.BLUE, Color.BLUE);
        comportementAxialCourbes[0].setSeriesStrokes(LINE_STROKE, DASHED_STROKE);
        comportementAxialCourbes[0].setMinMaxVisible(false);
        comportementAxialCourbes[0].setYInverted(true);
      }
      // Courbes de frottement (rz, qs et ql).
      {
        // This chart's unit label follows the variant mode. updateCurve2Panels, the rz labels and
        // ExcelTableModel2 use the same test, so a change here also has to be made in those
        // places.
        comportementAxialCourbes[1] = new ChartPanel("",
            variant.isAdvancedMode() ?
                Resource.getLabel("frottement_kn_m") :
                Resource.getLabel("frottement_kpa"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("2", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("3", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(rzqsloqslRange).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // For each pair, Fmob is blue and solid, and the two further friction series are red and
        // dashed.
        comportementAxialCourbes[1].setSeriesColors(Color.BLUE, Color.RED, Color.RED);
        comportementAxialCourbes[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, DASHED_STROKE);
        comportementAxialCourbes[1].setMinMaxVisible(false);
        comportementAxialCourbes[1].setYInverted(true);
      }
      // Courbes d'effort axial (Nz).
      {
        // One placeholder; updateCurve2Panels writes one Nz series per pair.
        comportementAxialCourbes[2] = new ChartPanel("",
            Resource.getLabel("effort_axial_kn"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(nzRange).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(1)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        comportementAxialCourbes[2].setSeriesColors(Color.BLUE);
        comportementAxialCourbes[2].setSeriesStrokes(LINE_STROKE);
        comportementAxialCourbes[2].setMinMaxVisible(false);
        comportementAxialCourbes[2].setYInverted(true);
      }
      // Définition du panneau 'graphiques'.
      _jpPanelsResultatsGraphiques2 = new JPanel(new GridLayout(1, 3));
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        // The axial bounds blocks are 1x2, one minimum and one maximum per chart; updateMinMax2
        // decides which curves count.
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          u3MinLabel = new JLabel("min uz : -");
          u3MaxLabel = new JLabel("max uz : -");
          panel2.add(u3MinLabel);
          panel2.add(u3MaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(comportementAxialCourbes[0], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques2.add(panel1);
        }
      }
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          // Like the friction unit label, the label text depends on the mode: Fmob in advanced
          // mode, fmob otherwise.
          rzMinLabel = new JLabel(variant.isAdvancedMode() ?
              "min Fmob : -" :
              "min fmob : -");
          rzMaxLabel = new JLabel(variant.isAdvancedMode() ?
              "max Fmob : -" :
              "max fmob : -");
          panel2.add(rzMinLabel);
          panel2.add(rzMaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(comportementAxialCourbes[1], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques2.add(panel1);
        }
      }
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          nzMinLabel = new JLabel("min Nz : -");
          nzMaxLabel = new JLabel("max Nz : -");
          panel2.add(nzMinLabel);
          panel2.add(nzMaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(comportementAxialCourbes[2], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques2.add(panel1);
        }
      }
      _jpPanelsResultatsGraphiques2.setBackground(Color.WHITE);

      // Définition du panneau 'tables'
      JScrollPane jsp;
      final JPanel jpTable4 = new JPanel(new BorderLayout());
      // Same wiring as on the lateral card: rows of this table are 0-based load indices into the
      // GP01 results, and both this table and the pile table below drive updateCurve2Panels.
      loadChoice2Table = new XTable(new GroupiePlusLoadChoiceResultTableModel(gp01Decoder));
      loadChoice2Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(comportementAxialCourbes[0], loadChoice2Table, new FoxtaRenderer(SwingConstants.CENTER)));
      loadChoice2Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      loadChoice2Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          if (lse.getValueIsAdjusting()) {
            return;
          }
          updateCurve2Panels(comportementAxialCourbes,
              loadChoice2Table.getSelectedRows(),
              pileChoice2Table.getSelectedRows(),
              pileChoice2TableModel.getFilteredPiles());
          updateMinMax2();
          repaint();
        }
      });
      jsp = new JScrollPane(loadChoice2Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      jpTable4.add(jsp, BorderLayout.CENTER);
      jpTable4.setPreferredSize(new Dimension(150, 200));
      // Choix des pieux.
      final JPanel jpTable4bis = new JPanel(new BorderLayout());
      pileChoice2TableModel = new GroupiePlusPileChoiceResultTableModel(variant);
      pileChoice2Table = new XTable(pileChoice2TableModel);
      // The pile table's renderer is tied to the settlement chart, like the load table's renderer.
      pileChoice2Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(comportementAxialCourbes[0], pileChoice2Table, new FoxtaRenderer(SwingConstants.CENTER)));
      pileChoice2Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      pileChoice2Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          if (lse.getValueIsAdjusting()) {
            return;
          }
          updateCurve2Panels(comportementAxialCourbes,
              loadChoice2Table.getSelectedRows(),
              pileChoice2Table.getSelectedRows(),
              pileChoice2TableModel.getFilteredPiles());
          updateMinMax2();
          repaint();
        }
      });
      jsp = new JScrollPane(pileChoice2Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      // Each card has its own combo instance, so each card keeps its own family filter and its own
      // print shot family.
      family2ComboBox = getFamilyComboBox(variant);
      family2ComboBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent ie) {
          if (ie.getStateChange() == ItemEvent.DESELECTED) {
            return;
          }
          pileChoice2Table.clearSelection();
          pileChoice2TableModel.setFamilyIndex(family2ComboBox.getSelectedIndex() - 1);
          pileChoice2Table.repaint();
          ((JScrollPane) (pileChoice2Table.getParent().getParent())).revalidate();
          try {
            pileChoice2Table.setRowSelectionInterval(0, 0);
          } catch (Exception exception) {
          }
        }
      });
      jpTable4bis.add(jsp, BorderLayout.CENTER);
      if (variant.isAdvancedMode()) {
        jpTable4.add(Box.createRigidArea(new Dimension(125, 20)), BorderLayout.NORTH); // Decalage pour aligner avec les tittedBorder.
        jpTable4bis.add(family2ComboBox, BorderLayout.NORTH);
      }
      jpTable4bis.setPreferredSize(new Dimension(150, 200));

      // Boutons
      final JPanel jpBouton4 = new JPanel(new BorderLayout());
      _jbRetourAccueilFromComportementAxialGraphiques = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
      jpBouton4.add(_jbRetourAccueilFromComportementAxialGraphiques, BorderLayout.EAST);
      _jbRetourAccueilFromComportementAxialGraphiques.addActionListener(this);

      // Print shot button
      final JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(.31f));
      printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
      printShotButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
          // getCurve2PrintShot clones the axial charts as they are currently drawn.
          MainFrame.getMainFrame().getPrintShotManager().add(getCurve2PrintShot());
        }
      });
      jpBouton4.add(printShotButton, BorderLayout.WEST);

      // Exporter button
      JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
      exportButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          new TableExportWizard("export_courbes", false, new JComponent[]{_jpPanelsResultatsGraphiques2});
        }
      });

      // Boutons EXCEL 2
      JButton exportButton2 = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
      exportButton2.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          // Same question dialog and export-type handling as on the lateral card, applied to this
          // card's tables.
          final ExcelExportDialog exportDialog = new ExcelExportDialog(loadChoice2Table, pileChoice2Table, GroupiePlusResultPanel.this.variant);
          if (!exportDialog.isValidated()) {
            return;
          }

          int[] selectedLoads;
          int[] selectedPiles;
          if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.SELECTION) {
            selectedLoads = loadChoice2Table.getSelectedRows();
            final int[] array = pileChoice2Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = Integer.parseInt((String) pileChoice2Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_LOADS) {
            selectedLoads = new int[gp01Decoder.getLoadResultCount()];
            for (int i = 0; i < selectedLoads.length; i++) {
              selectedLoads[i] = i;
            }
            final int[] array = pileChoice2Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = Integer.parseInt((String) pileChoice2Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_PILES) {
            selectedLoads = loadChoice2Table.getSelectedRows();
            selectedPiles = new int[GroupiePlusResultPanel.this.variant.getPileCount()];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = i;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL) {
            selectedLoads = new int[gp01Decoder.getLoadResultCount()];
            for (int i = 0; i < selectedLoads.length; i++) {
              selectedLoads[i] = i;
            }
            selectedPiles = new int[GroupiePlusResultPanel.this.variant.getPileCount()];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = i;
            }
          } else {
            selectedLoads = new int[]{};
            selectedPiles = new int[]{};
          }

          final int[][] numbers = new int[selectedLoads.length * selectedPiles.length][];
          int count = 0;
          for (int i = 0; i < selectedLoads.length; i++) {
            for (int j = 0; j < selectedPiles.length; j++) {
              numbers[count++] = new int[]{selectedLoads[i] + 1, selectedPiles[j] + 1};
            }
          }
          // The axial export reads the same GP03 and GP04 results as the lateral one; only the
          // columns chosen by ExcelTableModel2 differ.
          final GP03Decoder.CotationResult[][] cotationResults3 = gp03Decoder.getCotationResults(numbers);
          final GP04Decoder.CotationResult[][] cotationResults4 = gp04Decoder.getCotationResults(numbers);

          // Sheet names
          final String[] sheetNames = new String[selectedLoads.length];
          for (int i = 0; i < sheetNames.length; i++) {
            sheetNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1);
          }

          // Additional names
          final String[] additionalNames = new String[selectedLoads.length];
          for (int i = 0; i < additionalNames.length; i++) {
            additionalNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1) + " - " +
                Tools.convertToPretty(
                    new GroupieSockLoadTableModel(GroupiePlusResultPanel.this.variant)
                        .getStringForRow(selectedLoads[i]));
          }

          // Models
          final DirectTableModel[][] modelArrays = new DirectTableModel[selectedLoads.length][];
          count = 0;
          for (int i = 0; i < modelArrays.length; i++) {
            modelArrays[i] = new DirectTableModel[selectedPiles.length];
            for (int j = 0; j < modelArrays[i].length; j++) {
              // ExcelTableModel2 takes the uz, ys, friction and Nz columns from the pair's
              // results.
              modelArrays[i][j] = new ExcelTableModel2(selectedPiles[j],
                  cotationResults3[count],
                  cotationResults4[count++]);
            }
          }

          new TableExportWizard("export_courbes", false, sheetNames, additionalNames, modelArrays);
        }
      });

      // Affichage
      {
        final JPanel tempPanel3 = new JPanel();
        final JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15.0f));
        tempPanel3.add(label1);
        tempPanel3.add(exportButton);
        tempPanel3.add(exportButton2);
        jpBouton4.add(tempPanel3, BorderLayout.CENTER);
      }

      // On met tout cela dans le panel.
      {
        // Assembled the same way as the lateral card: charts in the centre, tables on the left,
        // toolbar on top.
        jpCourbes2.setBackground(Color.WHITE);
        jpCourbes2.add(_jpPanelsResultatsGraphiques2, BorderLayout.CENTER);
        final JPanel tempPanel4 = new JPanel(new GridLayout(2, 1));
        tempPanel4.add(jpTable4);
        tempPanel4.add(jpTable4bis);
        tempPanel4.setPreferredSize(new Dimension(125, 5000)); // Pour être placé tout à gauche.
        tempPanel4.setMaximumSize(new Dimension(125, 5000)); // Pour être placé tout à gauche (BoxLayout).
        jpCourbes2.add(tempPanel4, BorderLayout.WEST);
        jpCourbes2.add(jpBouton4, BorderLayout.NORTH);
      }
    }

    // GRAPH RESULTATS COMPLEMENTAIRES
    JPanel jpCourbes3;
    {
      // The additional-results card draws Tr, Mr and three ratios from the EXP decoder, with
      // updateCurve3Panels and updateMinMax3 as its refresh pair.
      jpCourbes3 = new JPanel(new BorderLayout());

      // Index 0 is the combined shear chart, 1 the combined moment chart and 2 the ratio chart.
      resultatsComplementairesCourbes = new ChartPanel[3];
      // Courbes d'effort tranchant combine (Tr).
      {
        // Unlike the other charts, this one is created with a single Result2D instead of an array,
        // through another ChartPanel constructor; updateCurve3Panels later replaces it with one
        // series per pair.
        resultatsComplementairesCourbes[0] = new ChartPanel("",
            Resource.getLabel("effort_tranchant_combine_kn"),
            Resource.getLabel("profondeur_m_z"),
            new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
            false,
            ChartInfoBuilder.instance().setXRange(trRange).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(1)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        resultatsComplementairesCourbes[0].setSeriesColors(Color.BLUE);
        resultatsComplementairesCourbes[0].setSeriesStrokes(LINE_STROKE);
        resultatsComplementairesCourbes[0].setMinMaxVisible(false);
        resultatsComplementairesCourbes[0].setYInverted(true);
      }
      // Courbes de moment flechissant combine (Mr).
      {
        resultatsComplementairesCourbes[1] = new ChartPanel("",
            Resource.getLabel("moment_flechissant_combine_kn_m"),
            Resource.getLabel("profondeur_m_z"),
            new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
            false,
            ChartInfoBuilder.instance().setXRange(mrRange).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(1)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        resultatsComplementairesCourbes[1].setSeriesColors(Color.BLUE);
        resultatsComplementairesCourbes[1].setSeriesStrokes(LINE_STROKE);
        resultatsComplementairesCourbes[1].setMinMaxVisible(false);
        resultatsComplementairesCourbes[1].setYInverted(true);
      }
      // Courbes des ratios.
      {
        // Three placeholders for ratiox, ratioy and ratioz, which share one range built from the
        // merged extremes of indices 16 to 18.
        resultatsComplementairesCourbes[2] = new ChartPanel("",
            Resource.getLabel("ratios_pourcents"),
            Resource.getLabel("profondeur_m_z"),
            new Result2D[]{new DefaultResult2D("1", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("2", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                new DefaultResult2D("3", new double[0], new double[0], "", "", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
            false,
            ChartInfoBuilder.instance().setXRange(ratioxratioyratiozRange).setYRange(xRange)
                .setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(1).setKeyColumnCountForLayout(3)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
        // For each pair, ratiox is red, ratioy green and ratioz blue, all solid;
        // updateCurve3Panels uses the same order.
        resultatsComplementairesCourbes[2].setSeriesColors(Color.RED, Color.GREEN, Color.BLUE);
        resultatsComplementairesCourbes[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE);
        resultatsComplementairesCourbes[2].setMinMaxVisible(false);
        resultatsComplementairesCourbes[2].setYInverted(true);
      }
      // Définition du panneau 'graphiques'.
      _jpPanelsResultatsGraphiques3 = new JPanel(new GridLayout(1, 3));
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          trMinLabel = new JLabel("min Tcomb : -");
          trMaxLabel = new JLabel("max Tcomb : -");
          panel2.add(trMinLabel);
          panel2.add(trMaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(resultatsComplementairesCourbes[0], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques3.add(panel1);
        }
      }
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          mrMinLabel = new JLabel("min Mcomb : -");
          mrMaxLabel = new JLabel("max Mcomb: -");
          panel2.add(mrMinLabel);
          panel2.add(mrMaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(resultatsComplementairesCourbes[1], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques3.add(panel1);
        }
      }
      {
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(1, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
          // The ratio bounds cover all three ratios together, so a single min/max pair is shown.
          ratioxratioyratiozMinLabel = new JLabel("min : -");
          ratioxratioyratiozMaxLabel = new JLabel("max : -");
          panel2.add(ratioxratioyratiozMinLabel);
          panel2.add(ratioxratioyratiozMaxLabel);
          panel1.add(panel2, BorderLayout.SOUTH);
          panel1.add(resultatsComplementairesCourbes[2], BorderLayout.CENTER);
          _jpPanelsResultatsGraphiques3.add(panel1);
        }
      }
      _jpPanelsResultatsGraphiques3.setBackground(Color.WHITE);

      // Définition du panneau 'tables'
      JScrollPane jsp;
      final JPanel jpTable5 = new JPanel(new BorderLayout());
      loadChoice3Table = new XTable(new GroupiePlusLoadChoiceResultTableModel(gp01Decoder));
      // The renderers of both tables on this card are tied to the combined shear chart.
      loadChoice3Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(resultatsComplementairesCourbes[0], loadChoice3Table, new FoxtaRenderer(SwingConstants.CENTER)));
      loadChoice3Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      loadChoice3Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          if (lse.getValueIsAdjusting()) {
            return;
          }
          updateCurve3Panels(resultatsComplementairesCourbes,
              loadChoice3Table.getSelectedRows(),
              pileChoice3Table.getSelectedRows(),
              pileChoice3TableModel.getFilteredPiles());
          updateMinMax3();
          repaint();
        }
      });
      jsp = new JScrollPane(loadChoice3Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      jpTable5.add(jsp, BorderLayout.CENTER);
      jpTable5.setPreferredSize(new Dimension(150, 200));
      // Choix des pieux.
      final JPanel jpTable5bis = new JPanel(new BorderLayout());
      pileChoice3TableModel = new GroupiePlusPileChoiceResultTableModel(variant);
      pileChoice3Table = new XTable(pileChoice3TableModel);
      pileChoice3Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(resultatsComplementairesCourbes[0], pileChoice3Table, new FoxtaRenderer(SwingConstants.CENTER)));
      pileChoice3Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      pileChoice3Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          if (lse.getValueIsAdjusting()) {
            return;
          }
          updateCurve3Panels(resultatsComplementairesCourbes,
              loadChoice3Table.getSelectedRows(),
              pileChoice3Table.getSelectedRows(),
              pileChoice3TableModel.getFilteredPiles());
          updateMinMax3();
          repaint();
        }
      });
      jsp = new JScrollPane(pileChoice3Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      // The third card has its own combo, so filtering here leaves the other two cards unchanged.
      family3ComboBox = getFamilyComboBox(variant);
      family3ComboBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent ie) {
          if (ie.getStateChange() == ItemEvent.DESELECTED) {
            return;
          }
          pileChoice3Table.clearSelection();
          pileChoice3TableModel.setFamilyIndex(family3ComboBox.getSelectedIndex() - 1);
          pileChoice3Table.repaint();
          ((JScrollPane) (pileChoice3Table.getParent().getParent())).revalidate();
          try {
            pileChoice3Table.setRowSelectionInterval(0, 0);
          } catch (Exception exception) {
          }
        }
      });
      jpTable5bis.add(jsp, BorderLayout.CENTER);
      if (variant.isAdvancedMode()) {
        jpTable5.add(Box.createRigidArea(new Dimension(125, 20)), BorderLayout.NORTH); // Decalage pour aligner avec les tittedBorder.
        jpTable5bis.add(family3ComboBox, BorderLayout.NORTH);
      }
      jpTable5bis.setPreferredSize(new Dimension(150, 200));

      // Boutons
      final JPanel jpBouton5 = new JPanel(new BorderLayout());
      _jbRetourAccueilFromResultatsComplementairesGraphiques = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
      jpBouton5.add(_jbRetourAccueilFromResultatsComplementairesGraphiques, BorderLayout.EAST);
      _jbRetourAccueilFromResultatsComplementairesGraphiques.addActionListener(this);

      // Print shot button
      final JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(.31f));
      printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
      printShotButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
          MainFrame.getMainFrame().getPrintShotManager().add(getCurve3PrintShot());
        }
      });
      jpBouton5.add(printShotButton, BorderLayout.WEST);

      // Exporter button
      JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
      exportButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          new TableExportWizard("export_courbes", false, new JComponent[]{_jpPanelsResultatsGraphiques3});
        }
      });

      // Boutons EXCEL 3
      JButton exportButton2 = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
      exportButton2.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          final ExcelExportDialog exportDialog = new ExcelExportDialog(loadChoice3Table, pileChoice3Table, GroupiePlusResultPanel.this.variant);
          if (!exportDialog.isValidated()) {
            return;
          }

          int[] selectedLoads;
          int[] selectedPiles;
          if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.SELECTION) {
            selectedLoads = loadChoice3Table.getSelectedRows();
            final int[] array = pileChoice3Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = Integer.parseInt((String) pileChoice3Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_LOADS) {
            selectedLoads = new int[gp01Decoder.getLoadResultCount()];
            for (int i = 0; i < selectedLoads.length; i++) {
              selectedLoads[i] = i;
            }
            final int[] array = pileChoice3Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = Integer.parseInt((String) pileChoice3Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_PILES) {
            selectedLoads = loadChoice3Table.getSelectedRows();
            selectedPiles = new int[GroupiePlusResultPanel.this.variant.getPileCount()];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = i;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL) {
            selectedLoads = new int[gp01Decoder.getLoadResultCount()];
            for (int i = 0; i < selectedLoads.length; i++) {
              selectedLoads[i] = i;
            }
            selectedPiles = new int[GroupiePlusResultPanel.this.variant.getPileCount()];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = i;
            }
          } else {
            selectedLoads = new int[]{};
            selectedPiles = new int[]{};
          }

          final int[][] numbers = new int[selectedLoads.length * selectedPiles.length][];
          int count = 0;
          for (int i = 0; i < selectedLoads.length; i++) {
            for (int j = 0; j < selectedPiles.length; j++) {
              numbers[count++] = new int[]{selectedLoads[i] + 1, selectedPiles[j] + 1};
            }
          }
          // This export reads only the EXP decoder, which returns one result array per pair.
          final EXPDecoder.CotationResult[][] cotationResults = expDecoder.getCotationResults(numbers);

          // Sheet names
          final String[] sheetNames = new String[selectedLoads.length];
          for (int i = 0; i < sheetNames.length; i++) {
            sheetNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1);
          }

          // Additional names
          final String[] additionalNames = new String[selectedLoads.length];
          for (int i = 0; i < additionalNames.length; i++) {
            additionalNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1) + " - " +
                Tools.convertToPretty(
                    new GroupieSockLoadTableModel(GroupiePlusResultPanel.this.variant)
                        .getStringForRow(selectedLoads[i]));
          }

          // Models
          final DirectTableModel[][] modelArrays = new DirectTableModel[selectedLoads.length][];
          count = 0;
          for (int i = 0; i < modelArrays.length; i++) {
            modelArrays[i] = new DirectTableModel[selectedPiles.length];
            for (int j = 0; j < modelArrays[i].length; j++) {
              // ExcelTableModel3 takes one result array per model, consumed in the same load-major
              // order as the pairs.
              modelArrays[i][j] = new ExcelTableModel3(selectedPiles[j],
                  cotationResults[count++]);
            }
          }

          new TableExportWizard("export_courbes", false, sheetNames, additionalNames, modelArrays);
        }
      });

      // Affichage
      {
        final JPanel tempPanel5 = new JPanel();
        final JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15.0f));
        tempPanel5.add(label1);
        tempPanel5.add(exportButton);
        tempPanel5.add(exportButton2);
        jpBouton5.add(tempPanel5, BorderLayout.CENTER);
      }

      // On met tout cela dans le panel.
      {
        jpCourbes3.setBackground(Color.WHITE);
        jpCourbes3.add(_jpPanelsResultatsGraphiques3, BorderLayout.CENTER);
        final JPanel tempPanel6 = new JPanel(new GridLayout(2, 1));
        tempPanel6.add(jpTable5);
        tempPanel6.add(jpTable5bis);
        tempPanel6.setPreferredSize(new Dimension(125, 5000)); // Pour être placé tout à gauche.
        tempPanel6.setMaximumSize(new Dimension(125, 5000)); // Pour être placé tout à gauche (BoxLayout).
        jpCourbes3.add(tempPanel6, BorderLayout.WEST);
        jpCourbes3.add(jpBouton5, BorderLayout.NORTH);
      }
    }

    // Definition de l'affichage
    {
      // The card names here must match the strings used in actionPerformed, because each button
      // selects its card by name.
      this.setLayout(new CardLayout());
      this.add(jpAccueil, "ACCUEIL");
      this.add(jpTable1, "CHARGEMENT_DEPLACEMENT_SEMELLE");
      this.add(jpTable2, "EFFORTS_TETE_PIEUX");
      this.add(jpCourbes1, "COMPORTEMENT_LATERAL");
      this.add(jpCourbes2, "COMPORTEMENT_AXIAL");
      this.add(jpCourbes3, "RESULTATS_COMPLEMENTAIRES");

      // Select the first line of each table.
      try {
        // This runs only now because each selection listener reads the partner table and model of
        // its card, and those fields are all assigned above. Selecting the load row first fires
        // with no pile selected and draws empty charts; selecting the pile row then draws the
        // first load for the first pile.
        loadChoice1Table.setRowSelectionInterval(0, 0);
        pileChoice1Table.setRowSelectionInterval(0, 0);
        loadChoice2Table.setRowSelectionInterval(0, 0);
        pileChoice2Table.setRowSelectionInterval(0, 0);
        loadChoice3Table.setRowSelectionInterval(0, 0);
        pileChoice3Table.setRowSelectionInterval(0, 0);
      } catch (IndexOutOfBoundsException exception) {
      } catch (Exception exception) {
        // An IndexOutOfBoundsException is ignored silently and any other exception is printed. In
        // both cases, the tables after the one that threw stay unselected.
        exception.printStackTrace();
      }

      ((CardLayout) this.getLayout()).show(this, "ACCUEIL");
    }
  }

  /**
   * Custom ColoredTableCellRenderer.
   */
  private static class GroupiePlusResultsColoredTableCellRenderer extends ColoredTableCellRenderer {
    /**
     * Renderer shared by the six choice tables: it wraps a centred renderer and keeps a chart
     * panel and its table.
     */
    private final ChartPanel chartPanel;
    private final XTable table;

    /**
     * Passes the wrapped renderer to the base class and stores the chart and table in the fields.
     */
    private GroupiePlusResultsColoredTableCellRenderer(final ChartPanel chartPanel, final XTable table, final TableCellRenderer tableCellRenderer) {
      super(tableCellRenderer);
      this.chartPanel = chartPanel;
      this.table = table;
    }

    /**
     * Supplies no background colour for any row: every row index returns null.
     */
    protected java.awt.Color getRowBackgroundColor(final int r) {
      return null;
    }
  }

    /**
     * The six decoder getters return the instances fetched in the constructor. The fields are
     * final, so each getter returns the same object for the life of the panel.
     */
    public GP01Decoder getGp01Decoder() {
        return gp01Decoder;
    }

    public GP02Decoder getGp02Decoder() {
        return gp02Decoder;
    }

    public GP03Decoder getGp03Decoder() {
        return gp03Decoder;
    }

    public GP04Decoder getGp04Decoder() {
        return gp04Decoder;
    }

    public EXPDecoder getExpDecoder() {
        return expDecoder;
    }

    public SKFDecoder getSkfDecoder() {
        return skfDecoder;
    }

    /**
     * Rebuilds the three lateral charts for every pair of a selected load and a selected pile.
     * Pile rows are mapped through availablePiles before the decoders are queried, results are
     * laid out pair by pair in fixed slots, and each chart gets its series with the ranges fixed
     * in the constructor. It draws on whatever panels it is given, which lets the image methods
     * draw on clones without touching the visible charts.
     */
    private void updateCurve1Panels(ChartPanel[] chartPanels, int[] loadIndices, int[] pileIndices, int[] availablePiles) {
        // Both lists must be non-empty; otherwise the else branch installs empty placeholders.
        if (loadIndices.length > 0 && pileIndices.length > 0) {
            Result2D[][] results = new Result2D[chartPanels.length][];
            // Slot counts per chart: four series per pair on the deflection chart and two each on
            // the moment and shear charts, so 2 loads and 3 piles give 24, 12 and 12 slots.
            results[0] = new Result2D[loadIndices.length * pileIndices.length * 4]; // u1, u2, gz1, gz2
            results[1] = new Result2D[loadIndices.length * pileIndices.length * 2]; // M1, M2
            results[2] = new Result2D[loadIndices.length * pileIndices.length * 2]; // T1, T2

            int[][] numbers = new int[loadIndices.length * pileIndices.length][];
            int count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    // Row j of the pile table maps to pile availablePiles[pileIndices[j]], and
                    // both numbers are made 1-based. With a family filter giving availablePiles
                    // {1, 4}, selecting row 1 with load row 0 produces the pair [1, 5].
                    numbers[count++] = new int[] { loadIndices[i] + 1, availablePiles[pileIndices[j]] + 1 };
                }
            }

            // Each decoder gets the full pair list in one call and returns one array of per-point
            // results for every pair, in the same order.
            GP03Decoder.CotationResult[][] cotationResultArray3 = gp03Decoder.getCotationResults(numbers);
            GP04Decoder.CotationResult[][] cotationResultArray4 = gp04Decoder.getCotationResults(numbers);

            count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    // Conversion stops once 1000 pairs have been processed. break leaves only the
                    // inner loop, and each later outer pass breaks at once because count never
                    // decreases.
                    if (count >= 1000) break;

                    // GP03
                    GP03Decoder.CotationResult[] cotationResults3 = cotationResultArray3[count];
                    // xs comes from GP03 and is reused for the GP04 series below, so both files
                    // are taken to list the same points in the same order for a pair.
                    double[] xs = new double[cotationResults3.length];
                    double[] u1s = new double[cotationResults3.length];
                    double[] u2s = new double[cotationResults3.length];
                    double[] gz1s = new double[cotationResults3.length];
                    double[] gz2s = new double[cotationResults3.length];

                    for (int k = 0; k < cotationResults3.length; k++) {
                        xs[k] = cotationResults3[k].getX();
                        u1s[k] = cotationResults3[k].getU1();
                        u2s[k] = cotationResults3[k].getU2();
                        gz1s[k] = cotationResults3[k].getGz1();
                        gz2s[k] = cotationResults3[k].getGz2();
                    }

                    // Pair (i, j) fills slots (i * pileCount + j) * 4 plus 0 to 3 for u1, u2, gz1
                    // and gz2: with 2 piles, load 1 and pile 1 fill slots 12 to 15. Displacements
                    // use scientific notation and the X coordinate two decimals.
                    results[0][(i * pileIndices.length + j) * 4] = new DefaultResult2D("u1", u1s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 4 + 1] = new DefaultResult2D("u2", u2s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 4 + 2] = new DefaultResult2D("gz1", gz1s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 4 + 3] = new DefaultResult2D("gz2", gz2s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);

                    // GP04
                    GP04Decoder.CotationResult[] cotationResults4 = cotationResultArray4[count++];
                    // The counter advances only here, after both arrays of the pair have been
                    // read, so GP03 and GP04 stay on the same pair.
                    double[] m1s = new double[cotationResults4.length];
                    double[] m2s = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        m1s[k] = cotationResults4[k].getM1();
                        m2s[k] = cotationResults4[k].getM2();
                    }

                    // Two slots per pair for M1 and M2: pair (i, j) fills (i * pileCount + j) * 2
                    // and the next slot.
                    results[1][(i * pileIndices.length + j) * 2] = new DefaultResult2D("M1", m1s, xs, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[1][(i * pileIndices.length + j) * 2 + 1] = new DefaultResult2D("M2", m2s, xs, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                    double[] t1s = new double[cotationResults4.length];
                    double[] t2s = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        t1s[k] = cotationResults4[k].getT1();
                        t2s[k] = cotationResults4[k].getT2();
                    }

                    results[2][(i * pileIndices.length + j) * 2] = new DefaultResult2D("T1", t1s, xs, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[2][(i * pileIndices.length + j) * 2 + 1] = new DefaultResult2D("T2", t2s, xs, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                }
            }

            // Flèche
            chartPanels[0].setChart("",
                Resource.getLabel("fleche_m"), Resource.getLabel("profondeur_m_z"),
                results[0],
                ChartInfoBuilder.instance()
                    .setXRange(u1u2gz1gz2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(4)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // getStrokeArray and getColorArray get the pair count and the four per-pair values, in
            // the same u1, u2, gz1, gz2 order as the slots of results[0].
            chartPanels[0].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, LINE_STROKE, DASHED_STROKE, DASHED_STROKE));
            chartPanels[0].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED, Color.BLUE, Color.RED));
            // The axis inversion is applied again after each setChart call, as it was at
            // construction.
            chartPanels[0].setYInverted(true);

            // Diagramme des moments fléchissants
            chartPanels[1].setChart("",
                Resource.getLabel("moment_flechissant_kn_m"), Resource.getLabel("profondeur_m_z"),
                results[1],
                ChartInfoBuilder.instance()
                    .setXRange(m1m2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[1].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, LINE_STROKE));
            chartPanels[1].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED));
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts tranchants
            chartPanels[2].setChart("",
                Resource.getLabel("effort_tranchant_kn"), Resource.getLabel("profondeur_m_z"),
                results[2],
                ChartInfoBuilder.instance()
                    .setXRange(t1t2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, LINE_STROKE));
            chartPanels[2].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED));
            chartPanels[2].setYInverted(true);
        } else {
            // Flèche
            chartPanels[0].setChart("",
                Resource.getLabel("fleche_m"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                    new DefaultResult2D("2",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(u1u2gz1gz2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // With no load or no pile selected, each chart is reset to two empty series over the
            // same fixed ranges, so the axes keep their scale. This branch sets no key layout
            // counts and no stroke or colour arrays.
            chartPanels[0].setYInverted(true);

            // Diagramme des moments fléchissants
            chartPanels[1].setChart("",
                Resource.getLabel("moment_flechissant_kn_m"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                    new DefaultResult2D("2",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(m1m2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts tranchant
            chartPanels[2].setChart("",
                Resource.getLabel("effort_tranchant_kn"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                    new DefaultResult2D("2",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(t1t2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setYInverted(true);
        }
    }

    /**
     * Rebuilds the three axial charts for every selected load/pile pair, with the same pair
     * mapping, 1000-pair stop and fixed ranges as updateCurve1Panels. GP03 supplies X, u3 and gz3;
     * GP04 supplies the friction values and Nz, which are plotted against the GP03 X coordinates.
     */
    private void updateCurve2Panels(ChartPanel[] chartPanels, int[] loadIndices, int[] pileIndices, int[] availablePiles) {
        if (loadIndices.length > 0 && pileIndices.length > 0) {
            Result2D[][] results = new Result2D[chartPanels.length][];
            // Slots per pair: two on the settlement chart, three on the friction chart and one on
            // the Nz chart.
            results[0] = new Result2D[loadIndices.length * pileIndices.length * 2]; // u3, gz3
            results[1] = new Result2D[loadIndices.length * pileIndices.length * 3]; // rz, qsl, oqsl
            results[2] = new Result2D[loadIndices.length * pileIndices.length]; // Nz

            int[][] numbers = new int[loadIndices.length * pileIndices.length][];
            int count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    numbers[count++] = new int[] { loadIndices[i] + 1, availablePiles[pileIndices[j]] + 1 };
                }
            }

            GP03Decoder.CotationResult[][] cotationResultArray3 = gp03Decoder.getCotationResults(numbers);
            GP04Decoder.CotationResult[][] cotationResultArray4 = gp04Decoder.getCotationResults(numbers);

            count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    if (count >= 1000) break;

                    // GP03
                    GP03Decoder.CotationResult[] cotationResults3 = cotationResultArray3[count];
                    double[] xs = new double[cotationResults3.length];
                    double[] u3s = new double[cotationResults3.length];
                    double[] gz3s = new double[cotationResults3.length];

                    for (int k = 0; k < cotationResults3.length; k++) {
                        xs[k] = cotationResults3[k].getX();
                        u3s[k] = cotationResults3[k].getU3();
                        gz3s[k] = cotationResults3[k].getGz3();
                    }

                    // u3 is shown as uz and gz3 as ys, in slot (i * pileCount + j) * 2 and the
                    // next one; the min/max labels of this chart use only the even slots.
                    results[0][(i * pileIndices.length + j) * 2] = new DefaultResult2D("uz", u3s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 2 + 1] = new DefaultResult2D("ys", gz3s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);

                    // GP04
                    GP04Decoder.CotationResult[] cotationResults4 = cotationResultArray4[count++];
                    // rz, qsl and oqsl take positions 0, 1 and 2 of the pair's block of three;
                    // updateMinMax2 counts only the first, rz, for its labels.
                    double[] rzs = new double[cotationResults4.length];
                    double[] qsls = new double[cotationResults4.length];
                    double[] oqsls = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        rzs[k] = cotationResults4[k].getRz();
                        qsls[k] = cotationResults4[k].getQsl();
                        oqsls[k] = cotationResults4[k].getOqsl();
                    }

                    // In advanced mode the three friction series are labelled Fmob, Qs and Qs with
                    // kN/m units; otherwise fmob, qs and qs with kPa. qsl and oqsl share their
                    // label and, through the stroke and colour arrays, their appearance.
                    results[1][(i * pileIndices.length + j) * 3] = new DefaultResult2D(variant.isAdvancedMode() ? "Fmob" : "fmob", rzs, xs, variant.isAdvancedMode() ? "kN/m" : "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[1][(i * pileIndices.length + j) * 3 + 1] = new DefaultResult2D(variant.isAdvancedMode() ? "Qs" : "qs", qsls, xs, variant.isAdvancedMode() ? "kN/m" : "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[1][(i * pileIndices.length + j) * 3 + 2] = new DefaultResult2D(variant.isAdvancedMode() ? "Qs" : "qs", oqsls, xs, variant.isAdvancedMode() ? "kN/m" : "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                    double[] nzs = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        nzs[k] = cotationResults4[k].getNz();
                    }

                    // Nz has one slot per pair, at index i * pileCount + j.
                    results[2][i * pileIndices.length + j] = new DefaultResult2D("Nz", nzs, xs, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                }
            }

            // Tassement
            chartPanels[0].setChart("",
                Resource.getLabel("tassement_m"), Resource.getLabel("profondeur_m_z"),
                results[0],
                ChartInfoBuilder.instance()
                    .setXRange(u3gz3Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // For each pair, uz is solid and ys dashed, both blue, in slot order.
            chartPanels[0].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, DASHED_STROKE));
            chartPanels[0].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.BLUE));
            chartPanels[0].setYInverted(true);

            // Diagramme des frottements mobilisables et des frottements latéraux
            chartPanels[1].setChart("",
                Resource.getLabel(variant.isAdvancedMode() ? "frottement_kn_m" : "frottement_kpa"), Resource.getLabel("profondeur_m_z"),
                results[1],
                ChartInfoBuilder.instance()
                    .setXRange(rzqsloqslRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // For each pair, rz is blue and solid, followed by the two friction series in red and
            // dashed, in slot order.
            chartPanels[1].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, DASHED_STROKE, DASHED_STROKE));
            chartPanels[1].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED, Color.RED));
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts axiaux
            chartPanels[2].setChart("",
                Resource.getLabel("effort_axial_kn"), Resource.getLabel("profondeur_m_z"),
                results[2],
                ChartInfoBuilder.instance()
                    .setXRange(nzRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(1)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // One solid blue series per pair for Nz.
            chartPanels[2].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE));
            chartPanels[2].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE));
            chartPanels[2].setYInverted(true);
        } else {
            // Tassement
            chartPanels[0].setChart("",
                Resource.getLabel("tassement_m"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(u3gz3Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // Empty fallback: a single empty series per chart over the fixed ranges.
            chartPanels[0].setYInverted(true);

            // Diagramme des frottements mobilisables et des frottements latéraux
            chartPanels[1].setChart("",
                Resource.getLabel(variant.isAdvancedMode() ? "frottement_kn_m" : "frottement_kpa"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(rzqsloqslRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts axiaux
            chartPanels[2].setChart("",
                Resource.getLabel("effort_axial_kn"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(nzRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setYInverted(true);
        }
    }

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
			Result2D[][] results = new Result2D[chartPanels.length][];
			// One slot per pair for Tr and for Mr, three per pair for the ratios: 2 loads and 2
			// piles give 4, 4 and 12 slots.
			results[0] = new Result2D[loadIndices.length * pileIndices.length];
			results[1] = new Result2D[loadIndices.length * pileIndices.length];
			results[2] = new Result2D[3 * loadIndices.length * pileIndices.length];
			// We extract the cotation results from the EXP file decoder
			// for the current result.
			int[][] numbers = new int[loadIndices.length * pileIndices.length][];
			int count = 0;
			for (int i = 0; i < loadIndices.length; i++) {
				for (int j = 0; j < pileIndices.length; j++) {
					// Same row-to-pile mapping as in the other two updates.
					numbers[count++] = new int[] { loadIndices[i] + 1, availablePiles[pileIndices[j]] + 1 };
				}
			}
			// Only the EXP decoder is needed here; it carries X, Tr, Mr and the three ratios for
			// each point.
			EXPDecoder.CotationResult[][] cotationResultArray = expDecoder.getCotationResults(numbers);
			// After that, we can build the required results.
			count = 0;
			iLoop: for (int i = 0; i < loadIndices.length; i++) {
				for (int j = 0; j < pileIndices.length; j++) {
					// continue iLoop has the same effect as a break here: once 1000 pairs are
					// done, every remaining pair is skipped.
					if (count >= 1000)
						continue iLoop;
					EXPDecoder.CotationResult[] cotationResults = cotationResultArray[count++];
					// We collect the values.
					double[] xs = new double[cotationResults.length];
					double[] trs = new double[cotationResults.length];
					for (int k = 0; k < cotationResults.length; k++) {
						xs[k] = cotationResults[k].getX();
						trs[k] = cotationResults[k].getTr();
					}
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
					// Ratio slots are 3 * (i * pileCount + j) plus 0, 1 and 2 for x, y and z: with
					// 2 piles, load 0 and pile 1 fill slots 3 to 5.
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
			// One solid blue series per pair on the Tr chart, and likewise on the Mr chart below.
			chartPanels[0].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE));
			chartPanels[0].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE));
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
			// Three solid strokes and the colours red, green and blue per pair, matching the
			// ratiox, ratioy, ratioz slot order.
			chartPanels[2].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE,
					LINE_STROKE, LINE_STROKE));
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
			// Empty fallback: one empty series per chart over the fixed ranges.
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
		// The work is done on clones so the visible charts keep their current curves. Each clone
		// gets a third of the requested width by integer division, so a width of 1000 gives three
		// charts 333 pixels wide.
		for (int i = 0; i < chartPanels.length; i++) {
			chartPanels[i] = comportementLateralCourbes[i].getClone();
			chartPanels[i].setChartSize(new Dimension(width / chartPanels.length, height));
		}
		// The selection drawn comes only from the arguments, not from the tables, and the min/max
		// labels are not touched.
		updateCurve1Panels(chartPanels, loadIndices, pileIndices, availablePiles);
		BufferedImage[] images = new BufferedImage[chartPanels.length];
		for (int i = 0; i < images.length; i++) {
			// Each clone is rendered offscreen at the size just set.
			images[i] = chartPanels[i].getOffscreenImage();
		}
		// The three images are wrapped into one DivisibleImage ordered horizontally, in chart
		// index order.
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
		// Same steps as getCurve1Image, applied to the axial charts through updateCurve2Panels.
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
		// Same steps as getCurve1Image, applied to the additional-results charts through
		// updateCurve3Panels.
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
		// One image per requested load. Each is filled white, given an 11-point plain font, and
		// drawn by drawGlobalStiffnessMatrix for that load index, with the GP01 decoder behind the
		// load-result provider.
		BufferedImage[] images = new BufferedImage[loadIndices.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
			// We get the graphics and draw the matrix text.
			Graphics2D g2d = images[i].createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, images[i].getWidth(), images[i].getHeight());
			g2d.setFont(new Font("Arial", Font.PLAIN, 11));
			// The provider lambda lets getKs on the SKF load result reach GP01 load results by
			// index.
			drawGlobalStiffnessMatrix(g2d, skfDecoder, loadIndices[i], index -> gp01Decoder.getLoadResult(index));
			// Each image's graphics context is disposed as soon as its matrix is drawn.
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
		// The three charts share a 996-pixel width by integer division, 332 pixels each, and are
		// 596 pixels high.
		int height = 596;
		// We create clones of the curve panels.
		BufferedImage[] images = new BufferedImage[comportementLateralCourbes.length];
		for (int i = 0; i < images.length; i++) {
			// Clones capture the charts as they are on screen, including the current selection,
			// and the visible panels are not resized.
			ChartPanel clone = comportementLateralCourbes[i].getClone();
			clone.setChartSize(new Dimension(width, height));
			images[i] = clone.getOffscreenImage();
		}
		// We create the print shot.
		Family selectedFamily = family1ComboBox.getSelectedIndex() == 0 ? null
				: variant.getFamily(family1ComboBox.getSelectedIndex() - 1);
		// The family is null for combo entry 0 and the family at index - 1 otherwise.
		// getAvailablePiles turns it into the pile list that the selected pile rows refer to, and
		// the print shot receives that list together with both row selections.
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
		// Same construction as the lateral print shot, using the axial charts, tables and family
		// combo.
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
		// The stiffness print shot always shows load index 0: getResultImages draws that load, and
		// the index array passed with it is {0}.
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
		// No family means every pile, so the result is the indices 0 to pileCount - 1.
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
				// Family membership is tested by reference. With piles in families A, B, A and
				// family A requested, the result is {0, 2}, in pile order.
				if (pile.getNewFamily() == family) {
					list.add(i);
				}
			}
			int[] array = new int[list.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = list.get(i);
			}
			return array;
		}
	}

	@Override
	public BufferedImage[] getResultImages(ResultType resultType) {
		// The stiffness type is drawn the same way as in getGlobalStiffnessImage, for load index 0
		// on a 996 by 596 canvas. Each chart type returns one image per chart of its card.
		if (resultType == ResultType.GROUPIE_RAIDEURS_GLOBALES) {
			BufferedImage image = new BufferedImage(996, 596, 7);
			// We get the graphics and draw the matrix text.
			Graphics2D g2d = image.createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
			g2d.setFont(new Font("Arial", Font.PLAIN, 11));
			drawGlobalStiffnessMatrix(g2d, skfDecoder, 0, index -> gp01Decoder.getLoadResult(index));
			g2d.dispose();
			return new BufferedImage[] { image };
		} else {
			// Step 1 : we get the good array of chart panels.
			ChartPanel[] tableauDeCourbes;
			// The three chart types map to the three cards' chart arrays. Any other type,
			// including the two table types, is rejected.
			if (resultType == ResultType.GROUPIE_COURBES_1) {
				tableauDeCourbes = comportementLateralCourbes;
			} else if (resultType == ResultType.GROUPIE_COURBES_2) {
				tableauDeCourbes = comportementAxialCourbes;
			} else if (resultType == ResultType.GROUPIE_COURBES_3) {
				tableauDeCourbes = resultatsComplementairesCourbes;
			} else {
				throw new IllegalArgumentException("Bad ResultType argument.");
			}
			// Step 2 : we build the images.
			BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
			for (int i = 0; i < tableauDeCourbes.length; i++) {
				ChartPanel clone = tableauDeCourbes[i].getClone();
				// Each clone is sized to a third of 996 by 596. The image takes the clone's own
				// width and height and receives a white background before the chart paints over
				// it.
				clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596));
				BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), 7);
				// We get the graphics and fill it with white.
				Graphics2D g2d = bi.createGraphics();
				g2d.setColor(Color.WHITE);
				g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
				clone.paint(g2d);
				g2d.dispose();
				res[i] = bi;
			}
			return res;
		}
	}

	@Override
	public DirectTableModel getResultTableModel(Object objetDiscriminant) {
		// Only the two table types are accepted, compared by identity; each returns the model of
		// the visible table, cast to its concrete type.
		if (objetDiscriminant == ResultType.GROUPIE_PLUS_TABLEAU_1) {
			return (GroupiePlusSockLoadAndMoveResultTableModel) table1.getModel();
		} else if (objetDiscriminant == ResultType.GROUPIE_PLUS_TABLEAU_2) {
			return (GroupiePlusPileHeadStressResultTableModel) table2.getModel();
		} else {
			throw new IllegalArgumentException(
					"<PanelResultatsGroupiePlus> " + objetDiscriminant + " is not a PanelResultats.TypeResultat object.");
		}
	}

    /**
     * Recomputes the six pairs of lateral min/max labels from the curves currently held by the
     * three lateral chart panels. Series are chosen by their position within each pair's block:
     * every fourth curve from 0 for u1 and from 1 for u2, every second curve from 0 and from 1 for
     * M1/M2 and T1/T2. It therefore depends on the slot order written by updateCurve1Panels.
     */
    public void updateMinMax1() {
        double min;
        double max;

        // The scan starts from 1e100 and -1e100; when there are no points at all, the labels show
        // those two values, with the minimum above the maximum.
        min = 1e100;
        max = -1e100;
        Results results = comportementLateralCourbes[0].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 4 == 0) {
                    // Margin curves are skipped, so only data curves count toward the bounds.
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        // If the formatter throws a ParseException, the label shows "#" for that value instead of
        // keeping its old text.
        try {
            u1MinLabel.setText("min u1 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(min));
        } catch (ParseException ex) {
            u1MinLabel.setText("min u1 : #");
        }
        try {
            u1MaxLabel.setText("max u1 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(max));
        } catch (ParseException ex) {
            u1MaxLabel.setText("max u1 : #");
        }


        min = 1e100;
        max = -1e100;
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // Positions 1, 5, 9 and so on hold the u2 series.
                if (i % 4 == 1) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            u2MinLabel.setText("min u2 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(min));
        } catch (ParseException ex) {
            u2MinLabel.setText("min u2 : #");
        }
        try {
            u2MaxLabel.setText("max u2 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(max));
        } catch (ParseException ex) {
            u2MaxLabel.setText("max u2 : #");
        }

        min = 1e100;
        max = -1e100;
        // The moment chart has two curves per pair: even positions are M1 and odd positions M2.
        results = comportementLateralCourbes[1].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            m1MinLabel.setText("min M1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            m1MinLabel.setText("min M1 : #");
        }
        try {
            m1MaxLabel.setText("max M1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            m1MaxLabel.setText("max M1 : #");
        }

        min = 1e100;
        max = -1e100;
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 1) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            m2MinLabel.setText("min M2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            m2MinLabel.setText("min M2 : #");
        }
        try {
            m2MaxLabel.setText("max M2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            m2MaxLabel.setText("max M2 : #");
        }

        min = 1e100;
        max = -1e100;
        // The shear chart uses the same even/odd split for T1 and T2.
        results = comportementLateralCourbes[2].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            t1MinLabel.setText("min T1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            t1MinLabel.setText("min T1 : #");
        }
        try {
            t1MaxLabel.setText("max T1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            t1MaxLabel.setText("max T1 : #");
        }

        min = 1e100;
        max = -1e100;
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 1) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            t2MinLabel.setText("min T2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            t2MinLabel.setText("min T2 : #");
        }
        try {
            t2MaxLabel.setText("max T2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            t2MaxLabel.setText("max T2 : #");
        }

    }

    /**
     * Recomputes the axial min/max labels from the curves now on the axial charts: only the uz
     * series (even positions) on the settlement chart, only the first of each three friction
     * series on the friction chart, and every curve on the Nz chart.
     */
    public void updateMinMax2() {
        double min;
        double max;

        min = 1e100;
        max = -1e100;
        Results results = comportementAxialCourbes[0].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            u3MinLabel.setText("min uz : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(min));
        } catch (ParseException ex) {
            u3MinLabel.setText("min uz : #");
        }
        try {
            u3MaxLabel.setText("max uz : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(max));
        } catch (ParseException ex) {
            u3MaxLabel.setText("max uz : #");
        }

        min = 1e100;
        max = -1e100;
        results = comportementAxialCourbes[1].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // Positions 0, 3, 6 and so on hold the rz series labelled Fmob or fmob; the other
                // two friction series of each pair do not enter the bounds.
                if (i % 3 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            // The label prefix follows the variant mode, as the chart label does.
            rzMinLabel.setText((variant.isAdvancedMode() ? "min Fmob : " : "min fmob : ") + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            rzMinLabel.setText(variant.isAdvancedMode() ? "min Fmob : #" : "min fmob : #");
        }
        try {
            rzMaxLabel.setText((variant.isAdvancedMode() ? "max Fmob : " : "max fmob : ") + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            rzMaxLabel.setText(variant.isAdvancedMode() ? "max Fmob : #" : "max fmob : #");
        }

        min = 1e100;
        max = -1e100;
        results = comportementAxialCourbes[2].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // Every non-margin curve counts, because the Nz chart has one series per pair.
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            nzMinLabel.setText("min Nz : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            nzMinLabel.setText("min Nz : #");
        }
        try {
            nzMaxLabel.setText("max Nz : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            nzMaxLabel.setText("max Nz : #");
        }

    }

    /**
     * Recomputes the additional-results labels. Each chart is scanned over all of its non-margin
     * curves, so the ratio bounds merge ratiox, ratioy and ratioz: ratios spanning 10 to 40 in x
     * and 5 to 20 in z give a minimum of 5 and a maximum of 40.
     */
    public void updateMinMax3() {
        double min;
        double max;

        min = 1e100;
        max = -1e100;
        Results results = resultatsComplementairesCourbes[0].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            trMinLabel.setText("min Tcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            trMinLabel.setText("min Tcomb : #");
        }
        try {
            trMaxLabel.setText("max Tcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            trMaxLabel.setText("max Tcomb : #");
        }

        min = 1e100;
        max = -1e100;
        results = resultatsComplementairesCourbes[1].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            mrMinLabel.setText("min Mcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            mrMinLabel.setText("min Mcomb : #");
        }
        try {
            mrMaxLabel.setText("max Mcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            mrMaxLabel.setText("max Mcomb : #");
        }

        min = 1e100;
        max = -1e100;
        results = resultatsComplementairesCourbes[2].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            ratioxratioyratiozMinLabel.setText("min : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            ratioxratioyratiozMinLabel.setText("min : #");
        }
        try {
            ratioxratioyratiozMaxLabel.setText("max : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            ratioxratioyratiozMaxLabel.setText("max : #");
        }
    }

    /**
     * Dispatches the buttons registered with this panel by identity. Return buttons show the home
     * card and ask the main frame to refresh, navigation buttons show their card, the wizard
     * button opens the resistance wizard, and the back-to-data button changes the panel on this
     * panel's side.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        final Object source = e.getSource();
        if (source == _jbRetourAccueilFromChargementDeplacementSemelle
            || source == _jbRetourAccueilFromEffortsTetePieux
            || source == _jbRetourAccueilFromComportementLateralGraphiques
            || source == _jbRetourAccueilFromComportementAxialGraphiques
            || source == _jbRetourAccueilFromResultatsComplementairesGraphiques) {
            ((CardLayout) getLayout()).show(this, "ACCUEIL");
            // Only the return to the home card triggers the main frame's graphics update; the
            // other card switches do not.
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == _jbChargementDeplacementSemelle) {
            ((CardLayout) getLayout()).show(this, "CHARGEMENT_DEPLACEMENT_SEMELLE");
        } else if (source == _jbEffortsTetePieux) {
            ((CardLayout) getLayout()).show(this, "EFFORTS_TETE_PIEUX");
        } else if (source == _jbComportementLateralGraphiques) {
            ((CardLayout) getLayout()).show(this, "COMPORTEMENT_LATERAL");
        } else if (source == _jbComportementAxialGraphiques) {
            ((CardLayout) getLayout()).show(this, "COMPORTEMENT_AXIAL");
        } else if (source == _jbResultatsComplementairesGraphiques) {
            ((CardLayout) getLayout()).show(this, "RESULTATS_COMPLEMENTAIRES");
        } else if (source == resistanceWizardButton) {
            new ResistanceWizard();
        } else if (source == _jbRetourDonnees) {
            // The side is checked at click time, so the correct side panel changes wherever this
            // panel sits. This branch also serves returnToDataInput.
            if (MainFrame.getMainFrame().isADroite(this)) {
                MainFrame.getMainFrame().changePanelDroit(20);
            } else {
                MainFrame.getMainFrame().changePanelGauche(20);
            }
        }
    }

    @Override
    public void returnToDataInput() {
        // Reuses the button's own action path through doClick rather than repeating the side
        // logic.
        _jbRetourDonnees.doClick();
    }

    /**
     * Builds the family filter combo with one extra leading entry: index 0 is the all-families
     * label, and index i names family i - 1 with a bracketed number and its pile count, so 2
     * families give 3 entries. Callers subtract 1 from the selected index to get the family index,
     * or treat 0 as no family.
     */
    public static JComboBox getFamilyComboBox(final GroupieVariant variant) {
        final String[] items = new String[variant.getFamilyCount() + 1];
        items[0] = Resource.getLabel("toutes_familles");
        for (int i = 1; i < items.length; i++) {
            final Family family = variant.getFamily(i - 1);
            int count = 0;
            // Counts come from the piles group, matching piles to the family object by reference;
            // a family with no piles shows a count of 0.
            for (Pile pile : variant.getPilesGroup().getPiles()) {
                if (pile.getNewFamily() == family) {
                    count++;
                }
            }
            // The label template receives the family's user name for %f and the pile count for %p.
            items[i] = "[" + i + "] " + Resource.getLabel("famille_x_pieux", new String[]{"%f", family.getUserName(), "%p", "" + count});
        }

        // A JComboBox built over a String array starts with its first item selected, which is the
        // all-families entry.
        return new JComboBox<>(items);
    }

	private class ExcelTableModel1 extends ReadOnlyDirectTableModel
	{
		/**
		 * One exported table per pile and load, with nine columns: the X coordinate, u1, u2, gz1
		 * and gz2 from GP03, then M1, M2, T1 and T2 from GP04, and one row per point.
		 */
		private final GP03Decoder.CotationResult[] cotationResults03;
		private final GP04Decoder.CotationResult[] cotationResults04;
		private final String[] headers;
		private final String[] tooltips;

		private ExcelTableModel1(int pileIndex, GP03Decoder.CotationResult[] cotationResults03, GP04Decoder.CotationResult[] cotationResults04)
		{
			this.cotationResults03 = cotationResults03;
			this.cotationResults04 = cotationResults04;

			// The first header carries the 1-based pile number, so each table on a sheet names its
			// pile. The tooltip array lines up with the headers column by column.
			headers = new String[]{Resource.getLabel("pieu") + " " + (pileIndex + 1) + " - z", "u1", "u2", "gz1", "gz2", "M1", "M2", "T1", "T2"};
			tooltips = new String[]{Resource.getLabel("profondeur_repere_local_pieu") + " " + (pileIndex + 1),
					Resource.getLabel("fleche_pieu_x"),
					Resource.getLabel("fleche_pieu_y"),
					Resource.getLabel("deformee_sol_x"),
					Resource.getLabel("deformee_sol_y"),
					Resource.getLabel("moment_flechissant_x"),
					Resource.getLabel("moment_flechissant_y"),
					Resource.getLabel("effort_tranchant_x"),
					Resource.getLabel("effort_tranchant_y")};

		}

		@Override
		public String[] getTooltips()
		{
			return tooltips;
		}

		@Override
		public Formatter getFormatterFor(String columnName)
		{
			// Formats are chosen by header text: displacement columns use scientific notation,
			// while depth, moment and shear use two decimals. An unknown name returns null.
			if (columnName.equals(headers[0]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[1]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[2]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[3]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[4]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[6]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[7]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[8]))
				return GUIFactory.DECIMAL_FORMATTER_00;

			return null;
		}

		@Override
		public String getStringForRow(int rowIndex)
		{
			return "";
		}

		@Override
		public int getRowCount()
		{
			// The row count comes from the GP03 array, and getValueAt indexes the GP04 array with
			// the same row, so both arrays are expected to have the same length.
			return cotationResults03.length;
		}

		@Override
		public int getColumnCount()
		{
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			// Every column is declared as Double, including the X coordinate.
			return Double.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// The column index selects the value: columns 0 to 4 come from GP03, columns 5 to 8
			// from GP04, and any other column returns null.
			if (columnIndex == 0)
				return cotationResults03[rowIndex].getX();
			if (columnIndex == 1)
				return cotationResults03[rowIndex].getU1();
			if (columnIndex == 2)
				return cotationResults03[rowIndex].getU2();
			if (columnIndex == 3)
				return cotationResults03[rowIndex].getGz1();
			if (columnIndex == 4)
				return cotationResults03[rowIndex].getGz2();
			if (columnIndex == 5)
				return cotationResults04[rowIndex].getM1();
			if (columnIndex == 6)
				return cotationResults04[rowIndex].getM2();
			if (columnIndex == 7)
				return cotationResults04[rowIndex].getT1();
			if (columnIndex == 8)
				return cotationResults04[rowIndex].getT2();

			return null;
		}
	}

	private class ExcelTableModel2 extends ReadOnlyDirectTableModel
	{
		/**
		 * Axial table per pile and load: X, u3 and gz3 from GP03, then rz, qsl and Nz from GP04.
		 * oqsl, which is drawn on the chart, has no column here.
		 */
		private final GP03Decoder.CotationResult[] cotationResults03;
		private final GP04Decoder.CotationResult[] cotationResults04;
		private final String[] headers;
		private final String[] tooltips;

		private ExcelTableModel2(int pileIndex, GP03Decoder.CotationResult[] cotationResults03, GP04Decoder.CotationResult[] cotationResults04)
		{
			this.cotationResults03 = cotationResults03;
			this.cotationResults04 = cotationResults04;

			// The headers use uz and ys for u3 and gz3, and the friction names follow the mode of
			// the enclosing panel's variant.
			headers = new String[]{Resource.getLabel("pieu") + " " + (pileIndex + 1) + " - z", "uz", "ys", variant.isAdvancedMode() ? "Fmob" : "fmob", variant.isAdvancedMode() ? "Qs" : "qs", "Nz"};
			tooltips = new String[]{Resource.getLabel("profondeur_repere_local_pieu") + " " + (pileIndex + 1),
					Resource.getLabel("tassement_axial_pieu"),
					Resource.getLabel("tassement_sol_z"),
					Resource.getLabel("frottement_lateral_mobilise"),
					Resource.getLabel("frottement_lateral_limite"),
					Resource.getLabel("effort_axial")};
		}

		@Override
		public String[] getTooltips()
		{
			return tooltips;
		}

		@Override
		public Formatter getFormatterFor(String columnName)
		{
			// The settlement columns use scientific notation; the others use two decimals.
			if (columnName.equals(headers[0]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[1]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[2]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[3]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[4]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;

			return null;
		}

		@Override
		public String getStringForRow(int rowIndex)
		{
			return "";
		}

		@Override
		public int getRowCount()
		{
			// The row count comes from GP03, with the same equal-length expectation as in
			// ExcelTableModel1.
			return cotationResults03.length;
		}

		@Override
		public int getColumnCount()
		{
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return Double.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Columns 0 to 2 come from GP03 and columns 3 to 5 from GP04.
			if (columnIndex == 0)
				return cotationResults03[rowIndex].getX();
			if (columnIndex == 1)
				return cotationResults03[rowIndex].getU3();
			if (columnIndex == 2)
				return cotationResults03[rowIndex].getGz3();
			if (columnIndex == 3)
				return cotationResults04[rowIndex].getRz();
			if (columnIndex == 4)
				return cotationResults04[rowIndex].getQsl();
			if (columnIndex == 5)
				return cotationResults04[rowIndex].getNz();

			return null;
		}
	}

	private class ExcelTableModel3 extends ReadOnlyDirectTableModel
	{
		/**
		 * Additional-results table per pile and load, with all six columns from one EXP array: X,
		 * Tr, Mr and the three ratios, all with two decimals.
		 */
		private final EXPDecoder.CotationResult[] cotationResults;
		private final String[] headers;
		private final String[] tooltips;

		private ExcelTableModel3(int pileIndex, EXPDecoder.CotationResult[] cotationResults)
		{
			this.cotationResults = cotationResults;

			// Tr and Mr are exported under the same Tcomb and Mcomb names that the charts use.
			headers = new String[]{Resource.getLabel("pieu") + " " + (pileIndex + 1) + " - z", "Tcomb", "Mcomb", "ratiox", "ratioy", "ratioz"};
			tooltips = new String[]{Resource.getLabel("profondeur_repere_local_pieu") + " " + (pileIndex + 1),
					Resource.getLabel("effort_tranchant_combine"),
					Resource.getLabel("moment_flechissant_combine"),
					Resource.getLabel("ratio_x"),
					Resource.getLabel("ratio_y"),
					Resource.getLabel("ratio_z")};
		}

		@Override
		public String[] getTooltips()
		{
			return tooltips;
		}

		@Override
		public Formatter getFormatterFor(String columnName)
		{
			if (columnName.equals(headers[0]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[1]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[2]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[3]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[4]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;

			return null;
		}

		@Override
		public String getStringForRow(int rowIndex)
		{
			return "";
		}

		@Override
		public int getRowCount()
		{
			return cotationResults.length;
		}

		@Override
		public int getColumnCount()
		{
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return Double.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
				return cotationResults[rowIndex].getX();
			if (columnIndex == 1)
				return cotationResults[rowIndex].getTr();
			if (columnIndex == 2)
				return cotationResults[rowIndex].getMr();
			if (columnIndex == 3)
				return cotationResults[rowIndex].getRatiox();
			if (columnIndex == 4)
				return cotationResults[rowIndex].getRatioy();
			if (columnIndex == 5)
				return cotationResults[rowIndex].getRatioz();

			return null;
		}
	}

    private static class GlobalStiffnessDialog extends LoggedDialog {
        /**
         * Dialog showing the stiffness matrices of one load case at a time, chosen in a combo. It
         * paints through drawGlobalStiffnessMatrix and exports Kt, F0 and Ks as three tables per
         * sheet, for the current load case or for every one.
         */
        private final GP01Decoder gp01Decoder;
        private final SKFDecoder skfDecoder;
        private final GroupieVariant variant;
        private final GUIFactory.PJComboBox<ExternalLoad> externalLoadComboBox;
        private final JComponent paintComponent;

        /**
         * The three matrix colours form the checkerboard in drawGlobalStiffnessMatrix: colour 1
         * where row and column are both at odd zero-based positions, colour 2 where both are even,
         * colour 3 otherwise. The two vector colours alternate down the F0 column.
         */
        private static final Color MATRIX_COLOR_1 = new Color(203, 231, 255);
        private static final Color MATRIX_COLOR_2 = new Color(255, 208, 208);
        private static final Color MATRIX_COLOR_3 = new Color(213, 196, 255);
        private static final Color VECTOR_COLOR_1 = new Color(255, 255, 169);
        private static final Color VECTOR_COLOR_2 = new Color(208, 255, 181);
        private static final DecimalFormatSymbols DEFAULT_SYMBOLS = new DecimalFormatSymbols(Locale.FRENCH);
        /**
         * The wrapped pattern always prints a sign, four significant digits and a two-digit
         * exponent, with the French decimal comma: 12345.6 reads +1,235E04 and -0.00123 reads
         * -1,230E-03.
         */
        private static final Formatter SPECIAL_FORMATTER = new GUIFactory.SmartNumberFormatter(new DecimalFormat("+0.000E00;-0.000E00", DEFAULT_SYMBOLS));

        /**
         * The constructor builds the whole dialog and ends by making it visible, so callers only
         * need to construct it.
         */
        private GlobalStiffnessDialog(GP01Decoder gp01Decoder, SKFDecoder skfDecoder, GroupieVariant variant) {
            super(MainFrame.getMainFrame(), Resource.getLabel("raideurs_globales"), true);
            this.gp01Decoder = gp01Decoder;
            this.skfDecoder = skfDecoder;
            this.variant = variant;
            JPanel mainPanel = new JPanel(new BorderLayout());
            setContentPane(mainPanel);
            // Only the load cases that have results are offered
            externalLoadComboBox = GUIFactory.createComboBox(Arrays.copyOf(variant.getExternalLoads(), gp01Decoder.getLoadResultCount()));
            externalLoadComboBox.setRenderer(new ExternalLoadRenderer(variant));
            // The first load case is selected before the listener is attached, so no repaint
            // request is made for it; the first paint draws load 0 anyway.
            externalLoadComboBox.setSelectedIndex(0);
            externalLoadComboBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Only SELECTED events repaint, giving one repaint per change of load case.
                    if (e.getStateChange() == ItemEvent.DESELECTED) {
                        return;
                    }
                    paintComponent.repaint();
                }
            });
            JPanel tempPanel = new JPanel(new GridLayout(1, 1));
            tempPanel.setBorder(BorderFactory.createEmptyBorder(10, 50, 10, 50));
            tempPanel.add(externalLoadComboBox);
            mainPanel.add(tempPanel, BorderLayout.NORTH);
            // Painting reads the combo's current index each time, so a repaint is all that a
            // selection change needs.
            paintComponent = new JComponent() {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // The Graphics passed to paintComponent is cast to Graphics2D and keeps the
                    // rendering hints that drawGlobalStiffnessMatrix sets.
                    drawGlobalStiffnessMatrix((Graphics2D) g, skfDecoder,
                            externalLoadComboBox.getSelectedIndex(),
                            index -> gp01Decoder.getLoadResult(index));
                }
            };
            mainPanel.add(paintComponent, BorderLayout.CENTER);
            JPanel rightPanel = new JPanel(null);
            rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
            rightPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 50));
            // Two help buttons, one at the top and one 315 pixels lower, each opening its own help
            // image.
            JButton helpButton1 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_groupie");
            helpButton1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    GUIFactory.createImageDialog(GlobalStiffnessDialog.this, "titre_aide_groupie", false, Images.AIDE_GROUPIE_4.getIcon(1.0f).getImage());
                }
            });
            rightPanel.add(helpButton1);
            rightPanel.add(Box.createVerticalStrut(315));
            JButton helpButton2 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_groupie");
            helpButton2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    GUIFactory.createImageDialog(GlobalStiffnessDialog.this, "titre_aide_groupie", false, Images.AIDE_GROUPIE_6.getIcon(1.0f).getImage());
                }
            });
            rightPanel.add(helpButton2);
            mainPanel.add(rightPanel, BorderLayout.EAST);
            JPanel buttonPanel = new JPanel();
            mainPanel.add(buttonPanel, BorderLayout.SOUTH);
            buttonPanel.add(new JLabel(Resource.getLabel("exporter_ces_raideurs_pour") + " :"));
            JButton currentLoadCaseButton = new JButton(Resource.getLabel("cas_charge_courant"));
            currentLoadCaseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The current load case is exported as one sheet named after its 1-based
                    // number and titled with the same text the combo renderer shows. The sheet
                    // holds the Kt, F0 and Ks tables in that order.
                    int index = externalLoadComboBox.getSelectedIndex();
                    String[] sheetNames = new String[]{Resource.getLabel("cas_charge_numero2") + (index + 1)};
                    String[] additionalNames = new String[]{ExternalLoadRenderer.getText(variant.getExternalLoad(index), variant)};
                    DirectTableModel[] array = {
                            new GlobalStiffnessTableModel1(skfDecoder, index),
                            new GlobalStiffnessTableModel2(skfDecoder, index),
                            new GlobalStiffnessTableModel3(skfDecoder, gp01Decoder, index)
                    };
                    DirectTableModel[][] models = new DirectTableModel[][]{array};
                    new TableExportWizard("raideurs_globales", false, sheetNames, additionalNames, models);
                }
            });
            buttonPanel.add(currentLoadCaseButton);
            JButton allLoadCaseButton = new JButton(Resource.getLabel("tous_les_cas_charge"));
            allLoadCaseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Exporting all load cases gives one sheet per GP01 load result, each with the
                    // same three tables.
                    String[] sheetNames = new String[gp01Decoder.getLoadResultCount()];
                    for (int i = 0; i < sheetNames.length; i++) {
                        sheetNames[i] = Resource.getLabel("cas_charge_numero2") + (i + 1);
                    }
                    String[] additionalNames = new String[sheetNames.length];
                    for (int i = 0; i < additionalNames.length; i++) {
                        additionalNames[i] = ExternalLoadRenderer.getText(variant.getExternalLoad(i), variant);
                    }
                    DirectTableModel[][] models = new DirectTableModel[sheetNames.length][];
                    for (int i = 0; i < models.length; i++) {
                        models[i] = new DirectTableModel[]{
                                new GlobalStiffnessTableModel1(skfDecoder, i),
                                new GlobalStiffnessTableModel2(skfDecoder, i),
                                new GlobalStiffnessTableModel3(skfDecoder, gp01Decoder, i)
                        };
                    }
                    new TableExportWizard("raideurs_globales", false, sheetNames, additionalNames, models);
                }
            });
            buttonPanel.add(allLoadCaseButton);
            buttonPanel.add(Box.createHorizontalStrut(50));
            JButton closeButton = new JButton(Resource.getLabel("fermer"));
            closeButton.setFont(closeButton.getFont().deriveFont(Font.BOLD));
            closeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    GlobalStiffnessDialog.this.dispose();
                }
            });
            buttonPanel.add(closeButton);
            // The dialog is fixed at 750 by 800 and cannot be resized; drawGlobalStiffnessMatrix
            // places everything at fixed pixel positions.
            setSize(750, 800);
            setLocationRelativeTo(MainFrame.getMainFrame());
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setResizable(false);
            // Shown last, after every part and listener is in place.
            setVisible(true);
        }

        private static class GlobalStiffnessTableModel1 extends ReadOnlyDirectTableModel {
            /**
             * Kt table: six rows by seven columns, a label column followed by the six matrix
             * columns in the order uX, rY, uY, rX, uZ, rZ.
             */
            private final SKFDecoder decoder;
            private final int index;
            private static final String[] HEADERS = {
                    "Kt", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };
            private static final String[] TOOLTIPS = {
                    "Kt", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };

            private GlobalStiffnessTableModel1(SKFDecoder decoder, int index) {
                this.decoder = decoder;
                this.index = index;
            }

            @Override
            public String[] getTooltips() {
                return TOOLTIPS;
            }

            @Override
            public Formatter getFormatterFor(String columnName) {
                return SPECIAL_FORMATTER;
            }

            @Override
            public String getStringForRow(int rowIndex) {
                return "";
            }

            @Override
            public int getRowCount() {
                return 6;
            }

            @Override
            public int getColumnCount() {
                return HEADERS.length;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return HEADERS[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // The row labels follow the same order as the column headers, so cell (r, c) holds
                // Kt[r][c - 1].
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        return "uX";
                    } else if (rowIndex == 1) {
                        return "rY";
                    } else if (rowIndex == 2) {
                        return "uY";
                    } else if (rowIndex == 3) {
                        return "rX";
                    } else if (rowIndex == 4) {
                        return "uZ";
                    } else {
                        return "rZ";
                    }
                }
                // The SKF load result is fetched again for every cell read.
                return decoder.getLoadResult(index).getKt()[rowIndex][columnIndex - 1];
            }
        }

        private static class GlobalStiffnessTableModel2 extends ReadOnlyDirectTableModel {
            /**
             * F0 table: six rows, each with a label column and the vector value.
             */
            private final SKFDecoder decoder;
            private final int index;
            private static final String[] HEADERS = {
                    "F0", " "
            };
            private static final String[] TOOLTIPS = {
                    "F0", " "
            };

            private GlobalStiffnessTableModel2(SKFDecoder decoder, int index) {
                this.decoder = decoder;
                this.index = index;
            }

            @Override
            public String[] getTooltips() {
                return TOOLTIPS;
            }

            @Override
            public Formatter getFormatterFor(String columnName) {
                return SPECIAL_FORMATTER;
            }

            @Override
            public String getStringForRow(int rowIndex) {
                return "";
            }

            @Override
            public int getRowCount() {
                return 6;
            }

            @Override
            public int getColumnCount() {
                return HEADERS.length;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return HEADERS[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        // The six labels follow the X, Y, Y, X, Z, Z order of the Kt rows uX, rY,
                        // uY, rX, uZ, rZ, so each vector entry lines up with the matrix row of the
                        // same index.
                        return "T\u2092X";
                    } else if (rowIndex == 1) {
                        return "M\u2092Y";
                    } else if (rowIndex == 2) {
                        return "T\u2092Y";
                    } else if (rowIndex == 3) {
                        return "M\u2092X";
                    } else if (rowIndex == 4) {
                        return "T\u2092Z";
                    } else {
                        return "M\u2092Z";
                    }
                }
                // The value column reads entry rowIndex of the F0 vector.
                return decoder.getLoadResult(index).getF0AsVector()[rowIndex];
            }
        }

        private static class GlobalStiffnessTableModel3 extends ReadOnlyDirectTableModel {
            /**
             * Ks table: same six-by-seven layout and row labels as the Kt table, with its values
             * computed through getKs.
             */
            private final SKFDecoder skfDecoder;
            private final GP01Decoder gp01Decoder;
            private final int index;
            private static final String[] HEADERS = {
                    "Ks", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };
            private static final String[] TOOLTIPS = {
                    "Ks", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };

            private GlobalStiffnessTableModel3(SKFDecoder skfDecoder, GP01Decoder gp01Decoder, int index) {
                this.skfDecoder = skfDecoder;
                this.gp01Decoder = gp01Decoder;
                this.index = index;
            }

            @Override
            public String[] getTooltips() {
                return TOOLTIPS;
            }

            @Override
            public Formatter getFormatterFor(String columnName) {
                return SPECIAL_FORMATTER;
            }

            @Override
            public String getStringForRow(int rowIndex) {
                return "";
            }

            @Override
            public int getRowCount() {
                return 6;
            }

            @Override
            public int getColumnCount() {
                return HEADERS.length;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return HEADERS[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        return "uX";
                    } else if (rowIndex == 1) {
                        return "rY";
                    } else if (rowIndex == 2) {
                        return "uY";
                    } else if (rowIndex == 3) {
                        return "rX";
                    } else if (rowIndex == 4) {
                        return "uZ";
                    } else {
                        return "rZ";
                    }
                }
                // Inside the lambda, index is the lambda's own parameter, a load index requested
                // by getKs, while the outer index field selects the SKF load result.
                return skfDecoder.getLoadResult(index).getKs(index -> gp01Decoder.getLoadResult(index))[rowIndex][columnIndex - 1];
            }
        }
    }

    public static class ExternalLoadRenderer extends DefaultListCellRenderer {
        /**
         * Renders an ExternalLoad in a list or combo as its load case number followed by six
         * components. getText also supplies the sheet titles of the stiffness export.
         */
        private final GroupieVariant variant;

        public ExternalLoadRenderer(GroupieVariant variant) {
            this.variant = variant;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The base call sets the colours, font and border for the selection state; only the
            // text is replaced afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ExternalLoad load = (ExternalLoad) value;
            setText(getText(load, variant));
            return this;
        }

        /**
         * The number is the load's 1-based position in the variant's load array, found with
         * Tools.indexOf. The components follow in the order Tx, My, Ty, Mx, Tz, Mz, with forces in
         * kN and moments in kN.m, and each falls back to # when formatting fails.
         */
        private static String getText(ExternalLoad externalLoad, GroupieVariant variant) {
            String s = Resource.getLabel("cas_charge") + " " + (Tools.indexOf(variant.getExternalLoads(), externalLoad) + 1) + " : "
                    + Tools.convertToPretty(Resource.getLabel("tx_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getTx());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN, " + Tools.convertToPretty(Resource.getLabel("my_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getMy());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN.m, " + Tools.convertToPretty(Resource.getLabel("ty_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getTy());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN, " + Tools.convertToPretty(Resource.getLabel("mx_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getMx());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN.m, " + Tools.convertToPretty(Resource.getLabel("tz_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getTz());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN, " + Tools.convertToPretty(Resource.getLabel("mz_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getMz());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN.m";
            return s;
        }
    }

	private static class ExcelExportDialog extends LoggedDialog {

		/**
		 * Asks which load/pile combination to export and reports the choice. validated becomes
		 * true only through the OK button; cancelling or closing the window leaves it false.
		 */
		private boolean validated = false;
		/**
		 * Set by a radio button's listener when that option is clicked; it stays null if no option
		 * is ever clicked.
		 */
		private ExcelExportType excelExportType;

		/**
		 * Each option labels itself with the number of tables it would produce: SELECTION is
		 * selected loads times selected piles, ALL_LOADS all loads times selected piles, ALL_PILES
		 * selected loads times all piles, and ALL all loads times all piles.
		 */
		private enum ExcelExportType {
			SELECTION {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					return Resource.getLabel("exporter_selection", new String[] { "%c", "" + loadTable.getSelectedRowCount() * pileTable.getSelectedRowCount() });
				}
			},
			ALL_LOADS {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					return Resource.getLabel("exporter_tous_cas_chargement", new String[] { "%c", "" + loadTable.getRowCount() * pileTable.getSelectedRowCount() });
				}
			},
			ALL_PILES {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					return Resource.getLabel("exporter_tous_pieux", new String[] { "%c", "" + loadTable.getSelectedRowCount() * variant.getPileCount() });
				}
			},
			ALL {
				protected String toString(XTable loadTable, XTable pileTable, GroupieVariant variant) {
					return Resource.getLabel("tout_exporter", new String[] { "%c", "" + loadTable.getRowCount() * variant.getPileCount() });
				}
			};

			protected abstract String toString(XTable loadTable, XTable pileTable, GroupieVariant variant);
		}

		private ExcelExportDialog(XTable loadTable, XTable pileTable, GroupieVariant variant) {
			super(MainFrame.getMainFrame(), Resource.getLabel("question"), true);

			JPanel mainPanel = new JPanel(new BorderLayout());
			setContentPane(mainPanel);

			JPanel buttonPanel = new JPanel();
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			
			JButton okButton = new JButton(Resource.getLabel("ok"));
			okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					validated = true;
					dispose();
				}
			});
			buttonPanel.add(okButton);

			JButton cancelButton = new JButton(Resource.getLabel("annuler"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttonPanel.add(cancelButton);
			
			// One row per export type. Radio i is component i of this panel, in declaration order,
			// which the enabling and default-selection code below relies on.
			JPanel radioPanel = new JPanel(new GridLayout(ExcelExportType.values().length, 1));
			
			ButtonGroup buttonGroup = new ButtonGroup();
			for(ExcelExportType type : ExcelExportType.values()) {
				JRadioButton radioButton = new JRadioButton(type.toString(loadTable, pileTable, variant));
				// The type is stored with the listener as argument 0 and copied into
				// excelExportType on click.
				radioButton.addActionListener(new ActionListenerWithArguments(new Object[] { type }) {
					public void actionPerformed(ActionEvent e) {
						excelExportType = (ExcelExportType)getArgument(0);
					}
				});				
				buttonGroup.add(radioButton);
				radioPanel.add(radioButton);
			}

			// The counts come from the tables the caller passed, plus the variant's total pile
			// count.
			int selectedLoadCount = loadTable.getSelectedRowCount();
			int totalLoadCount = loadTable.getRowCount();
			int selectedPileCount = pileTable.getSelectedRowCount();
			int totalPileCount = variant.getPileCount();

			// Do not allow more than 1000 points at a time.

			radioPanel.getComponent(0).setEnabled(selectedLoadCount>0 && selectedPileCount>0 && selectedLoadCount*selectedPileCount<=1000 && selectedLoadCount<=50 && selectedPileCount<=100); 
			// Each option is enabled only when both counts are positive, their product is at most
			// 1000, there are at most 50 loads and at most 100 piles. For example, 60 loads with
			// 10 selected piles make 600 tables but stay disabled because of the load limit.
			radioPanel.getComponent(1).setEnabled(totalLoadCount>0 && selectedPileCount>0 && totalLoadCount*selectedPileCount<=1000 && totalLoadCount<=50 && selectedPileCount<=100);
			radioPanel.getComponent(2).setEnabled(selectedLoadCount>0 && totalPileCount>0 && selectedLoadCount*totalPileCount<=1000 && selectedLoadCount<=50 && totalPileCount<=100);
			// The chain below clicks the first enabled option, which sets excelExportType through
			// its listener. If none is enabled, OK is disabled, so validated can only become true
			// with a type set.
			radioPanel.getComponent(3).setEnabled(totalLoadCount>0 && totalPileCount>0 && totalLoadCount*totalPileCount<=1000 && totalLoadCount<=50 && totalPileCount<=100);

			// Select the first one that is available.

			if(radioPanel.getComponent(0).isEnabled())
				((JRadioButton)radioPanel.getComponent(0)).doClick();
			else if(radioPanel.getComponent(1).isEnabled())
				((JRadioButton)radioPanel.getComponent(1)).doClick();
			else if(radioPanel.getComponent(2).isEnabled())
				((JRadioButton)radioPanel.getComponent(2)).doClick();
			else if(radioPanel.getComponent(3).isEnabled())
				((JRadioButton)radioPanel.getComponent(3)).doClick();
			else
				okButton.setEnabled(false);
			
			radioPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			mainPanel.add(radioPanel, BorderLayout.CENTER);
			
			setSize(520, 200);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setResizable(false);
			setLocationRelativeTo(MainFrame.getMainFrame());
			// Shown last; the caller reads isValidated and getExcelExportType once this
			// constructor returns.
			setVisible(true);
		}

		private boolean isValidated() {
			return validated;
		}

		private ExcelExportType getExcelExportType() {
			return excelExportType;
		}
	}

	/**
	 * Draws the Kt matrix of one load case with its F0 vector beside it and a colour legend, then,
	 * lower down, the Ks matrix with its own legend, all at fixed pixel positions. Every number is
	 * formatted with SPECIAL_FORMATTER, measured in the current font, and right-aligned in a
	 * rounded cell as wide as the widest entry of its column.
	 */
	public static void drawGlobalStiffnessMatrix(Graphics2D g2d, SKFDecoder skfDecoder, int externalLoadIndex, IntFunction<GP01Decoder.LoadResult> loadResultProvider) {
		// The rendering hints are set on the caller's graphics and remain set after the method
		// returns.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

		// Kt, F0 and Ks all come from this one SKF load result; only Ks also needs GP01, through
		// the provider.
		SKFDecoder.LoadResult loadResult = skfDecoder.getLoadResult(externalLoadIndex);

		// Kt and F0 strings.

		String[][] ktStrings = new String[6][6];
		String[] f0Strings = new String[6];
		double[][] kt = loadResult.getKt();
		double[] f0 = loadResult.getF0AsVector();
		// A value that cannot be formatted is shown as #.
		for(int i = 0; i<6; i++) {
			for(int j = 0; j<6; j++) {
				String s = "";
				try { s += GlobalStiffnessDialog.SPECIAL_FORMATTER.valueToString(kt[i][j]); } catch(ParseException e) { s += "#"; }
				ktStrings[i][j] = s;
			}
			String s = "";
			try { s += GlobalStiffnessDialog.SPECIAL_FORMATTER.valueToString(f0[i]); } catch(ParseException e) { s += "#"; }
			f0Strings[i] = s;
		}

		// Kt and F0 string widths.

		int[][] ktWidths = new int[6][6];
		int[] f0Widths = new int[6];
		// Widths are rounded up to whole pixels, measured with the font in effect at call time,
		// which is also the font later used to draw the numbers.
		for(int i = 0; i<6; i++) {
			for(int j = 0; j<6; j++)
				ktWidths[i][j] = (int)Math.ceil(Tools.getStringWidth(ktStrings[i][j], g2d.getFont(), g2d.getFontRenderContext()));
			f0Widths[i] = (int)Math.ceil(Tools.getStringWidth(f0Strings[i], g2d.getFont(), g2d.getFontRenderContext()));
		}

		// Kt matrix column widths.

		int[] ktColumnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		int f0ColumnWidth = 0;
		// Each Kt column takes the width of its widest entry; F0 has a single column width.
		for(int i = 0; i<6; i++) {
			for(int j = 0; j<6; j++)
				if(ktWidths[i][j]>ktColumnWidths[j])
					ktColumnWidths[j] = ktWidths[i][j];
			if(f0Widths[i]>f0ColumnWidth)
				f0ColumnWidth = f0Widths[i];
		}

		// Draw Kt matrix.

		int xOff = 30;
		// Kt origin: 30 pixels from the left, with the header baseline at 60. Row i's text
		// baseline sits at 25 + 25 i + 60, and its cell starts 15 pixels above that.
		int yOff = 60;

		// The title is drawn in a bold 15-point version of the font, then the original font is
		// restored for the numbers.
		Font initialFont = g2d.getFont();
		g2d.setFont(g2d.getFont().deriveFont(Font.BOLD, 15));
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("titre_matrice_raideurs_globales_tangentes"), xOff-2, yOff-30);
		g2d.setFont(initialFont);
		
		// Column headers.

		int xTmp = xOff;
		// Column labels sit near the middle of each column: x advances by the column width plus a
		// 7-pixel gap, and each label starts 2 pixels left of the column centre.
		g2d.drawString("uX", xTmp+ktColumnWidths[0]/2-2, yOff);
		xTmp += ktColumnWidths[0]+7;
		g2d.drawString("rY", xTmp+ktColumnWidths[1]/2-2, yOff);
		xTmp += ktColumnWidths[1]+7;
		g2d.drawString("uY", xTmp+ktColumnWidths[2]/2-2, yOff);
		xTmp += ktColumnWidths[2]+7;
		g2d.drawString("rX", xTmp+ktColumnWidths[3]/2-2, yOff);
		xTmp += ktColumnWidths[3]+7;
		g2d.drawString("uZ", xTmp+ktColumnWidths[4]/2-2, yOff);
		xTmp += ktColumnWidths[4]+7;
		g2d.drawString("rZ", xTmp+ktColumnWidths[5]/2-2, yOff);
		// After these steps xTmp sits just past the last Kt column, and the F0 labels and boxes
		// are placed from there.
		xTmp += ktColumnWidths[5]+7;

		// Row headers.

		g2d.drawString("uX", 8, 25+yOff);
		g2d.drawString("rY", 8, 50+yOff);
		g2d.drawString("uY", 8, 75+yOff);
		g2d.drawString("rX", 8, 100+yOff);
		g2d.drawString("uZ", 8, 125+yOff);
		g2d.drawString("rZ", 8, 150+yOff);

		// Extra header.

		g2d.drawString("TₒX", xTmp+25-2, 25+yOff);
		g2d.drawString("MₒY", xTmp+25-2, 50+yOff);
		g2d.drawString("TₒY", xTmp+25-2, 75+yOff);
		g2d.drawString("MₒX", xTmp+25-2, 100+yOff);
		g2d.drawString("TₒZ", xTmp+25-2, 125+yOff);
		g2d.drawString("MₒZ", xTmp+25-2, 150+yOff);

		// Kt matrix.

		for(int i = 0; i<6; i++) {

			xTmp = xOff;

			// Kt matrix.

			for(int j = 0; j<6; j++) {
				// Cell box: starts at xTmp, is 23 pixels high and 5 pixels wider than the column,
				// with corners rounded by 5. Rows are 25 pixels apart, leaving 2 pixels between
				// boxes.
				RoundRectangle2D rr = new RoundRectangle2D.Double(xTmp, i*25+10+yOff, ktColumnWidths[j]+5, 23, 5, 5);
				// Example: cell (0, 0) gets colour 2, cell (1, 1) colour 1, and cells (0, 1) and
				// (1, 0) colour 3.
				if((i+1)%2==0 && (j+1)%2==0)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
				else if((i+1)%2==1 && (j+1)%2==1)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
				else
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
				g2d.fill(rr);

				g2d.setColor(Color.BLACK);
				// Text is right-aligned and starts at xTmp + 3 + (columnWidth - textWidth). For a
				// 60-pixel column and a 50-pixel number, it starts at xTmp + 13 and ends 2 pixels
				// before the box edge.
				g2d.drawString(ktStrings[i][j], xTmp+5+(ktColumnWidths[j]-ktWidths[i][j])-2, 25+i*25+yOff);
				xTmp += ktColumnWidths[j]+7;
			}

			// F0 vector.

			xTmp += 50;

			// F0 box: same height and rounding as the Kt cells, as wide as the F0 column plus 5,
			// with its colour alternating by row.
			RoundRectangle2D rr = new RoundRectangle2D.Double(xTmp, i*25+10+yOff, f0ColumnWidth+5, 23, 5, 5);
			// Rows 1, 3 and 5 (zero-based) use vector colour 1; the others use vector colour 2.
			if((i+1)%2==0)
				g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_1);
			else
				g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_2);
			g2d.fill(rr);

			g2d.setColor(Color.BLACK);
			g2d.drawString(f0Strings[i], xTmp+5+(f0ColumnWidth-f0Widths[i])-2, 25+i*25+yOff);
		}

		// Legend.
		
		RoundRectangle2D rr = new RoundRectangle2D.Double(5+xOff, 180+yOff, 20, 20, 5, 5);
		// Legend: three swatches for the matrix colours, in the order 2, 1, 3, stacked 30 pixels
		// apart under the Kt block, each with its label.
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_2"), 35+xOff-2, 195+yOff);

		rr = new RoundRectangle2D.Double(5+xOff, 210+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_1"), 35+xOff-2, 225+yOff);
		
		rr = new RoundRectangle2D.Double(5+xOff, 240+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_3"), 35+xOff-2, 255+yOff);

		// Two vector swatches at x = 405 + xOff, in the order vector 2, vector 1, beside the
		// matrix legend.
		rr = new RoundRectangle2D.Double(405+xOff, 180+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_2);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_vecteur_2"), 435+xOff-2, 195+yOff);

		rr = new RoundRectangle2D.Double(405+xOff, 210+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.VECTOR_COLOR_1);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_vecteur_1"), 435+xOff-2, 225+yOff);

		// Ks matrix strings.

		String[][] ksStrings = new String[6][6];
		// Ks needs the provider, which resolves GP01 load results by index.
		double[][] ks = loadResult.getKs(loadResultProvider);
		for(int i = 0; i<6; i++)
			for(int j = 0; j<6; j++) {
				String s = "";
				try { s += GlobalStiffnessDialog.SPECIAL_FORMATTER.valueToString(ks[i][j]); } catch(ParseException e) { s += "#"; }
				ksStrings[i][j] = s;
			}

		// Ks string widths.

		int[][] ksWidths = new int[6][6];
		for(int i = 0; i<6; i++)
			for(int j = 0; j<6; j++)
				ksWidths[i][j] = (int)Math.ceil(Tools.getStringWidth(ksStrings[i][j], g2d.getFont(), g2d.getFontRenderContext()));

		// Ks matrix column widths.

		int[] ksColumnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		for(int i = 0; i<6; i++)
			for(int j = 0; j<6; j++)
				if(ksWidths[i][j]>ksColumnWidths[j])
					ksColumnWidths[j] = ksWidths[i][j];

		// Draw Ks matrix.

		xOff = 30;
		// Same layout as Kt, but from baseline 400 instead of 60 and without an F0 column; headers
		// and legend keep the same relative offsets.
		yOff = 400;

		// The Ks title sits 30 pixels above the header baseline, at 370, with the same bold
		// 15-point treatment.
		initialFont = g2d.getFont();
		g2d.setFont(g2d.getFont().deriveFont(Font.BOLD, 15));
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("titre_matrice_raideurs_globales_secantes"), xOff-2, yOff-30);
		g2d.setFont(initialFont);
		
		// Ks matrix headers.

		xTmp = xOff;
		g2d.drawString("uX", xTmp+ksColumnWidths[0]/2-2, yOff);
		xTmp += ksColumnWidths[0]+7;
		g2d.drawString("rY", xTmp+ksColumnWidths[1]/2-2, yOff);
		xTmp += ksColumnWidths[1]+7;
		g2d.drawString("uY", xTmp+ksColumnWidths[2]/2-2, yOff);
		xTmp += ksColumnWidths[2]+7;
		g2d.drawString("rX", xTmp+ksColumnWidths[3]/2-2, yOff);
		xTmp += ksColumnWidths[3]+7;
		g2d.drawString("uZ", xTmp+ksColumnWidths[4]/2-2, yOff);
		xTmp += ksColumnWidths[4]+7;
		g2d.drawString("rZ", xTmp+ksColumnWidths[5]/2-2, yOff);
		xTmp += ksColumnWidths[5]+7;
		
		g2d.drawString("uX", 8, 25+yOff);
		g2d.drawString("rY", 8, 50+yOff);
		g2d.drawString("uY", 8, 75+yOff);
		g2d.drawString("rX", 8, 100+yOff);
		g2d.drawString("uZ", 8, 125+yOff);
		g2d.drawString("rZ", 8, 150+yOff);
		
		// Ks matrix.

		for(int i = 0; i<6; i++) {

			xTmp = xOff;

			for(int j = 0; j<6; j++) {
				// Same cell geometry and checkerboard as for Kt, with widths taken from the Ks
				// columns.
				rr = new RoundRectangle2D.Double(xTmp, i*25+10+yOff, ksColumnWidths[j]+5, 23, 5, 5);
				if((i+1)%2==0 && (j+1)%2==0)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
				else if((i+1)%2==1 && (j+1)%2==1)
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
				else
					g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
				g2d.fill(rr);

				g2d.setColor(Color.BLACK);
				g2d.drawString(ksStrings[i][j], xTmp+5+(ksColumnWidths[j]-ksWidths[i][j])-2, 25+i*25+yOff);
				xTmp += ksColumnWidths[j]+7;
			}
		}

		// Legend.
		
		rr = new RoundRectangle2D.Double(5+xOff, 180+yOff, 20, 20, 5, 5);
		// The matrix legend is repeated under the Ks block; there is no vector legend there
		// because Ks has no vector.
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_2);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_2"), 35+xOff-2, 195+yOff);

		rr = new RoundRectangle2D.Double(5+xOff, 210+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_1);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_1"), 35+xOff-2, 225+yOff);
		
		rr = new RoundRectangle2D.Double(5+xOff, 240+yOff, 20, 20, 5, 5);
		g2d.setColor(GlobalStiffnessDialog.MATRIX_COLOR_3);
		g2d.fill(rr);
		g2d.setColor(Color.BLACK);
		g2d.drawString(Resource.getLabel("legende_matrice_3"), 35+xOff-2, 255+yOff);
	}
}
