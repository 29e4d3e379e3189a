/*
 * Builds a window of spinners, combo boxes and check boxes, seeds it from a TaspieVariant and,
 * when given, from saved TasiriWizardData, and recomputes a list of TasiriData rows whenever a
 * visible, enabled input changes. Every change goes through update(), which reads all inputs,
 * fills the derived value labels, builds np rows with the formulas of the selected TasiriVersion,
 * swaps them into dataListReference, rearranges the frame-6 controls and redraws both charts; the
 * table reads the same reference through suppliers. Tabulated inputs are held in evRows and
 * mmaxRows, filled by the inner clipboard ImportWorker classes or from a TasiriInteractionDiagram,
 * and read back through the piecewise-linear interpolate helpers. L, nb and nl stay derived from
 * the variant until the user edits them, which the virgin flags track, and getTasiriWizardData
 * captures all of this state so a new instance can restore it.
 */
package evrilio.foxta.gui.wizard;

import static java.lang.Math.min;
import static java.lang.Math.pow;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000000;
import static evrilio.common.GUIFactory.INTEGER_FORMATTER;
import static evrilio.common.GUIFactory.SCIENTIFIC_FORMATTER_00E00;
import static evrilio.common.GUIFactory.createButton;
import static evrilio.common.GUIFactory.createSpinnerNum;
import static evrilio.foxta.file.Decoder.smartParseDouble;
import static evrilio.foxta.gui.FoxtaSubstanceSkin.PSEUDO_WHITE;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.tablemodel.TasiriWizardTableModel;
import evrilio.foxta.gui.wizard.importwizard.ClipboardImportWizard;
import evrilio.foxta.gui.wizard.importwizard.FieldWorker;
import evrilio.foxta.gui.wizard.importwizard.ImportReport;
import evrilio.foxta.gui.wizard.importwizard.ImportWorker;

/**
 * Every control is a final field because update() and getTasiriWizardData read them all on each
 * call; each control also has a one-cell wrapper panel, and frame 6 adds and removes those
 * wrappers rather than the controls.
 */
public class TasiriWizard extends Wizard
{

	/**
	 * Supplies the defaults: sole area, pile count, pile geometry, terrain layers and friction law
	 * feed b, l, nb, nl, dir, qs and qp at construction, and update() reads sole area and pile
	 * count again while L, nb or nl are still derived.
	 */
	private final TaspieVariant variant;

	private final JPanel meshPanel;
	private final JPanel framePanel1;
	private final JPanel framePanel2;
	private final JPanel framePanel3;
	private final JPanel framePanel4;
	private final JPanel framePanel5;
	private final JPanel framePanel6;
	private final JPanel framePanel7;

	private final JLabel versionLabel;
	private final JPanel versionLabelPanel;
	private final JComboBox<TasiriVersion> versionComboBox;
	private final JPanel versionComboBoxPanel;

	private final JLabel bLabel;
	private final JPanel bLabelPanel;
	private final GUIFactory.PJSpinner bSpinner;
	private final JPanel bSpinnerPanel;

	private final JLabel lLabel;
	private final JPanel lLabelPanel;
	private final GUIFactory.PJSpinner lSpinner;
	private final JPanel lSpinnerPanel;
	/**
	 * True while L is still derived: update() then rewrites lSpinner from soleArea / b (for
	 * PILE_ON_FINITE_NETWORK, otherwise 0) and the spinner keeps a blue border. A real edit of L,
	 * nb or nl sets it to false; only restored data can set it to true again.
	 */
	private boolean lVirgin;
	/**
	 * Border lSpinner had before the blue marker was applied; nbSpinner and nlSpinner also get it
	 * back when they stop being derived, so all three return to the same look.
	 */
	private final Border defaultSpinnerBorder;

	private final JLabel deltairsLabel;
	private final JPanel deltairsLabelPanel;
	private final GUIFactory.PJSpinner deltairsSpinner;
	private final JPanel deltairsSpinnerPanel;

	private final JLabel qnetLabel;
	private final JPanel qnetLabelPanel;
	private final GUIFactory.PJSpinner qnetSpinner;
	private final JPanel qnetSpinnerPanel;

	private final JLabel phisolLabel;
	private final JPanel phisolLabelPanel;
	private final GUIFactory.PJSpinner phisolSpinner;
	private final JPanel phisolSpinnerPanel;

	private final JLabel loiideltasolLabel;
	private final JPanel loiideltasolLabelPanel;
	private final JComboBox<IdeltaLaw> loiideltasolComboBox;
	private final JPanel loiideltasolComboBoxPanel;

	private final JLabel rinterssolLabel;
	private final JPanel rinterssolLabelPanel;
	private final GUIFactory.PJSpinner rinterssolSpinner;
	private final JPanel rinterssolSpinnerPanel;

	private final JLabel phimatLabel;
	private final JPanel phimatLabelPanel;
	private final GUIFactory.PJSpinner phimatSpinner;
	private final JPanel phimatSpinnerPanel;
	private final JLabel nqLabel;
	private final JPanel nqLabelPanel;
	private final GUIFactory.PJSpinner nqSpinner;
	private final JLabel nqValueLabel;
	private final JPanel nqPanel;
	private final JPanel nqPanelPanel;
	private final JButton nqResetButton;
	/**
	 * When false, update() recomputes nq from phimat each time and writes it into nqValueLabel;
	 * when true, nqSpinner replaces the label inside nqPanel and its value is used as is. A double
	 * click on the label sets it; nqResetButton clears it.
	 */
	private boolean nqManual;

	private final JLabel loiideltamatLabel;
	private final JPanel loiideltamatLabelPanel;
	private final JComboBox<IdeltaLaw> loiideltamatComboBox;
	private final JPanel loiideltamatComboBoxPanel;

	private final JLabel rinterirLabel;
	private final JPanel rinterirLabelPanel;
	private final GUIFactory.PJSpinner rinterirSpinner;
	private final JPanel rinterirSpinnerPanel;

	private final JLabel rintersmatLabel;
	private final JPanel rintersmatLabelPanel;
	private final GUIFactory.PJSpinner rintersmatSpinner;
	private final JPanel rintersmatSpinnerPanel;

	private final JLabel thicknessLabel;
	private final JPanel thicknessLabelPanel;
	private final GUIFactory.PJSpinner thicknessSpinner;
	private final JPanel thicknessSpinnerPanel;

	private final JLabel nbLabel;
	private final JPanel nbLabelPanel;
	private final JSpinner nbSpinner;
	private final JPanel nbSpinnerPanel;
	/**
	 * While true, update() derives nb as sqrt(pileCount·b/l) truncated with INTEGER_FORMATTER, so
	 * 24 piles on a 4 by 6 sole give sqrt(16) = 4. The flag also decides which formula derives nl.
	 */
	private boolean nbVirgin;

	private final JLabel nlLabel;
	private final JPanel nlLabelPanel;
	private final JSpinner nlSpinner;
	private final JPanel nlSpinnerPanel;
	/**
	 * While true, nl is derived as sqrt(pileCount·l/b) if nb is derived too (24 piles on 4 by 6
	 * give sqrt(36) = 6), otherwise as pileCount / nb, so 24 piles with nb set to 3 give 8.
	 */
	private boolean nlVirgin;

	private final JLabel entraxebLabel;
	private final JPanel entraxebLabelPanel;
	private final GUIFactory.PJSpinner entraxebSpinner;
	private final JPanel entraxebSpinnerPanel;

	private final JLabel entraxelLabel;
	private final JPanel entraxelLabelPanel;
	private final GUIFactory.PJSpinner entraxelSpinner;
	private final JPanel entraxelSpinnerPanel;

	private final JLabel dirLabel;
	private final JPanel dirLabelPanel;
	private final GUIFactory.PJSpinner dirSpinner;
	private final JPanel dirSpinnerPanel;

	private final JLabel l0irLabel;
	private final JPanel l0irLabelPanel;
	private final GUIFactory.PJSpinner l0irSpinner;
	private final JPanel l0irSpinnerPanel;
	private final JButton l0irWizardButton;

	private final JLabel pmaxLabel;
	private final JPanel pmaxLabelPanel;
	private final GUIFactory.PJSpinner pmaxSpinner;
	private final JPanel pmaxSpinnerPanel;

	private final JLabel contraintemaxLabel;
	private final JPanel contraintemaxLabelPanel;
	private final GUIFactory.PJSpinner contraintemaxSpinner;
	private final JPanel contraintemaxSpinnerPanel;

	private final JLabel qsLabel;
	private final JPanel qsLabelPanel;
	private final GUIFactory.PJSpinner qsSpinner;
	private final JPanel qsSpinnerPanel;

	private final JLabel qpLabel;
	private final JPanel qpLabelPanel;
	private final GUIFactory.PJSpinner qpSpinner;
	private final JPanel qpSpinnerPanel;

	private final JCheckBox evimposedCheckBox;
	private final JPanel evimposedCheckBoxPanel;
	private final JLabel evLabel;
	private final JPanel evLabelPanel;
	private final GUIFactory.PJSpinner evSpinner;
	private final JPanel evSpinnerPanel;
	private final JButton evButton;
	private final JPanel evButtonPanel;
	/**
	 * Imported rows of three columns as the Ev field workers fill them: index 0 vir, 1 vsol, 2
	 * vsemelle. Only INITIAL_APPROACH with ev not imposed reads them, using column 2 as the
	 * abscissa; the array starts empty or as saved and is replaced whole by each import.
	 */
	private double[][] evRows;

	private final JCheckBox mmaximposedCheckBox;
	private final JPanel mmaximposedCheckBoxPanel;
	private final JLabel mmaxLabel;
	private final JPanel mmaxLabelPanel;
	private final GUIFactory.PJSpinner mmaxSpinner;
	private final JPanel mmaxSpinnerPanel;
	private final JButton mmaxButton;
	private final JPanel mmaxButtonPanel;
	private final JLabel mmax2Label;
	private final JPanel mmax2LabelPanel;
	/**
	 * Two-column rows (vir, mir), from a clipboard import or a TasiriInteractionDiagram table.
	 * Both computations interpolate a moment from them by vir, and chartPanel2 plots them as its
	 * first series; when empty, interpolate returns NaN.
	 */
	private double[][] mmaxRows;
	/**
	 * Diagram whose table last filled mmaxRows, or null after a clipboard import or with no choice
	 * yet. When set and at least two finite rows exist, update() samples its function as a second
	 * series and uses its name as the chart title.
	 */
	private TasiriInteractionDiagram lastDiagram;

	private final JCheckBox mattressCheckBox;
	private final JPanel mattressCheckBoxPanel;

	private final JLabel npLabel;
	private final JPanel npLabelPanel;
	private final JSpinner npSpinner;
	private final JPanel npSpinnerPanel;

	private final JLabel vmaxLabel;
	private final JPanel vmaxLabelPanel;
	private final JLabel vmaxValueLabel;
	private final JPanel vmaxValueLabelPanel;

	private final JLabel vrmaxLabel;
	private final JPanel vrmaxLabelPanel;
	private final JLabel vrmaxValueLabel;
	private final JPanel vrmaxValueLabelPanel;

	private final JLabel vsmaxLabel;
	private final JPanel vsmaxLabelPanel;
	private final JLabel vsmaxValueLabel;
	private final JPanel vsmaxValueLabelPanel;

	private final JLabel nirLabel;
	private final JPanel nirLabelPanel;
	private final JLabel nirValueLabel;
	private final JPanel nirValueLabelPanel;

	private final JLabel asolLabel;
	private final JPanel asolLabelPanel;
	private final JLabel asolValueLabel;
	private final JPanel asolValueLabelPanel;

	private final JLabel airLabel;
	private final JPanel airLabelPanel;
	private final JLabel airValueLabel;
	private final JPanel airValueLabelPanel;

	/**
	 * Current computed rows. update() builds a new list and sets it here instead of editing the
	 * old one, and the table model and chartPanel1 read it through get(), so each sees one
	 * finished result.
	 */
	private final AtomicReference<Sequence<TasiriData>> dataListReference;
	private final ChartPanel chartPanel1;
	private final DynamicXTable table;
	private final JScrollPane tableScrollPane;
	private final ChartPanel chartPanel2;

	private static final boolean VERBOSE = false;
	/**
	 * Red with alpha 15 out of 255, giving the sampled diagram curve a faint colour next to the
	 * plain red mmaxRows series.
	 */
	private static final Color DIAGRAM_COLOR = new Color(255, 0, 0, 15);

	/*
	 * Constructors
	 */

	public TasiriWizard(final TaspieVariant variant)
	{
		// Opens with variant defaults only; every value, flag and table starts from its built-in
		// or derived default.
		this(variant, null);
	}

