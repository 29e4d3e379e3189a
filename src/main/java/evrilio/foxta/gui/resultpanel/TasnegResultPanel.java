/*
 * Shows the results of a Tasneg calculation as six screens stacked in a CardLayout: a home screen
 * with navigation buttons, a raw text view of the result file, a numeric table, and three chart
 * screens. The constructor takes both decoders from the DecoderSet first, because the table models
 * and the createCurves helpers read their rows from them. It then builds every screen up front and
 * opens on the home card. Each navigation button has this panel as its listener, and
 * actionPerformed chooses the card by comparing the event source with the button fields.
 * getResultImages paints clones of the chart panels onto white images for the three curve result
 * types.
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
import java.awt.geom.Point2D;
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
import evrilio.common.HideComponentButton;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.event.CaretListenerWithArguments;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.tasneg.TasnegResultManager;
import evrilio.foxta.business.module.tasneg.TasnegVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.TasnegConstraintResultTableModel;
import evrilio.foxta.gui.tablemodel.TasnegResultTableModel;
import evrilio.foxta.gui.tablemodel.TasnegSettlementResultTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Panneau qui permet la visualisation des résultats d'un calcul Tasneg.
 *
 * @see E01Decoder
 * @see E02Decoder
 */
public class TasnegResultPanel extends AbstractResultPanel<TasnegVariant> {
	/**
	 * Card keys. Each string is used once in add() at the end of the constructor and again in
	 * every show() call. If a key is renamed in only one place, CardLayout.show finds no card of
	 * that name and leaves the current screen in place.
	 */
	private static final String _ACCUEIL = "ACCUEIL";
	private static final String _BRUTS = "BRUTS";
	private static final String _COURBES1 = "COURBES1";
	private static final String _COURBES2 = "COURBES2";
	private static final String _COURBES3 = "COURBES3";
	private static final String _TABLEAUX = "TABLEAUX";

	/**
	 * Home-screen buttons. They are kept as fields because actionPerformed tells them apart by
	 * reference identity, not by label or action command.
	 */
	private final JButton _jbResultatsBruts;
	private final JButton _jbTableauxBruts;
	private final JButton _jbCourbes1;
	private final JButton _jbCourbes2;
	private final JButton _jbCourbes3;
	private final JButton _jbRetourDonnees;

	/**
	 * One back-to-home button per sub-screen. All five lead to the same branch in actionPerformed.
	 */
	private final JButton _jbRetourAccueilFromBruts;
	private final JButton _jbRetourAccueilFromCourbes1;
	private final JButton _jbRetourAccueilFromCourbes2;
	private final JButton _jbRetourAccueilFromCourbes3;
	private final JButton _jbRetourAccueilFromTableaux;

	/**
	 * Export buttons of the three chart screens. Each looks up its chart's parent container only
	 * when clicked and passes it to a new wizard.
	 */
	private final JButton curves1ExportButton;
	private final JButton curve2ExportButton;
	private final JButton curve3ExportButton;

	/** le panneau de courbes de l'écran de courbe 1 */
	private final ChartPanel[] chartPanels1;
	/** le panneau de courbes de l'écran de courbe 2 */
	private final ChartPanel chartPanel2;
	/** le panneau de courbes de l'écran de courbe 3 */
	private final ChartPanel chartPanel3;

	/**
	 * Table of the numeric results screen, kept as a field so the export listener can hand it to
	 * the wizard.
	 */
	private final XTable _table;

	/**
	 * Read-only text area for the raw result file. The two copy listeners and the caret listener
	 * all use it.
	 */
	private final TextArea jta;

	/**
	 * decoder1 feeds the main table, the constraint table and the curves of screens 1 and 3;
	 * decoder2 feeds the settlement table and the curves of screen 2.
	 */
	private final E01Decoder decoder1;
	private final E02Decoder decoder2;

