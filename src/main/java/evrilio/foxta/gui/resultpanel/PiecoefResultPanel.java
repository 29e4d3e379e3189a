/*
 * Builds the result viewer for one pile computation as a stack of seven cards: home, two result
 * tables, the head stiffness matrix, loading curves, depth profiles and buckling. The constructor
 * reads the result decoders, builds every card and its widgets, and registers each card under a
 * name constant. actionPerformed then switches cards by name. Three head-load combo boxes drive
 * the table models and rebuild charts in place through updateCurvePanels and
 * updateLoadCurvePanels. The export and print methods clone the displayed chart panels, resize the
 * clones and render them offscreen. getXRange fixes each depth chart's horizontal range from the
 * data of every load case, so changing the selected case keeps the scale.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.ParseException;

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

import org.jfree.data.Range;

import evrilio.common.AtomicDouble;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.HideComponentButton;
import evrilio.common.PanelImage;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.ReadOnlyLabelModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.LOGDecoder;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes03Decoder;
import evrilio.foxta.file.PiecoefRes04Decoder;
import evrilio.foxta.file.PiecoefRes05Decoder;
import evrilio.foxta.file.PiecoefRes06Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.PiecoefRes10Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Orientation;
import evrilio.foxta.gui.print.printshot.PiecoefCurvePrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.tablemodel.PiecoefKsResultTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefKtResultTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefRes07TableModel;
import evrilio.foxta.gui.tablemodel.PiecoefResultDataTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefResultTableModel;
import evrilio.foxta.gui.wizard.ResistanceWizard;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * The inherited variant field and LINE_STROKE are used throughout. This panel registers itself as
 * the action listener for its navigation buttons, and actionPerformed dispatches on which button
 * fired.
 */
public class PiecoefResultPanel extends AbstractResultPanel<PiecoefVariant>{
	/**
	 * Card names used as CardLayout keys in add and show. Each value must be distinct, or a later
	 * add replaces an earlier card under the same name.
	 */
	private final static String _ACCUEIL = "ACCUEIL";
	private final static String _TABLEAUX_A = "TABLEAUX_A";
	private final static String _TABLEAUX_B = "TABLEAUX_B";
	private final static String _MATRICE = "MATRICE";
	private final static String COURBE_CHARGEMENT = "COURBES_CHARGEMENT";
	private final static String _COUPES = "COUPES";
	private final static String FLAMBEMENT = "FLAMBEMENT";

	/**
	 * Series colours for the five curves of each amplification chart on the buckling card, applied
	 * in series order 0 to 4.
	 */
	private final static Color BENDING_0_COLOR = new Color(0, 0, 127);
	private final static Color BENDING_20_COLOR = new Color(51, 102, 255);
	private final static Color BENDING_40_COLOR = new Color(0, 127, 0);
	private final static Color BENDING_60_COLOR = new Color(255, 153, 0);
	private final static Color BENDING_80_COLOR = Color.RED;

	/**
	 * Colours for the min and max envelope series in updateCurvePanels. TRANSPARENT_WHITE paints
	 * the empty placeholder series in the envelope deflection chart.
	 */
	private final static Color ENVELOPE_MIN_COLOR = new Color(106, 106, 255);
	private final static Color ENVELOPE_MAX_COLOR = new Color(0, 0, 191);
	private final static Color TRANSPARENT_WHITE = Tools.getAlphaizedColor(Color.WHITE);

	/**
	 * Critical buckling mode curves, built from the Res04 and Res05 decoders and shown in the
	 * first buckling chart. They are built whatever the calculation type.
	 */
	private final Result2D[] chargeCritiqueFlambement;

	/**
	 * T0, M0 and FCR are read once from the Res03 decoder. FCR is shown in the buckling header
	 * label, formatted as an integer number of kN.
	 */
	private final double T0; // Effort tranchant en tête de pieu (t=0)
	private final double M0;
	private final double FCR; // Effort Fcr
	private final double R1;
	private final double R2;
	private final double R3;

	/**
	 * returnToDataInput clicks this button programmatically, so leaving the panel goes through the
	 * same actionPerformed branch as a user click.
	 */
	private JButton _jbRetourDonnees;
	private final JButton _jbTableauxA;
	private final JButton _jbTableauxB;
	private final JButton _jbMatriceRigidite;
	private final JButton jbCourbeChargement;
	private final JButton _jbCourbes;
    private final JButton flambementButton;
	private final JButton resistanceWizardButton;

	/**
	 * One return button per non-home card. actionPerformed handles all six the same way: it shows
	 * the home card and refreshes the main frame.
	 */
	private final JButton _jbRetourAccueilFromMatrice;
	private final JButton _jbRetourAccueilFromTableauxA;
	private final JButton _jbRetourAccueilFromTableauxB;
	private final JButton _jbRetourAccueilFromFlambement;
	private final JButton jbRetourAccueilFromCourbeChargement;
	private final JButton _jbRetourAccueilFromCoupes;

	/**
	 * Grid of the four depth-profile charts. Its export button hands this panel to the export
	 * wizard, so the wizard captures whatever curves are currently displayed.
	 */
	private final JPanel _jpPanelsResultats;
	/**
	 * The loading card and its two charts. The charts are created in the constructor and later
	 * redrawn in place by updateLoadCurvePanels.
	 */
	private JPanel jpCourbeChargement;
	private ChartPanel pcCourbeChargement1;
	private ChartPanel pcCourbeChargement2;

	/**
	 * Per-load detail table on the loading card. The headLoadComboBox2 listener changes the
	 * model's head-load index and revalidates table07ScrollPane.
	 */
	private final PiecoefRes07TableModel model07;
	private final XTable table07;
	private final JScrollPane table07ScrollPane;

	/**
	 * The four depth charts, always in this order: 0 deflection and deformed shape, 1 bending
	 * moments, 2 shear forces, 3 soil reaction. updateCurvePanels, getCurveImage and
	 * getResultImages rely on these positions.
	 */
	private final ChartPanel[] _tabPanels;

	/**
	 * The three buckling charts: the critical mode, the displacement amplification and the moment
	 * amplification.
	 */
	private final ChartPanel[] _panelCourbesFlambement;

	private final XTable resultTableA;
	private final XTable resultTableB;

	private final JButton jbImpression3;

	private final JPanel flambementCourbesPanel;

	/**
	 * The Res02 decoder feeds table B, the depth curves, getXRange and the size of every combo
	 * box. decoder03 feeds the matrix card and T0, M0 and FCR.
	 */
	private final PiecoefRes02Decoder decoder;
	private final PiecoefRes03Decoder decoder03;
	private final PiecoefRes07Decoder decoder07;
	private final PiecoefResultTableModel piecoefResultTableModel;

	/**
	 * Combo 1 drives table B and has separate min and max envelope items. Combo 2 drives the
	 * loading curves and has no envelope item. Combo 3 drives the depth curves and has one
	 * combined envelope item. All three come from constructHeadLoadComboBox.
	 */
	private final PJComboBox<PiecoefHeadLoadMenuItem> headLoadComboBox1;
	private final PJComboBox<PiecoefHeadLoadMenuItem> headLoadComboBox2;
	private final PJComboBox<PiecoefHeadLoadMenuItem> headLoadComboBox3;


	/**
	 * Several anonymous listeners built here read fields that are assigned further down, such as
	 * headLoadComboBox1, model07 and table07ScrollPane. They read those fields when they fire, not
	 * when they are created, so the fields are set by then.
	 */
	public PiecoefResultPanel(PiecoefVariant variant, DecoderSet decoderSet){
		super(variant);
		decoder = decoderSet.getDecoder(PiecoefRes02Decoder.class);
		decoder03 = decoderSet.getDecoder(PiecoefRes03Decoder.class);

		T0 = decoder03.getT0();
		M0 = decoder03.getM0();
		FCR = decoder03.getFcr();

		// The Res10 decoder is only needed for its three rho values, so it is kept in a local
		// variable.
		PiecoefRes10Decoder decoder10 = decoderSet.getDecoder(PiecoefRes10Decoder.class);
		R1 = decoder10.getRho1();
		R2 = decoder10.getRho2();
		R3 = decoder10.getRho3();

		PiecoefRes04Decoder decoder04 = decoderSet.getDecoder(PiecoefRes04Decoder.class);
		PiecoefRes05Decoder decoder05 = decoderSet.getDecoder(PiecoefRes05Decoder.class);
		// Built before the buckling card exists, because the final field must be set in the
		// constructor and the first buckling chart takes it directly.
		chargeCritiqueFlambement = ResultFactory.createChargeCritiqueFlambement(decoder04, decoder05);

		// Panel Accueil

		// --- Titre
		JLabel jlTitre = new JLabel(Resource.getLabel("affichage_resultats"));
		jlTitre.setFont(new Font("Tahoma", Font.PLAIN, 28));
		jlTitre.setPreferredSize(new Dimension(200, 40));
		jlTitre.setMaximumSize(new Dimension(200, 40));

		// getResultsTimeAgoString and getResultsDateString come from the superclass, which formats
		// the calculation time of the results.
		JLabel dateLabel = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\" - "+
				Resource.getLabel("calcule")+" : "+getResultsTimeAgoString()+" ("+getResultsDateString()+")");
		dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
		dateLabel.setHorizontalAlignment(JLabel.CENTER);

		_jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourDonnees.setPreferredSize(new Dimension(150, 30));
		_jbRetourDonnees.setMaximumSize(new Dimension(150, 30));
		_jbRetourDonnees.addActionListener(this);
		JPanel jpRetourDonnees = new JPanel();
		jpRetourDonnees.add(_jbRetourDonnees);