	/**
	 * Each control is created with a value derived from the variant, overwritten from
	 * tasiriWizardData when one is given, and only then gets its listener, so loading values never
	 * runs update() on a half-built window. The single update() near the end comes after every
	 * field is assigned, because update() reads all of them.
	 */
	public TasiriWizard(final TaspieVariant variant, final TasiriWizardData tasiriWizardData)
	{
		super(Resource.getLabel("assistant_stabilite"), true);
		this.variant = variant;

		JPanel mainPanel = new JPanel(new BorderLayout());
		setContentPane(mainPanel);

		//
		// mesh panel
		//

		meshPanel = new JPanel(new MeshLayout(24, 29));
		meshPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		meshPanel.setPreferredSize(new Dimension(1350, 1040));
		meshPanel.setMinimumSize(new Dimension(1350, 1040));
		mainPanel.add(meshPanel, BorderLayout.CENTER);

		//
		// frame1
		//

		framePanel1 = new JPanel(new MeshLayout(4, 1));
		framePanel1.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("cadre")));
		meshPanel.add(framePanel1, new MeshLayout.MeshZone(0, 0, 6, 2));

		//
		// frame2
		//

		framePanel2 = new JPanel(new MeshLayout(4, 3));
		framePanel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("semelle")));
		meshPanel.add(framePanel2, new MeshLayout.MeshZone(0, 2, 6, 4));

		//
		// frame3
		//

		framePanel3 = new JPanel(new MeshLayout(4, 4));
		framePanel3.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("sol")));
		meshPanel.add(framePanel3, new MeshLayout.MeshZone(0, 6, 6, 5));

		//
		// frame4
		//

		framePanel4 = new JPanel(new MeshLayout(4, 6));
		framePanel4.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("matelas")));
		meshPanel.add(framePanel4, new MeshLayout.MeshZone(0, 11, 6, 7));

		//
		// frame5
		//

		framePanel5 = new JPanel(new MeshLayout(4, 10));
		framePanel5.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("inclusions")));
		meshPanel.add(framePanel5, new MeshLayout.MeshZone(0, 18, 6, 11));

		//
		// frame6
		//

		framePanel6 = new JPanel(new MeshLayout(4, 4));
		framePanel6.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_calcul")));
		meshPanel.add(framePanel6, new MeshLayout.MeshZone(6, 0, 6, 5));

		//
		// frame7
		//

		framePanel7 = new JPanel(new MeshLayout(9, 4));
		framePanel7.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_intermediaires")));
		meshPanel.add(framePanel7, new MeshLayout.MeshZone(12, 0, 12, 5));

		//
		// update listeners
		//

		ChangeListener spinnerUpdateListener = event ->
		{
			// Shared by most spinners. Events from hidden or disabled spinners are dropped, so
			// controls greyed out by the mattress option cannot start a recomputation.
			if (!((JSpinner) event.getSource()).isVisible() || !((JSpinner) event.getSource()).isEnabled())
				return;
			update();
		};
		ActionListener checkBoxUpdateListener = event ->
		{
			if (!((JCheckBox) event.getSource()).isVisible() || !((JCheckBox) event.getSource()).isEnabled())
				return;
			update();
		};
		ItemListener comboBoxUpdateListener = event ->
		{
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// skipping the first runs update() once per change, with the new item already
			// selected.
			if (event.getStateChange() == ItemEvent.DESELECTED)
				return;
			if (!((JComboBox) event.getSource()).isVisible() || !((JComboBox) event.getSource()).isEnabled())
				return;
			update();
		};

		//
		// frame1
		//

		/*
		 * versionLabel
		 */
		versionLabel = new JLabel(Resource.getLabel("version"));
		versionLabel.setToolTipText(Resource.getLabel("version_tip"));
		versionLabelPanel = createMonogridPanel(versionLabel);
		framePanel1.add(versionLabelPanel, new MeshLayout.MeshZone(0, 0, 2, 1));

		/*
		 * versionComboBox
		 */
		versionComboBox = new JComboBox<>(TasiriVersion.values());
		// FIRST_VARIANT is the default and saved data may pick another. The box is then disabled,
		// so the version cannot be changed here, and its listener, which skips disabled sources,
		// does not fire.
		versionComboBox.setSelectedItem(TasiriVersion.FIRST_VARIANT);
		if (tasiriWizardData != null)
			versionComboBox.setSelectedItem(tasiriWizardData.getVersion());
		versionComboBox.setToolTipText(Resource.getLabel("version_tip"));
		versionComboBox.addItemListener(comboBoxUpdateListener);
		versionComboBox.setEnabled(false);
		versionComboBoxPanel = createMonogridPanel(versionComboBox);
		framePanel1.add(versionComboBoxPanel, new MeshLayout.MeshZone(2, 0, 2, 1));

		//
		// frame2
		//

		/*
		 * bLabel
		 */
		bLabel = new JLabel(Resource.getLabel("b_semelle_m"));
		bLabel.setToolTipText(Resource.getLabel("b_semelle_m_tip"));
		bLabelPanel = createMonogridPanel(bLabel);
		framePanel2.add(bLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));

		/*
		 * bSpinner
		 */
		double b = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? DECIMAL_FORMATTER_000.truncate(Math.sqrt(variant.getSoleArea())) : 0.0;
		bSpinner = createSpinnerNum(b, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
		{
			b = tasiriWizardData.getB();
			bSpinner.setValue(b);
		}
		bSpinner.setToolTipText(Resource.getLabel("b_semelle_m_tip"));
		bSpinner.addChangeListener(spinnerUpdateListener);
		bSpinnerPanel = createMonogridPanel(bSpinner);
		framePanel2.add(bSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

		/*
		 * lLabel
		 */
		lLabel = new JLabel(Resource.getLabel("l_semelle_m"));
		lLabel.setToolTipText(Resource.getLabel("l_semelle_m_tip"));
		lLabelPanel = createMonogridPanel(lLabel);
		framePanel2.add(lLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));

		/*
		 * lSpinner
		 */
		double l = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? DECIMAL_FORMATTER_000.truncate(variant.getSoleArea() / b) : 0.0;
		lSpinner = createSpinnerNum(l, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
		{
			l = tasiriWizardData.getL();
			lSpinner.setValue(l);
		}
		lSpinner.setToolTipText(Resource.getLabel("l_semelle_m_tip"));
		defaultSpinnerBorder = lSpinner.getBorder();
		// Has its own listener instead of the shared one: a real edit of L removes the blue marker
		// and clears lVirgin before recomputing, which stops update() from overwriting L again.
		lSpinner.addChangeListener(event ->
		{
			if (!((JSpinner) event.getSource()).isVisible() || !((JSpinner) event.getSource()).isEnabled())
				return;
			lSpinner.setBorder(defaultSpinnerBorder);
			lVirgin = false;
			update();
		});
		// With no saved data, or saved data whose L was never edited, L starts out derived and
		// carries the blue border.
		if (tasiriWizardData == null || tasiriWizardData.isLVirgin())
		{
			lSpinner.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			lVirgin = true;
		}
		else
			lVirgin = false;
		lSpinnerPanel = createMonogridPanel(lSpinner);
		framePanel2.add(lSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

		/*
		 * deltairsLabel
		 */
		deltairsLabel = new JLabel(Resource.getLabel("delta_ir_semelle_degre"));
		deltairsLabel.setToolTipText(Resource.getLabel("delta_ir_semelle_degre_tip"));
		deltairsLabelPanel = createMonogridPanel(deltairsLabel);
		framePanel2.add(deltairsLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));

		/*
		 * deltairsSpinner
		 */
		deltairsSpinner = createSpinnerNum(45.0, 0.0, 90.0, 1.0, 50, DECIMAL_FORMATTER_0);
		if (tasiriWizardData != null)
			deltairsSpinner.setValue(tasiriWizardData.getDeltairs());
		deltairsSpinner.setToolTipText(Resource.getLabel("delta_ir_semelle_degre_tip"));
		deltairsSpinner.addChangeListener(spinnerUpdateListener);
		deltairsSpinnerPanel = createMonogridPanel(deltairsSpinner);
		framePanel2.add(deltairsSpinnerPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

		//
		// frame3
		//

		/*
		 * qnetLabel
		 */
		qnetLabel = new JLabel(Resource.getLabel("qnet_kpa"));
		qnetLabel.setToolTipText(Resource.getLabel("qnet_kpa_tip"));
		qnetLabelPanel = createMonogridPanel(qnetLabel);
		framePanel3.add(qnetLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));

		/*
		 * qnetSpinner
		 */
		qnetSpinner = createSpinnerNum(0.0, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			qnetSpinner.setValue(tasiriWizardData.getQnet());
		qnetSpinner.setToolTipText(Resource.getLabel("qnet_kpa_tip"));
		qnetSpinner.addChangeListener(spinnerUpdateListener);
		qnetSpinnerPanel = createMonogridPanel(qnetSpinner);
		framePanel3.add(qnetSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

		/*
		 * phisolLabel
		 */
		phisolLabel = new JLabel(Resource.getLabel("phi_sol_degre"));
		phisolLabel.setToolTipText(Resource.getLabel("phi_sol_degre_tip"));
		phisolLabelPanel = createMonogridPanel(phisolLabel);
		framePanel3.add(phisolLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));

		/*
		 * phisolSpinner
		 */
		phisolSpinner = createSpinnerNum(0.0, 0.0, 90.0, 1.0, 50, DECIMAL_FORMATTER_0);
		if (tasiriWizardData != null)
			phisolSpinner.setValue(tasiriWizardData.getPhisol());
		phisolSpinner.setToolTipText(Resource.getLabel("phi_sol_degre_tip"));
		phisolSpinner.addChangeListener(spinnerUpdateListener);
		phisolSpinnerPanel = createMonogridPanel(phisolSpinner);
		framePanel3.add(phisolSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

		/*
		 * loiideltasolLabel
		 */
		loiideltasolLabel = new JLabel(Resource.getLabel("loi_idelta_sol"));
		loiideltasolLabel.setToolTipText(Resource.getLabel("loi_idelta_sol_tip"));
		loiideltasolLabelPanel = createMonogridPanel(loiideltasolLabel);
		framePanel3.add(loiideltasolLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));

		/*
		 * loiideltasolComboBox
		 */
		loiideltasolComboBox = new JComboBox<>(IdeltaLaw.values());
		loiideltasolComboBox.setSelectedItem(IdeltaLaw.IGAMMA);
		if (tasiriWizardData != null)
			loiideltasolComboBox.setSelectedItem(tasiriWizardData.getLoiideltasol());
		loiideltasolComboBox.setToolTipText(Resource.getLabel("loi_idelta_sol_tip"));
		loiideltasolComboBox.addItemListener(comboBoxUpdateListener);
		loiideltasolComboBoxPanel = createMonogridPanel(loiideltasolComboBox);
		framePanel3.add(loiideltasolComboBoxPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

		/*
		 * rinterssolLabel
		 */
		rinterssolLabel = new JLabel(Resource.getLabel("r_inter_semelle_sol"));
		rinterssolLabel.setToolTipText(Resource.getLabel("r_inter_semelle_sol_tip"));
		rinterssolLabelPanel = createMonogridPanel(rinterssolLabel);
		framePanel3.add(rinterssolLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));

		/*
		 * rinterssolSpinner
		 */
		rinterssolSpinner = createSpinnerNum(0.67, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_00);
		if (tasiriWizardData != null)
			rinterssolSpinner.setValue(tasiriWizardData.getRinterssol());
		rinterssolSpinner.setToolTipText(Resource.getLabel("r_inter_semelle_sol_tip"));
		rinterssolSpinner.addChangeListener(spinnerUpdateListener);
		rinterssolSpinnerPanel = createMonogridPanel(rinterssolSpinner);
		framePanel3.add(rinterssolSpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

		//
		// frame4
		//

		/*
		 * phimatLabel
		 */
		phimatLabel = new JLabel(Resource.getLabel("phi_mat_degre"));
		phimatLabel.setToolTipText(Resource.getLabel("phi_mat_degre_tip"));
		phimatLabelPanel = createMonogridPanel(phimatLabel);
		framePanel4.add(phimatLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));

		/*
		 * phimatSpinner
		 */
		phimatSpinner = createSpinnerNum(35.0, 0.0, 89.9, 1.0, 50, DECIMAL_FORMATTER_0);
		if (tasiriWizardData != null)
			phimatSpinner.setValue(tasiriWizardData.getPhimat());
		phimatSpinner.setToolTipText(Resource.getLabel("phi_mat_degre_tip"));
		phimatSpinner.addChangeListener(spinnerUpdateListener);
		phimatSpinnerPanel = createMonogridPanel(phimatSpinner);
		framePanel4.add(phimatSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

		/*
		 * nqLabel
		 */
		nqLabel = new JLabel(Resource.getLabel("n_q_asterisque"));
		nqLabel.setToolTipText(Resource.getLabel("n_q_tip2"));
		nqLabelPanel = createMonogridPanel(nqLabel);
		framePanel4.add(nqLabelPanel, new MeshLayout.MeshZone(0, 1, 2, 1));

		/*
		 * nqResetButton
		 */
		nqResetButton = new JButton(Resource.getLabel("reinitialiser"));
		nqResetButton.setToolTipText(Resource.getLabel("tip_reinitialiser"));
		if (tasiriWizardData != null)
			nqResetButton.setEnabled(tasiriWizardData.isNqManual());
		else
			nqResetButton.setEnabled(false);
		// Puts the computed label back in place of the spinner; update() then refreshes the label
		// text from phimat. The spinner keeps its last value, which getTasiriWizardData still
		// saves.
		nqResetButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				if (nqManual)
				{
					nqPanel.remove(nqSpinner);
					nqPanel.add(nqValueLabel);
					nqManual = false;
				}
				update();
				nqResetButton.setEnabled(false);
			}
		});
		framePanel4.add(nqResetButton, new MeshLayout.MeshZone(2, 1, 1, 1));

		/*
		 * nqSpinner
		 * nqValueLabel
		 * nqPanel
		 */
		double phimat = (Double) phimatSpinner.getValue();
		// exp(π·tan φ)·tan²(45° + φ/2) with φ = phimat in degrees; the default 35 gives
		// exp(2.1997)·1.9210² ≈ 9.023·3.690 ≈ 33.30. update() uses the same expression whenever
		// nqManual is false.
		double nq = Math.exp(Math.PI * Math.tan(phimat * Math.PI / 180.0)) * Math.pow(Math.tan(Math.PI / 4.0 + phimat * Math.PI / 180.0 / 2.0), 2.0);
		nqValueLabel = new JLabel(DECIMAL_FORMATTER_000.format(nq));
		nqValueLabel.setToolTipText(Resource.getLabel("n_q_tip2"));
		nqValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// A double click switches to manual entry: the spinner takes the label's parsed text, or 0
		// if parsing fails, replaces the label in nqPanel, nqManual becomes true and the reset
		// button is enabled before update() runs.
		nqValueLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(final MouseEvent e)
			{
				if (e.getClickCount() != 2)
					return;
				if (!nqValueLabel.isVisible() || !nqValueLabel.isEnabled())
					return;
				nqResetButton.setEnabled(true);
				try
				{
					nqSpinner.setValue(DECIMAL_FORMATTER_000.stringToValue(nqValueLabel.getText()));
				}
				catch (ParseException ex)
				{
					nqSpinner.setValue(0.0);
				}
				nqPanel.remove(nqValueLabel);
				nqPanel.add(nqSpinner);
				nqManual = true;
				update();
				nqSpinner.requestFocusInWindow();
				nqSpinner.transferFocus();
			}
		});
		nqSpinner = createSpinnerNum(0.0, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_000);
		nqSpinner.setToolTipText(Resource.getLabel("n_q_tip"));
		nqPanel = new JPanel(new GridLayout(1, 1));
		// Saved data decides which of the two widgets starts in nqPanel; the spinner gets the
		// saved nq even when the label is the one shown.
		if (tasiriWizardData != null)
		{
			nqSpinner.setValue(tasiriWizardData.getNq());
			nqManual = tasiriWizardData.isNqManual();
			if (tasiriWizardData.isNqManual())
				nqPanel.add(nqSpinner);
			else
				nqPanel.add(nqValueLabel);
		}
		else
		{
			nqManual = false;
			nqPanel.add(nqValueLabel);
		}
		nqSpinner.addChangeListener(spinnerUpdateListener);
		nqPanelPanel = createMonogridPanel(nqPanel);
		framePanel4.add(nqPanelPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

		/*
		 * loiideltamatLabel
		 */
		loiideltamatLabel = new JLabel(Resource.getLabel("loi_idelta_matelas"));
		loiideltamatLabel.setToolTipText(Resource.getLabel("loi_idelta_matelas_tip"));
		loiideltamatLabelPanel = createMonogridPanel(loiideltamatLabel);
		framePanel4.add(loiideltamatLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));

		/*
		 * loiideltamatComboBox
		 */
		loiideltamatComboBox = new JComboBox<>(IdeltaLaw.values());
		loiideltamatComboBox.setSelectedItem(IdeltaLaw.IQ_IC);
		if (tasiriWizardData != null)
			loiideltamatComboBox.setSelectedItem(tasiriWizardData.getLoiideltamat());
		loiideltamatComboBox.setToolTipText(Resource.getLabel("loi_idelta_matelas_tip"));
		loiideltamatComboBox.addItemListener(comboBoxUpdateListener);
		loiideltamatComboBoxPanel = createMonogridPanel(loiideltamatComboBox);
		framePanel4.add(loiideltamatComboBoxPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

		/*
		 * rinterirLabel
		 */
		rinterirLabel = new JLabel(Resource.getLabel("r_inter_ir"));
		rinterirLabel.setToolTipText(Resource.getLabel("r_inter_ir_tip"));
		rinterirLabelPanel = createMonogridPanel(rinterirLabel);
		framePanel4.add(rinterirLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));

		/*
		 * rinterirSpinner
		 */
		rinterirSpinner = createSpinnerNum(0.67, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_00);
		if (tasiriWizardData != null)
			rinterirSpinner.setValue(tasiriWizardData.getRinterir());
		rinterirSpinner.setToolTipText(Resource.getLabel("r_inter_ir_tip"));
		rinterirSpinner.addChangeListener(spinnerUpdateListener);
		rinterirSpinnerPanel = createMonogridPanel(rinterirSpinner);
		framePanel4.add(rinterirSpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

		/*
		 * rintersmatLabel
		 */
		rintersmatLabel = new JLabel(Resource.getLabel("r_inter_semelle_mat"));
		rintersmatLabel.setToolTipText(Resource.getLabel("r_inter_semelle_mat_tip"));
		rintersmatLabelPanel = createMonogridPanel(rintersmatLabel);
		framePanel4.add(rintersmatLabelPanel, new MeshLayout.MeshZone(0, 4, 3, 1));

		/*
		 * rintersmatSpinner
		 */
		rintersmatSpinner = createSpinnerNum(0.67, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_00);
		if (tasiriWizardData != null)
			rintersmatSpinner.setValue(tasiriWizardData.getRintersmat());
		rintersmatSpinner.setToolTipText(Resource.getLabel("r_inter_semelle_mat_tip"));
		rintersmatSpinner.addChangeListener(spinnerUpdateListener);
		rintersmatSpinnerPanel = createMonogridPanel(rintersmatSpinner);
		framePanel4.add(rintersmatSpinnerPanel, new MeshLayout.MeshZone(3, 4, 1, 1));

		/*
		 * thicknessLabel
		 */
		thicknessLabel = new JLabel(Resource.getLabel("epaisseur2_m"));
		thicknessLabel.setToolTipText(Resource.getLabel("epaisseur2_m_tip"));
		thicknessLabelPanel = createMonogridPanel(thicknessLabel);
		framePanel4.add(thicknessLabelPanel, new MeshLayout.MeshZone(0, 5, 3, 1));

		/*
		 * thicknessSpinner
		 */
		thicknessSpinner = createSpinnerNum(1.0, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			thicknessSpinner.setValue(tasiriWizardData.getThickness());
		thicknessSpinner.setToolTipText(Resource.getLabel("epaisseur2_m_tip"));
		thicknessSpinner.addChangeListener(spinnerUpdateListener);
		thicknessSpinnerPanel = createMonogridPanel(thicknessSpinner);
		framePanel4.add(thicknessSpinnerPanel, new MeshLayout.MeshZone(3, 5, 1, 1));

		//
		// frame5
		//

		/*
		 * nbLabel
		 */
		nbLabel = new JLabel(Resource.getLabel("n_b"));
		nbLabel.setToolTipText(Resource.getLabel("n_b_tip"));
		nbLabelPanel = createMonogridPanel(nbLabel);
		framePanel5.add(nbLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));

		/*
		 * nbSpinner
		 */
		int nb = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount() * b / l)) : 1;
		nbSpinner = createSpinnerNum(nb, 0, Integer.MAX_VALUE, 1, 50);
		if (tasiriWizardData != null)
			nbSpinner.setValue(tasiriWizardData.getNb());
		nbSpinner.setToolTipText(Resource.getLabel("n_b_tip"));
		// Editing nb also freezes L, because nb was derived from it; afterwards, while nl is still
		// derived, update() computes nl as pileCount / nb.
		nbSpinner.addChangeListener(event ->
		{
			if (!((JSpinner) event.getSource()).isVisible() || !((JSpinner) event.getSource()).isEnabled())
				return;
			lSpinner.setBorder(defaultSpinnerBorder);
			lVirgin = false;
			nbSpinner.setBorder(defaultSpinnerBorder);
			nbVirgin = false;
			update();
		});
		if (tasiriWizardData == null || tasiriWizardData.isNbVirgin())
		{
			nbSpinner.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			nbVirgin = true;
		}
		else
			nbVirgin = false;
		nbSpinnerPanel = createMonogridPanel(nbSpinner);
		framePanel5.add(nbSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

		/*
		 * nlLabel
		 */
		nlLabel = new JLabel(Resource.getLabel("n_l"));
		nlLabel.setToolTipText(Resource.getLabel("n_l_tip"));
		nlLabelPanel = createMonogridPanel(nlLabel);
		framePanel5.add(nlLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));

		/*
		 * nlSpinner
		 */
		int nl = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount() * l / b)) : 1;
		nlSpinner = createSpinnerNum(nl, 0, Integer.MAX_VALUE, 1, 50);
		if (tasiriWizardData != null)
			nlSpinner.setValue(tasiriWizardData.getNl());
		nlSpinner.setToolTipText(Resource.getLabel("n_l_tip"));
		// Editing nl freezes L, nb and nl together, so update() derives none of them from then on.
		nlSpinner.addChangeListener(event ->
		{
			if (!((JSpinner) event.getSource()).isVisible() || !((JSpinner) event.getSource()).isEnabled())
				return;
			lSpinner.setBorder(defaultSpinnerBorder);
			lVirgin = false;
			nbSpinner.setBorder(defaultSpinnerBorder);
			nbVirgin = false;
			nlSpinner.setBorder(defaultSpinnerBorder);
			nlVirgin = false;
			update();
		});
		if (tasiriWizardData == null || tasiriWizardData.isNlVirgin())
		{
			nlSpinner.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			nlVirgin = true;
		}
		else
			nlVirgin = false;
		nlSpinnerPanel = createMonogridPanel(nlSpinner);
		framePanel5.add(nlSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

		/*
		 * entraxebLabel
		 */
		entraxebLabel = new JLabel(Resource.getLabel("entraxe_b_m"));
		entraxebLabel.setToolTipText(Resource.getLabel("entraxe_b_m_tip"));
		entraxebLabelPanel = createMonogridPanel(entraxebLabel);
		framePanel5.add(entraxebLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));

		/*
		 * entraxebSpinner
		 */
		entraxebSpinner = createSpinnerNum(1.0, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			entraxebSpinner.setValue(tasiriWizardData.getEntraxeb());
		entraxebSpinner.setToolTipText(Resource.getLabel("entraxe_b_m_tip"));
		entraxebSpinner.addChangeListener(spinnerUpdateListener);
		entraxebSpinnerPanel = createMonogridPanel(entraxebSpinner);
		framePanel5.add(entraxebSpinnerPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

		/*
		 * entraxelLabel
		 */
		entraxelLabel = new JLabel(Resource.getLabel("entraxe_l_m"));
		entraxelLabel.setToolTipText(Resource.getLabel("entraxe_l_m_tip"));
		entraxelLabelPanel = createMonogridPanel(entraxelLabel);
		framePanel5.add(entraxelLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));

		/*
		 * entraxelSpinner
		 */
		entraxelSpinner = createSpinnerNum(1.0, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			entraxelSpinner.setValue(tasiriWizardData.getEntraxel());
		entraxelSpinner.setToolTipText(Resource.getLabel("entraxe_l_m_tip"));
		entraxelSpinner.addChangeListener(spinnerUpdateListener);
		entraxelSpinnerPanel = createMonogridPanel(entraxelSpinner);
		framePanel5.add(entraxelSpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

		/*
		 * dirLabel
		 */
		dirLabel = new JLabel(Resource.getLabel("d_ir_m"));
		dirLabel.setToolTipText(Resource.getLabel("d_ir_m_tip"));
		dirLabelPanel = createMonogridPanel(dirLabel);
		framePanel5.add(dirLabelPanel, new MeshLayout.MeshZone(0, 4, 3, 1));

		/*
		 * dirSpinner
		 */
		SoilLayer soilLayer = variant.getTerrain().isEmpty() ? null : variant.getTerrain().getSoilLayerAt(0);
		double dir = 0.0;
		if (soilLayer != null)
		{
			if (variant.getPile().isCircular())
			{
				if (variant.isDiametreConstant())
					dir = variant.getDiametreConstant();
				else
					dir = soilLayer.getPileDiameter();
			}
			else
			{
				if (variant.isSectionConstante())
					dir = 2.0 * Math.sqrt(variant.getSectionConstante() / Math.PI);
				else
					dir = 2.0 * Math.sqrt(soilLayer.getPileSection() / Math.PI);
			}
		}
		dirSpinner = createSpinnerNum(dir, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			dirSpinner.setValue(tasiriWizardData.getDir());
		dirSpinner.setToolTipText(Resource.getLabel("d_ir_m_tip"));
		dirSpinner.addChangeListener(spinnerUpdateListener);
		dirSpinnerPanel = createMonogridPanel(dirSpinner);
		framePanel5.add(dirSpinnerPanel, new MeshLayout.MeshZone(3, 4, 1, 1));

		/*
		 * l0irLabel
		 */
		l0irLabel = new JLabel(Resource.getLabel("l0_ir_m"));
		l0irLabel.setToolTipText(Resource.getLabel("l0_ir_m_tip"));
		l0irLabelPanel = createMonogridPanel(l0irLabel);
		framePanel5.add(l0irLabelPanel, new MeshLayout.MeshZone(0, 5, 2, 1));

		/*
		 * l0irWizardButton
		 */
		l0irWizardButton = new JButton(Resource.getLabel("assistant_"));
		l0irWizardButton.setToolTipText(Resource.getLabel("assistant_tip"));
		// If the sub-wizard reports validation, its result goes into l0irSpinner, whose listener
		// already runs update(); the explicit update() also runs when it does not.
		l0irWizardButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				L0irWizard wizard = new L0irWizard(TasiriWizard.this);
				if (wizard.isValidated())
					l0irSpinner.setValue(wizard.getL0ir());
				update();
			}
		});
		framePanel5.add(l0irWizardButton, new MeshLayout.MeshZone(2, 5, 1, 1));

		/*
		 * l0irSpinner
		 */
		l0irSpinner = createSpinnerNum(0.0, 0.0, 1.0e10, 0.5, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			l0irSpinner.setValue(tasiriWizardData.getL0ir());
		l0irSpinner.setToolTipText(Resource.getLabel("l0_ir_m_tip"));
		l0irSpinner.addChangeListener(spinnerUpdateListener);
		l0irSpinnerPanel = createMonogridPanel(l0irSpinner);
		framePanel5.add(l0irSpinnerPanel, new MeshLayout.MeshZone(3, 5, 1, 1));

		/*
		 * pmaxLabel
		 */
		pmaxLabel = new JLabel(Resource.getLabel("p_max_kpa"));
		pmaxLabel.setToolTipText(Resource.getLabel("p_max_kpa_tip"));
		pmaxLabelPanel = createMonogridPanel(pmaxLabel);
		framePanel5.add(pmaxLabelPanel, new MeshLayout.MeshZone(0, 6, 3, 1));

		/*
		 * pmaxSpinner
		 */
		pmaxSpinner = createSpinnerNum(0.0, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			pmaxSpinner.setValue(tasiriWizardData.getPmax());
		pmaxSpinner.setToolTipText(Resource.getLabel("p_max_kpa_tip"));
		pmaxSpinner.addChangeListener(spinnerUpdateListener);
		pmaxSpinnerPanel = createMonogridPanel(pmaxSpinner);
		framePanel5.add(pmaxSpinnerPanel, new MeshLayout.MeshZone(3, 6, 1, 1));

		/*
		 * contraintemaxLabel
		 */
		contraintemaxLabel = new JLabel(Resource.getLabel("contrainte_max_kpa"));
		contraintemaxLabel.setToolTipText(Resource.getLabel("contrainte_max_kpa_tip"));
		contraintemaxLabelPanel = createMonogridPanel(contraintemaxLabel);
		framePanel5.add(contraintemaxLabelPanel, new MeshLayout.MeshZone(0, 7, 3, 1));

		/*
		 * contraintemaxSpinner
		 */
		contraintemaxSpinner = createSpinnerNum(7000.0, 0.0, 1.0e10, 1.0, 50, SCIENTIFIC_FORMATTER_00E00);
		if (tasiriWizardData != null)
			contraintemaxSpinner.setValue(tasiriWizardData.getContraintemax());
		contraintemaxSpinner.setToolTipText(Resource.getLabel("contrainte_max_kpa_tip"));
		contraintemaxSpinner.addChangeListener(spinnerUpdateListener);
		contraintemaxSpinnerPanel = createMonogridPanel(contraintemaxSpinner);
		framePanel5.add(contraintemaxSpinnerPanel, new MeshLayout.MeshZone(3, 7, 1, 1));

		/*
		 * qsLabel
		 */
		qsLabel = new JLabel(Resource.getLabel("q_s_kn"));
		qsLabel.setToolTipText(Resource.getLabel("q_s_kn_tip"));
		qsLabelPanel = createMonogridPanel(qsLabel);
		framePanel5.add(qsLabelPanel, new MeshLayout.MeshZone(0, 8, 3, 1));

		/*
		 * qsSpinner
		 */
		double qs = 0.0;
		for (SoilLayer aSoilLayer : variant.getTerrain().getSoilLayers2())
		{
			int soilIndex = variant.getTerrain().getIndexOf(aSoilLayer);
			double pir = 0.0;
			if (variant.getPile().isCircular())
			{
				if (variant.isDiametreConstant())
					pir = Math.PI * variant.getDiametreConstant();
				else
					pir = Math.PI * aSoilLayer.getPileDiameter();
			}
			else
			{
				if (variant.isSectionConstante())
					pir = variant.getPerimetreConstant();
				else
					pir = aSoilLayer.getPilePerimeter();
			}
			double localQs = 0.0;
			if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO || variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET)
				localQs = variant.getFrottementsPressioAt(soilIndex).getFrottement();
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.POINT_PAR_POINT)
			{
				if (variant.getFrottementsDeplacementsAt(soilIndex).size() > 0)
					localQs = variant.getFrottementsDeplacementsAt(soilIndex).getFrottementLateralAt(variant.getFrottementsDeplacementsAt(soilIndex).size() - 1);
			}
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE)
				localQs = variant.getTerrain().getSoilLayerAt(soilIndex).getKf2();
			qs += localQs * pir * variant.getTerrain().getThicknessAt(soilIndex);
		}
		qsSpinner = createSpinnerNum(qs, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			qsSpinner.setValue(tasiriWizardData.getQs());
		qsSpinner.setToolTipText(Resource.getLabel("q_s_kn_tip"));
		qsSpinner.addChangeListener(spinnerUpdateListener);
		qsSpinnerPanel = createMonogridPanel(qsSpinner);
		framePanel5.add(qsSpinnerPanel, new MeshLayout.MeshZone(3, 8, 1, 1));

		/*
		 * qpLabel
		 */
		qpLabel = new JLabel(Resource.getLabel("q_p_kn"));
		qpLabel.setToolTipText(Resource.getLabel("q_p_kn_tip"));
		qpLabelPanel = createMonogridPanel(qpLabel);
		framePanel5.add(qpLabelPanel, new MeshLayout.MeshZone(0, 9, 3, 1));

		/*
		 * qpSpinner
		 */
		double qp = 0.0;
		SoilLayer lastSoilLayer = variant.getTerrain().getLastSoilLayer();
		if (lastSoilLayer != null)
		{
			double sir = 0.0;
			if (variant.getPile().isCircular())
			{
				if (variant.isDiametreConstant())
					sir = Math.PI * Math.pow((variant.getDiametreConstant()) / 2.0, 2.0);
				else
					sir = Math.PI * Math.pow(lastSoilLayer.getPileDiameter() / 2.0, 2.0);
			}
			else
			{
				if (variant.isSectionConstante())
					sir = variant.getSectionConstante();
				else
					sir = lastSoilLayer.getPileSection();
			}
			double localQp = 0.0;
			if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO || variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET)
				localQp = variant.getContraintePointe();
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.POINT_PAR_POINT)
			{
				if (variant.getNbContraintesPpP() > 0)
					localQp = variant.getContraintePpPAt(variant.getNbContraintesPpP() - 1)[1];
			}
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE)
				localQp = variant.getContraintePointeQp2();
			qp = sir * localQp;
		}
		qpSpinner = createSpinnerNum(qp, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_000);
		if (tasiriWizardData != null)
			qpSpinner.setValue(tasiriWizardData.getQp());
		qpSpinner.setToolTipText(Resource.getLabel("q_p_kn_tip"));
		qpSpinner.addChangeListener(spinnerUpdateListener);
		qpSpinnerPanel = createMonogridPanel(qpSpinner);
		framePanel5.add(qpSpinnerPanel, new MeshLayout.MeshZone(3, 9, 1, 1));

		//
		// frame6
		//

		/*
		 * evimposedCheckBox
		 */
		evimposedCheckBox = new JCheckBox(Resource.getLabel("ev_impose"), true);
		if (tasiriWizardData != null)
			evimposedCheckBox.setSelected(tasiriWizardData.isEvimposedSelected());
		evimposedCheckBox.setToolTipText(Resource.getLabel("ev_impose_tip"));
		evimposedCheckBox.addActionListener(checkBoxUpdateListener);
		evimposedCheckBoxPanel = createMonogridPanel(evimposedCheckBox);
		framePanel6.add(evimposedCheckBoxPanel, new MeshLayout.MeshZone(0, 0, 2, 1));

		/*
		 * evLabel
		 */
		evLabel = new JLabel(Resource.getLabel("ev"));
		evLabel.setToolTipText(Resource.getLabel("ev_tip"));
		evLabelPanel = createMonogridPanel(evLabel);
		// Frame 6 starts with either the ev label and spinner or the import button in the same
		// cells, according to the check box; update() swaps them later and removes them all for
		// versions other than INITIAL_APPROACH.
		if (evimposedCheckBox.isSelected())
			framePanel6.add(evLabelPanel, new MeshLayout.MeshZone(2, 0, 1, 1));

		/*
		 * evSpinner
		 */
		evSpinner = createSpinnerNum(0.0, 0.0, 1.0e10, 0.1, 50, DECIMAL_FORMATTER_00);
		if (tasiriWizardData != null)
			evSpinner.setValue(tasiriWizardData.getEv());
		evSpinner.setToolTipText(Resource.getLabel("ev_tip"));
		evSpinner.addChangeListener(spinnerUpdateListener);
		evSpinnerPanel = createMonogridPanel(evSpinner);
		if (evimposedCheckBox.isSelected())
			framePanel6.add(evSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

		/*
		 * evButton
		 */
		evButton = new JButton(Resource.getLabel("importer_ev"));
		evButton.setToolTipText(Resource.getLabel("importer_ev_tip"));
		evButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// EvImportWorker.finalizeImport replaces evRows; the update() after creating the
				// wizard recomputes with whatever rows evRows holds at that point.
				new ClipboardImportWizard<>(new EvImportWorker());
				update();
			}
		});
		evButtonPanel = createMonogridPanel(evButton);
		if (!evimposedCheckBox.isSelected())
			framePanel6.add(evButtonPanel, new MeshLayout.MeshZone(2, 0, 2, 1));

		evRows = new double[0][];
		if (tasiriWizardData != null)
			evRows = tasiriWizardData.getEvRows();

		/*
		 * mmaximposedCheckBox
		 */
		mmaximposedCheckBox = new JCheckBox(Resource.getLabel("m_max_impose"), true);
		if (tasiriWizardData != null)
			mmaximposedCheckBox.setSelected(tasiriWizardData.isMmaximposedSelected());
		mmaximposedCheckBox.setToolTipText(Resource.getLabel("m_max_impose_tip"));
		mmaximposedCheckBox.addActionListener(checkBoxUpdateListener);
		mmaximposedCheckBoxPanel = createMonogridPanel(mmaximposedCheckBox);
		framePanel6.add(mmaximposedCheckBoxPanel, new MeshLayout.MeshZone(0, 1, 2, 1));

		/*
		 * mmaxLabel
		 */
		mmaxLabel = new JLabel(Resource.getLabel("m_max_kn_m"));
		mmaxLabel.setToolTipText(Resource.getLabel("m_max_kn_m_tip"));
		mmaxLabelPanel = createMonogridPanel(mmaxLabel);
		if (mmaximposedCheckBox.isSelected())
			framePanel6.add(mmaxLabelPanel, new MeshLayout.MeshZone(2, 1, 1, 1));

		/*
		 * mmaxSpinner
		 */
		mmaxSpinner = createSpinnerNum(0.0, 0.0, 1.0e10, 1.0, 50, DECIMAL_FORMATTER_00);
		if (tasiriWizardData != null)
			mmaxSpinner.setValue(tasiriWizardData.getMmax());
		mmaxSpinner.setToolTipText(Resource.getLabel("m_max_kn_m_tip"));
		mmaxSpinner.addChangeListener(spinnerUpdateListener);
		mmaxSpinnerPanel = createMonogridPanel(mmaxSpinner);
		if (mmaximposedCheckBox.isSelected())
			framePanel6.add(mmaxSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

		/*
		 * mmaxButton
		 */
		mmaxButton = new JButton(Resource.getLabel((versionComboBox.getSelectedItem() == TasiriVersion.INITIAL_APPROACH ? "importer_m_max_" : "importer_m_max")));
		mmaxButton.setToolTipText(Resource.getLabel("importer_m_max_tip"));
		mmaxButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				if (versionComboBox.getSelectedItem() == TasiriVersion.INITIAL_APPROACH)
				{
					new ClipboardImportWizard<>(new MmaxImportWorker());
					update();
				}
				else
				{
					// Other versions get a menu instead: one entry per TasiriInteractionDiagram,
					// which copies its table into mmaxRows and remembers it as lastDiagram, then a
					// clipboard import whose worker sets lastDiagram back to null.
					JPopupMenu popupMenu = new JPopupMenu();
					for (TasiriInteractionDiagram diagram : TasiriInteractionDiagram.values())
					{
						JMenuItem menuItem = new JMenuItem(Resource.getLabel("courbe_pour") + " " + diagram.toString());
						menuItem.addActionListener(event ->
						{
							mmaxRows = diagram.getDiagram();
							lastDiagram = diagram;
							update();
						});
						popupMenu.add(menuItem);
					}
					popupMenu.addSeparator();
					JMenuItem importMenuItem = new JMenuItem(Resource.getLabel("depuis_presse_papiers_"));
					importMenuItem.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(final ActionEvent e)
						{
							new ClipboardImportWizard<>(new MmaxImportWorker());
							update();
						}
					});
					popupMenu.add(importMenuItem);
					popupMenu.show(mmaxButton, 0, mmaxButton.getHeight());
				}
			}
		});
		mmaxButtonPanel = createMonogridPanel(mmaxButton);
		if (!mmaximposedCheckBox.isSelected())
			framePanel6.add(mmaxButtonPanel, new MeshLayout.MeshZone(2, 1, 2, 1));

		/*
		 * mmax2Label
		 */
		mmax2Label = new JLabel(Resource.getLabel("m_max"));
		mmax2Label.setToolTipText(Resource.getLabel("m_max_tip"));
		mmax2LabelPanel = createMonogridPanel(mmax2Label);

		mmaxRows = new double[0][];
		if (tasiriWizardData != null)
			mmaxRows = tasiriWizardData.getMmaxRows();
		lastDiagram = null;
		if (tasiriWizardData != null)
			lastDiagram = tasiriWizardData.getLastDiagram();

		/*
		 * mattressCheckBox
		 */
		mattressCheckBox = new JCheckBox(Resource.getLabel("matelas"), true);
		if (tasiriWizardData != null)
			mattressCheckBox.setSelected(tasiriWizardData.isMattressSelected());
		mattressCheckBox.setToolTipText(Resource.getLabel("matelas_tip"));
		mattressCheckBox.addActionListener(checkBoxUpdateListener);
		mattressCheckBoxPanel = createMonogridPanel(mattressCheckBox);
		framePanel6.add(mattressCheckBoxPanel, new MeshLayout.MeshZone(0, 2, 4, 1));

		/*
		 * npLabel
		 */
		npLabel = new JLabel(Resource.getLabel("np"));
		npLabel.setToolTipText(Resource.getLabel("np_tip"));
		npLabelPanel = createMonogridPanel(npLabel);
		framePanel6.add(npLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));

		/*
		 * npSpinner
		 */
		npSpinner = createSpinnerNum(100, 2, Integer.MAX_VALUE, 1, 50);
		if (tasiriWizardData != null)
			npSpinner.setValue(tasiriWizardData.getNp());
		npSpinner.setToolTipText(Resource.getLabel("np_tip"));
		npSpinner.addChangeListener(spinnerUpdateListener);
		npSpinnerPanel = createMonogridPanel(npSpinner);
		framePanel6.add(npSpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

		//
		// frame7
		//

		/*
		 * vmaxLabel
		 */
		vmaxLabel = new JLabel(Resource.getLabel("vmax"));
		vmaxLabel.setToolTipText(Resource.getLabel("vmax_tip"));
		vmaxLabelPanel = createMonogridPanel(vmaxLabel);
		framePanel7.add(vmaxLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));

		/*
		 * vmaxValueLabel
		 */
		vmaxValueLabel = new JLabel("");
		vmaxValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		vmaxValueLabelPanel = createMonogridPanel(vmaxValueLabel);
		framePanel7.add(vmaxValueLabelPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

		/*
		 * vrmaxLabel
		 */
		vrmaxLabel = new JLabel(Resource.getLabel("vrmax"));
		vrmaxLabel.setToolTipText(Resource.getLabel("vrmax_tip"));
		vrmaxLabelPanel = createMonogridPanel(vrmaxLabel);
		framePanel7.add(vrmaxLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));

		/*
		 * vrmaxValueLabel
		 */
		vrmaxValueLabel = new JLabel("");
		vrmaxValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		vrmaxValueLabelPanel = createMonogridPanel(vrmaxValueLabel);
		framePanel7.add(vrmaxValueLabelPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

		/*
		 * vsmaxLabel
		 */
		vsmaxLabel = new JLabel(Resource.getLabel("vsmax"));
		vsmaxLabel.setToolTipText(Resource.getLabel("vsmax_tip"));
		vsmaxLabelPanel = createMonogridPanel(vsmaxLabel);
		framePanel7.add(vsmaxLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));

		/*
		 * vsmaxValueLabel
		 */
		vsmaxValueLabel = new JLabel("");
		vsmaxValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		vsmaxValueLabelPanel = createMonogridPanel(vsmaxValueLabel);
		framePanel7.add(vsmaxValueLabelPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

		/*
		 * nirLabel
		 */
		nirLabel = new JLabel(Resource.getLabel("nir"));
		nirLabel.setToolTipText(Resource.getLabel("nir_tip"));
		nirLabelPanel = createMonogridPanel(nirLabel);
		framePanel7.add(nirLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));

		/*
		 * nirValueLabel
		 */
		nirValueLabel = new JLabel("");
		nirValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		nirValueLabelPanel = createMonogridPanel(nirValueLabel);
		framePanel7.add(nirValueLabelPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

		/*
		 * separator
		 */
		framePanel7.add(new JSeparator(SwingConstants.VERTICAL), new MeshLayout.MeshZone(4, 0, 1, 4));

		/*
		 * asolLabel
		 */
		asolLabel = new JLabel(Resource.getLabel("asol"));
		asolLabel.setToolTipText(Resource.getLabel("asol_tip"));
		asolLabelPanel = createMonogridPanel(asolLabel);
		framePanel7.add(asolLabelPanel, new MeshLayout.MeshZone(5, 0, 3, 1));

		/*
		 * asolValueLabel
		 */
		asolValueLabel = new JLabel("");
		asolValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		asolValueLabelPanel = createMonogridPanel(asolValueLabel);
		framePanel7.add(asolValueLabelPanel, new MeshLayout.MeshZone(8, 0, 1, 1));

		/*
		 * airLabel
		 */
		airLabel = new JLabel(Resource.getLabel("air"));
		airLabel.setToolTipText(Resource.getLabel("air_tip"));
		airLabelPanel = createMonogridPanel(airLabel);
		framePanel7.add(airLabelPanel, new MeshLayout.MeshZone(5, 1, 3, 1));

		/*
		 * airValueLabel
		 */
		airValueLabel = new JLabel("");
		airValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		airValueLabelPanel = createMonogridPanel(airValueLabel);
		framePanel7.add(airValueLabelPanel, new MeshLayout.MeshZone(8, 1, 1, 1));

		//
		// graphics & table
		//

		dataListReference = new AtomicReference<>(new SmartList<>(0));

		/*
		 * tabbedPane
		 */
		JTabbedPane tabbedPane = new JTabbedPane();
		// Tab order is chartPanel2, chartPanel1, then the table panel; both charts start empty and
		// update() replaces their content.
		meshPanel.add(tabbedPane, new MeshLayout.MeshZone(6, 5, 18, 24));

		/*
		 * chartPanel2
		 */
		chartPanel2 = new ChartPanel(
				"",
				Resource.getLabel("vir_kn"),
				Resource.getLabel("mir_kn"),
				new DefaultResult2D("", new double[0], new double[0], "", "", DECIMAL_FORMATTER_00, DECIMAL_FORMATTER_00),
				ChartInfoBuilder.instance()
						.setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
						.setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
						.build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		chartPanel2.removeKeyLegend();
		chartPanel2.setMinMaxVisible(false);
		chartPanel2.setBackground(PSEUDO_WHITE);
		tabbedPane.add(Resource.getLabel("resistance_structurale_ir"), chartPanel2);

		/*
		 * chartPanel1
		 */
		chartPanel1 = new ChartPanel(
				"",
				Resource.getLabel("v_semelle_kn"),
				Resource.getLabel("h_semelle_kn"),
				new DefaultResult2D("", new double[0], new double[0], "", "", DECIMAL_FORMATTER_00, DECIMAL_FORMATTER_00),
				ChartInfoBuilder.instance()
						.setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
						.setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
						.build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		chartPanel1.removeKeyLegend();
		chartPanel1.setMinMaxVisible(false);
		chartPanel1.setBackground(PSEUDO_WHITE);
		tabbedPane.add(Resource.getLabel("diagramme_stabilite_h_v"), chartPanel1);

		// The model pulls the version and the row list through suppliers, so it follows each list
		// update() swaps in without being rebuilt.
		TasiriWizardTableModel twtm = new TasiriWizardTableModel(() -> (TasiriVersion) versionComboBox.getSelectedItem(), dataListReference::get);

		/*
		 * table
		 */
		table = new DynamicXTable(twtm);
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(twtm));

		/*
		 * tableScrollPane
		 */
		tableScrollPane = new JScrollPane(table);

		/*
		 * tablePanel
		 */
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(tableScrollPane, BorderLayout.CENTER);

		/*
		 * tableButtonPanel
		 */
		JPanel tableButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		/*
		 * exportButton
		 */
		JButton exportButton = createButton(Resource.getLabel("exporter") + "...");
		// Exports the table's current content, i.e. the rows update() last stored.
		exportButton.addActionListener(e -> new TableExportWizard(Resource.getLabel("assistant_stabilite"), false, new JComponent[]{table}));
		tableButtonPanel.add(exportButton);

		/*
		 * finalizeTablePanel
		 */
		tablePanel.add(tableButtonPanel, BorderLayout.NORTH);
		tabbedPane.add(Resource.getLabel("table_stabilite_h_v"), tablePanel);

		//
		// update
		//

		tabbedPane.setSelectedIndex(1);
		// First computation, placed after every field is assigned; besides the rows, it fills the
		// derived labels, sets the enabled states and lays out frame 6 for the chosen version.
		update();

		//
		// close button panel
		//

		JPanel buttonPanel = new JPanel();

		/*
		 * closeButton
		 */
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.setFont(closeButton.getFont().deriveFont(Font.BOLD));
		closeButton.addActionListener(event -> dispose());
		buttonPanel.add(closeButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		//
		// finalize frame
		//

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1400, 900);
		setResizable(true);
		setLocationRelativeTo(MainFrame.getMainFrame());
	}

	/**
	 * Reads every control into locals, rewrites L, nb and nl while they are still derived, fills
	 * the derived value labels, builds new rows for the selected version, enables controls by the
	 * mattress option, rearranges frame 6 and rebuilds both charts. Every listener and button ends
	 * here; it is synchronized on the wizard.
	 */
	private synchronized void update()
	{
		TasiriVersion version = (TasiriVersion) versionComboBox.getSelectedItem();
		double b = (Double) bSpinner.getValue();
		// Derived L follows b: an area of 24 with b set to 4 gives 6. The quotient divides by b,
		// so b = 0 yields an infinite value before truncation.
		if (lVirgin)
		{
			double l = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? DECIMAL_FORMATTER_000.truncate(variant.getSoleArea() / b) : 0.0;
			lSpinner.setValueWithoutNotifyingChangeListeners(l);
		}
		double l = (Double) lSpinner.getValue();
		double deltairs = (Double) deltairsSpinner.getValue();
		double qnet = (Double) qnetSpinner.getValue();
		double phisol = (Double) phisolSpinner.getValue();
		IdeltaLaw loiideltasol = (IdeltaLaw) loiideltasolComboBox.getSelectedItem();
		double rinterssol = (Double) rinterssolSpinner.getValue();
		double phimat = (Double) phimatSpinner.getValue();
		// nq is either the user's value or recomputed from phimat, and the label is only refreshed
		// in the second case.
		double nq = 0.0;
		if (nqManual)
			nq = (Double) nqSpinner.getValue();
		else
		{
			nq = Math.exp(Math.PI * Math.tan(phimat * Math.PI / 180.0)) * Math.pow(Math.tan(Math.PI / 4.0 + phimat * Math.PI / 180.0 / 2.0), 2.0);
			nqValueLabel.setText(DECIMAL_FORMATTER_000.format(nq));
		}
		IdeltaLaw loiideltamat = (IdeltaLaw) loiideltamatComboBox.getSelectedItem();
		double rinterir = (Double) rinterirSpinner.getValue();
		double rintersmat = (Double) rintersmatSpinner.getValue();
		if (nbVirgin)
		{
			// Same derivation as the constructor, using the L just read; it is written through the
			// helper so the nb listener, which would clear the virgin flags and call update()
			// again, stays silent.
			int nb = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount() * b / l)) : 1;
			setValueWithoutNotifyingChangeListeners(nbSpinner, nb);
		}
		int nb = (Integer) nbSpinner.getValue();
		if (nlVirgin)
		{
			int nl;
			// The square-root split applies only while nb is also derived; once the user fixes nb,
			// nl is pileCount / nb, so 24 piles with nb = 3 give 8.
			if (nbVirgin)
				nl = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount() * l / b)) : 1;
			else
				nl = variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK ? (int) INTEGER_FORMATTER.truncate(variant.getPileCount() / (double) nb) : 1;
			setValueWithoutNotifyingChangeListeners(nlSpinner, nl);
		}
		int nl = (Integer) nlSpinner.getValue();
		double dir = (Double) dirSpinner.getValue();
		double l0ir = (Double) l0irSpinner.getValue();
		double pmax = (Double) pmaxSpinner.getValue();
		double contraintemax = (Double) contraintemaxSpinner.getValue();
		double qs = (Double) qsSpinner.getValue();
		double qp = (Double) qpSpinner.getValue();
		boolean evimposed = evimposedCheckBox.isSelected();
		double ev = (Double) evSpinner.getValue();
		boolean mmaximposed = mmaximposedCheckBox.isSelected();
		double mmax = (Double) mmaxSpinner.getValue();
		boolean mattress = mattressCheckBox.isSelected();
		int np = (Integer) npSpinner.getValue();
		// qp + qs per pile times nb·nl, plus qnet over the sole area left after removing nb·nl
		// circular sections of diameter dir. With qp 392.7, qs 314.16, 4 × 6 piles of dir 0.5,
		// qnet 100 on a 4 by 6 sole: 706.86·24 + 100·(24 − 24·0.19635) ≈ 16964.6 + 1928.8 ≈
		// 18893.4.
		double vmax = (qp + qs) * nb * nl + qnet * (b * l - (double) nb * nl * dir * dir / 4.0 * Math.PI);
		vmaxValueLabel.setText(DECIMAL_FORMATTER_000.format(vmax));
		// One pile section times contraintemax: 0.19635·7000 ≈ 1374.4.
		double vrmax = dir * dir / 4.0 * Math.PI * contraintemax;
		vrmaxValueLabel.setText(DECIMAL_FORMATTER_000.format(vrmax));
		// qnet times the soil area, the same term as in vmax: 100·19.288 ≈ 1928.8 above.
		double vsmax = qnet * (b * l - (double) nb * nl * dir * dir / 4.0 * Math.PI);
		vsmaxValueLabel.setText(DECIMAL_FORMATTER_000.format(vsmax));
		int nir = nb * nl;
		nirValueLabel.setText(Integer.toString(nir));
		double air = dir * dir / 4.0 * Math.PI;
		airValueLabel.setText(DECIMAL_FORMATTER_000.format(air));
		// Sole area minus all pile sections, 24 − 24·0.19635 ≈ 19.288 above; nothing keeps it
		// positive when the sections exceed the sole.
		double asol = b * l - nir * air;
		asolValueLabel.setText(DECIMAL_FORMATTER_000.format(asol));
		// np steps with ratio from 0 to 1 split the load between soil and piles, either by the
		// imposed share ev or by reading the imported evRows.
		if (version == TasiriVersion.INITIAL_APPROACH)
		{
			List2<TasiriData> newDataList = new SmartList<>();
			double maxvsemelle = 0.0;
			// Largest vsemelle (column 2) among the imported rows, or 0 with none, in which case
			// every step carries zero load.
			if (!evimposed)
				maxvsemelle = Arrays.stream(evRows).mapToDouble(row -> row[2])
						.max()
						.orElse(0.0);
			for (int i = 0; i < np; i++)
			{
				double ratio = i / (double) (np - 1);
				double vsol, virmat, vir, vsemelle;
				if (evimposed)
				{
					// Soil takes (1 − ev)·vmax·ratio up to vsmax; each pile takes
					// ev·vmax·ratio/nir, capped by vrmax and by virmat = nq·(vsol/asol)·air. With
					// ev 0.5 at ratio 1 above: vsol = min(1928.8, 9446.7) = 1928.8, share 393.6,
					// virmat = 33.30·100·0.19635 ≈ 653.8, so vir = 393.6 and vsemelle ≈ 393.6·24 +
					// 1928.8 ≈ 11375.2.
					vsol = Math.min(vsmax, vmax * (1.0 - ev) * ratio);
					virmat = nq * vsol / asol * air;
					vir = Math.min(Math.min(vrmax, vmax * ev / (double) nir * ratio), virmat);
					vsemelle = vir * nir + vsol;
				}
				else
				{
					// Walks vsemelle up to the imported maximum and reads vsol (column 1) and vir
					// (column 0) at that abscissa; non-finite results such as NaN from no rows
					// become 0, vir is still capped by virmat, and vsol is multiplied by nir in
					// vsemelle.
					double vsemellebis = maxvsemelle * ratio;
					double vsolbis = interpolate(vsemellebis, evRows, 2, 1);
					double virbis = interpolate(vsemellebis, evRows, 2, 0);
					vsol = Double.isFinite(vsolbis) ? vsolbis : 0.0;
					virmat = nq * vsol / asol * air;
					vir = Math.min(Double.isFinite(virbis) ? virbis : 0.0, virmat);
					vsemelle = vir * nir + vsol * nir;
				}
				// Scales 90° for IQ_IC, otherwise phimat, by 1 − sqrt(vir / (nq·vsol/asol·air)): 0
				// when vir reaches that bound, larger as vir falls below it. Above, 393.6/653.8 ≈
				// 0.602, sqrt ≈ 0.776, so with IQ_IC deltamat ≈ 0.224·90 ≈ 20.2°.
				double deltamat = (1.0 - Math.sqrt(vir / (nq * vsol / asol * air))) * (loiideltamat == IdeltaLaw.IQ_IC ? 90.0 : phimat);
				// With vsol = 0 the quotient above divides by zero. At the first step the angle is
				// taken instead from a probe at 1/1000 of the first step, ratio2 = 1/(np −
				// 1)/1000, about 1.01e-5 for np = 100. vsol is then set to 1e-100 for the formulas
				// below, and it and the soil forces are reset to exactly 0 once below 1e-90,
				// before the row is stored.
				if (vsol == 0.0)
				{
					if (i == 0)
					{
						double ratio2 = 1.0 / (np - 1) / 1000.0;
						double vsol2, vir2;
						if (evimposed)
						{
							vsol2 = Math.min(vsmax, vmax * (1.0 - ev) * ratio2);
							double virmat2 = nq * vsol2 / asol * air;
							vir2 = Math.min(Math.min(vrmax, vmax * ev / (double) nir * ratio2), virmat2);
						}
						else
						{
							double vsemellebis2 = maxvsemelle * ratio2;
							double vsolbis2 = interpolate(vsemellebis2, evRows, 2, 1);
							double virbis2 = interpolate(vsemellebis2, evRows, 2, 0);
							vsol2 = Double.isFinite(vsolbis2) ? vsolbis2 : 0.0;
							double virmat2 = nq * vsol2 / asol * air;
							vir2 = Math.min(Double.isFinite(virbis2) ? virbis2 : 0.0, virmat2);
						}
						deltamat = (1.0 - Math.sqrt(vir2 / (nq * vsol2 / asol * air))) * (loiideltamat == IdeltaLaw.IQ_IC ? 90.0 : phimat);
					}
					vsol = 1.0e-100;
				}
				// The lesser of tan(deltamat)·vir and tan(rinterir·phimat)·vir, rinterir scaling
				// the angle. With deltamat 20.2°, rinterir 0.67 and phimat 35 (23.45°): tan 0.367
				// against 0.434, so 0.367·vir.
				double hirmat = Math.min(Math.tan(deltamat * Math.PI / 180.0) * vir, Math.tan(rinterir * phimat * Math.PI / 180.0) * vir);
				double hirgliss = Math.tan(deltairs * Math.PI / 180.0) * vir;
				double m = interpolate(vir, mmaxRows);
				// The imposed mmax or the moment interpolated from mmaxRows at vir (0 when not
				// finite), divided by 0.32·l0ir. l0ir = 0 makes it infinite, so Math.min below
				// then keeps the other bound, or NaN when the moment is 0, which propagates.
				double hirstr = (mmaximposed ? mmax : (Double.isFinite(m) ? m : 0.0)) / (0.32 * l0ir);
				// mattress picks which bound limits the pile along with hirstr: hirmat with a
				// mattress, hirgliss = tan(deltairs)·vir without.
				double hirmax = Math.min(hirstr, mattress ? hirmat : hirgliss);
				// Same shape for the soil: 0° once vsol reaches vsmax, up to 90° (IQ_IC) or phisol
				// as vsol tends to 0. A vsmax of 0 (qnet or asol of 0) makes the quotient
				// non-finite.
				double deltasol = (1.0 - Math.sqrt(vsol / vsmax)) * (loiideltasol == IdeltaLaw.IQ_IC ? 90.0 : phisol);
				double hsolport = Math.tan(deltasol * Math.PI / 180.0) * vsol;
				double hsolgliss = (mattress ? 1.0 : rinterssol) * Math.tan(phisol * Math.PI / 180.0) * vsol;
				double hsolmax = Math.min(hsolport, hsolgliss);
				// Piles and soil summed, the soil counted once per pile when ev is not imposed,
				// then capped by tan(rintersmat·phimat)·vsemelle with a mattress and by vsemelle
				// itself without.
				double hsemelle = Math.min(hirmax * nir + hsolmax * (evimposed ? 1.0 : nir), vsemelle * (mattress ? Math.tan(rintersmat * phimat * Math.PI / 180.0) : 1.0));
				if (Math.abs(vsol) < 1.0e-90)
					vsol = 0.0;
				if (Math.abs(hsolmax) < 1.0e-90)
					hsolmax = 0.0;
				if (Math.abs(hsolport) < 1.0e-90)
					hsolport = 0.0;
				if (Math.abs(hsolgliss) < 1.0e-90)
					hsolgliss = 0.0;
				newDataList.add(new TasiriData(ratio, vir, vsol, vsemelle, hirmax, hsolmax, hsemelle, deltamat, deltasol, hirstr, hirmat, hirgliss, hsolport, hsolgliss, virmat));
			}
			dataListReference.set(newDataList);
		}
		else if (version == TasiriVersion.FIRST_VARIANT)
		{
			// Needs strictly positive qnet, l0ir and pmax; the negated comparisons also reject
			// NaN. Otherwise the table and charts receive an empty list.
			if (!(qnet > 0.0) || !(l0ir > 0.0) || !(pmax > 0.0))
				dataListReference.set(new SmartList<>());
			else
			{
				List2<TasiriData> newDataList = new SmartList<>();
				// Builds a structural curve from the ratio H/V a pile can carry to the vertical
				// force at that ratio, sampled at max(200, row count) points with vir2 rising from
				// 0 to the smaller of air·contraintemax and the largest tabulated vir (0 with no
				// rows).
				double virmax = Arrays.stream(mmaxRows).mapToDouble(row -> row[0])
						.max()
						.orElse(0.0);
				double[][] tempArray = new double[Math.max(200, mmaxRows.length)][];
				for (int i = 0; i < tempArray.length; i++)
				{
					double ratio2 = i / (double) (tempArray.length - 1);
					double vir2 = Math.min(air * contraintemax, ratio2 * virmax);
					double mir2 = interpolate(vir2, mmaxRows);
					// The lesser of pmax·dir·l0ir/2 and mir2/(0.32·l0ir), replaced by
					// sqrt(2·pmax·dir·mir2) when that is larger. pmax 1000, dir 0.5, l0ir 2, mir2
					// 100: min(500, 156.25) = 156.25 against sqrt(100000) ≈ 316.2, so 316.2.
					double hirl0 = Math.min(pmax * dir * l0ir / 2.0, mir2 / (0.32 * l0ir));
					double hirpl = Math.sqrt(2.0 * pmax * dir * mir2);
					double hir2 = Math.max(hirl0, hirpl);
					// At i = 0 vir2 is 0, so this ratio is infinite or NaN.
					double deltaur = hir2 / vir2;
					tempArray[i] = new double[]{deltaur, vir2};
				}
				// Sorting by the ratio makes column 0 the abscissa for interpolate(delta,
				// tempArray); Double.compare places NaN last, and interpolate keeps only the first
				// row of any repeated ratio.
				Arrays.sort(tempArray, (row1, row2) -> Double.compare(row1[0], row2[0]));
				for (int i = 0; i < np; i++)
				{
					double ratio = i / (double) (np - 1);
					// Spacing through 10^ratio crowds points near 0: angle runs from 0 to
					// 0.9995·90°, so delta runs from 0 to about tan(89.955°) ≈ 1273. At ratio 0.5,
					// (3.1623 − 1)/9·π/2·0.9995 ≈ 0.3772 rad (21.6°), so delta ≈ 0.396.
					double angle = (Math.pow(10.0, ratio) - 1.0) / 9.0 * Math.PI / 2.0 * 0.9995;
					double delta = Math.tan(angle);
					double virgeo = qs + qp;
					// (1 − θ/90°)² for IQ_IC, otherwise (1 − θ/phimat)² with θ = atan(delta) in
					// degrees, clamped at 1 so the factor never turns up again. At θ = 21.6°:
					// (0.760)² ≈ 0.577 for IQ_IC, or (1 − 21.6/35)² ≈ 0.146 with phimat 35.
					double ideltamat = loiideltamat == IdeltaLaw.IQ_IC ? pow(1.0 - min(Math.atan(delta) * 2.0 / Math.PI, 1.0), 2.0) : pow(1.0 - min(1.0, Math.atan(delta) / phimat * 180.0 / Math.PI), 2.0);
					double ideltasol = loiideltasol == IdeltaLaw.IQ_IC ? pow(1.0 - min(Math.atan(delta) * 2.0 / Math.PI, 1.0), 2.0) : pow(1.0 - min(1.0, Math.atan(delta) / phisol * 180.0 / Math.PI), 2.0);
					double qvsol = ideltasol * qnet;
					double virstr = interpolate(delta, tempArray);
					// Without a mattress virmat is Double.MAX_VALUE, so only virgeo = qs + qp and
					// the structural curve virstr limit vir through Tools.min.
					double virmat = mattress ? nq * ideltamat * qvsol * air : Double.MAX_VALUE;
					double vir = Tools.min(new double[]{virgeo, virstr, virmat});
					double vsemelle = vir * nir + qvsol * asol;
					double hirstr = delta * vir;
					// With a mattress rinterir multiplies tan(phimat), unlike INITIAL_APPROACH
					// where it scales the angle; without one the angle is deltairs.
					double hirmat = (mattress ? rinterir * Math.tan(phimat * Math.PI / 180.0) : Math.tan(deltairs * Math.PI / 180.0)) * vir;
					double hir = Math.min(hirstr, hirmat);
					// Soil horizontal stress is delta·qvsol capped by the friction slope,
					// tan(phisol) with a mattress or rinterssol·tan(phisol) without.
					double qhsol = Math.min(delta, (mattress ? 1.0 : rinterssol) * Math.tan(phisol * Math.PI / 180.0)) * qvsol;
					// The sole limit is the mattress slope rintersmat·tan(phimat), or delta itself
					// without a mattress, times vsemelle, capped by piles plus soil.
					double hsemelle = Math.min((mattress ? rintersmat * Math.tan(phimat * Math.PI / 180.0) : delta) * vsemelle, hir * nir + qhsol * asol);
					newDataList.add(new TasiriData(delta, ideltasol, qvsol, qhsol, ideltamat, virgeo, virstr, virmat, vir, hirstr, hirmat, hir, vsemelle, hsemelle));
				}
				dataListReference.set(newDataList);
			}
		}
		else
			dataListReference.set(new SmartList<>());
		// deltairs and rinterssol matter only without a mattress, the mattress parameters only
		// with one; the shared listeners skip disabled controls, so greyed-out values never
		// trigger update().
		deltairsLabel.setEnabled(!mattress);
		deltairsSpinner.setEnabled(!mattress);
		rinterssolLabel.setEnabled(!mattress);
		rinterssolSpinner.setEnabled(!mattress);
		phimatLabel.setEnabled(mattress);
		phimatSpinner.setEnabled(mattress);
		nqLabel.setEnabled(mattress);
		nqSpinner.setEnabled(mattress);
		// The reset button is only offered when the mattress option is on and nq is in manual
		// mode.
		nqResetButton.setEnabled(mattress && nqManual);
		nqValueLabel.setEnabled(mattress);
		loiideltamatLabel.setEnabled(mattress);
		loiideltamatComboBox.setEnabled(mattress);
		rinterirLabel.setEnabled(mattress);
		rinterirSpinner.setEnabled(mattress);
		rintersmatLabel.setEnabled(mattress);
		rintersmatSpinner.setEnabled(mattress);
		// Thickness and both entraxe values are never editable here; no computation in update()
		// reads them, and they are only saved and restored.
		thicknessLabel.setEnabled(false);
		thicknessSpinner.setEnabled(false);
		entraxebLabel.setEnabled(false);
		entraxebSpinner.setEnabled(false);
		entraxelLabel.setEnabled(false);
		entraxelSpinner.setEnabled(false);
		// INITIAL_APPROACH shows the ev and mmax check boxes, each followed by either its label
		// and spinner or its import button; the panelContains checks keep repeated updates from
		// re-adding a wrapper already shown.
		if (version == TasiriVersion.INITIAL_APPROACH)
		{
			if (!panelContains(framePanel6, evimposedCheckBoxPanel))
				framePanel6.add(evimposedCheckBoxPanel, new MeshLayout.MeshZone(0, 0, 2, 1));
			if (evimposed && !panelContains(framePanel6, evSpinnerPanel))
			{
				framePanel6.remove(evButtonPanel);
				framePanel6.add(evLabelPanel, new MeshLayout.MeshZone(2, 0, 1, 1));
				framePanel6.add(evSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));
			}
			else if (!evimposed && !panelContains(framePanel6, evButtonPanel))
			{
				framePanel6.remove(evLabelPanel);
				framePanel6.remove(evSpinnerPanel);
				framePanel6.add(evButtonPanel, new MeshLayout.MeshZone(2, 0, 2, 1));
			}
			framePanel6.remove(mmax2LabelPanel);
			if (!panelContains(framePanel6, mmaximposedCheckBoxPanel))
				framePanel6.add(mmaximposedCheckBoxPanel, new MeshLayout.MeshZone(0, 1, 2, 1));
			if (mmaximposed && !panelContains(framePanel6, mmaxSpinnerPanel))
			{
				framePanel6.remove(mmaxButtonPanel);
				framePanel6.add(mmaxLabelPanel, new MeshLayout.MeshZone(2, 1, 1, 1));
				framePanel6.add(mmaxSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));
			}
			else if (!mmaximposed && !panelContains(framePanel6, mmaxButtonPanel))
			{
				framePanel6.remove(mmaxLabelPanel);
				framePanel6.remove(mmaxSpinnerPanel);
				framePanel6.add(mmaxButtonPanel, new MeshLayout.MeshZone(2, 1, 2, 1));
			}
		}
		else
		{
			framePanel6.remove(evimposedCheckBoxPanel);
			framePanel6.remove(evButtonPanel);
			framePanel6.remove(evLabelPanel);
			framePanel6.remove(evSpinnerPanel);
			framePanel6.remove(mmaximposedCheckBoxPanel);
			framePanel6.remove(mmaxLabelPanel);
			framePanel6.remove(mmaxSpinnerPanel);
			if (!panelContains(framePanel6, mmax2LabelPanel))
				framePanel6.add(mmax2LabelPanel, new MeshLayout.MeshZone(0, 1, 2, 1));
			if (!panelContains(framePanel6, mmaxButtonPanel))
				framePanel6.add(mmaxButtonPanel, new MeshLayout.MeshZone(2, 1, 2, 1));
		}
		mmaxButton.setText(Resource.getLabel(versionComboBox.getSelectedItem() == TasiriVersion.INITIAL_APPROACH ? "importer_m_max_" : "importer_m_max"));
		// chartPanel1 plots (vsemelle, hsemelle) per row, dropping non-finite and duplicate
		// points, so the NaN first rows of some inputs simply vanish from the chart.
		chartPanel1.setChart("",
				Resource.getLabel("v_semelle_kn"),
				Resource.getLabel("h_semelle_kn"),
				new Result2D[] {new DefaultResult2D(Resource.getLabel("h_semelle"),
						dataListReference.get()
						.stream()
								.map(data -> new Point2D.Double(data.getVsemelle(), data.getHsemelle()))
								.filter(point -> Double.isFinite(point.getX()) && Double.isFinite(point.getY()))
								.distinct()
								.toArray(Point2D[]::new),
						"kN",
						"kN",
						DECIMAL_FORMATTER_00,
						DECIMAL_FORMATTER_00)},
				ChartInfoBuilder.instance()
						.setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
						.setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
						.build());
		chartPanel1.removeKeyLegend();
		chartPanel1.setMinMaxVisible(false);
		chartPanel1.setBackground(PSEUDO_WHITE);
		// Finite, distinct (vir, mir) rows of mmaxRows; their x range bounds the sampled diagram,
		// defaulting to 0 and 1 when there are none.
		Point2D[] pointArray1 = Arrays.stream(mmaxRows)
				.map(row -> new Point2D.Double(row[0], row[1]))
				.filter(point -> Double.isFinite(point.getX()) && Double.isFinite(point.getY()))
				.distinct()
				.toArray(Point2D[]::new);
		double pointMinX = Arrays.stream(pointArray1).mapToDouble(Point2D::getX)
				.min()
				.orElse(0.0);
		double pointMaxX = Arrays.stream(pointArray1).mapToDouble(Point2D::getX)
				.max()
				.orElse(1.0);
		// 100 samples of lastDiagram's function across the x range of pointArray1, only with at
		// least two points and a known diagram; for x from 0 to 5000 the step is 5000/99 ≈ 50.5.
		Point2D[] pointArray2 = new Point2D[pointArray1.length >= 2 && lastDiagram != null ? 100 : 0];
		for (int i = 0; i < pointArray2.length; i++)
		{
			double factor = (double) i / (double) (pointArray2.length - 1);
			double x = (pointMaxX - pointMinX) * factor + pointMinX;
			pointArray2[i] = new Point2D.Double(x, lastDiagram.getFunction().value(x));
		}
		chartPanel2.setChart(
				lastDiagram == null ? "" : lastDiagram.toString(),
				Resource.getLabel("vir_kn"),
				Resource.getLabel("mir_kn"),
				new Result2D[] {
						new DefaultResult2D(
								Resource.getLabel("mir"),
								pointArray1,
								"kN",
								"kN",
								DECIMAL_FORMATTER_00,
								DECIMAL_FORMATTER_00),
						new DefaultResult2D(
								null,
								pointArray2,
								null,
								null,
								DECIMAL_FORMATTER_00,
								DECIMAL_FORMATTER_00)},
				ChartInfoBuilder.instance()
						.setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
						.setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
						.build());
		// First series (mmaxRows) in plain red, second (sampled diagram) in the faint
		// DIAGRAM_COLOR.
		chartPanel2.setSeriesColors(Color.RED, DIAGRAM_COLOR);
		chartPanel2.removeKeyLegend();
		chartPanel2.setMinMaxVisible(false);
		chartPanel2.setBackground(PSEUDO_WHITE);
		// The table model already reads the new list through its supplier; revalidating and
		// repainting makes the swap visible, and the mesh panel is redone because frame 6 may have
		// changed.
		tableScrollPane.revalidate();
		tableScrollPane.repaint();
		meshPanel.revalidate();
		meshPanel.repaint();
	}

	/**
	 * Captures every control plus the virgin flags, nqManual, both imported tables and
	 * lastDiagram, in the order the TasiriWizardData constructor takes them. nq comes from the
	 * spinner even when nqManual is false; a restored window then shows the label, and update()
	 * recomputes nq from phimat.
	 */
	public TasiriWizardData getTasiriWizardData()
	{
		TasiriVersion version = (TasiriVersion) versionComboBox.getSelectedItem();
		double b = (Double) bSpinner.getValue();
		double l = (Double) lSpinner.getValue();
		double deltairs = (Double) deltairsSpinner.getValue();
		double qnet = (Double) qnetSpinner.getValue();
		double phisol = (Double) phisolSpinner.getValue();
		IdeltaLaw loiideltasol = (IdeltaLaw) loiideltasolComboBox.getSelectedItem();
		double rinterssol = (Double) rinterssolSpinner.getValue();
		double phimat = (Double) phimatSpinner.getValue();
		double nq = (Double) nqSpinner.getValue();
		IdeltaLaw loiideltamat = (IdeltaLaw) loiideltamatComboBox.getSelectedItem();
		double rinterir = (Double) rinterirSpinner.getValue();
		double rintersmat = (Double) rintersmatSpinner.getValue();
		double thickness = (Double) thicknessSpinner.getValue();
		int nb = (Integer) nbSpinner.getValue();
		int nl = (Integer) nlSpinner.getValue();
		double entraxeb = (Double) entraxebSpinner.getValue();
		double entraxel = (Double) entraxelSpinner.getValue();
		double dir = (Double) dirSpinner.getValue();
		double l0ir = (Double) l0irSpinner.getValue();
		double pmax = (Double) pmaxSpinner.getValue();
		double contraintemax = (Double) contraintemaxSpinner.getValue();
		double qs = (Double) qsSpinner.getValue();
		double qp = (Double) qpSpinner.getValue();
		boolean evimposed = evimposedCheckBox.isSelected();
		double ev = (Double) evSpinner.getValue();
		boolean mmaximposed = mmaximposedCheckBox.isSelected();
		double mmax = (Double) mmaxSpinner.getValue();
		boolean mattress = mattressCheckBox.isSelected();
		int np = (Integer) npSpinner.getValue();
		return new TasiriWizardData(version, b, l, lVirgin, deltairs, qnet, phisol, loiideltasol, rinterssol, phimat, nq, nqManual, loiideltamat, rinterir, rintersmat, thickness, nb, nbVirgin, nl, nlVirgin,
				entraxeb, entraxel, dir, l0ir, pmax, contraintemax, qs, qp, evimposed, ev, evRows, mmaximposed, mmax, mmaxRows, lastDiagram, mattress, np);
	}

	/*
	 * Tools
	 */

	private static boolean panelContains(final JPanel panel, final Component component)
	{
		// Checks identity among the panel's direct children only, which is how frame 6 holds the
		// wrapper panels.
		return Arrays.stream(panel.getComponents()).anyMatch(aComponent -> aComponent == component);
	}

	private static JPanel createMonogridPanel(final Component component)
	{
		// Wraps one component in a 1×1 grid with a 3-pixel empty margin so it fills its cell; the
		// wrappers, not the controls, are what frame 6 adds and removes.
		JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		panel.add(component);
		return panel;
	}

	/**
	 * Detaches every change listener, sets the value, pushes it into the editor's text field as
	 * well, then reattaches the same listeners in their original order. The editor cast requires a
	 * JSpinner.NumberEditor, as the int spinners here use.
	 */
	private static synchronized void setValueWithoutNotifyingChangeListeners(final JSpinner spinner, final Object value)
	{
		ChangeListener[] changeListeners = spinner.getChangeListeners();
		for (ChangeListener changeListener : changeListeners)
			spinner.removeChangeListener(changeListener);
		spinner.setValue(value);
		((JSpinner.NumberEditor) spinner.getEditor()).getTextField().setValue(value);
		for (ChangeListener changeListener : changeListeners)
			spinner.addChangeListener(changeListener);
	}

	/**
	 * Uses column 0 as x and column 1 as y, the layout of mmaxRows and of the sorted tempArray.
	 */
	private static double interpolate(final double x, final double[][] rows)
	{
		return interpolate(x, rows, 1);
	}

	/**
	 * Takes x from column 0 and y from the given column, as with evRows columns 0 and 1 only when
	 * x is column 0.
	 */
	private static double interpolate(final double x, final double[][] rows, final int yIndex)
	{
		return interpolate(x, rows, 0, yIndex);
	}

	/**
	 * Piecewise-linear lookup with linear extrapolation past both ends. For rows {0,0}, {10,50},
	 * {20,80}: x = 15 gives 50 + 30·5/10 = 65, x = 25 gives 80 + 30·5/10 = 95, x = −5 gives 0 −
	 * 50·5/10 = −25.
	 */
	private static double interpolate(final double x, final double[][] rows, final int xIndex, final int yIndex)
	{
		// By 'rows', we mean an array of rows, each row being an array of doubles.
		if (rows == null)
			return Double.NaN;
		// Keeps only the first row for each x in array order, so later rows with the same x are
		// ignored and no segment has zero width; the scan is quadratic in the row count.
		List2<double[]> rowList = new SmartList<>();
		for (double[] row : rows)
		{
			if (rowList.stream().noneMatch(aRow -> aRow[xIndex] == row[xIndex]))
				rowList.add(row);
		}
		rowList.sort((row1, row2) -> Double.compare(row1[xIndex], row2[xIndex]));
		if (rowList.isEmpty())
			return Double.NaN;
		// A single row gives a constant, its y for any x; an empty or null table gives NaN.
		if (rowList.size() == 1)
			return rowList.getFirst()[yIndex];
		// Exact matches return the stored y directly, avoiding rounding from the segment formula.
		for (double[] row : rowList)
		{
			if (x == row[xIndex])
				return row[yIndex];
		}
		// x < x1
		if (x < rowList.getFirst()[xIndex])
		{
			// Below the first x, the line through the first two rows is extended backwards.
			double x0 = rowList.getFirst()[xIndex], x1 = rowList.get(1)[xIndex], deltaX = x1 - x0, y0 = rowList.getFirst()[yIndex], y1 = rowList.get(1)[yIndex], deltaY = y1 - y0, currentDeltaX = x0 - x;
			return y0 - deltaY * currentDeltaX / deltaX;
		}
		// x > xn
		if (x > rowList.getLast()[xIndex])
		{
			// Above the last x, the line through the last two rows is extended forwards.
			double xn = rowList.getLast()[xIndex], xn1 = rowList.get(rowList.size() - 2)[xIndex], deltaX = xn - xn1, yn = rowList.getLast()[yIndex], yn1 = rowList.get(rowList.size() - 2)[yIndex], deltaY = yn - yn1, currentDeltaX = x - xn;
			return yn + deltaY * currentDeltaX / deltaX;
		}
		// x1 < x < xn
		for (int i = 1; i < rowList.size(); i++)
		{
			// The first row whose x is not below the requested x closes the bracketing segment;
			// since exact matches returned earlier, x lies strictly inside it.
			if (!(x > rowList.get(i)[xIndex]))
			{
				double xp = rowList.get(i - 1)[xIndex], xn = rowList.get(i)[xIndex], deltaX = xn - xp, yp = rowList.get(i - 1)[yIndex], yn = rowList.get(i)[yIndex], deltaY = yn - yp, currentDeltaX = x - xp;
				return yp + deltaY * currentDeltaX / deltaX;
			}
		}
		return Double.NaN;
	}

	/*
	 * ImportWorkers
	 */

	private class EvImportWorker implements ImportWorker<double[]>
	{
		private final List2<double[]> list;

		public EvImportWorker()
		{
			list = new SmartList<>();
		}

		@Override
		public boolean objectsExist()
		{
			return false;
		}

		@Override
		public void removeObjects(final ImportReport importReport)
		{
		}

		@Override
		public double[] createObject(final ImportReport importReport)
		{
			return new double[3];
		}

		@Override
		public void addObject(final double[] object, final ImportReport importReport)
		{
			list.add(object);
		}

		@Override
		public void finalizeImport(final ImportReport importReport)
		{
			// Replaces evRows with exactly the imported rows, so an import with no rows leaves an
			// empty table; the buffer is cleared for any later use.
			evRows = list.stream().toArray(double[][]::new);
			list.clear();
		}

		@Override
		public Sequence<FieldWorker<double[]>> getFieldWorkers()
		{
			// Column order VIR, VSOL, VSEMELLE; each field worker writes its own index of the row
			// created by createObject.
			return new SmartList<FieldWorker<double[]>>(3)
					.add2(new EvVirFieldWorker())
					.add2(new EvVsolFieldWorker())
					.add2(new EvVsemelleFieldWorker());
		}
	}

	/**
	 * Parses the cell with smartParseDouble, truncates it with DECIMAL_FORMATTER_000000 and stores
	 * it at index 0, the vir column update() reads from evRows.
	 */
	private static class EvVirFieldWorker implements FieldWorker<double[]>
	{
		@Override
		public String getName()
		{
			return "VIR";
		}

		@Override
		public String formatValue(final String value)
		{
			return DECIMAL_FORMATTER_000000.format(smartParseDouble(value));
		}

		@Override
		public double[] setValueOnObject(final String value, final double[] object, final ImportReport importReport)
		{
			object[0] = DECIMAL_FORMATTER_000000.truncate(smartParseDouble(value));
			return object;
		}
	}

	/**
	 * Same parsing as the VIR column; stores at index 1, the vsol column update() interpolates.
	 */
	private static class EvVsolFieldWorker implements FieldWorker<double[]>
	{
		@Override
		public String getName()
		{
			return "VSOL";
		}

		@Override
		public String formatValue(final String value)
		{
			return DECIMAL_FORMATTER_000000.format(smartParseDouble(value));
		}

		@Override
		public double[] setValueOnObject(final String value, final double[] object, final ImportReport importReport)
		{
			object[1] = DECIMAL_FORMATTER_000000.truncate(smartParseDouble(value));
			return object;
		}
	}

	/**
	 * Same parsing; stores at index 2, the abscissa update() interpolates along and takes the
	 * maximum of.
	 */
	private static class EvVsemelleFieldWorker implements FieldWorker<double[]>
	{
		@Override
		public String getName()
		{
			return "VSEMELLE";
		}

		@Override
		public String formatValue(final String value)
		{
			return DECIMAL_FORMATTER_000000.format(smartParseDouble(value));
		}

		@Override
		public double[] setValueOnObject(final String value, final double[] object, final ImportReport importReport)
		{
			object[2] = DECIMAL_FORMATTER_000000.truncate(smartParseDouble(value));
			return object;
		}
	}

	/**
	 * Collects two-column rows (vir, mir) from the clipboard for mmaxRows, using the same
	 * collect-then-replace scheme as EvImportWorker.
	 */
	private class MmaxImportWorker implements ImportWorker<double[]>
	{
		private final List2<double[]> list;

		public MmaxImportWorker()
		{
			list = new SmartList<>();
		}

		@Override
		public boolean objectsExist()
		{
			return false;
		}

		@Override
		public void removeObjects(final ImportReport importReport)
		{
		}

		@Override
		public double[] createObject(final ImportReport importReport)
		{
			return new double[2];
		}

		@Override
		public void addObject(final double[] object, final ImportReport importReport)
		{
			list.add(object);
		}

		@Override
		public void finalizeImport(final ImportReport importReport)
		{
			// Imported rows no longer come from a TasiriInteractionDiagram, so lastDiagram is
			// cleared and chartPanel2 drops the sampled curve and its title.
			mmaxRows = list.stream().toArray(double[][]::new);
			lastDiagram = null;
			list.clear();
		}

		@Override
		public Sequence<FieldWorker<double[]>> getFieldWorkers()
		{
			return new SmartList<FieldWorker<double[]>>(2)
					.add2(new MmaxVirFieldWorker())
					.add2(new MmaxMirFieldWorker());
		}
	}

	/**
	 * Parses and truncates like the Ev workers; stores at index 0, the vir abscissa both
	 * computations interpolate along.
	 */
	private static class MmaxVirFieldWorker implements FieldWorker<double[]>
	{
		@Override
		public String getName()
		{
			return "VIR";
		}

		@Override
		public String formatValue(final String value)
		{
			return DECIMAL_FORMATTER_000000.format(smartParseDouble(value));
		}

		@Override
		public double[] setValueOnObject(final String value, final double[] object, final ImportReport importReport)
		{
			object[0] = DECIMAL_FORMATTER_000000.truncate(smartParseDouble(value));
			return object;
		}
	}

	/**
	 * Same parsing; stores at index 1, the moment update() interpolates and plots against vir.
	 */
	private static class MmaxMirFieldWorker implements FieldWorker<double[]>
	{
		@Override
		public String getName()
		{
			return "MIR";
		}

		@Override
		public String formatValue(final String value)
		{
			return DECIMAL_FORMATTER_000000.format(smartParseDouble(value));
		}

		@Override
		public double[] setValueOnObject(final String value, final double[] object, final ImportReport importReport)
		{
			object[1] = DECIMAL_FORMATTER_000000.truncate(smartParseDouble(value));
			return object;
		}
	}
}