	/**
	 * Builds the screens in this order: home, raw text, tables, curves 1, 2 and 3, then registers
	 * all six as cards. The decoders are assigned first because the table models and
	 * createCurves1/2/3 read them during construction.
	 */
	public TasnegResultPanel(TasnegVariant variant, DecoderSet decoderSet) {
		super(variant);
		// The decoders are looked up by their class in the given set.
		decoder1 = decoderSet.getDecoder(E01Decoder.class);
		decoder2 = decoderSet.getDecoder(E02Decoder.class);

		// --------------------------------------------
		// ACCUEIL
		// --------------------------------------------

		// titre
		JLabel jlTitreAccueil = new JLabel(Resource.getLabel("affichage_resultats"));
		// The fixed preferred and maximum sizes stop the page-axis BoxLayout of the home panel
		// from stretching the title.
		jlTitreAccueil.setFont(new Font("Tahoma", Font.PLAIN, 28));
		jlTitreAccueil.setPreferredSize(new Dimension(200, 40));
		jlTitreAccueil.setMaximumSize(new Dimension(200, 40));

		// indication
		JLabel dateLabel = new JLabel(Resource.getLabel("cas")
				+ " \"" + variant.getIdentifier() + "\" - "
				+ Resource.getLabel("calcule") + " : "
				+ getResultsTimeAgoString() + " (" + getResultsDateString() + ")");
        // The text combines the case identifier with how long ago and when the results were
        // computed; both strings come from methods inherited from the superclass.
        dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        dateLabel.setHorizontalAlignment(JLabel.CENTER);

        // retour données
		_jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2F), null, null);
		// Preferred and maximum sizes are both 150x30, so the button keeps its size inside its
		// FlowLayout wrapper.
		_jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
		_jbRetourDonnees.setMaximumSize (new Dimension(150, 30));
        // Handled by actionPerformed, which gives control back to the main frame's data panels;
        // returnToDataInput reaches the same branch through doClick.
        _jbRetourDonnees.addActionListener(this);

        JPanel jpRetourDonnees = new JPanel();
        jpRetourDonnees.add(_jbRetourDonnees);

        // panel du titre
		JPanel jpTitre = new JPanel(new BorderLayout());
		jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
		jpTitre.add(dateLabel, BorderLayout.CENTER);
		jpTitre.add(jlTitreAccueil, BorderLayout.WEST);
		// A maximum height of 40 with a very wide maximum width lets the title row span the
		// window. The page-axis BoxLayout then keeps it one row high instead of sharing spare
		// height with the button groups.
		jpTitre.setMaximumSize(new Dimension(2000, 40));
		jpTitre.setPreferredSize(new Dimension(2000, 40));

		// panel des résultats numériques
		_jbResultatsBruts = GUIFactory.createButton("label_resultats_bruts", Images.BRUTS.getIcon(1F),
				"detail_label_resultats_bruts", new Dimension(200, 150));

		// Text sits below the icon and is centred, as on the other four large home buttons; all
		// five get the 200x150 size passed to createButton.
		_jbResultatsBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbResultatsBruts.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbResultatsBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		_jbTableauxBruts = GUIFactory.createButton("label_tableaux_bruts", Images.TABLEAU.getIcon(1F),
				"detail_label_tableaux_bruts", new Dimension(200, 150));

		_jbTableauxBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbTableauxBruts.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbTableauxBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		// The default FlowLayout places the two numeric-result buttons side by side inside a
		// titled border.
		JPanel jpNumeriques = new JPanel();
		jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
				Resource.getLabel("resultats_numeriques")));
		jpNumeriques.add(_jbResultatsBruts);
		jpNumeriques.add(_jbTableauxBruts);

		// panel des graphes
		_jbCourbes1 = GUIFactory.createButton("label_courbes1_tasneg", Images.COURBES_V.getIcon(1F),
				"detail_label_courbes1_tasneg", new Dimension(200, 150));

		_jbCourbes1.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCourbes1.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbCourbes1.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		_jbCourbes2 = GUIFactory.createButton("label_courbes2_tasneg", Images.COURBES_V.getIcon(1F),
				"detail_label_courbes2_tasneg", new Dimension(200, 150));

		_jbCourbes2.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCourbes2.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbCourbes2.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		_jbCourbes3 = GUIFactory.createButton("label_courbes3_tasneg", Images.COURBES_V.getIcon(1F),
				"detail_label_courbes3_tasneg", new Dimension(200, 150));

		_jbCourbes3.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCourbes3.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbCourbes3.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		// Same layout as the numeric group: one FlowLayout row holding the three chart buttons.
		JPanel jpGraphes = new JPanel();
		jpGraphes.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource
				.getLabel("graphes")));
		jpGraphes.add(_jbCourbes1);
		jpGraphes.add(_jbCourbes2);
		jpGraphes.add(_jbCourbes3);

		// ajout des écouteurs
		_jbResultatsBruts.addActionListener(this);
		_jbTableauxBruts.addActionListener(this);
		_jbCourbes1.addActionListener(this);
		_jbCourbes2.addActionListener(this);
		_jbCourbes3.addActionListener(this);

		// panel d'accueil
		JPanel jpAccueil = new JPanel();
		// PAGE_AXIS stacks the title row, the numeric group and the chart group from top to
		// bottom.
		jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
		jpAccueil.add(jpTitre);
		jpAccueil.add(jpNumeriques);
		jpAccueil.add(jpGraphes);

		// --------------------------------------------
		// RESULTATS BRUTS
		// --------------------------------------------
		JPanel jpBruts = new JPanel(new BorderLayout());

		// Starts empty so that, if reading fails, the raw screen is still built and simply shows
		// no text after the error dialog.
		String texte = "";
		try {
			// AsciiLecteurBrut reads the result file selected by TasnegResultManager.ELI, using
			// the current language from the main frame's manager. The whole text is kept as one
			// string.
			AsciiLecteurBrut alb = new AsciiLecteurBrut(variant.getResultManager().getResultFileInputStream(
					TasnegResultManager.ELI),
					MainFrame.getMainFrame().getManager().getLangue(), variant);
			texte = alb.getChaine();
		} catch (IOException e) {
			// The error is shown to the user but not rethrown, so the constructor goes on and
			// every other screen is still built.
			JOptionPane.showMessageDialog(this, Resource.getLabel("erreur_survenue_lors_acces_fichier_")
					+ "\n" + e.toString(), Resource.getLabel("erreur_lors_acces_fichier"),
					JOptionPane.ERROR_MESSAGE);
		}

		// Set read-only with word wrapping on, and given the pale blue background used for result
		// text.
		jta = new TextArea();
		jta.setEditable(false);
		jta.setLineWrap(true);
		jta.setWrapStyleWord(true);
		jta.setText(texte);
		jta.setBackground(GUIConstants.BLEU_PALE);

		JPanel jpBouton = new JPanel(new BorderLayout());

		_jbRetourAccueilFromBruts = GUIFactory.createButton("retour_accueil", Images.RETOUR
				.getIcon(0.2F), null, null);
		_jbRetourAccueilFromBruts.addActionListener(this);

		JLabel jlCasBruts = new JLabel(Resource.getLabel("cas")
				+ " \"" + variant.getIdentifier() + "\"");
		jlCasBruts.setFont(jlCasBruts.getFont().deriveFont(Font.BOLD, 15));
		jpBouton.add(jlCasBruts, BorderLayout.CENTER);

		JButton copyButton = GUIFactory.createButton("copier");
		// Calls copyTextWithoutAlterCursor on the whole area, then gives focus back to the text
		// area.
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jta.copyTextWithoutAlterCursor();
				jta.requestFocusInWindow();
			}
		});

		JButton copySelectionButton = GUIFactory.createButton("copier_juste_selection");
		copySelectionButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Copies only the current selection, then gives focus back. The button is enabled
				// only while a selection exists; see the caret listener below.
				jta.copy();
				jta.requestFocusInWindow();
			}
		});

		// The button is passed in as argument 0 and read back with getArgument(0) on every caret
		// move. It is enabled exactly when getSelectedText is non-null.
		jta.addCaretListener(new CaretListenerWithArguments(new Object[] { copySelectionButton }) {
			@Override
			public void caretUpdate(final CaretEvent e) {
				((JButton) getArgument(0)).setEnabled(jta.getSelectedText() != null);
			}
		});
		// No caret event has fired yet and nothing is selected, so the button starts disabled, in
		// line with the listener's rule.
		copySelectionButton.setEnabled(false);

		JPanel copyButtonsPanel = new JPanel();
		copyButtonsPanel.add(copyButton);
		copyButtonsPanel.add(copySelectionButton);
		jpBouton.add(copyButtonsPanel, BorderLayout.WEST);

		JScrollPane jsp = GUIFactory.createWheelFastScrollPane(jta, 20, 30);

		// The scrolled text fills the centre; the case label and the copy buttons sit above it.
		jpBruts.add(jsp, BorderLayout.CENTER);
		jpBruts.add(jpBouton, BorderLayout.NORTH);

		// --------------------------------------------
		// TABLEAUX
		// --------------------------------------------

		JPanel jpTable = new JPanel(new BorderLayout());

		// The same model instance goes to the table and to the Double renderer, which is built on
		// it.
		TasnegResultTableModel trtm = new TasnegResultTableModel(decoder1);
		// table des résultats numériques
		_table = new XTable(trtm);

		// Integer cells are centred; Double cells go through ColumnedFormattedRenderer built on
		// the model.
		_table.setDefaultRenderer(Integer.class, new FoxtaRenderer(JLabel.CENTER));
		_table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(trtm));

		// scroll
		jsp = GUIFactory.createWheelFastScrollPane(_table, 20, 30);

		// résultats
		JPanel jpResultats = new JPanel(new BorderLayout());
		jpResultats.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
				Resource.getLabel("resultats")));
		jpResultats.add(jsp, BorderLayout.CENTER);
		jpTable.add(jpResultats, BorderLayout.CENTER);

		JButton jbExporter = GUIFactory.createButton(Resource.getLabel("exporter")
				+ "...", Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
		jbExporter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new wizard is created on each click, with the key "resultats_tasneg" and the
				// results table as its only component.
				new TableExportWizard("resultats_tasneg", false, new JComponent[] {
						_table
				});
			}
		});

		_jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR
				.getIcon(0.2F), null, null);
		_jbRetourAccueilFromTableaux.addActionListener(this);

		// jpBouton is reassigned to a new header row. The raw-text header built earlier stays
		// inside jpBruts.
		jpBouton = new JPanel();
		jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
		JLabel jlCasTableaux = new JLabel(Resource.getLabel("cas") + " \""
				+ variant.getIdentifier() + "\"");
		jlCasTableaux.setFont(jlCasTableaux.getFont().deriveFont(Font.BOLD, 15));
		jpBouton.add(jlCasTableaux);
		// The glue pushes the export and back buttons to the right, with 5-pixel struts between
		// and after them.
		jpBouton.add(Box.createHorizontalGlue());
		jpBouton.add(jbExporter);
		jpBouton.add(Box.createHorizontalStrut(5));
		jpBouton.add(_jbRetourAccueilFromTableaux, BorderLayout.EAST);
		jpBouton.add(Box.createHorizontalStrut(5));

		final JPanel jpTableaux = new JPanel();
		jpTableaux.setLayout(new BoxLayout(jpTableaux, BoxLayout.PAGE_AXIS));

		jpTableaux.add(jpBouton);
		jpTableaux.add(Box.createVerticalStrut(5));
		jpTableaux.add(jpTable);
		// The trailing glue takes up leftover height in the page-axis layout, below the table.
		jpTableaux.add(Box.createVerticalGlue());

		// --------------------------------------------
		// COURBES 1
		// --------------------------------------------

		// tableau de courbes ici au complet (3 courbes à afficher sur l'écran)
		chartPanels1 = new ChartPanel[3];

		// tempRes[0], [1] and [2] hold 4, 5 and 2 series. The stroke and colour calls below pass
		// the same number of values for each chart, in series order.
		Result2D[][] tempRes = createCurves1();

		// Les contraintes, pieu isolé
		chartPanels1[0] = new ChartPanel(Resource.getLabel("contraintes_pieu_isole"),
				Resource.getLabel("contrainte_kpa"), Resource.getLabel("cote_m"), tempRes[0],
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART)
						.setKeyRowCountForLayout(3).setKeyColumnCountForLayout(2).setPointSelector(
								ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);

		// Four strokes and colours, one per series of tempRes[0] in the order sigma0, sigmaMax, q,
		// tau.
		chartPanels1[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE);
		chartPanels1[0].setSeriesColors(
				Tools.darkenOrLightenColor(Color.RED, 0.2F),
				Tools.darkenOrLightenColor(Color.GREEN, -0.5F),
				Tools.darkenOrLightenColor(Color.BLUE, 0.2F),
				Tools.darkenOrLightenColor(Color.MAGENTA, 0.2F));
		chartPanels1[0].setMinMaxVisible(false);

		// Les contraintes, pieu du réseau
		chartPanels1[1] = new ChartPanel(Resource.getLabel("contraintes_pieu_reseau"),
				Resource.getLabel("contrainte_kpa"), Resource.getLabel("cote_m"), tempRes[1],
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART)
						.setKeyRowCountForLayout(3).setKeyColumnCountForLayout(2).setPointSelector(
								ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);

		// Five values this time: the network group has a fifth series, dqMoy, drawn in black.
		chartPanels1[1].setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE,
				LINE_STROKE);
		chartPanels1[1].setSeriesColors(
				Tools.darkenOrLightenColor(Color.RED, 0.2F),
				Tools.darkenOrLightenColor(Color.GREEN, -0.5F),
				Tools.darkenOrLightenColor(Color.BLUE, 0.2F),
				Tools.darkenOrLightenColor(Color.MAGENTA, 0.2F),
				Color.BLACK);
		chartPanels1[1].setMinMaxVisible(false);

		// Les frottements négatifs
		chartPanels1[2] = new ChartPanel(Resource.getLabel("frottement_negatif"),
				Resource.getLabel("frottement_negatif_kn"), Resource.getLabel("cote_m"),
				tempRes[2], ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART)
						.setKeyRowCountForLayout(3).setKeyColumnCountForLayout(2).setPointSelector(
								ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);

		// Two series: friction of the isolated pile in magenta and of the network pile in blue.
		chartPanels1[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
		chartPanels1[2].setSeriesColors(
				Tools.darkenOrLightenColor(Color.MAGENTA, 0.2F),
				Tools.darkenOrLightenColor(Color.BLUE, 0.2F));
		chartPanels1[2].setMinMaxVisible(false);

		// Bouton "Retour accueil"
		_jbRetourAccueilFromCourbes1 = GUIFactory.createButton("retour_accueil", Images.RETOUR
				.getIcon(0.2F), null, null);
		_jbRetourAccueilFromCourbes1.addActionListener(this);

		// bouton "exporter"
		curves1ExportButton = GUIFactory.createButton(Resource.getLabel("exporter")
				+ "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		curves1ExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getParent is evaluated at click time and returns jpC, the 1x3 grid holding all
				// three charts. The wizard therefore gets the whole row of charts, not only the
				// first one. The cast relies on that parent being a JPanel.
				new TableExportWizard("export_courbes", false, new JComponent[] {
						(JPanel) chartPanels1[0].getParent()
				});
			}
		});

		final JPanel jpCoupes1 = new JPanel(new BorderLayout());
		// GridLayout(1, 3) gives each of the three charts an equal third of the width.
		JPanel jpC = new JPanel(new GridLayout(1, 3));
		for (int i = 0; i < chartPanels1.length; i++)
			jpC.add(chartPanels1[i]);
		JPanel jpN = new JPanel(new BorderLayout());
		jpN.add(curves1ExportButton, BorderLayout.WEST);
		JLabel jlCasCourbes1 = new JLabel(Resource.getLabel("cas")
				+ " \"" + variant.getIdentifier() + "\"");
		jlCasCourbes1.setFont(jlCasCourbes1.getFont().deriveFont(Font.BOLD, 15));
		jpN.add(jlCasCourbes1, BorderLayout.CENTER);
		jpN.add(_jbRetourAccueilFromCourbes1, BorderLayout.EAST);
		jpCoupes1.add(jpC, BorderLayout.CENTER);
		jpCoupes1.add(jpN, BorderLayout.NORTH);

		// --------------------------------------------
		// COURBES 2
		// --------------------------------------------

		// "détail" des courbes de tassement
		chartPanel2 = new ChartPanel(Resource.getLabel("tassements_superposes"),
				Resource.getLabel("tassement_m"), Resource.getLabel("cote_m"), createCurves2(),
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(
						ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		// Both settlement series share one chart. Only strokes are set here; unlike the other
		// charts, no series colours are passed.
		chartPanel2.setMinMaxVisible(false);
		chartPanel2.setSeriesStrokes(LINE_STROKE, LINE_STROKE);

		// Bouton "Retour accueil"
		_jbRetourAccueilFromCourbes2 = GUIFactory.createButton("retour_accueil", Images.RETOUR
				.getIcon(0.2F), null, null);
		_jbRetourAccueilFromCourbes2.addActionListener(this);

		// bouton "exporter"
		curve2ExportButton = GUIFactory.createButton(Resource.getLabel("exporter")
				+ "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		curve2ExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TableExportWizard("export_courbes", false, new JComponent[] {
						(JPanel) chartPanel2.getParent()
				});
			}
		});

		jpTable = new JPanel(new BorderLayout());
		jpTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource
				.getLabel("detail_tassements_tasneg")));

		// The settlement detail table reads decoder2, the same source as createCurves2.
		TasnegSettlementResultTableModel model1 = new TasnegSettlementResultTableModel(decoder2);
		XTable table = new XTable(model1);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model1));
		JScrollPane tableScrollPane = new JScrollPane(table);
		// The preferred width is a narrow 180 pixels and horizontal scrolling is off, so the
		// columns must fit that width. The vertical bar is always shown.
		tableScrollPane.setPreferredSize(new Dimension(180, 600));
		tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(tableScrollPane, BorderLayout.CENTER);

		ARMIEButtonsPanel exportTableButton = new ARMIEButtonsPanel(0,
				false, true, false, false);
		// setTable binds the export control to this table and a title label; the control sits
		// below the table.
		exportTableButton.setTable(table, Resource.getLabel("table_resultats_tassements_tasneg"));
		tablePanel.add(exportTableButton, BorderLayout.SOUTH);

		jpTable.add(tablePanel, BorderLayout.CENTER);

		// controle de masquage du tableau
		HideComponentButton hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"),
				Resource.getLabel("voir"));
		JPanel jpHcbTable = new JPanel(new BorderLayout());
		jpHcbTable.add(hcb, BorderLayout.EAST);
		jpTable.add(jpHcbTable, BorderLayout.NORTH);

		// panel complet coupe2
		final JPanel jpCoupes2 = new JPanel(new BorderLayout());

		// jpC and jpN are reassigned. The versions from the first chart screen are already inside
		// jpCoupes1.
		jpC = new JPanel(new BorderLayout());
		jpC.add(chartPanel2, BorderLayout.CENTER);
		jpC.add(jpTable, BorderLayout.EAST);

		jpN = new JPanel(new BorderLayout());
		jpN.add(curve2ExportButton, BorderLayout.WEST);
		JLabel jlCasCourbes2 = new JLabel(Resource.getLabel("cas")
				+ " \"" + variant.getIdentifier() + "\"");
		jlCasCourbes2.setFont(jlCasCourbes2.getFont().deriveFont(Font.BOLD, 15));
		jpN.add(jlCasCourbes2, BorderLayout.CENTER);
		jpN.add(_jbRetourAccueilFromCourbes2, BorderLayout.EAST);
		jpCoupes2.add(jpC, BorderLayout.CENTER);
		jpCoupes2.add(jpN, BorderLayout.NORTH);

		// --------------------------------------------
		// COURBES 3
		// --------------------------------------------

		chartPanel3 = new ChartPanel(Resource.getLabel("contraintes_superposees"),
				Resource.getLabel("contrainte_kpa"), Resource.getLabel("cote_m"), createCurves3(),
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART).setPointSelector(
						ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		chartPanel3.setMinMaxVisible(false);
		chartPanel3.setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE);
		// Colours follow the series order of createCurves3: sigma0 red, sigmaMax blue,
		// isolated-pile q magenta, network-pile q black.
		chartPanel3.setSeriesColors(Color.RED, Color.BLUE, Color.MAGENTA, Color.BLACK);

		// Bouton "Retour accueil"
		_jbRetourAccueilFromCourbes3 = GUIFactory.createButton("retour_accueil", Images.RETOUR
				.getIcon(0.2F), null, null);
		_jbRetourAccueilFromCourbes3.addActionListener(this);

		// bouton "exporter"
		curve3ExportButton = GUIFactory.createButton(Resource.getLabel("exporter")
				+ "...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		curve3ExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TableExportWizard("export_courbes", false, new JComponent[] {
						(JPanel) chartPanel3.getParent()
				});
			}
		});

		jpTable = new JPanel(new BorderLayout());
		jpTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource
				.getLabel("detail_contraintes_tasneg")));

		// The constraint detail table reads decoder1, like the curves of this screen.
		TasnegConstraintResultTableModel model2 = new TasnegConstraintResultTableModel(decoder1);
		table = new XTable(model2);

		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model2));
		tableScrollPane = new JScrollPane(table);

		// Same scroll policy as the settlement table, but 350 pixels wide instead of 180.
		tableScrollPane.setPreferredSize(new Dimension(350, 600));
		tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(tableScrollPane, BorderLayout.CENTER);

		exportTableButton = new ARMIEButtonsPanel(0, false,
				true, false, false);
		exportTableButton.setTable(table, Resource
				.getLabel("table_resultats_contraintes_tasneg"));
		tablePanel.add(exportTableButton, BorderLayout.SOUTH);

		jpTable.add(tablePanel, BorderLayout.CENTER);

		// controle de masquage du tableau
		hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"), Resource
				.getLabel("voir"));
		jpHcbTable = new JPanel(new BorderLayout());
		jpHcbTable.add(hcb, BorderLayout.EAST);
		jpTable.add(jpHcbTable, BorderLayout.NORTH);

		// panel complet coupe3
		final JPanel jpCoupes3 = new JPanel(new BorderLayout());

		jpC = new JPanel(new BorderLayout());
		jpC.add(chartPanel3, BorderLayout.CENTER);
		jpC.add(jpTable, BorderLayout.EAST);

		jpN = new JPanel(new BorderLayout());
		jpN.add(curve3ExportButton, BorderLayout.WEST);
		JLabel jlCasCourbes3 = new JLabel(Resource.getLabel("cas")
				+ " \"" + variant.getIdentifier() + "\"");
		jlCasCourbes3.setFont(jlCasCourbes3.getFont().deriveFont(Font.BOLD, 15));
		jpN.add(jlCasCourbes3, BorderLayout.CENTER);
		jpN.add(_jbRetourAccueilFromCourbes3, BorderLayout.EAST);
		jpCoupes3.add(jpC, BorderLayout.CENTER);
		jpCoupes3.add(jpN, BorderLayout.NORTH);

		// --------------------------------------------
		// Le panneau global ...
		// --------------------------------------------
		setLayout(new CardLayout());
		// The home card is added first, and the show call below also selects it explicitly.
		add(jpAccueil, _ACCUEIL);
		add(jpCoupes1, _COURBES1);
		add(jpCoupes2, _COURBES2);
		add(jpCoupes3, _COURBES3);
		add(jpBruts, _BRUTS);
		add(jpTableaux, _TABLEAUX);
		((CardLayout) getLayout()).show(this, _ACCUEIL);
	}

	/**
	 * Création des 3 jeux de courbes qui seront dessinés dans l'Objet
	 * <code>chartPanels1</code>.
	 */
	private Result2D[][] createCurves1() {

		// Series groups are filled in chart order. Each group's size must match the stroke and
		// colour counts set on its chart in the constructor.
		Result2D[][] courbes = new Result2D[3][];

		// 1ère courbe : contraintes pieu isolé
		courbes[0] = new Result2D[4];

		// Each series is a depth profile: x is the plotted quantity and y is z from the same
		// record. For example, a record with sigma0 = 50 and z = -3 becomes the point (50, -3). A
		// count of zero gives an empty point array, and the series has no points.
		Point2D[] points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getSigma0(), constraint.getZ());

		}
		courbes[0][0] = new DefaultResult2D(Resource.getLabel("c1_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		// Each series re-reads the records from the decoder by index, so every type 1 series has
		// exactly getType1ConstraintsCount points.
		points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getSigmaMax(), constraint.getZ());

		}
		courbes[0][1] = new DefaultResult2D(Resource.getLabel("c2_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getQ(), constraint.getZ());

		}
		courbes[0][2] = new DefaultResult2D(Resource.getLabel("c3_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getTau(), constraint.getZ());

		}
		courbes[0][3] = new DefaultResult2D(Resource.getLabel("f_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		// 2ème courbe : contraintes pieu du réseau
		courbes[1] = new Result2D[5];

		// The pile-network group reads type 2 records, whose count can differ from the type 1
		// count.
		points = new Point2D[decoder1.getType2ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			points[i] = new Point2D.Double(constraint.getSigma0(), constraint.getZ());

		}
		courbes[1][0] = new DefaultResult2D(Resource.getLabel("c1_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType2ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			points[i] = new Point2D.Double(constraint.getSigmaMax(), constraint.getZ());

		}
		courbes[1][1] = new DefaultResult2D(Resource.getLabel("c2_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType2ConstraintsCount()];
		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			points[i] = new Point2D.Double(constraint.getQ(), constraint.getZ());

		}
		courbes[1][2] = new DefaultResult2D(Resource.getLabel("c3_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType2ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			points[i] = new Point2D.Double(constraint.getTau(), constraint.getZ());

		}
		courbes[1][3] = new DefaultResult2D(Resource.getLabel("f_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType2ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			// dqMoy is plotted only from type 2 records, which is why this group has a fifth
			// series.
			points[i] = new Point2D.Double(constraint.getDqMoy(), constraint.getZ());

		}
		courbes[1][4] = new DefaultResult2D(Resource.getLabel("sc_tasneg_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		// 3ème courbe : les frottements
		courbes[2] = new Result2D[2];

		// Friction uses getGsf in kN, unlike the kPa constraint series. This chart puts a type 1
		// series and a type 2 series together, and each legend label names its pile kind in
		// parentheses.
		points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getGsf(), constraint.getZ());

		}
		courbes[2][0] = new DefaultResult2D(Resource
				.getLabel("fn_symbole2")
				+ " (" + Resource.getLabel("p_isole") + ")", points, "kN", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType2ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			points[i] = new Point2D.Double(constraint.getGsf(), constraint.getZ());

		}
		courbes[2][1] = new DefaultResult2D(Resource
				.getLabel("fn_symbole2")
				+ " (" + Resource.getLabel("p_reseau") + ")", points, "kN", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		return courbes;
	}

	/**
	 * Création des 2 courbes qui seront dessinés dans l'Objet
	 * <code>chartPanel2</code>.
	 */
	private Result2D[] createCurves2() {

		// Two series, both plotting settlement T against z, with "m" on both axes: type 1 records
		// are labelled sans_inclusion and type 2 records avec_inclusion.
		Result2D[] courbes = new Result2D[2];

		Point2D[] points = new Point2D[decoder2.getType1SettlementsCount()];

		for (int i = 0; i < points.length; i++) {
			E02Decoder.SettlementResult settlement = decoder2.getType1Settlement(i);
			points[i] = new Point2D.Double(settlement.getT(), settlement.getZ());
		}
		courbes[0] = new DefaultResult2D(Resource.getLabel("sans_inclusion"), points, "m", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder2.getType2SettlementsCount()];

		for (int i = 0; i < points.length; i++) {
			E02Decoder.SettlementResult settlement = decoder2.getType2Settlement(i);
			points[i] = new Point2D.Double(settlement.getT(), settlement.getZ());
		}
		courbes[1] = new DefaultResult2D(Resource.getLabel("avec_inclusion"), points, "m", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		return courbes;
	}

	/**
	 * Création des 4 courbes qui seront dessinés dans l'Objet
	 * <code>chartPanel3</code>.
	 */
	private Result2D[] createCurves3() {

		// Three series come from type 1 records and the last from type 2. The chart thus lays the
		// q of both pile kinds over the sigma0 and sigmaMax profiles.
		Result2D[] courbes = new Result2D[4];

		Point2D[] points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getSigma0(), constraint.getZ());

		}
		courbes[0] = new DefaultResult2D(Resource.getLabel("c1_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getSigmaMax(), constraint.getZ());

		}
		courbes[1] = new DefaultResult2D(Resource.getLabel("c2_symbole2"), points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		points = new Point2D[decoder1.getType1ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType1Constraint(i);
			points[i] = new Point2D.Double(constraint.getQ(), constraint.getZ());

		}
		courbes[2] = new DefaultResult2D(Resource
				.getLabel("c3_symbole2")
				+ " (" + Resource.getLabel("pieu_isole") + ")", points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		// From type 2 only q is taken, using that type's own record count.
		points = new Point2D[decoder1.getType2ConstraintsCount()];

		for (int i = 0; i < points.length; i++) {
			E01Decoder.ConstraintResult constraint = decoder1.getType2Constraint(i);
			points[i] = new Point2D.Double(constraint.getQ(), constraint.getZ());

		}
		courbes[3] = new DefaultResult2D(Resource
				.getLabel("c3_symbole2")
				+ " (" + Resource.getLabel("pieu_du_reseau") + ")", points, "kPa", "m",
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

		return courbes;
	}

	/**
	 * Returns one image per chart of the requested screen: three for TASNEG_CURVE_1 and one each
	 * for curves 2 and 3. Any other type throws IllegalArgumentException.
	 */
	@Override
	public BufferedImage[] getResultImages(ResultType resultType) {
		ChartPanel[] chartPanel;
		if (resultType == ResultType.TASNEG_CURVE_1) {
			chartPanel = chartPanels1;
		} else if (resultType == ResultType.TASNEG_CURVE_2) {
			chartPanel = new ChartPanel[] { chartPanel2 };
		} else if (resultType == ResultType.TASNEG_CURVE_3) {
			chartPanel = new ChartPanel[] { chartPanel3 };
		} else {
			throw new IllegalArgumentException("Bad ResultType argument.");
		}
		final BufferedImage[] res = new BufferedImage[chartPanel.length];
		for (int i = 0; i < chartPanel.length; i++) {
			// Working on getClone keeps the resizing and painting away from the chart shown on
			// screen.
			final ChartPanel clone = chartPanel[i].getClone();
			// The total width of 996 is split by integer division: 996 / 3 = 332 per chart for
			// curve 1, and 996 / 1 = 996 for a single chart. The height stays 596.
			clone.setChartSize(new Dimension(996 / chartPanel.length, 596));
			// The image size is read back from the clone after setChartSize.
			final BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(),
					BufferedImage.TYPE_4BYTE_ABGR_PRE);
			final Graphics2D g2d = bi.createGraphics();
			// A new TYPE_4BYTE_ABGR_PRE image starts fully transparent, so it is filled white
			// before the clone paints over it.
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			clone.paint(g2d);
			// The Graphics2D is released once painting is done; the image keeps the drawn pixels.
			g2d.dispose();
			res[i] = bi;
		}
		return res;
	}

	/**
	 * Dispatches on the identity of the event source. The export and copy buttons have their own
	 * listeners and never reach this method.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Any of the five back buttons returns to the home card.
		if (source == _jbRetourAccueilFromBruts || source == _jbRetourAccueilFromCourbes1
				|| source == _jbRetourAccueilFromCourbes2
				|| source == _jbRetourAccueilFromCourbes3
				|| source == _jbRetourAccueilFromTableaux) {
			((CardLayout) getLayout()).show(this, _ACCUEIL);
			// Only this branch calls updateGraphics on the main frame; the other branches just
			// show their card.
			MainFrame.getMainFrame().updateGraphics();
		} else if (source == _jbResultatsBruts) {
			((CardLayout) getLayout()).show(this, _BRUTS);
		} else if (source == _jbCourbes1) {
			((CardLayout) getLayout()).show(this, _COURBES1);
		} else if (source == _jbCourbes2) {
			((CardLayout) getLayout()).show(this, _COURBES2);
		} else if (source == _jbCourbes3) {
			((CardLayout) getLayout()).show(this, _COURBES3);
		} else if (source == _jbTableauxBruts) {
			((CardLayout) getLayout()).show(this, _TABLEAUX);
		} else if (source == _jbRetourDonnees) {
			// Returns to data entry on the side this panel occupies: the right panel if isADroite
			// is true for it, otherwise the left. Both calls pass the same argument, 20.
			if (MainFrame.getMainFrame().isADroite(this))
				MainFrame.getMainFrame().changePanelDroit(20);
			else
				MainFrame.getMainFrame().changePanelGauche(20);
		}
	}

	@Override
	public void returnToDataInput() {
		// doClick fires the button's ActionListeners synchronously, so this runs the same
		// _jbRetourDonnees branch as a user click.
		_jbRetourDonnees.doClick();
	}
}
