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
    // The variant passed here is reached later as this.variant inside the listeners.
    super(variant);

    // Vérifier la convergence.
    final GroupieLOGDecoder groupieLOGDecoder = decoderSet.getDecoder(GroupieLOGDecoder.class);
    // When any load case did not converge, the user is warned and the side that holds this panel
    // is switched to panel 20. This runs through invokeLater, so it happens on the event thread
    // after this constructor has returned. The result screens below are still built either way.
    if (!groupieLOGDecoder.areAllLoadCasesConverged()) {
      SwingUtilities.invokeLater(() -> {
        JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
            Resource.getLabel("non_convergence_groupie_plus"),
            Resource.getLabel("erreur"),
            JOptionPane.ERROR_MESSAGE);
        // The side is chosen by asking the main frame whether this panel is on the right;
        // otherwise the left side is switched.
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
    // The label shows the variant identifier and when the results were computed, both as elapsed
    // time and as a date.
    final JLabel dateLabel = new JLabel(
        Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - " +
            Resource.getLabel("calcule") + " : " +
            getResultsTimeAgoString() + " (" + getResultsDateString() + ")");
    dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
    // Panneau pour le retour vers donnees.
    {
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
      // A maximum height of 40 keeps the title row from stretching in the home screen's BoxLayout.
      jpTitre.setMaximumSize(new Dimension(2000, 40));
      jpTitre.setPreferredSize(new Dimension(2000, 40));
    }
    // Panneau de presentation resultats numeriques.
    JPanel jpNumeriques;
    {
      _jbChargementDeplacementSemelle = GUIFactory.createButton("chargement_deplacement_semelle", Images.TABLEAU.getIcon(1f), "detail_chargement_deplacement_semelle", new Dimension(200, 150));
      _jbChargementDeplacementSemelle.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbChargementDeplacementSemelle.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbChargementDeplacementSemelle.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      _jbEffortsTetePieux = GUIFactory.createButton("efforts_tete_pieux", Images.TABLEAU.getIcon(1f), "detail_efforts_tete_pieux", new Dimension(200, 150));
      _jbEffortsTetePieux.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbEffortsTetePieux.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbEffortsTetePieux.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      final JButton matrixButton = GUIFactory.createButton("raideurs_globales", Images.MATRICE.getIcon(.6f), "raideurs_globales_tip", new Dimension(200, 150));
      matrixButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      matrixButton.setHorizontalTextPosition(SwingConstants.CENTER);
      matrixButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
      // This opens the global stiffness dialog from the GP01 and SKF data; the table 1 screen
      // offers the same action through a second button.
      matrixButton.addActionListener(e -> new GlobalStiffnessDialog(gp01Decoder, skfDecoder, this.variant));
      jpNumeriques = new JPanel();
      jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_numeriques")));
      jpNumeriques.add(_jbChargementDeplacementSemelle);
      jpNumeriques.add(_jbEffortsTetePieux);
      jpNumeriques.add(matrixButton);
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
      _jbComportementLateralGraphiques.addActionListener(this);
      _jbComportementAxialGraphiques.addActionListener(this);
      _jbResultatsComplementairesGraphiques.addActionListener(this);
      resistanceWizardButton.addActionListener(this);
    }
    // Panneau de presentation resultats tableaux, graphiques...
    JPanel jpAccueil;
    {
      jpAccueil = new JPanel();
      // PAGE_AXIS stacks the home screen from top to bottom in add order: title, numeric results,
      // graphs, external assistants.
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
      final GroupiePlusSockLoadAndMoveResultTableModel gpslamrtm = new GroupiePlusSockLoadAndMoveResultTableModel(gp01Decoder);
      table1 = new XTable(gpslamrtm);
      table1.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.CENTER));
      table1.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(gpslamrtm));
      // Bouton d'exporter le contenu de la table.
      JButton jbExporter;
      {
        jbExporter = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
        // Only table1 is exported here; table 2 has its own export button.
        jbExporter.addActionListener(new ActionListener() {
          public void actionPerformed(final ActionEvent UNUSED_PARAM) {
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
        jpBouton1.add(Box.createHorizontalGlue());
        jpBouton1.add(helpButton);
        jpBouton1.add(Box.createHorizontalStrut(5));
        jpBouton1.add(jbExporter);
        jpBouton1.add(Box.createHorizontalStrut(5));
        // BoxLayout ignores the EAST constraint. The button's place comes from the add order after
        // the horizontal glue, which pushes the help, export and return buttons to the right edge.
        jpBouton1.add(_jbRetourAccueilFromChargementDeplacementSemelle, BorderLayout.EAST);
        jpBouton1.add(Box.createHorizontalStrut(5));
      }

      // With no horizontal scrollbar, the table columns are fitted to the visible width.
      final JScrollPane jsp = new JScrollPane(table1, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jpTable1.add(jsp, BorderLayout.CENTER);
      jpTable1.add(jpBouton1, BorderLayout.NORTH);
    }

    // TABLE 2
    JPanel jpTable2,
        jpBouton2;
    {
      jpTable2 = new JPanel(new BorderLayout());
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
    // Column 0 bounds the quantity that every chart plots on its vertical axis, which is labelled
    // as depth. That is why xRange is passed as the Y range of all nine charts.
    double minX = min[0];
    double maxX = max[0];
    // Quantities drawn on the same chart share one range, so each group takes the smallest min and
    // the largest max of its columns. Columns 1-4 feed the lateral displacement chart, 5-6 M1/M2,
    // 7-8 T1/T2, 9-10 u3/gz3, 13 Nz, 14 Tr, 15 Mr and 16-18 the ratios.
    double minU1u2gz1gz2 = Tools.min(new double[]{min[1], min[2], min[3], min[4]});
    double maxU1u2gz1gz2 = Tools.max(new double[]{max[1], max[2], max[3], max[4]});
    double minM1m2 = Math.min(min[5], min[6]);
    double maxM1m2 = Math.max(max[5], max[6]);
    double minT1t2 = Math.min(min[7], min[8]);
    double maxT1t2 = Math.max(max[7], max[8]);
    double minU3gz3 = Math.min(min[9], min[10]);
    double maxU3gz3 = Math.max(max[9], max[10]);
    // Column 12 enters this range both as itself and negated, so the range covers that column and
    // its mirror about zero. Example: min[11]=0, max[11]=5, min[12]=-2, max[12]=3 give a min of
    // min(0, -2, -3) = -3 and a max of max(5, 3, 2) = 5.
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
    if (Double.isInfinite(maxX) || Double.isNaN(maxX)) {
      maxX = 1e100;
    }
    if (minX >= maxX) {
      maxX = maxX + 1.0;
    }
    // This second check catches pairs that the +1.0 did not separate. One case is an inverted pair
    // such as 5..2, where the max only becomes 3. The other is a max so large that adding 1.0 is
    // lost in rounding (1e100 + 1.0 == 1e100). Setting the min to -1e101 restores min < max for
    // any max above -1e101; 5..2 ends as -1e101..3.
    if (minX >= maxX) {
      minX = -1e101;
    }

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
      Range tempRange;
      // JFreeChart's Range throws IllegalArgumentException when lower > upper. This catch is the
      // last fallback after the sanitising above: a pair that still fails is drawn on 0..1.
      try {
        tempRange = new Range(minX, maxX);
      } catch (IllegalArgumentException exception) {
        tempRange = new Range(0.0, 1.0);
      }
      // tempRange is reused for every quantity, so each final field must be assigned right after
      // its own try block, before the next one overwrites it.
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

      comportementLateralCourbes = new ChartPanel[3];
      // Courbes de deplacement lateral (u1, u2, gz1 et gz2).
      {
        // Charts start with zero-length series, and their data only arrives through
        // updateCurve1Panels when a table selection changes. The number of Result2D entries here
        // must match the number of colours and strokes set just below. The legend uses one row
        // with one column per series.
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
        // Series 1 and 3 are blue and series 2 and 4 are red; the strokes on the next line make 3
        // and 4 dashed.
        comportementLateralCourbes[0].setSeriesColors(Color.BLUE, Color.RED, Color.BLUE, Color.RED);
        comportementLateralCourbes[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, DASHED_STROKE, DASHED_STROKE);
        comportementLateralCourbes[0].setMinMaxVisible(false);
        // The vertical axis is inverted so that depth grows downwards; every chart on these
        // screens does the same.
        comportementLateralCourbes[0].setYInverted(true);
      }
      // Courbes de comportement lateral (M1 et M2).
      {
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
        final JPanel panel1 = new JPanel(new BorderLayout());
        final JPanel panel2 = new JPanel(new GridLayout(2, 2));
        panel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
        {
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
      loadChoice1Table = new XTable(new GroupiePlusLoadChoiceResultTableModel(gp01Decoder));
      // The renderer is built with the first chart of this screen and with its own table, and it
      // wraps a centring FoxtaRenderer.
      loadChoice1Table.setDefaultRenderer(String.class, new GroupiePlusResultsColoredTableCellRenderer(comportementLateralCourbes[0], loadChoice1Table, new FoxtaRenderer(SwingConstants.CENTER)));
      // Multiple-interval selection allows several loads, and in the pile table several piles, to
      // be shown at once.
      loadChoice1Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      loadChoice1Table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public synchronized void valueChanged(final ListSelectionEvent lse) {
          // Events are ignored while a selection is still being adjusted, so the curves are
          // rebuilt once per finished change rather than on every step of a drag.
          if (lse.getValueIsAdjusting()) {
            return;
          }
          // Both listeners of this screen call the same update with the current selections of both
          // tables, so a change in either table redraws from the full state. Pile rows are indices
          // into the family-filtered list, which is why that list is passed alongside them.
          updateCurve1Panels(comportementLateralCourbes,
              loadChoice1Table.getSelectedRows(),
              pileChoice1Table.getSelectedRows(),
              pileChoice1TableModel.getFilteredPiles());
          updateMinMax1();
          repaint();
        }
      });
      JScrollPane jsp = new JScrollPane(loadChoice1Table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setPreferredSize(new Dimension(150, 200));
      jpTable3.add(jsp, BorderLayout.CENTER);
      jpTable3.setPreferredSize(new Dimension(150, 200));
      // Choix des pieux.
      final JPanel jpTable3bis = new JPanel(new BorderLayout());
      // Each screen has its own pile model, and the family filter is held in that model through
      // setFamilyIndex.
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
      // Each screen owns its own combo and pile model, so the family filter chosen on one screen
      // leaves the other two unchanged.
      family1ComboBox = getFamilyComboBox(variant);
      family1ComboBox.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(final ItemEvent ie) {
          // Changing the combo fires DESELECTED for the old item and then SELECTED for the new
          // one. Acting only on SELECTED makes the refresh run once per change.
          if (ie.getStateChange() == ItemEvent.DESELECTED) {
            return;
          }
          // The selection is cleared before the filter changes, because the old row indices would
          // otherwise point at different piles of the new family.
          pileChoice1Table.clearSelection();
          // The combo index is shifted down by one, so the combo's first item maps to family index
          // -1 and item k maps to family k-1.
          pileChoice1TableModel.setFamilyIndex(family1ComboBox.getSelectedIndex() - 1);
          // The revalidate on the next line casts the table's grandparent to JScrollPane. This
          // holds because the table is placed in jsp, whose viewport is its parent. The revalidate
          // lets the pane follow the new row count.
          pileChoice1Table.repaint();
          ((JScrollPane) (pileChoice1Table.getParent().getParent())).revalidate();
          try {
            // Selecting the first pile of the new family fires the selection listener and redraws
            // the curves. For a family with no rows this throws; the exception is swallowed and
            // the selection stays empty.
            pileChoice1Table.setRowSelectionInterval(0, 0);
          } catch (Exception exception) {
          }
        }
      });
      jpTable3bis.add(jsp, BorderLayout.CENTER);
      if (variant.isAdvancedMode()) {
        // The 20-pixel spacer keeps the load table level with the pile table, which carries the
        // family combo on top. The combo is only added in advanced mode, so the spacer is too.
        jpTable3.add(Box.createRigidArea(new Dimension(125, 20)), BorderLayout.NORTH); // Decalage pour aligner avec les tittedBorder.
        jpTable3bis.add(family1ComboBox, BorderLayout.NORTH);
      }
      jpTable3bis.setPreferredSize(new Dimension(150, 200));

      // Boutons
      final JPanel jpBouton3 = new JPanel(new BorderLayout());
      _jbRetourAccueilFromComportementLateralGraphiques = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
      jpBouton3.add(_jbRetourAccueilFromComportementLateralGraphiques, BorderLayout.EAST);
      _jbRetourAccueilFromComportementLateralGraphiques.addActionListener(this);

      // Print shot button
      final JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(.31f));
      printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
      printShotButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
          // The print shot is built at click time, so it reflects the current selection.
          MainFrame.getMainFrame().getPrintShotManager().add(getCurve1PrintShot());
        }
      });
      jpBouton3.add(printShotButton, BorderLayout.WEST);

      // Exporter button
      JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
      exportButton.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          // The export covers the whole row of three charts together with their min/max panels, as
          // one component.
          new TableExportWizard("export_courbes", false, new JComponent[]{_jpPanelsResultatsGraphiques1});
        }
      });

      // Boutons EXCEL 1
      JButton exportButton2 = GUIFactory.createButton(Resource.getLabel("exporter") + "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
      exportButton2.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent UNUSED_PARAM) {
          // The dialog's choice is read right after it is constructed, and nothing is exported
          // unless isValidated() returns true.
          final ExcelExportDialog exportDialog = new ExcelExportDialog(loadChoice1Table, pileChoice1Table, GroupiePlusResultPanel.this.variant);
          if (!exportDialog.isValidated()) {
            return;
          }

          int[] selectedLoads;
          int[] selectedPiles;
          // Loads are used as zero-based row indices of the load table. Piles are instead read
          // from column 0 of each selected pile row, a one-based pile number held as a String, and
          // shifted to zero-based. This is because the pile rows follow the family filter: a row 0
          // showing "7" gives pile 6. Column 0 must hold a decimal String, otherwise the cast or
          // parseInt throws.
          if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.SELECTION) {
            selectedLoads = loadChoice1Table.getSelectedRows();
            final int[] array = pileChoice1Table.getSelectedRows();
            selectedPiles = new int[array.length];
            for (int i = 0; i < selectedPiles.length; i++) {
              selectedPiles[i] = Integer.parseInt((String) pileChoice1Table.getValueAt(array[i], 0)) - 1;
            }
          } else if (exportDialog.getExcelExportType() == ExcelExportDialog.ExcelExportType.ALL_LOADS) {
            // ALL_LOADS takes every load result 0..n-1 reported by GP01, but keeps the current
            // pile selection.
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
            // ALL_PILES takes every pile 0..getPileCount()-1, whatever family filter is active,
            // but keeps the current load selection.
            selectedLoads = loadChoice1Table.getSelectedRows();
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
            // Any other export type yields empty arrays, so the wizard receives no sheets.
            selectedLoads = new int[]{};
            selectedPiles = new int[]{};
          }

          // The array holds one entry per load × pile pair, in load-major order and one-based as
          // the decoders expect. Example: loads {0, 2} and piles {4} give {{1, 5}, {3, 5}}. An
          // empty load or pile selection gives an empty array.
          final int[][] numbers = new int[selectedLoads.length * selectedPiles.length][];
          int count = 0;
          for (int i = 0; i < selectedLoads.length; i++) {
            for (int j = 0; j < selectedPiles.length; j++) {
              numbers[count++] = new int[]{selectedLoads[i] + 1, selectedPiles[j] + 1};
            }
          }
          // Both decoders answer per entry of numbers, so cotationResults3[k] and
          // cotationResults4[k] both belong to the k-th load/pile pair.
          final GP03Decoder.CotationResult[][] cotationResults3 = gp03Decoder.getCotationResults(numbers);
          final GP04Decoder.CotationResult[][] cotationResults4 = gp04Decoder.getCotationResults(numbers);

          // Sheet names
          final String[] sheetNames = new String[selectedLoads.length];
          // There is one sheet per selected load, named with its one-based load number; each sheet
          // holds one model per selected pile.
          for (int i = 0; i < sheetNames.length; i++) {
            sheetNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1);
          }

          // Additional names
          final String[] additionalNames = new String[selectedLoads.length];
          // The caption adds the load's description from GroupieSockLoadTableModel, looked up by
          // its zero-based load index.
          for (int i = 0; i < additionalNames.length; i++) {
            additionalNames[i] = Resource.getLabel("cas_charge_numero2") + (selectedLoads[i] + 1) + " - " +
                Tools.convertToPretty(
                    new GroupieSockLoadTableModel(GroupiePlusResultPanel.this.variant).getStringForRow(selectedLoads[i]));
          }

          // Models
          final DirectTableModel[][] modelArrays = new DirectTableModel[selectedLoads.length][];
          // count is reset here and walks the pairs in the same load-major order used to fill
          // numbers. That way model [i][j] receives the results for load i and pile j. Changing
          // the order of either pair of loops breaks this matching.
          count = 0;
          for (int i = 0; i < modelArrays.length; i++) {
            modelArrays[i] = new DirectTableModel[selectedPiles.length];
            for (int j = 0; j < modelArrays[i].length; j++) {
              modelArrays[i][j] = new ExcelTableModel1(selectedPiles[j],
                  cotationResults3[count],
                  cotationResults4[count++]);
            }
          }

          // Sheet names, captions and model rows are all indexed by selected load, so the three
          // arrays always have the same length.
          new TableExportWizard("export_courbes", false, sheetNames, additionalNames, modelArrays);
        }
      });

      // Affichage
      {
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
        jpCourbes1.setBackground(Color.WHITE);
        jpCourbes1.add(_jpPanelsResultatsGraphiques1, BorderLayout.CENTER);
        final JPanel tempPanel2 = new JPanel(new GridLayout(2, 1));
        tempPanel2.add(jpTable3);
        tempPanel2.add(jpTable3bis);
        // A width of 125 keeps the load and pile tables as a narrow column on the west side, while
        // the large height lets them fill the screen height.
        tempPanel2.setPreferredSize(new Dimension(125, 5000)); // Pour être placé tout à gauche.
        tempPanel2.setMaximumSize(new Dimension(125, 5000)); // Pour être placé tout à gauche (BoxLayout).
        jpCourbes1.add(tempPanel2, BorderLayout.WEST);
        jpCourbes1.add(jpBouton3, BorderLayout.NORTH);
      }
    }

    // GRAPH AXIALE
    JPanel jpCourbes2;
    {
      jpCourbes2 = new JPanel(new BorderLayout());

      comportementAxialCourbes = new ChartPanel[3];
      // Courbes de deplacement vertical (u3 et gz3).
      {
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
        // Both axial displacement series are blue; the second is told apart only by its dashed
        // stroke.
        comportementAxialCourbes[0].setSeriesColors(Color.BLUE, Color.BLUE);
        comportementAxialCourbes[0].setSeriesStrokes(LINE_STROKE, DASHED_STROKE);
        comportementAxialCourbes[0].setMinMaxVisible(false);
        comportementAxialCourbes[0].setYInverted(true);
      }
      // Courbes de frottement (rz, qs et ql).
      {
        // The axis label key depends on advanced mode. The rz min/max labels below switch between
        // Fmob and fmob on the same flag.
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
        // Series 1 is solid blue, and series 2 and 3 share the red dashed style. This chart's
        // range also covers column 12 mirrored about zero.
        comportementAxialCourbes[1].setSeriesColors(Color.BLUE, Color.RED, Color.RED);
        comportementAxialCourbes[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, DASHED_STROKE);
        comportementAxialCourbes[1].setMinMaxVisible(false);
        comportementAxialCourbes[1].setYInverted(true);
      }
      // Courbes d'effort axial (Nz).
      {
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
          // The label text switches with advanced mode, matching the axis label of the friction
          // chart.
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
              // Same rule as on the lateral screen: column 0 holds the one-based pile number,
              // because the rows follow the family filter.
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

          // The pairs are built in load-major order and are one-based, exactly as for the lateral
          // export.
          final int[][] numbers = new int[selectedLoads.length * selectedPiles.length][];
          int count = 0;
          for (int i = 0; i < selectedLoads.length; i++) {
            for (int j = 0; j < selectedPiles.length; j++) {
              numbers[count++] = new int[]{selectedLoads[i] + 1, selectedPiles[j] + 1};
            }
          }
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
          // The same load-major walk as when numbers was filled keeps model [i][j] matched with
          // load i and pile j.
          count = 0;
          for (int i = 0; i < modelArrays.length; i++) {
            modelArrays[i] = new DirectTableModel[selectedPiles.length];
            for (int j = 0; j < modelArrays[i].length; j++) {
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
      jpCourbes3 = new JPanel(new BorderLayout());

      resultatsComplementairesCourbes = new ChartPanel[3];
      // Courbes d'effort tranchant combine (Tr).
      {
        // Single-series charts use the constructor that takes one Result2D rather than an array.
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
        // The three ratio series are red, green and blue, all drawn with solid strokes.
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
      // On every screen, both table renderers are built with the first chart of that screen.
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
              // Column 0 holds the one-based pile number here too, since the rows follow this
              // screen's family filter.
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
          // This screen reads a single decoder, EXP, so each model is given one result array
          // instead of two.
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
          // The same load-major walk as when numbers was filled keeps model [i][j] matched with
          // load i and pile j.
          count = 0;
          for (int i = 0; i < modelArrays.length; i++) {
            modelArrays[i] = new DirectTableModel[selectedPiles.length];
            for (int j = 0; j < modelArrays[i].length; j++) {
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
      // The card names identify the six screens. The home card is shown only after all six are
      // added.
      this.setLayout(new CardLayout());
      this.add(jpAccueil, "ACCUEIL");
      this.add(jpTable1, "CHARGEMENT_DEPLACEMENT_SEMELLE");
      this.add(jpTable2, "EFFORTS_TETE_PIEUX");
      this.add(jpCourbes1, "COMPORTEMENT_LATERAL");
      this.add(jpCourbes2, "COMPORTEMENT_AXIAL");
      this.add(jpCourbes3, "RESULTATS_COMPLEMENTAIRES");

      // Select the first line of each table.
      try {
        // Selecting the first row of each table fires the selection listeners, which fill the
        // charts and min/max labels; until then the charts hold empty series. All six calls share
        // one try, so the first exception stops the rest. An IndexOutOfBoundsException is dropped
        // silently; any other exception is printed.
        loadChoice1Table.setRowSelectionInterval(0, 0);
        pileChoice1Table.setRowSelectionInterval(0, 0);
        loadChoice2Table.setRowSelectionInterval(0, 0);
        pileChoice2Table.setRowSelectionInterval(0, 0);
        loadChoice3Table.setRowSelectionInterval(0, 0);
        pileChoice3Table.setRowSelectionInterval(0, 0);
      } catch (IndexOutOfBoundsException exception) {
      } catch (Exception exception) {
        exception.printStackTrace();
      }

      ((CardLayout) this.getLayout()).show(this, "ACCUEIL");
    }
  }

  /**
   * Custom ColoredTableCellRenderer.
   */
  private static class GroupiePlusResultsColoredTableCellRenderer extends ColoredTableCellRenderer {
    private final ChartPanel chartPanel;
    private final XTable table;

    /**
     * The given renderer is passed to the superclass; the chart and the table are kept in this
     * renderer's fields.
     */
    private GroupiePlusResultsColoredTableCellRenderer(final ChartPanel chartPanel, final XTable table, final TableCellRenderer tableCellRenderer) {
      super(tableCellRenderer);
      this.chartPanel = chartPanel;
      this.table = table;
    }

    /**
     * This returns null for every row, whatever the row index.
     */
    protected java.awt.Color getRowBackgroundColor(final int r) {
      return null;
    }
  }
}
