/*
 * Builds a card-switching panel that shows the results of a deep-foundation variant in four views:
 * a home card with navigation buttons, the raw result text, a full numeric table, and a chart of
 * capacity against elevation. The constructor reads the raw text file in the interface language.
 * It takes the depth and capacity arrays from the decoder set's FondprofSCIDecoder and feeds them
 * to both the table model and the chart series. The combinations are counted and named from the
 * variant's coefficient set or, under EC7, from the EC7Combination enum, and every builder reads
 * the decoder's capacity arrays by that same index. Button clicks reach actionPerformed, which
 * switches cards by button identity or hands control back to the main frame's data panel.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.event.CaretListenerWithArguments;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.fondprof.EC7Combination;
import evrilio.foxta.business.module.fondprof.FondprofResultManager;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.FondprofResult3TableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/** Panel d'affichage des résultats du module de fondations profondes. */
public class FondprofResultPanel
extends AbstractResultPanel<FondprofVariant> {

   /** Nom de la carte d'accueil. */
   private static final String _ACCUEIL = "ACCUEIL";

   /** Nom de la carte des réusltats bruts. */
   private static final String _BRUTS = "BRUTS";

   /** Nom de la carte des courbes de portance. */
   private static final String _COURBES = "COURBES";

   /** Nom de la carte des tableaux complets. */
   private static final String _TABLEAUX = "TABLEAUX";

   /** Bouton de retour au paneau d'entrée des données. */
   private final JButton _jbRetourDonnees;

   /** Bouton de passage au résultat brut. */
   private final JButton _jbResultatsBruts;

   /** Bouton de passage au graphe. */
   private final JButton _jbCoupes;

   /** Bouton de passage au tableau complet. */
   private final JButton _jbTableauxBruts;

   /** Bouton de retour à l'accueil. */
   private final JButton _jbRetourAccueilFromCoupes;

   /** Bouton de retour à l'accueil. */
   private final JButton _jbRetourAccueilFromBruts;

   /** Bouton de retour à l'accueil. */
   private final JButton _jbRetourAccueilFromTableaux;

   /** Panel de courbes. */
   private final ChartPanel _jpCourbe;

   /** Table des résultats. */
   private final XTable _table;

   /** Panel qui affiche les résultats texte. */
   private final TextArea jta;

   /** Couleurs des courbes, indexées par nombre de courbes - 1. */
   private static final Color[][] COLORS = {
         {Color.BLUE},
         {Color.BLUE, Color.RED},
         {Color.BLUE, Color.GREEN, Color.RED},
         {Color.BLUE, Color.GREEN, new Color(255, 225, 0), Color.RED},
         {Color.BLUE, new Color(0, 139, 209), Color.GREEN, new Color(255, 225, 0), Color.RED},
         {Color.BLUE, new Color(0, 139, 209), Color.GREEN, new Color(255, 225, 0), Color.RED,
               Color.RED.darker()},
         {Color.BLUE, new Color(0, 139, 209), Color.GREEN, new Color(255, 225, 0),
               new Color(255, 136, 0), Color.RED, Color.RED.darker()},
         {Color.BLUE, new Color(0, 139, 209), new Color(0, 199, 136), Color.GREEN,
               new Color(255, 225, 0), new Color(255, 136, 0), Color.RED, Color.RED.darker()},
         {Color.BLUE, new Color(0, 139, 209), new Color(0, 199, 136), Color.GREEN,
               new Color(196, 255, 0), new Color(255, 225, 0), new Color(255, 136, 0), Color.RED,
               Color.RED.darker()},
         {Color.BLUE, new Color(0, 139, 209), new Color(0, 199, 136), Color.GREEN,
               new Color(196, 255, 0), new Color(255, 225, 0), new Color(255, 136, 0), Color.RED,
               Color.RED.darker(), Color.MAGENTA.darker()}};

   /** Construit. */
   public FondprofResultPanel(FondprofVariant variant, DecoderSet decoderSet) {
      // The variant passed to the superclass is read back through the inherited variant field by
      // the three private builders below, so it must be set before they run further down.
      super(variant);

      /* *********************************** *
       * Panel d'accueil (boutons + titre) *
       * *********************************** */
      final JLabel jlTitreAccueil =
            new JLabel(Resource.getLabel("affichage_resultats"));
      jlTitreAccueil.setFont(new Font("Tahoma", Font.PLAIN, 28));
      // Preferred and maximum sizes are both fixed so the title keeps a 200 by 40 box inside the
      // BorderLayout row instead of stretching.
      jlTitreAccueil.setPreferredSize(new Dimension(200, 40));
      jlTitreAccueil.setMaximumSize(new Dimension(200, 40));
      // The label reads like: case label, the quoted identifier, the computed label, the
      // elapsed-time string and the date string in parentheses; both strings come from the
      // superclass's stored results.
      final JLabel dateLabel =
            new JLabel(Resource.getLabel("cas") + " \"" +
                  variant.getIdentifier() + "\" - " +
                  Resource.getLabel("calcule") + " : " +
                  this.getResultsTimeAgoString() +
                  " (" + this.getResultsDateString() + ")");
      dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
      _jbRetourDonnees = GUIFactory.createButton(
            "retour_donnees",
            Images.RETOUR.getIcon(0.2f),
            null, null);
      _jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
      _jbRetourDonnees.setMaximumSize(new Dimension(150, 30));
      // This panel is its own ActionListener; actionPerformed tells the buttons apart by comparing
      // the event source with each button field.
      _jbRetourDonnees.addActionListener(this);
      final JPanel jpRetourDonnees = new JPanel();
      jpRetourDonnees.add(_jbRetourDonnees);
      final JPanel jpTitre = new JPanel(new BorderLayout());
      jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
      jpTitre.add(dateLabel, BorderLayout.CENTER);
      jpTitre.add(jlTitreAccueil, BorderLayout.WEST);
      // In the home card's vertical BoxLayout a component may grow up to its maximum size, so
      // capping the height at 40 keeps the title row from taking spare vertical space.
      jpTitre.setMaximumSize(new Dimension(2000, 40));
      jpTitre.setPreferredSize(new Dimension(2000, 40));

      // Résultats numériques.
      _jbResultatsBruts = GUIFactory.createButton(
            "label_resultats_bruts",
            Images.BRUTS.getIcon(1f),
            "detail_label_resultats_bruts",
            new Dimension(200, 150));
      // Text is placed under the icon and centred, so each large 200 by 150 button shows its
      // picture above its caption; the same three settings are repeated for the other two home
      // buttons.
      _jbResultatsBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbResultatsBruts.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbResultatsBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

      // Tableaux complets.
      _jbTableauxBruts = GUIFactory.createButton(
            "label_tableaux_bruts",
            Images.TABLEAU.getIcon(1f),
            "detail_label_tableaux_bruts",
            new Dimension(200, 150));
      _jbTableauxBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbTableauxBruts.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbTableauxBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

      final JPanel jpNumeriques = new JPanel();
      jpNumeriques.setBorder(BorderFactory.createTitledBorder(
            MainFrame.STANDARD_LINE_BORDER,
            Resource.getLabel("resultats_numeriques")));
      // The two numeric-result buttons share one titled group, and the chart button gets its own
      // group below.
      jpNumeriques.add(_jbResultatsBruts);
      jpNumeriques.add(_jbTableauxBruts);

      // Graphe.
      _jbCoupes = GUIFactory.createButton(
            "label_coupes_fondprof",
            Images.COURBES.getIcon(1f),
            "detail_label_coupes_fondprof",
            new Dimension(200, 150));
      _jbCoupes.setVerticalTextPosition(SwingConstants.BOTTOM);
      _jbCoupes.setHorizontalTextPosition(SwingConstants.CENTER);
      _jbCoupes.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

      final JPanel jpGraphes = new JPanel();
      jpGraphes.setBorder(BorderFactory.createTitledBorder(
            MainFrame.STANDARD_LINE_BORDER,
            Resource.getLabel("graphes")));
      jpGraphes.add(_jbCoupes);

      // These three listeners lead to the BRUTS, TABLEAUX and COURBES cards through the matching
      // branches of actionPerformed.
      _jbResultatsBruts.addActionListener(this);
      _jbTableauxBruts.addActionListener(this);
      _jbCoupes.addActionListener(this);

      // Title row, numeric group and chart group are stacked top to bottom to form the home card.
      final JPanel jpAccueil = new JPanel();
      jpAccueil.setLayout(
            new BoxLayout(jpAccueil, BoxLayout.Y_AXIS));
      jpAccueil.add(jpTitre);
      jpAccueil.add(jpNumeriques);
      jpAccueil.add(jpGraphes);

      /* ********************************* *
       * Panel des résultats bruts (texte) *
       * ********************************* */
      JPanel jpBruts = new JPanel(new BorderLayout());

      // Starts empty so that, if reading the file fails, the text area is still created and shows
      // nothing once the error dialog is closed.
      String texte = "";
      try {
         // The language decides which result file is opened: exactly "FR" picks RESU, and any
         // other value picks RESUUK; the same language is also passed to the reader.
         final String language =
               MainFrame.getMainFrame().getManager().getLangue();
         final AsciiLecteurBrut alb = new AsciiLecteurBrut(
               variant.getResultManager().getResultFileInputStream(
                     language.equals("FR") ?
                           FondprofResultManager.RESU :
                           FondprofResultManager.RESUUK),
               language, variant);
         texte = alb.getChaine();

      } catch (final IOException e) {
         // An IOException is reported in a modal error dialog with the exception text, and the
         // constructor keeps going so the other cards still get built.
         JOptionPane.showMessageDialog(
               this,
               Resource.getLabel("erreur_survenue_lors_acces_fichier_") +
                     "\n" + e.toString(),
               Resource.getLabel("erreur_lors_acces_fichier"),
               JOptionPane.ERROR_MESSAGE);
      }
      // The raw text is read-only and wraps at word boundaries, so long result lines need no
      // horizontal scrolling.
      jta = new TextArea();
      jta.setEditable(false);
      jta.setLineWrap(true);
      jta.setWrapStyleWord(true);
      jta.setText(texte);
      jta.setBackground(GUIConstants.BLEU_PALE);

      final JPanel jpBouton1 = new JPanel(new BorderLayout());
      _jbRetourAccueilFromBruts = GUIFactory.createButton(
            "retour_accueil",
            Images.RETOUR.getIcon(0.2f),
            null, null);
      // This back button is one of three that actionPerformed sends to the home card.
      _jbRetourAccueilFromBruts.addActionListener(this);
      jpBouton1.add(_jbRetourAccueilFromBruts, BorderLayout.EAST);

      JLabel label1 =
            new JLabel(Resource.getLabel("cas") + " \"" +
                  variant.getIdentifier() + "\"");
      label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15f));
      jpBouton1.add(label1, BorderLayout.CENTER);

      final JButton copyButton = GUIFactory.createButton("copier");
      copyButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // The copy goes through the text area's own method and focus is then returned to it,
            // so the user can go on working in the text right after clicking.
            jta.copyTextWithoutAlterCursor();
            jta.requestFocusInWindow();
         }
      });

      final JButton copySelectionButton = GUIFactory.createButton("copier_juste_selection");
      copySelectionButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // This copies only the current selection; the caret listener below keeps this button
            // enabled only while a selection exists.
            jta.copy();
            jta.requestFocusInWindow();
         }
      });

      // The button is handed to the listener as argument 0, and each caret move enables it exactly
      // when getSelectedText is non-null.
      jta.addCaretListener(new CaretListenerWithArguments(new Object[] { copySelectionButton }) {
         @Override
         public void caretUpdate(CaretEvent e) {
            ((JButton) getArgument(0)).setEnabled(
                  jta.getSelectedText() != null);
         }
      });

      // No caret event has fired yet and nothing is selected at first, so the selection button
      // starts disabled.
      copySelectionButton.setEnabled(false);

      JPanel copyButtonsPanel = new JPanel();
      copyButtonsPanel.add(copyButton);
      copyButtonsPanel.add(copySelectionButton);

      jpBouton1.add(copyButtonsPanel, BorderLayout.WEST);

      // The two numbers are passed to the GUIFactory scroll-pane helper together with the text
      // area; the table card below uses the same values.
      JScrollPane jsp = GUIFactory.createWheelFastScrollPane(jta, 20, 30);

      jpBruts.add(jsp, BorderLayout.CENTER);
      jpBruts.add(jpBouton1, BorderLayout.NORTH);

      /* ******************* *
       * Panel des tableaux *
       * ******************* */
      final JPanel jpTable = new JPanel(new BorderLayout());
      // Table columns are, in order: elevation, qs, qp, unweighted qs, unweighted qp, then one
      // ultimate-capacity array per combination; the names array built next lines up with those
      // last columns.
      final List2<double[]> data =
            createDonneesTable(decoderSet.getDecoder(FondprofSCIDecoder.class));
      final String[] nomsCombi = createNomsCombis();
      // The model receives the data arrays and the combination names; it is the only link between
      // the decoder output and the table.
      final FondprofResult3TableModel frtm =
            new FondprofResult3TableModel(data, nomsCombi);
      _table = new XTable(frtm);

      // Double cells are drawn by a renderer built on the same model, so formatting can vary per
      // column.
      _table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(frtm));
      jsp = GUIFactory.createWheelFastScrollPane(_table, 20, 30);

      final JPanel jpResultats = new JPanel(new BorderLayout());
      jpResultats.setBorder(BorderFactory.createTitledBorder(
            MainFrame.STANDARD_LINE_BORDER,
            Resource.getLabel("resultats")));
      jpResultats.add(jsp, BorderLayout.CENTER);
      jpTable.add(jpResultats, BorderLayout.CENTER);

      final JButton jbExporter = GUIFactory.createButton(
            Resource.getLabel("exporter") + "...",
            Images.VERS_EXCEL.getIcon(24),
            "tip_btn_exporter_table_excel");
      jbExporter.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Creating the wizard with the table as its only component is the whole export step;
            // nothing else is kept.
            new TableExportWizard("resultats_fondprof", false, new JComponent[] { _table });
         }
      });

      _jbRetourAccueilFromTableaux = GUIFactory.createButton(
            "retour_accueil",
            Images.RETOUR.getIcon(0.2f),
            null, null);
      _jbRetourAccueilFromTableaux.addActionListener(this);

      // Horizontal BoxLayout: the case label sits at the left, the glue pushes the export and back
      // buttons to the right, and 5-pixel struts space them.
      final JPanel jpBouton2 = new JPanel();
      jpBouton2.setLayout(new BoxLayout(jpBouton2, BoxLayout.X_AXIS));
      final JLabel label3 =
            new JLabel(Resource.getLabel("cas") + " \"" +
                  variant.getIdentifier() + "\"");
      label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15f));
      jpBouton2.add(label3);
      jpBouton2.add(Box.createHorizontalGlue());
      jpBouton2.add(jbExporter);
      jpBouton2.add(Box.createHorizontalStrut(5));

      jpBouton2.add(_jbRetourAccueilFromTableaux, BorderLayout.EAST);
      jpBouton2.add(Box.createHorizontalStrut(5));

      // The header row, a 5-pixel gap and the table are stacked, with glue at the bottom taking
      // any leftover height.
      final JPanel jpTableaux = new JPanel();
      jpTableaux.setLayout(
            new BoxLayout(jpTableaux, BoxLayout.Y_AXIS));
      jpTableaux.add(jpBouton2);
      jpTableaux.add(Box.createVerticalStrut(5));
      jpTableaux.add(jpTable);
      jpTableaux.add(Box.createVerticalGlue());

      /* ***************** *
       * Panel des courbes *
       * ***************** */
      final Result2D[] combinaisons =
         this.createDonneesCourbes(decoderSet.getDecoder(FondprofSCIDecoder.class));
      // The chart plots capacity in kN against elevation in m, uses a vertical layout and selects
      // all points, with one series per combination.
      _jpCourbe =
         new ChartPanel(
               Resource.getLabel("comportement_vis_a_vis_combinaisons"),
               new StringBuilder()
                  .append(Resource.getLabel("capacite_pieu"))
                  .append(" (").append("kN").append(")")
                  .toString(),
               new StringBuilder()
                  .append(Resource.getLabel("cote2"))
                  .append(" (").append("m").append(")")
                  .toString(),
               combinaisons,
               ChartInfoBuilder.instance()
                  .setChartLayout(ChartLayout.VERTICAL_CHART)
                  .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                  .build(),
               AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
      // Ten identical strokes are set, matching the largest row of COLORS, so every series that a
      // colour row covers also gets a stroke.
      _jpCourbe.setMinMaxVisible(false);
      _jpCourbe.setSeriesStrokes(
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE,
         LINE_STROKE);
      // COLORS is indexed by series count minus one, so a count of 3 picks the blue, green, red
      // row; this needs between 1 and 10 combinations.
      _jpCourbe.setSeriesColors(COLORS[combinaisons.length - 1]);

      final JButton exportButton =
         GUIFactory.createButton(
               Resource.getLabel("exporter") + "...",
               Images.VERS_IMAGE.getIcon(24),
               "tip_btn_exporter_courbes");
      exportButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            // As with the table, building the wizard with the chart panel is the whole export
            // step.
            new TableExportWizard("export_courbes", false, new JComponent[] { _jpCourbe });
         }
      });

      _jbRetourAccueilFromCoupes =
         GUIFactory.createButton(
               "retour_accueil",
               Images.RETOUR.getIcon(0.2f),
               null, null);
      _jbRetourAccueilFromCoupes.addActionListener(this);

      final JPanel tempPanel = new JPanel();
      final JLabel label2 =
            new JLabel(Resource.getLabel("cas") + " \"" +
                  variant.getIdentifier() + "\"");
      label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15f));
      tempPanel.add(label2);
      tempPanel.add(exportButton);

      // The chart fills the centre, and the north strip holds the case label and export button in
      // the middle with the back button on the east.
      final JPanel jpCoupes = new JPanel(new BorderLayout());
      final JPanel jpC = new JPanel(new BorderLayout());
      jpC.add(_jpCourbe, BorderLayout.CENTER);
      final JPanel jpN = new JPanel(new BorderLayout());
      jpN.add(tempPanel, BorderLayout.CENTER);
      jpN.add(_jbRetourAccueilFromCoupes, BorderLayout.EAST);
      jpCoupes.add(jpC, BorderLayout.CENTER);
      jpCoupes.add(jpN, BorderLayout.NORTH);

      // All four views are cards of one CardLayout and are shown by the same names actionPerformed
      // uses.
      this.setLayout(new CardLayout());
      this.add(jpAccueil, _ACCUEIL);
      this.add(jpCoupes, _COURBES);
      this.add(jpBruts, _BRUTS);
      this.add(jpTableaux, _TABLEAUX);
      ((CardLayout) this.getLayout()).show(this, "_ACCUEIL");
   }

   /** Crée les résultats nécessaires au graphe. */
   private Result2D[] createDonneesCourbes(FondprofSCIDecoder decoder) {
      // Outside EC7 the combinations come from the variant's coefficient set, while under EC7
      // there is one per EC7Combination constant; in both branches index i gives both the series
      // name and decoder.getQu(i), so the decoder's arrays must follow that same order.
      if (!variant.getCadreCalcul().isEC7()) {
         final Result2D[] combinaisons =
               new Result2D[variant.getCoefficientSet().getCombinationsCount()];
         // All series share one elevation array from the decoder, so each getQu array has to be
         // read against the same depths.
         final double[] z = decoder.getZ();
         for (int i = 0; i < variant.getCoefficientSet().getCombinationsCount(); i++) {
            // Each series carries its name, capacity values, elevations, the units kN and m, and
            // two GUIFactory formatters, one per axis in argument order.
            combinaisons[i] = new DefaultResult2D(
                  variant.getCoefficientSet().getNom(i),
                  decoder.getQu(i), z, "kN", "m",
                  GUIFactory.DECIMAL_FORMATTER_0,
                  GUIFactory.DECIMAL_FORMATTER_00);
         }
         return combinaisons;
      } else {  // EC 7.
         final Result2D[] combinaisons =
               new Result2D[EC7Combination.values().length];
         final double[] z = decoder.getZ();
         for (int i = 0; i < EC7Combination.values().length; i++) {
            combinaisons[i] = new DefaultResult2D(
                  EC7Combination.values()[i].toString(),
                  decoder.getQu(i), z, "kN", "m",
                  GUIFactory.DECIMAL_FORMATTER_0,
                  GUIFactory.DECIMAL_FORMATTER_00);
         }
         return combinaisons;
      }
   }

   /** Construit les données du tableau à venir. */
   private List2<double[]> createDonneesTable(FondprofSCIDecoder decoder) {
      // The first five rows are fixed, so the combination columns always start at index 5; with
      // three combinations the list holds 8 arrays.
      final List2<double[]> data = new SmartList();
      data.add(decoder.getZ());
      data.add(decoder.getQs());
      data.add(decoder.getQp());
      data.add(decoder.getQSnonPonderee());
      data.add(decoder.getQPnonPonderee());
      // The combination count is picked by the same EC7 test as createDonneesCourbes and
      // createNomsCombis, so table columns, names and chart series stay equal in number.
      if (!variant.getCadreCalcul().isEC7()) {
         final int nbCombis = variant.getCoefficientSet().getCombinationsCount();
         for (int i = 0; i < nbCombis; i++) {
            data.add(decoder.getQu(i));
         }
      } else {                                  // EC 7.
         final int nbCombis = EC7Combination.values().length;
         for (int i = 0; i < nbCombis; i++) {
            data.add(decoder.getQu(i));
         }
      }
      return data;
   }

   /** Construit le nom des combinaisons de calcul. */
   private String[] createNomsCombis() {
      final String[] nomsCombi;
      // Names come from the coefficient set outside EC7 and from each EC7Combination's toString
      // under EC7, in the index order used for getQu.
      if (!variant.getCadreCalcul().isEC7()) {
         final int nbCombis = variant.getCoefficientSet().getCombinationsCount();
         nomsCombi = new String[nbCombis];
         for (int i = 0; i < nbCombis; i++) {
            nomsCombi[i] = variant.getCoefficientSet().getNom(i);
         }
      } else {                                  // EC 7.
         final int nbCombis = EC7Combination.values().length;
         nomsCombi = new String[nbCombis];
         for (int i = 0; i < nbCombis; i++) {
            nomsCombi[i] = EC7Combination.values()[i].toString();
         }
      }
      return nomsCombi;
   }

   @Override
   public BufferedImage[] getResultImages(ResultType resultType) {
      // A copy of the chart is drawn, sized to a 996 by 596 chart area, so the chart on screen is
      // left untouched; the image size is then read back from the copy.
      final ChartPanel clone = _jpCourbe.getClone();
      clone.setChartSize(new Dimension(996, 596));
      final BufferedImage bi = new BufferedImage(
            clone.getWidth(),
            clone.getHeight(),
            BufferedImage.TYPE_4BYTE_ABGR_PRE);
      final Graphics2D g2d = bi.createGraphics();
      // The image type has an alpha channel, so it is filled white first; otherwise areas the
      // chart does not paint would come out transparent.
      g2d.setColor(Color.WHITE);
      g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
      clone.paint(g2d);
      // The graphics context is released once painting ends; a single image is returned whatever
      // resultType is.
      g2d.dispose();
      return new BufferedImage[] { bi };
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Dispatch relies on reference equality with the button fields, so only the buttons that
      // registered this panel as listener lead anywhere.
      final Object source = e.getSource();

      if (source == _jbRetourAccueilFromBruts ||
            source == _jbRetourAccueilFromCoupes ||
            source == _jbRetourAccueilFromTableaux) {
         ((CardLayout) getLayout()).show(this, _ACCUEIL);
         // After going back to the home card the main frame is asked to refresh its display.
         MainFrame.getMainFrame().updateGraphics();
      } else if (source == _jbResultatsBruts) {
         ((CardLayout) getLayout()).show(this, _BRUTS);
      } else if (source == _jbCoupes) {
         ((CardLayout) getLayout()).show(this, _COURBES);
      } else if (source == _jbTableauxBruts) {
         ((CardLayout) getLayout()).show(this, _TABLEAUX);
      } else if (source == _jbRetourDonnees) {
         // Ramener au panel des données.
         if (MainFrame.getMainFrame().isADroite(this)) {
            // Whether the panel sits on the right or left of the main frame decides which side's
            // panel changePanelDroit or changePanelGauche replaces, each called with 20.
            MainFrame.getMainFrame().changePanelDroit(20);
         } else {
            MainFrame.getMainFrame().changePanelGauche(20);
         }
      }
   }

   @Override
   public void returnToDataInput() {
      // Clicking the button in code fires actionPerformed through the _jbRetourDonnees branch, so
      // this path and a user click share the same side-dependent logic.
      _jbRetourDonnees.doClick();
   }
}