		JPanel jpTitre = new JPanel(new BorderLayout());
		jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
		jpTitre.add(dateLabel, BorderLayout.CENTER);
		jpTitre.add(jlTitre, BorderLayout.WEST);
		jpTitre.setMaximumSize(new Dimension(2000, 40));
		jpTitre.setPreferredSize(new Dimension(2000, 40));

		// --- Éléments d'affichage des résultats numériques (tableaux A&B et matrice de rigidité)
		_jbTableauxA = GUIFactory.createButton("label_tableaux_donnees",
				Images.TABLEAU.getIcon(1.0f),
				"detail_label_tableaux_donnees", new Dimension(200, 150));
		_jbTableauxA.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbTableauxA.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbTableauxA.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		_jbTableauxB = GUIFactory.createButton("label_tableaux_bruts",
				Images.TABLEAU.getIcon(1.0f),
				"detail_label_tableaux_bruts", new Dimension(200, 150));
		_jbTableauxB.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbTableauxB.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbTableauxB.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		_jbMatriceRigidite = GUIFactory.createButton("matrice_rigidite_tete",
				Images.TABLEAU.getIcon(1.0f),
				"matrice_rigidite_tete", new Dimension(200, 150));
		_jbMatriceRigidite.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbMatriceRigidite.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbMatriceRigidite.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		JPanel jpNumeriques = new JPanel();
		jpNumeriques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_numeriques")));
		jpNumeriques.add(_jbTableauxA);
		jpNumeriques.add(_jbTableauxB);
		// The matrix button is placed only for a single head load. The matrix card is still built
		// and registered, so it just has no entry point when there are several head loads.
		if(!variant.isMultipleHeadLoads()) jpNumeriques.add(_jbMatriceRigidite);

		_jbTableauxA.addActionListener(this);
		_jbTableauxB.addActionListener(this);
		_jbMatriceRigidite.addActionListener(this);

		// --- Éléments d'affichage des graphes de calcul
		// --- --- Courbe de chargement
		jbCourbeChargement = GUIFactory.createButton("label_courbes_chargement", Images.COURBE_CHARGEMENT.getIcon(1f),
				"detail_label_courbes_chargement", new Dimension(200, 150));
		jbCourbeChargement.setVerticalTextPosition(SwingConstants.BOTTOM);
		jbCourbeChargement.setHorizontalTextPosition(SwingConstants.CENTER);
		jbCourbeChargement.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
		// The loading-curve and depth-curve buttons are greyed out when the calculation type is
		// buckling.
		jbCourbeChargement.setEnabled(!variant.getTypeCalcul().isFlambement());

		// --- --- Autres
		_jbCourbes = GUIFactory.createButton("label_courbes_piecoef", Images.COURBES_V.getIcon(1f),
				"detail_label_courbes_piecoef", new Dimension(200, 150));
		_jbCourbes.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCourbes.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbCourbes.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
		_jbCourbes.setEnabled(!variant.getTypeCalcul().isFlambement());
                
        flambementButton = GUIFactory.createButton("label_flambement",
                Images.FLAMBEMENT.getIcon(1.2f), "detail_label_flambement",
                new Dimension(200, 150));
        flambementButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        flambementButton.setHorizontalTextPosition(SwingConstants.CENTER);
        flambementButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		resistanceWizardButton = GUIFactory.createButton("label_assistant_resistance_str", Images.IMAGE_1_ICON.getIcon(100),
				"detail_label_assistant_resistance_str", new Dimension(200, 150));
		resistanceWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		resistanceWizardButton.setHorizontalTextPosition(SwingConstants.CENTER);
		resistanceWizardButton.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

		// --- --- Panel Graphes
		JPanel jpGraphes = new JPanel();
		jpGraphes.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("graphes")));
		jpGraphes.add(jbCourbeChargement);
		jpGraphes.add(_jbCourbes);
                
                jpGraphes.add(flambementButton);
                // Buckling is available only without shear deformations and with a single head
                // load. Within that case it also needs either a buckling calculation or bending
                // enabled. Example: single load, no shear, not a buckling calculation, bending
                // disabled gives false, so the button is disabled.
                boolean flambement = !variant.isShearDeformations() && !variant.isMultipleHeadLoads();
                if (flambement && !variant.getTypeCalcul().isFlambement() && !variant.isBendingCalculationEnabled()) {
                    flambement = false;
                }
                flambementButton.setEnabled(flambement);
                
		// --- --- Panel Assistants externes
		JPanel jpAssistant = new JPanel();
		jpAssistant.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("assistants_externes")));
		jpAssistant.add(resistanceWizardButton);

		// --- --- Events
		jbCourbeChargement.addActionListener(this);
		_jbCourbes.addActionListener(this);
                flambementButton.addActionListener(this);
		resistanceWizardButton.addActionListener(this);

		// --- Boutons d'accès aux logs
		JPanel logPanel = new JPanel();
		logPanel.setMaximumSize(new Dimension(2000, 30));
		logPanel.setPreferredSize(new Dimension(2000, 30));
		JButton logButton = new JButton(Resource.getLabel("logs"));
		// The LOG decoder is fetched from the captured decoderSet at click time, not during
		// construction.
		logButton.addActionListener(event -> JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
		        decoderSet.getDecoder(LOGDecoder.class).getFormattedLines(), Resource.getLabel("logs"), JOptionPane.PLAIN_MESSAGE));
		logPanel.add(logButton);

		// --- Assemblage du panneau Accueil
		JPanel jpAccueil = new JPanel();
		jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
		jpAccueil.add(jpTitre);
		jpAccueil.add(jpNumeriques);
		jpAccueil.add(jpGraphes);
		jpAccueil.add(jpAssistant);
		jpAccueil.add(logPanel);

		// Panel Tableaux A
		// --- Déclarations
		JPanel jpTableA = new JPanel(new BorderLayout(10, 0));

		// --- Construction de la table de résultats
		PiecoefResultDataTableModel piecoefResultDataTableModel = new PiecoefResultDataTableModel(decoderSet.getDecoder(PiecoefRes01Decoder.class));
		// Table A is driven by the Res01 decoder. Its model stays local because only this table
		// and its renderer use it.
		resultTableA = new XTable(piecoefResultDataTableModel);

		// --- Mise en forme de la table
		resultTableA.setDefaultRenderer(Integer.class, new FoxtaRenderer(JLabel.CENTER));
		resultTableA.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(piecoefResultDataTableModel));

		// --- Affichage dans un panneau central
		JPanel leftPanelA = new JPanel(new BorderLayout(0, 10));
		leftPanelA.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, ""));
		jpTableA.add(leftPanelA, BorderLayout.CENTER);
		JScrollPane jspA = GUIFactory.createWheelFastScrollPane(resultTableA);
		jspA.setMinimumSize(new Dimension(400, 200));
		leftPanelA.add(jspA, BorderLayout.CENTER);
		JButton jbExporterA = GUIFactory.createButton(Resource.getLabel("exporter")+"...",
				Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
		jbExporterA.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports table A alone under the "donnees_piecoef" key. This call never selects a
				// head-load case because table A has none.
				new TableExportWizard("donnees_piecoef", false, new JComponent[] {resultTableA});
			}});

		// --- Panel Bouton
		_jbRetourAccueilFromTableauxA = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourAccueilFromTableauxA.addActionListener(this);
		JPanel jpBoutonA = new JPanel(new BorderLayout());
		JPanel flowPanelA = new JPanel();
		jpBoutonA.add(flowPanelA, BorderLayout.WEST);
		JLabel label3A = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\"" );
		label3A.setFont(label3A.getFont().deriveFont(Font.BOLD,15));
		flowPanelA.add(label3A);
		flowPanelA.add(Box.createHorizontalStrut(20));
		// The text is built in getText: an empty family string shows the "pas_de_famille" label
		// instead of the family name.
		flowPanelA.add(new GUIFactory.PJLabel(new ReadOnlyLabelModel() {
			@Override
			public String getText() {
				String family = variant.getFamily();
				return Resource.getLabel("famille_pieu")+" : "+
						(family.isEmpty() ? Resource.getLabel("pas_de_famille") : family);
			}
		}));
		flowPanelA.add(Box.createHorizontalStrut(20));
		flowPanelA.add(jbExporterA);
		flowPanelA.add(Box.createHorizontalStrut(20));
		// flowPanelA is reused for a second panel on the EAST side. The first panel stays attached
		// on the WEST side with the label, family and export button.
		flowPanelA = new JPanel();
		jpBoutonA.add(flowPanelA, BorderLayout.EAST);
		flowPanelA.add(_jbRetourAccueilFromTableauxA);

		// --- Construction du panneau
		JPanel jpTableauxA = new JPanel(new BorderLayout());
		jpTableauxA.add(jpBoutonA, BorderLayout.NORTH);
		jpTableauxA.add(jpTableA, BorderLayout.CENTER);

		// Panel Tableaux B
		// --- Déclarations
		JPanel jpTableB = new JPanel(new BorderLayout(10, 0));

		// --- Construction de la table de résultats
		piecoefResultTableModel = new PiecoefResultTableModel(decoder);
		// Head-load cases are numbered from 1 when there are several loads. A single load uses
		// index 0, which matches the single item constructHeadLoadComboBox creates in that case.
		piecoefResultTableModel.setHeadLoadIndex(variant.isMultipleHeadLoads() ? 1 : 0);
		resultTableB = new XTable(piecoefResultTableModel);

		// --- Mise en forme de la table
		resultTableB.setDefaultRenderer(Integer.class, new FoxtaRenderer(JLabel.CENTER));
		resultTableB.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(piecoefResultTableModel));

		// --- Affichage dans un panneau central
		JPanel leftPanelB = new JPanel(new BorderLayout(0, 10));
		leftPanelB.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, ""));
		jpTableB.add(leftPanelB, BorderLayout.CENTER);
		JScrollPane jspB = GUIFactory.createWheelFastScrollPane(resultTableB);
		jspB.setMinimumSize(new Dimension(400, 200));
		leftPanelB.add(jspB, BorderLayout.CENTER);
		JButton jbExporterB = GUIFactory.createButton(Resource.getLabel("exporter")+"...",
				Images.VERS_EXCEL.getIcon(24), "tip_btn_exporter_table_excel");
		jbExporterB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With a single head load, the table is exported as is. With several, the sheet is
				// named after the case number selected in combo 1, and the item's text is passed
				// as extra text.
				if(!variant.isMultipleHeadLoads())
					new TableExportWizard("resultats_piecoef", false, new JComponent[] {resultTableB});
				else {
					String completeString = headLoadComboBox1.getSelectedItem2().toString();
					new TableExportWizard("resultats_piecoef", false,
							Resource.getLabel("cas_charge_numero2")+headLoadComboBox1.getSelectedItem2().getHeadLoadIndex(),
							completeString, resultTableB).setVisible(true);
				}
			}});
		JButton jbExporter2B = GUIFactory.createButton("exporter_tous_cas_charge");
		jbExporter2B.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Builds one sheet per item of combo 1, not per load. That combo holds separate
				// envelope items, so with 3 loads it has 5 items: sheets 4 and 5 get head-load
				// indices 4 and 5, which are the MIN_BOUND and MAX_BOUND indices
				// constructHeadLoadComboBox assigns.
				String[] sheetNames = new String[headLoadComboBox1.getItemCount()];
				for(int i = 0; i < sheetNames.length; i++)
					sheetNames[i] = Resource.getLabel("cas_charge_numero2")+(i+1);
				String[] additionalNames = new String[sheetNames.length];
				for(int i = 0; i < additionalNames.length; i++)
					additionalNames[i] = headLoadComboBox1.getItemAt(i).toString();
				// Each sheet gets its own new model on the shared decoder, so exporting never
				// changes the head-load index of the table on screen.
				DirectTableModel[] models = new DirectTableModel[sheetNames.length];
				for(int i = 0; i < models.length; i++) {
					models[i] = new PiecoefResultTableModel(decoder);
					// Les cas de charge sont numérotés à partir de 1
					((PiecoefResultTableModel)models[i]).setHeadLoadIndex(i+1);
				}
				new TableExportWizard("resultats_piecoef", false, sheetNames, additionalNames, models);
			}});

		// --- Panel Bouton
		_jbRetourAccueilFromTableauxB = GUIFactory.createButton("retour_accueil",
				Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourAccueilFromTableauxB.addActionListener(this);
		JPanel jpBoutonB = new JPanel(new BorderLayout());
		JPanel flowPanelB = new JPanel();
		jpBoutonB.add(flowPanelB, BorderLayout.WEST);
		JLabel label3B = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\"" );
		label3B.setFont(label3B.getFont().deriveFont(Font.BOLD,15));
		flowPanelB.add(label3B);

		// Combo for table B: withEnvelope and separatedEnvelope are both true, so the min and max
		// bounds appear as two items after the regular cases.
		headLoadComboBox1 = constructHeadLoadComboBox(variant, decoder, true, true);
		headLoadComboBox1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A JComboBox change fires one DESELECTED and one SELECTED event. Returning on
				// DESELECTED makes each change update the model once.
				if(e.getStateChange() == ItemEvent.DESELECTED) return;
				// The model takes the item's own head-load index, so envelope items select indices
				// loadCount+1 and +2. The revalidate call depends on the table sitting directly in
				// a scroll pane's viewport: if the table is moved elsewhere, the cast throws
				// ClassCastException.
				piecoefResultTableModel.setHeadLoadIndex(headLoadComboBox1.getSelectedItem2().getHeadLoadIndex());
				((JScrollPane)resultTableB.getParent().getParent()).revalidate();
			}});

		flowPanelB.add(Box.createHorizontalStrut(20));
		flowPanelB.add(new GUIFactory.PJLabel(new ReadOnlyLabelModel() {
			@Override
			public String getText() {
				String family = variant.getFamily();
				return Resource.getLabel("famille_pieu")+" : "+
						(family.isEmpty() ? Resource.getLabel("pas_de_famille") : family);
			}
		}));
		flowPanelB.add(Box.createHorizontalStrut(20));
		// The combo is always constructed, so listeners and exporters can read its selection, but
		// it is shown only when there are several head loads.
		if(variant.isMultipleHeadLoads()) {
			flowPanelB.add(Box.createHorizontalStrut(20));
			flowPanelB.add(headLoadComboBox1);
		}
		flowPanelB.add(Box.createHorizontalStrut(20));
		flowPanelB.add(jbExporterB);
		flowPanelB.add(Box.createHorizontalStrut(20));
		// The export-all button is likewise shown only for several head loads. Its listener reads
		// combo 1's item list.
		if(variant.isMultipleHeadLoads()) {
			flowPanelB.add(jbExporter2B);
			flowPanelB.add(Box.createHorizontalStrut(20));
		}
		flowPanelB = new JPanel();
		jpBoutonB.add(flowPanelB, BorderLayout.EAST);
		flowPanelB.add(_jbRetourAccueilFromTableauxB);

		// --- Construction du panneau
		JPanel jpTableauxB = new JPanel(new BorderLayout());
		jpTableauxB.add(jpBoutonB, BorderLayout.NORTH);
		jpTableauxB.add(jpTableB, BorderLayout.CENTER);

		// Panel Matrice

		// --- Création des panneaux
		JPanel jpBouton = new JPanel();
		jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));

		// --- Panel Bouton
		_jbRetourAccueilFromMatrice = GUIFactory.createButton("retour_accueil",
				Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourAccueilFromMatrice.addActionListener(this);
		JLabel label4 = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\"" );
		label4.setFont(label4.getFont().deriveFont(Font.BOLD, 15));
		jpBouton.add(label4);
		jpBouton.add(Box.createHorizontalGlue());
		jpBouton.add(_jbRetourAccueilFromMatrice);
		jpBouton.add(Box.createHorizontalStrut(20));

		// --- Création des panneaux de matrice K_t
		JPanel jpMatriceDetails1 = new JPanel();
		jpMatriceDetails1.setLayout(new BoxLayout(jpMatriceDetails1, BoxLayout.PAGE_AXIS));

		jpMatriceDetails1.setBorder(BorderFactory.createTitledBorder(
				MainFrame.STANDARD_LINE_BORDER,
				Resource.getLabel("matrice_rigidite_tangente")));
		jpMatriceDetails1.setMaximumSize(new Dimension(10000, 150));

		PanelImage panelImage1 = new PanelImage(Images.AIDE_KT_PIECOEF.getIcon(0.6f).getImage(), true);
		panelImage1.setMaximumSize(new Dimension(300, 62));
		panelImage1.setMinimumSize(new Dimension(300, 62));
		panelImage1.setPreferredSize(new Dimension(300, 62));

		// Remplissage du panneau
		jpMatriceDetails1.add(createRowPanel(panelImage1));
		// The tangent and secant models lay out their columns differently. Here T, M, y and theta
		// are columns 0, 1, 7 and 8, the stiffness terms are 4 to 6, and T0 and M0 are 2 and 3. In
		// the secant model, y and theta are 5 and 6 and the stiffness terms are 2 to 4. Only row 0
		// is read.
		PiecoefKtResultTableModel pkrtm1 = new PiecoefKtResultTableModel(decoder03);
		// The value is cast to Double and unboxed to double for createMatrixRow, so a null cell
		// would throw a NullPointerException here.
		jpMatriceDetails1.add(createMatrixRow("<html>T (kN) =</html>", (Double)pkrtm1.getValueAt(0, 0), GUIFactory.DECIMAL_FORMATTER_00));
		jpMatriceDetails1.add(createMatrixRow("<html>M (kN.m) =</html>", (Double)pkrtm1.getValueAt(0, 1), GUIFactory.DECIMAL_FORMATTER_00));
		jpMatriceDetails1.add(createMatrixRow("<html>y (m) =</html>", (Double)pkrtm1.getValueAt(0, 7), GUIFactory.DECIMAL_FORMATTER_000));
		jpMatriceDetails1.add(createMatrixRow("<html>&theta; (rad) =</html>", (Double)pkrtm1.getValueAt(0, 8), GUIFactory.DECIMAL_FORMATTER_000));
		jpMatriceDetails1.add(createMatrixRow("<html>K<sub>HH</sub> (kN/m) =</html>", (Double)pkrtm1.getValueAt(0, 4), GUIFactory.SCIENTIFIC_FORMATTER_0000E00));
		jpMatriceDetails1.add(createMatrixRow("<html>K<sub>HM</sub> (kN) =</html>", (Double)pkrtm1.getValueAt(0, 5), GUIFactory.SCIENTIFIC_FORMATTER_0000E00));
		jpMatriceDetails1.add(createMatrixRow("<html>K<sub>MM</sub> (kN.m/rad) =</html>", (Double)pkrtm1.getValueAt(0, 6), GUIFactory.SCIENTIFIC_FORMATTER_0000E00));
		jpMatriceDetails1.add(createMatrixRow("<html>T<sub>0</sub> (kN) =</html>", (Double)pkrtm1.getValueAt(0, 2), GUIFactory.DECIMAL_FORMATTER_00));
		jpMatriceDetails1.add(createMatrixRow("<html>M<sub>0</sub> (kN.m) =</html>", (Double)pkrtm1.getValueAt(0, 3), GUIFactory.DECIMAL_FORMATTER_00));

		// --- Panneau Sécant
		JPanel jpMatriceDetails2 = new JPanel();
		jpMatriceDetails2.setLayout(new BoxLayout(jpMatriceDetails2, BoxLayout.PAGE_AXIS));

		jpMatriceDetails2.setBorder(BorderFactory.createTitledBorder(
				MainFrame.STANDARD_LINE_BORDER,
				Resource.getLabel("matrice_rigidite_secante")));
		jpMatriceDetails2.setMaximumSize(new Dimension(10000, 150));

		PanelImage panelImage2 = new PanelImage(Images.AIDE_KS_PIECOEF.getIcon(0.6f).getImage(), true);
		panelImage2.setMaximumSize(new Dimension(300, 62));
		panelImage2.setMinimumSize(new Dimension(300, 62));
		panelImage2.setPreferredSize(new Dimension(300, 62));

		// Remplissage du panneau
		jpMatriceDetails2.add(createRowPanel(panelImage2));
		PiecoefKsResultTableModel pkrtm2 = new PiecoefKsResultTableModel(decoder03);
		jpMatriceDetails2.add(createMatrixRow("<html>T (kN) =</html>", (Double)pkrtm2.getValueAt(0, 0), GUIFactory.DECIMAL_FORMATTER_00));
		jpMatriceDetails2.add(createMatrixRow("<html>M (kN.m) =</html>", (Double)pkrtm2.getValueAt(0, 1), GUIFactory.DECIMAL_FORMATTER_00));
		jpMatriceDetails2.add(createMatrixRow("<html>y (m) =</html>", (Double)pkrtm2.getValueAt(0, 5), GUIFactory.DECIMAL_FORMATTER_000));
		jpMatriceDetails2.add(createMatrixRow("<html>&theta; (rad) =</html>", (Double)pkrtm2.getValueAt(0, 6), GUIFactory.DECIMAL_FORMATTER_000));
		jpMatriceDetails2.add(createMatrixRow("<html>K<sub>HH</sub> (kN/m) =</html>", (Double)pkrtm2.getValueAt(0, 2), GUIFactory.SCIENTIFIC_FORMATTER_0000E00));
		jpMatriceDetails2.add(createMatrixRow("<html>K<sub>HM</sub> (kN) =</html>", (Double)pkrtm2.getValueAt(0, 3), GUIFactory.SCIENTIFIC_FORMATTER_0000E00));
		jpMatriceDetails2.add(createMatrixRow("<html>K<sub>MM</sub> (kN.m/rad) =</html>", (Double)pkrtm2.getValueAt(0, 4), GUIFactory.SCIENTIFIC_FORMATTER_0000E00));

		// Ajustement de la taille et construction du panneau matrice
		jpBouton.setMaximumSize(new Dimension(10000, 30));
		JPanel jpMatrice = new JPanel();
		jpMatrice.setLayout(new BoxLayout(jpMatrice, BoxLayout.PAGE_AXIS));
		jpMatrice.add(Box.createVerticalStrut(5));
		jpMatrice.add(jpBouton);
		jpMatrice.add(Box.createVerticalStrut(5));
		jpMatrice.add(jpMatriceDetails1);
		jpMatrice.add(Box.createVerticalStrut(5));
		jpMatrice.add(jpMatriceDetails2);
		// The trailing empty panel takes up the leftover height of the BoxLayout column, so the
		// matrix blocks stay at the top.
		jpMatrice.add(new JPanel());

		// Courbes chargement
		// --- Panel haut
		headLoadComboBox2 = constructHeadLoadComboBox(variant, decoder, false, false);

		// Combo 2 is built without envelope items, so item i always holds case i+1.
		// updateLoadCurvePanels relies on this through getSelectedIndex()+1.
		headLoadComboBox2.addItemListener(new ItemListener() {
			@Override
			public synchronized void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.DESELECTED) return;
				// The charts are refreshed from the combo's selected index, while the table uses
				// the item's head-load index. Without envelope items the two agree.
				updateLoadCurvePanels(new ChartPanel[] {pcCourbeChargement1, pcCourbeChargement2}, headLoadComboBox2.getSelectedItem2());
				model07.setHeadLoadIndex(headLoadComboBox2.getSelectedItem2().getHeadLoadIndex());
				table07ScrollPane.revalidate();
				repaint();
			}});

		// Selected index 0 gives case 1. With a single head load, the one-argument factory
		// overloads are used and this index is ignored.
		int index = headLoadComboBox2.getSelectedIndex() + 1;
		decoder07 = decoderSet.getDecoder(PiecoefRes07Decoder.class);
		Result2D courbeChargement1 = variant.isMultipleHeadLoads() ?
				ResultFactory.createCourbeChargement1(decoder07, index) : ResultFactory.createCourbeChargement1(decoder07);
		Result2D[] courbeChargement2 = variant.isMultipleHeadLoads() ?
				ResultFactory.createCourbeChargement2(decoder07, index) : ResultFactory.createCourbeChargement2(decoder07);

		// The loading card puts the top bar in NORTH, the two-chart grid in CENTER and the detail
		// table in EAST.
		jpCourbeChargement = new JPanel(new BorderLayout());
		jpCourbeChargement.setBackground(Color.WHITE);

		// This grid, not the whole card, is what jbImpression3 hands to the export wizard, so the
		// table and buttons are left out of the exported image.
		JPanel jpCourbeChargementInternalGrid = new JPanel(new GridLayout(1, 2));
		jpCourbeChargement.add(jpCourbeChargementInternalGrid, BorderLayout.CENTER);

		// ---- PanelChart 1
		pcCourbeChargement1 = new ChartPanel(Resource.getLabel("courbe_chargement_1"),Resource.getLabel("fleche_tete_m"),
				Resource.getLabel("effort_tranchant_tete_kn"), new Result2D[]{courbeChargement1}, false,
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		pcCourbeChargement1.setMinMaxVisible(false);
		pcCourbeChargement1.setSeriesColors(Color.RED);
		pcCourbeChargement1.setSeriesStrokes(LINE_STROKE);
		// Only the first chart drops its legend, since it plots a single series. The second chart
		// keeps its legend for its two series.
		pcCourbeChargement1.removeKeyLegend();
		jpCourbeChargementInternalGrid.add(pcCourbeChargement1);

		// ---- PanelChart 2
		pcCourbeChargement2 = new ChartPanel(Resource.getLabel("courbe_chargement_2"),Resource.getLabel("effort_tranchant_tete_kn"),
				Resource.getLabel("moment_flechissant_maximal_kn_m"), courbeChargement2, false,
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		pcCourbeChargement2.setMinMaxVisible(false);
		pcCourbeChargement2.setSeriesColors(Color.RED, Color.BLUE);
		pcCourbeChargement2.setSeriesStrokes(LINE_STROKE, LINE_STROKE);
		jpCourbeChargementInternalGrid.add(pcCourbeChargement2);

		// ---- Panel Table
		JPanel jpTable = new JPanel(new BorderLayout());

		jpTable.setBorder(BorderFactory.createTitledBorder(
				MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("detail_chargements_piecoef")));

		// Same numbering as table B: index 1 for several head loads, 0 for a single one.
		model07 = new PiecoefRes07TableModel(decoder07);
		model07.setHeadLoadIndex(variant.isMultipleHeadLoads() ? 1 : 0);
		table07 = new XTable(model07);

		// --- Renderers utilisés dans les tables --
		table07.setDefaultRenderer(Integer.class, new FoxtaRenderer(JLabel.CENTER));
		table07.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model07));

		table07ScrollPane = new JScrollPane(table07);
		table07ScrollPane.setPreferredSize(new Dimension(500, 600));
		table07ScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		table07ScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(table07ScrollPane, BorderLayout.CENTER);
		// The export panel is tied to table07 through setTable, with the table title label as its
		// name.
		ARMIEButtonsPanel exportTableButton = new ARMIEButtonsPanel(0,
				false, true, false, false);
		exportTableButton.setTable(table07, Resource.getLabel("table_resultats_chargements_piecoef"));
		tablePanel.add(exportTableButton, BorderLayout.SOUTH);

		jpTable.add(tablePanel, BorderLayout.CENTER);
		// Hides or shows the table panel, switching its caption between the "masquer" and "voir"
		// labels. The button sits in the NORTH strip of jpTable.
		HideComponentButton hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"), Resource.getLabel("voir"));
		JPanel jpHcbTable = new JPanel(new BorderLayout());
		jpHcbTable.add(hcb, BorderLayout.EAST);
		jpTable.add(jpHcbTable, BorderLayout.NORTH);

		jpCourbeChargement.add(jpTable, BorderLayout.EAST);

		// --- Panneau bas
		jpBouton = new JPanel(new BorderLayout());

		// Same export wizard as the depth card, but it receives the loading-chart grid.
		jbImpression3 = GUIFactory.createButton(Resource.getLabel("exporter")+"...", Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		jbImpression3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new TableExportWizard("export_courbes", false, new JComponent[] {jpCourbeChargementInternalGrid});
			}
		});
		jbRetourAccueilFromCourbeChargement = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		JLabel label5 = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\"" );
		label5.setFont(label5.getFont().deriveFont(Font.BOLD,15));
		JPanel flowPanel = new JPanel();
		flowPanel.add(jbRetourAccueilFromCourbeChargement);
		jpBouton.add(flowPanel, BorderLayout.EAST);
		flowPanel = new JPanel();
		flowPanel.add(label5);
		flowPanel.add(Box.createHorizontalStrut(20));
		flowPanel.add(jbImpression3);
		if(variant.isMultipleHeadLoads()) {
			flowPanel.add(Box.createHorizontalStrut(20));
			flowPanel.add(headLoadComboBox2);
		}
		jpBouton.add(flowPanel, BorderLayout.WEST);

		// Registered after the bar is assembled. The order does not matter, since clicks only
		// arrive once the panel is displayed.
		jbRetourAccueilFromCourbeChargement.addActionListener(this);

		jpCourbeChargement.add(jpBouton, BorderLayout.NORTH);

		// Panneau Coupes
		JPanel jpCoupes = new JPanel(new BorderLayout());

		// Combo 3 puts a single BOTH_BOUNDS envelope item after the regular cases.
		// updateCurvePanels handles that item with a min/max view.
		headLoadComboBox3 = constructHeadLoadComboBox(variant, decoder, true, false);
		headLoadComboBox3.addItemListener(new ItemListener() {
			@Override
			public synchronized void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.DESELECTED) return;
				// The live _tabPanels are redrawn in place, so the export and print paths that
				// clone them pick up the newly selected case.
				updateCurvePanels(_tabPanels, headLoadComboBox3.getSelectedItem2());
				repaint();
			}});

		// Construction des graphes
		index = headLoadComboBox3.getSelectedItem2().getHeadLoadIndex();
		// The initial curves use the first combo item. headLoadComboBox3 puts its single
		// envelope item last, so the first item is a regular load case here (case 0 for a
		// single head load).
		Result2D[] _flecheEtDeformee = ResultFactory.createCourbeFlecheEtDeformee(decoder, index);
		Result2D _momentsFlechissants = ResultFactory.createCourbeMomentsFlechissants(decoder, index);
		Result2D _effortsTranchants = ResultFactory.createCourbeEffortsTranchants(decoder, index);
		Result2D _reactionSol = ResultFactory.createCourbeReactionSol(decoder, index);

		// Each chart gets a fixed x range from getXRange for its physical quantity, so switching
		// load cases does not rescale the axis. When no data exists, getXRange returns null.
		_tabPanels = new ChartPanel[4];
		_tabPanels[0] = new ChartPanel(Resource.getLabel("fleche_et_deformee"), Resource.getLabel("fleche_et_deformee_m"), Resource.getLabel("cote_z_m"),
				_flecheEtDeformee, false, ChartInfoBuilder.instance().setXRange(getXRange(PhysicalQuantity.FLECHE))
				.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(4).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		// The deflection chart plots two series, the deflection and the deformed shape, hence two
		// colours and four legend rows, matching the envelope layout in updateCurvePanels.
		_tabPanels[0].setSeriesColors(Color.BLUE, Color.MAGENTA);
		_tabPanels[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
		// Only the deflection chart shows its min/max values in scientific notation. The other
		// charts keep the default formatter.
		_tabPanels[0].setMinMaxFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		_tabPanels[1] = new ChartPanel(Resource.getLabel("moments_flechissants"), Resource.getLabel("moment_knm"), Resource.getLabel("cote_z_m"),
				_momentsFlechissants, false, ChartInfoBuilder.instance().setXRange(getXRange(PhysicalQuantity.MOMENT_X))
				.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		_tabPanels[1].setSeriesColors(Color.BLUE);
		_tabPanels[1].setSeriesStrokes(LINE_STROKE);
		_tabPanels[2] = new ChartPanel(Resource.getLabel("efforts_tranchants"), Resource.getLabel("effort_kn_piecoef"), Resource.getLabel("cote_z_m"),
				_effortsTranchants, false, ChartInfoBuilder.instance().setXRange(getXRange(PhysicalQuantity.EFFORT_TRANCHANT))
				.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		_tabPanels[2].setSeriesColors(Color.BLUE);
		_tabPanels[2].setSeriesStrokes(LINE_STROKE);
		_tabPanels[3] = new ChartPanel(Resource.getLabel("courbe_reaction_sol"), Resource.getLabel("reaction_kpa"), Resource.getLabel("cote_z_m"),
				_reactionSol, false, ChartInfoBuilder.instance().setXRange(getXRange(PhysicalQuantity.REACTION))
				.setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		_tabPanels[3].setSeriesColors(Color.BLUE);
		_tabPanels[3].setSeriesStrokes(LINE_STROKE);

		// --- Construction des Panels défilants contenant les graphes
		_jpPanelsResultats = new JPanel(new GridLayout(1, 4));
		for (int i=0; i < _tabPanels.length; i++) _jpPanelsResultats.add(_tabPanels[i]);
		_jpPanelsResultats.setBackground(Color.WHITE);
		JScrollPane jspPanelsResultats = GUIFactory.createWheelFastScrollPane(_jpPanelsResultats);

		// --- Construction du Panel Bouton
		jpBouton = new JPanel(new BorderLayout());
		_jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		flowPanel = new JPanel();
		flowPanel.add(_jbRetourAccueilFromCoupes);
		jpBouton.add(flowPanel, BorderLayout.EAST);

		flowPanel = new JPanel();
		flowPanel.add(new GUIFactory.PJLabel(new ReadOnlyLabelModel() {
			@Override
			public String getText() {
				String family = variant.getFamily();
				return Resource.getLabel("famille_pieu")+" : "+
						(family.isEmpty() ? Resource.getLabel("pas_de_famille") : family);
			}
		}));
		JButton exportButton = GUIFactory.createButton(Resource.getLabel("exporter")+"...",
				Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Exports the four-chart grid as currently drawn, including any envelope view
				// selected in combo 3.
				new TableExportWizard("export_courbes", false, new JComponent[] {_jpPanelsResultats});
			}});
		flowPanel.add(Box.createHorizontalStrut(20));
		flowPanel.add(exportButton);
		// Combo 3 is added to the bar only for several head loads. For a single load it still
		// exists, holding item 0, for getCurvePrintShot.
		if(variant.isMultipleHeadLoads()) {
			flowPanel.add(Box.createHorizontalStrut(20));
			flowPanel.add(headLoadComboBox3);
		}
		jpBouton.add(flowPanel, BorderLayout.WEST);

		JLabel label1 = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\"" );
		label1.setFont(label1.getFont().deriveFont(Font.BOLD,15));
		jpBouton.add(label1, BorderLayout.CENTER);
		_jbRetourAccueilFromCoupes.addActionListener(this);

		// --- Construction du Panneau principal
		jpCoupes.setBackground(Color.WHITE);
		jpCoupes.setLayout(new BorderLayout());
		jpCoupes.add(jspPanelsResultats, BorderLayout.CENTER);
		jpCoupes.add(jpBouton, BorderLayout.NORTH);

		// Panneau de flambement
		PiecoefRes06Decoder decoder06 = decoderSet.getDecoder(PiecoefRes06Decoder.class);

		// The BorderLayout given here is replaced by a vertical BoxLayout before any child is
		// added. The BorderLayout constraints used in the later add calls are therefore ignored,
		// and the children stack in the order they are added: first the values strip, then the
		// charts.
		JPanel flambementPanel = new JPanel(new BorderLayout());
		flambementCourbesPanel = new JPanel(new GridLayout(1, 3));

		// Construction des graphes
		flambementPanel.setLayout(new BoxLayout(flambementPanel, BoxLayout.Y_AXIS));
		// Fixed order: 0 is the critical mode, 1 the displacement amplification, 2 the moment
		// amplification. getResultImages exports them in this order.
		_panelCourbesFlambement = new ChartPanel[3];

		_panelCourbesFlambement[0] = new ChartPanel(Resource.getLabel("courbe_mode_flambement_critique_titre"),
				Resource.getLabel("deformee_pieu"), Resource.getLabel("cote_z_m"), chargeCritiqueFlambement, false,
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(3)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		// Min/max display is turned off on all three buckling charts.
		_panelCourbesFlambement[0].setMinMaxVisible(false);
		_panelCourbesFlambement[0].setSeriesColors(Color.MAGENTA, Color.BLUE);
		_panelCourbesFlambement[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
		_panelCourbesFlambement[0].setPreferredSize(new Dimension(200, 300));

		_panelCourbesFlambement[1] = new ChartPanel(Resource.getLabel("courbe_amplification_deplacements"),
				Resource.getLabel("deformee_laterale_pieu_m"), Resource.getLabel("cote_z_m"),
				ResultFactory.createAmplificationDeplacements(decoder06), false,
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(6)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		_panelCourbesFlambement[1].setMinMaxVisible(false);
		// Five colours and five strokes for the five amplification series, in series order.
		_panelCourbesFlambement[1].setSeriesColors(BENDING_0_COLOR, BENDING_20_COLOR, BENDING_40_COLOR, BENDING_60_COLOR,
				BENDING_80_COLOR);
		_panelCourbesFlambement[1].setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE);

		_panelCourbesFlambement[2] = new ChartPanel(Resource.getLabel("courbe_amplification_moments"),
				Resource.getLabel("moment_flechissant_knm"), Resource.getLabel("cote_z_m"),
				ResultFactory.createAmplificationMoments(decoder06), false,
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(6)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		_panelCourbesFlambement[2].setMinMaxVisible(false);
		_panelCourbesFlambement[2].setSeriesColors(BENDING_0_COLOR, BENDING_20_COLOR, BENDING_40_COLOR, BENDING_60_COLOR,
				BENDING_80_COLOR);
		_panelCourbesFlambement[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE, LINE_STROKE);

		// --- Construction du Panel d'affichage
		for (int i=0; i < _panelCourbesFlambement.length; i++) flambementCourbesPanel.add(_panelCourbesFlambement[i]);

		// The buckling header carries the return button, the case label, the FCR value and an
		// export button.
		_jbRetourAccueilFromFlambement = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourAccueilFromFlambement.addActionListener(this);
		flowPanel = new JPanel();
		flowPanel.add(_jbRetourAccueilFromFlambement);
		JPanel flambementValuesPanel = new JPanel(new BorderLayout());
		flambementValuesPanel.add(flowPanel, BorderLayout.EAST);
		JLabel label6 = new JLabel(Resource.getLabel("cas")+" \""+variant.getIdentifier()+"\"" );
		label6.setFont(label6.getFont().deriveFont(Font.BOLD,15));
		// FCR is rounded to a whole number by INTEGER_FORMATTER and wrapped in HTML bold with
		// leading non-breaking spaces.
		JLabel label7 = new JLabel("<html><b>&nbsp;&nbsp;&nbsp;"+Resource.getLabel("charge_critique_flambement_absolue")+" = "
				+GUIFactory.INTEGER_FORMATTER.format(FCR)+" kN</b></html>");
		JPanel gridPanel = new JPanel(new GridLayout(1, 2, 30, 30));
		gridPanel.add(label6);
		gridPanel.add(label7);
		flambementValuesPanel.add(gridPanel, BorderLayout.WEST);
		// A maximum height of 25 keeps the header a thin strip in the vertical BoxLayout, leaving
		// the rest of the height to the charts.
		flambementValuesPanel.setMaximumSize(new Dimension(2000, 25));

		flowPanel = new JPanel();
		exportButton = GUIFactory.createButton(Resource.getLabel("exporter")+"...",
				Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new TableExportWizard("export_courbes", false, new JComponent[] {flambementCourbesPanel});
			}});

		flowPanel.add(exportButton);
		JScrollPane jspPanelsFlambement = GUIFactory.createWheelFastScrollPane(flambementCourbesPanel);
		flambementValuesPanel.add(flowPanel, BorderLayout.CENTER);

		flambementPanel.add(flambementValuesPanel, BorderLayout.NORTH);
		flambementPanel.add(jspPanelsFlambement, BorderLayout.CENTER);

		// Panneau principal
		setLayout(new CardLayout());
		add(jpAccueil, _ACCUEIL);
		add(jpCourbeChargement, COURBE_CHARGEMENT);
		add(jpCoupes, _COUPES);
		add(jpTableauxA, _TABLEAUX_A);
		add(jpTableauxB, _TABLEAUX_B);
		add(jpMatrice, _MATRICE);
		add(flambementPanel, FLAMBEMENT);
		((CardLayout) getLayout()).show(this, _ACCUEIL);
	}

	/**
	 * valueToString can throw ParseException. In that case the row shows "-" instead of a number.
	 * Title and value both have a 100 by 30 preferred size, so successive rows line up in two
	 * columns.
	 */
	private JPanel createMatrixRow(String title, double value, GUIFactory.SmartNumberFormatter formatter) {
		JLabel valueLabel;
		try{valueLabel = new JLabel(formatter.valueToString(value));}
		catch(ParseException pe){valueLabel = new JLabel("-");}

		valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		valueLabel.setPreferredSize(new Dimension(100, 30));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setPreferredSize(new Dimension(100, 30));

		// The title and value are placed left to right in a left-aligned flow row.
		return createRowPanel(titleLabel, valueLabel);
	}

	public PiecoefRes02Decoder getDecoder() {
		return decoder;
	}

	public PiecoefRes03Decoder getDecoder03() {
		return decoder03;
	}
	/**
	 * Rebuilds both loading charts from decoder07 for the current selection of combo 2. It uses
	 * the same selectedIndex+1 rule and the same single-load branch as the constructor.
	 */
	private void updateLoadCurvePanels(ChartPanel[] chartPanels, PiecoefHeadLoadMenuItem headLoadMenuItem) {
		int index = headLoadComboBox2.getSelectedIndex()+1;
		Result2D courbeChargement1 = variant.isMultipleHeadLoads() ?
				ResultFactory.createCourbeChargement1(decoder07, index) : ResultFactory.createCourbeChargement1(decoder07);
		Result2D[] courbeChargement2 = variant.isMultipleHeadLoads() ?
				ResultFactory.createCourbeChargement2(decoder07, index) : ResultFactory.createCourbeChargement2(decoder07);

		chartPanels[0].setChart(
				Resource.getLabel("courbe_chargement_1"),
				Resource.getLabel("fleche_tete_m"),
				Resource.getLabel("effort_tranchant_tete_kn"),
				new Result2D[] { courbeChargement1 },
				ChartInfoBuilder.instance()
				.setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
		// Axis orientation, colours and strokes are set again after each setChart, in series
		// order: red for the first series, red then blue for the second chart.
		chartPanels[0].setYInverted(false);
		chartPanels[0].setSeriesColors(Color.RED);
		chartPanels[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE);

		chartPanels[1].setChart(
				Resource.getLabel("courbe_chargement_2"),
				Resource.getLabel("effort_tranchant_tete_kn"),
				Resource.getLabel("moment_flechissant_maximal_kn_m"),
				courbeChargement2,
				ChartInfoBuilder.instance()
				.setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
				.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
		chartPanels[1].setYInverted(false);
		chartPanels[1].setSeriesColors(Color.RED, Color.BLUE);
		chartPanels[1].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
	}

	/**
	 * A regular case redraws all four charts from that case's index. BOTH_BOUNDS draws min and max
	 * curves from indices loadCount+1 and loadCount+2. Any other envelope type, such as the
	 * separate MIN_BOUND or MAX_BOUND items, leaves the charts unchanged.
	 */
	private void updateCurvePanels(ChartPanel[] chartPanels, PiecoefHeadLoadMenuItem headLoadMenuItem) {
		// Regular items are built with the default type, whose isEnvelope is false. Envelope items
		// carry MIN_BOUND, MAX_BOUND or BOTH_BOUNDS.
		if(!headLoadMenuItem.getHeadLoadType().isEnvelope()) {
			// The item's own head-load index selects the rows in the Res02 decoder, which is 0 for
			// a single head load.
			Result2D[] _flecheEtDeformee = ResultFactory.createCourbeFlecheEtDeformee(decoder, headLoadMenuItem.getHeadLoadIndex());
			Result2D _momentsFlechissants = ResultFactory.createCourbeMomentsFlechissants(decoder, headLoadMenuItem.getHeadLoadIndex());
			Result2D _effortsTranchants = ResultFactory.createCourbeEffortsTranchants(decoder, headLoadMenuItem.getHeadLoadIndex());
			Result2D _reactionSol = ResultFactory.createCourbeReactionSol(decoder, headLoadMenuItem.getHeadLoadIndex());

			chartPanels[0].setChart(Resource.getLabel("fleche_et_deformee"),
					Resource.getLabel("fleche_et_deformee_m"), Resource.getLabel("cote_z_m"),
					_flecheEtDeformee,
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.FLECHE))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(4)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[0].setYInverted(false);
			chartPanels[0].setSeriesColors(Color.BLUE, Color.MAGENTA);
			chartPanels[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
			chartPanels[0].setMinMaxFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);

			chartPanels[1].setChart(Resource.getLabel("moments_flechissants"),
					Resource.getLabel("moment_knm"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_momentsFlechissants},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.MOMENT_X))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(2)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[1].setYInverted(false);
			chartPanels[1].setSeriesColors(Color.BLUE);
			chartPanels[1].setSeriesStrokes(LINE_STROKE);

			chartPanels[2].setChart(Resource.getLabel("efforts_tranchants"),
					Resource.getLabel("effort_kn_piecoef"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_effortsTranchants},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.EFFORT_TRANCHANT))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(2)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[2].setYInverted(false);
			chartPanels[2].setSeriesColors(Color.BLUE);
			chartPanels[2].setSeriesStrokes(LINE_STROKE);

			chartPanels[3].setChart(Resource.getLabel("courbe_reaction_sol"),
					Resource.getLabel("reaction_kpa"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_reactionSol},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.REACTION))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(2)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[3].setYInverted(false);
			chartPanels[3].setSeriesColors(Color.BLUE);
			chartPanels[3].setSeriesStrokes(LINE_STROKE);
		} else if(headLoadMenuItem.getHeadLoadType() == PiecoefHeadLoadType.BOTH_BOUNDS) {
			// Example: with 3 regular load cases, the min envelope is read from index 4 and the
			// max envelope from index 5. These are the indices constructHeadLoadComboBox assigns
			// to MIN_BOUND and MAX_BOUND.
			int minIndex = decoder.getLoadCount() + 1;
			int maxIndex = decoder.getLoadCount() + 2;

			// Element 0 is the deflection curve and element 1 is the deformed shape. Both are
			// retitled so the legend tells min from max.
			Result2D[] _flecheEtDeformeeMin = ResultFactory.createCourbeFlecheEtDeformee(decoder, minIndex);
			_flecheEtDeformeeMin[0].setTitle(Resource.getLabel("courbe_fleche_min"));
			_flecheEtDeformeeMin[1].setTitle(Resource.getLabel("courbe_deformee_court"));
			Result2D[] _flecheEtDeformeeMax = ResultFactory.createCourbeFlecheEtDeformee(decoder, maxIndex);
			_flecheEtDeformeeMax[0].setTitle(Resource.getLabel("courbe_fleche_max"));
			_flecheEtDeformeeMax[1].setTitle(Resource.getLabel("courbe_deformee_court"));
			Result2D _momentsFlechissantsMin = ResultFactory.createCourbeMomentsFlechissants(decoder, minIndex);
			_momentsFlechissantsMin.setTitle(Resource.getLabel("courbe_moments_flechissants_min"));
			Result2D _momentsFlechissantsMax = ResultFactory.createCourbeMomentsFlechissants(decoder, maxIndex);
			_momentsFlechissantsMax.setTitle(Resource.getLabel("courbe_moments_flechissants_max"));
			Result2D _effortsTranchantsMin = ResultFactory.createCourbeEffortsTranchants(decoder, minIndex);
			_effortsTranchantsMin.setTitle(Resource.getLabel("courbe_efforts_tranchants_min"));
			Result2D _effortsTranchantsMax = ResultFactory.createCourbeEffortsTranchants(decoder, maxIndex);
			_effortsTranchantsMax.setTitle(Resource.getLabel("courbe_efforts_tranchants_max"));
			Result2D _reactionSolMin = ResultFactory.createCourbeReactionSol(decoder, minIndex);
			_reactionSolMin.setTitle(Resource.getLabel("courbe_reaction_sol_min"));
			Result2D _reactionSolMax = ResultFactory.createCourbeReactionSol(decoder, maxIndex);
			_reactionSolMax.setTitle(Resource.getLabel("courbe_reaction_sol_max"));


			// Four series: min deflection, an empty placeholder, max deflection and max deformed
			// shape. The placeholder fills slot 1 with TRANSPARENT_WHITE and a zero-width stroke,
			// and the min deformed shape is not plotted.
			chartPanels[0].setChart(Resource.getLabel("fleche_et_deformee"),
					Resource.getLabel("fleche_et_deformee_m"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_flecheEtDeformeeMin[0], new DefaultResult2D("", new Point2D[0], "", "",
							GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00), _flecheEtDeformeeMax[0], _flecheEtDeformeeMax[1]},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.FLECHE))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(4)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[0].setYInverted(false);
			chartPanels[0].setSeriesColors(ENVELOPE_MIN_COLOR, TRANSPARENT_WHITE, ENVELOPE_MAX_COLOR, Color.MAGENTA);
			chartPanels[0].setSeriesStrokes(LINE_STROKE, new BasicStroke(0), LINE_STROKE, LINE_STROKE);
			chartPanels[0].setMinMaxFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);
			// The min/max indices 0 and 2 point at the two deflection series and skip the
			// placeholder in slot 1.
			chartPanels[0].setSeriesIndexForMinAndSeriesIndexForMax(0, 2);

			chartPanels[1].setChart(Resource.getLabel("moments_flechissants"),
					Resource.getLabel("moment_knm"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_momentsFlechissantsMin, _momentsFlechissantsMax},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.MOMENT_X))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(2)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[1].setYInverted(false);
			chartPanels[1].setSeriesColors(ENVELOPE_MIN_COLOR, ENVELOPE_MAX_COLOR);
			chartPanels[1].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
			// The other three charts hold only min and max, so their indices are 0 and 1.
			chartPanels[1].setSeriesIndexForMinAndSeriesIndexForMax(0, 1);

			chartPanels[2].setChart(Resource.getLabel("efforts_tranchants"),
					Resource.getLabel("effort_kn_piecoef"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_effortsTranchantsMin, _effortsTranchantsMax},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.EFFORT_TRANCHANT))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(2)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[2].setYInverted(false);
			chartPanels[2].setSeriesColors(ENVELOPE_MIN_COLOR, ENVELOPE_MAX_COLOR);
			chartPanels[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
			chartPanels[2].setSeriesIndexForMinAndSeriesIndexForMax(0, 1);

			chartPanels[3].setChart(Resource.getLabel("courbe_reaction_sol"),
					Resource.getLabel("reaction_kpa"), Resource.getLabel("cote_z_m"),
					new Result2D[] {_reactionSolMin, _reactionSolMax},
					ChartInfoBuilder.instance()
					.setXRange(getXRange(PhysicalQuantity.REACTION))
					.setChartLayout(ChartLayout.VERTICAL_CHART)
					.setKeyRowCountForLayout(2)
					.setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
			chartPanels[3].setYInverted(false);
			chartPanels[3].setSeriesColors(ENVELOPE_MIN_COLOR, ENVELOPE_MAX_COLOR);
			chartPanels[3].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
			chartPanels[3].setSeriesIndexForMinAndSeriesIndexForMax(0, 1);
		}
	}

	/**
	 * Renders the four depth charts for any head-load item without touching the displayed ones. It
	 * clones each panel, sizes the clone, redraws it through updateCurvePanels, then captures it
	 * offscreen. Example: width 1000 gives 250 pixels per chart by integer division, and 1003
	 * gives 250 as well.
	 */
	public DivisibleImage getCurveImage(int width, int height, PiecoefHeadLoadMenuItem headLoadMenuItem) {
		ChartPanel[] chartPanels = new ChartPanel[_tabPanels.length];

		for(int i=0; i<chartPanels.length; i++) {
			chartPanels[i] = _tabPanels[i].getClone();
			chartPanels[i].setChartSize(new Dimension(width/chartPanels.length, height));
		}

		// updateCurvePanels is run on the clones after sizing, so the chosen case, including the
		// BOTH_BOUNDS envelope, is drawn at the requested size.
		updateCurvePanels(chartPanels, headLoadMenuItem);

		BufferedImage[] images = new BufferedImage[chartPanels.length];
		for(int i=0; i<images.length; i++)
			images[i] = chartPanels[i].getOffscreenImage(true);
		// The four images are laid side by side, left to right, in the same order as _tabPanels.
		return new DivisibleImage(images, Orientation.HORIZONTALLY);
	}

	/**
	 * Captures the depth charts as currently displayed. Each clone is 996/4 = 249 pixels wide and
	 * 596 pixels high. The item selected in combo 3 is passed along with the images.
	 */
	public PiecoefCurvePrintShot getCurvePrintShot() {
		// Clonage du ChartPanel
		BufferedImage[] images = new BufferedImage[_tabPanels.length];
		for(int i=0; i<images.length; i++) {
			ChartPanel clone = _tabPanels[i].getClone();
			clone.setChartSize(new Dimension((996/_tabPanels.length), 596));
			images[i] = clone.getOffscreenImage(true);
		}
		return new PiecoefCurvePrintShot(new DivisibleImage(images, Orientation.HORIZONTALLY), variant,
				(PiecoefHeadLoadMenuItem)headLoadComboBox3.getSelectedItem2());
	}

	// Images des courbes correspondant au type de résultat demandé
	@Override
	public BufferedImage[] getResultImages(ResultType resultType){

		// The chart set is picked by result type: four depth charts, three buckling charts or the
		// two loading charts. Any other type throws IllegalArgumentException. Each clone is 996/n
		// pixels wide, so the widths are 249, 332 and 498. The depth charts are 50 pixels shorter,
		// at 546.
		ChartPanel[] tableauDeCourbes;

		if (resultType == ResultType.PIECOEF_STANDARD) {
			tableauDeCourbes = _tabPanels;
		} else if (resultType == ResultType.PIECOEF_FLAMBEMENT) {
			tableauDeCourbes = _panelCourbesFlambement;
		} else if (resultType == ResultType.PIECOEF_CHARGEMENT){
			tableauDeCourbes = new ChartPanel[] {pcCourbeChargement1, pcCourbeChargement2};
		} else {
			throw new IllegalArgumentException("Bad ResultType argument.");
		}

		BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];

		for (int i = 0; i < tableauDeCourbes.length; i++) {
			// Clones are drawn instead of the live panels, so resizing for the image leaves the
			// screen layout as it is.
			ChartPanel clone = tableauDeCourbes[i].getClone();

			clone.setChartSize(new Dimension((996/tableauDeCourbes.length), 596 + ((resultType == ResultType.PIECOEF_STANDARD)? -50 : 0)));

	        // The buffer takes the clone's width and height as they stand after setChartSize. It
	        // is filled with white before painting, so transparent areas of the chart come out
	        // white.
	        BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);
	        Graphics2D g2d = bi.createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
	        clone.paint(g2d);
	        g2d.dispose();
			res[i] = bi;
		}
		return res;
	}

	/**
	 * Buttons are told apart by object identity. Every return button shows the home card and then
	 * asks the main frame to refresh its graphics. The other navigation buttons only switch cards.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == _jbRetourAccueilFromCoupes || source == _jbRetourAccueilFromFlambement
				|| source == _jbRetourAccueilFromTableauxA || source == _jbRetourAccueilFromTableauxB
				|| source == jbRetourAccueilFromCourbeChargement || source == _jbRetourAccueilFromMatrice){
			((CardLayout) getLayout()).show(this, _ACCUEIL);
			MainFrame.getMainFrame().updateGraphics();
		} else if (source == _jbTableauxA){
			((CardLayout) getLayout()).show(this, _TABLEAUX_A);
		} else if (source == _jbTableauxB){
			((CardLayout) getLayout()).show(this, _TABLEAUX_B);
		} else if (source == _jbMatriceRigidite){
			((CardLayout) getLayout()).show(this, _MATRICE);
		} else if (source == jbCourbeChargement){
			((CardLayout) getLayout()).show(this, COURBE_CHARGEMENT);
		} else if(source == _jbCourbes){
			((CardLayout) getLayout()).show(this, _COUPES);
                } else if (source == flambementButton){
                    ((CardLayout) getLayout()).show(this, FLAMBEMENT);
		} else if(source == resistanceWizardButton){
			// The resistance wizard is opened without any data from this panel.
			new ResistanceWizard();
		} else if (source == _jbRetourDonnees) {
			// The main frame's isADroite check decides whether the right-hand or the left-hand
			// panel is switched, both times with the value 20.
			if(MainFrame.getMainFrame().isADroite(this))
				MainFrame.getMainFrame().changePanelDroit(20);
			else
				MainFrame.getMainFrame().changePanelGauche(20);
		}
	}

	/**
	 * Scans the Res02 result stream for one quantity to get a fixed chart range. With several head
	 * loads, it scans once per case from 1 to getLoadCount(), skipping rows with any other load
	 * index. With a single head load, it scans every row. NaN values fail both comparisons and are
	 * ignored.
	 */
	private Range getXRange(PhysicalQuantity physicalQuantity) {
		// AtomicDouble holders let the lambdas update the bounds. The starting values
		// Double.MAX_VALUE and -Double.MAX_VALUE mean that no value has been seen yet.
		AtomicDouble min = new AtomicDouble(Double.MAX_VALUE);
		AtomicDouble max = new AtomicDouble(-Double.MAX_VALUE);

		// For FLECHE, both yi and gzi feed the same bounds, since the deflection and the deformed
		// shape share one x axis.
		if(physicalQuantity == PhysicalQuantity.FLECHE) {
			// Correspond aux y
			if(variant.isMultipleHeadLoads()) {
				for(int i=1; i<=decoder.getLoadCount(); i++) {
					int i_ = i; // Bidouille pour que le i soit effectivement final
					decoder.getResultStream()
					.filter(result -> result.getLoadIndex() == i_)
					.mapToDouble(r -> r.getYi())
					.forEach(value -> { if(value < min.doubleValue()) min.set(value);
					if(value > max.doubleValue()) max.set(value);});
				}
			} else {
				decoder.getResultStream()
				.mapToDouble(r -> r.getYi())
				.forEach(value -> { if(value < min.doubleValue()) min.set(value);
				if(value > max.doubleValue()) max.set(value);});
			}
			// gzi
			if(variant.isMultipleHeadLoads()) {
				for(int i=1; i<=decoder.getLoadCount(); i++) {
					int i_ = i; // Bidouille pour que le i soit effectivement final
					decoder.getResultStream()
					.filter(result -> result.getLoadIndex() == i_)
					.mapToDouble(r -> r.getGzi())
					.forEach(value -> { if(value < min.doubleValue()) min.set(value);
					if(value > max.doubleValue()) max.set(value);});
				}
			} else {
				decoder.getResultStream()
				.mapToDouble(r -> r.getGzi())
				.forEach(value -> { if(value < min.doubleValue()) min.set(value);
				if(value > max.doubleValue()) max.set(value);});
			}
		}

		if(physicalQuantity == PhysicalQuantity.MOMENT_X) { // Correspond aux mi
			if(variant.isMultipleHeadLoads()) {
				for(int i=1; i<=decoder.getLoadCount(); i++) {
					int i_ = i; // Bidouille pour que le i soit effectivement final
					decoder.getResultStream()
					.filter(result -> result.getLoadIndex() == i_)
					.mapToDouble(r -> r.getMi())
					.forEach(value -> { if(value < min.doubleValue()) min.set(value);
					if(value > max.doubleValue()) max.set(value);});
				}
			} else {
				decoder.getResultStream()
				.mapToDouble(r -> r.getMi())
				.forEach(value -> { if(value < min.doubleValue()) min.set(value);
				if(value > max.doubleValue()) max.set(value);});
			}
		}

		if(physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) { // Correspond aux Ti
			if(variant.isMultipleHeadLoads()) {
				for(int i=1; i<=decoder.getLoadCount(); i++) {
					int i_ = i; // Bidouille pour que le i soit effectivement final
					decoder.getResultStream()
					.filter(result -> result.getLoadIndex() == i_)
					.mapToDouble(r -> r.getTi())
					.forEach(value -> { if(value < min.doubleValue()) min.set(value);
					if(value > max.doubleValue()) max.set(value);});
				}
			} else {
				decoder.getResultStream()
				.mapToDouble(r -> r.getTi())
				.forEach(value -> { if(value < min.doubleValue()) min.set(value);
				if(value > max.doubleValue()) max.set(value);});
			}
		}


		if(physicalQuantity == PhysicalQuantity.REACTION) { // Correspond aux Ri
			if(variant.isMultipleHeadLoads()) {
				for(int i=1; i<=decoder.getLoadCount(); i++) {
					int i_ = i; // Bidouille pour que le i soit effectivement final
					decoder.getResultStream()
					.filter(result -> result.getLoadIndex() == i_)
					.mapToDouble(r -> r.getRi())
					.forEach(value -> { if(value < min.doubleValue()) min.set(value);
					if(value > max.doubleValue()) max.set(value);});
				}
			} else {
				decoder.getResultStream()
				.mapToDouble(r -> r.getRi())
				.forEach(value -> { if(value < min.doubleValue()) min.set(value);
				if(value > max.doubleValue()) max.set(value);});
			}
		}

		// Returns null when no value was found, so the caller's chart gets no preset range.
		if(min.doubleValue() == Double.MAX_VALUE || max.doubleValue() == -Double.MAX_VALUE || min.doubleValue() > max.doubleValue()) {
			return null;
		} else {
			// The range is stretched to include zero. Example: values from 0.002 to 0.005 give [0,
			// 0.005], and values that are all -3 give [-3, 0].
			if(max.doubleValue() < 0)
				max.set(0);
			if(min.doubleValue() > 0)
				min.set(0);
			// A span under 1E-6 is widened by 1 on each side. Example: all zeros give [0, 0],
			// which becomes [-1, 1].
			if(max.doubleValue()-min.doubleValue() < 1E-6) {
				min.set(min.doubleValue()-1.0);
				max.set(max.doubleValue()+1.0);
			}
			return new Range(min.doubleValue(), max.doubleValue());
		}

	}

	/**
	 * Puts the given components left to right in a left-aligned FlowLayout row. The matrix rows
	 * and help images are built with it.
	 */
	private JPanel createRowPanel(Component... comp) {
		JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for(Component component : comp)
			rowPanel.add(component);
		return rowPanel;
	}

	/**
	 * Goes through the same actionPerformed path as a user click on the back-to-data button.
	 */
	@Override
	public void returnToDataInput() {
		_jbRetourDonnees.doClick();
	}

    /**
     * Builds the head-load list used by the three combos. Example with 3 loads: regular items 1 to
     * 3. With a separated envelope, MIN_BOUND is 4 and MAX_BOUND is 5, giving 5 items. With a
     * combined envelope, BOTH_BOUNDS is 4, giving 4 items. Without an envelope, there are 3 items.
     */
    public static PJComboBox<PiecoefHeadLoadMenuItem> constructHeadLoadComboBox(PiecoefVariant variant,
            PiecoefRes02Decoder decoder, boolean withEnvelope, boolean separatedEnvelope) {
		// A load count of 0 also falls through to the single item 0, even when the variant has
		// several head loads.
		if(decoder.getLoadCount() != 0 && variant.isMultipleHeadLoads()) {
			PiecoefHeadLoadMenuItem[] headLoadMenuItems = new PiecoefHeadLoadMenuItem[decoder.getLoadCount() +
			                                                                     (withEnvelope ? (separatedEnvelope ? 2 : 1) : 0)];
			// Regular items take indices i+1, so the item at position i stands for case i+1, as
			// the selectedIndex+1 rule in the loading curves expects.
			for(int i=0; i<decoder.getLoadCount(); i++) headLoadMenuItems[i] = new PiecoefHeadLoadMenuItem(i+1, variant);
			if(withEnvelope) {
				if(separatedEnvelope) {
					headLoadMenuItems[decoder.getLoadCount()] = new PiecoefHeadLoadMenuItem(decoder.getLoadCount()+1, PiecoefHeadLoadType.MIN_BOUND, variant);
					headLoadMenuItems[decoder.getLoadCount()+1] = new PiecoefHeadLoadMenuItem(decoder.getLoadCount()+2, PiecoefHeadLoadType.MAX_BOUND, variant);
				} else {
					headLoadMenuItems[decoder.getLoadCount()] = new PiecoefHeadLoadMenuItem(decoder.getLoadCount()+1, PiecoefHeadLoadType.BOTH_BOUNDS, variant);
				}
			}
			return GUIFactory.createComboBox(headLoadMenuItems);
		}
		// With a single head load, the combo holds its load case 0, so that the print and curve
		// paths taking the selected item get one. Callers only add it to a layout for multiple
		// head loads.
		return GUIFactory.<PiecoefHeadLoadMenuItem>createComboBox(new PiecoefHeadLoadMenuItem(0, variant));
	}

}
