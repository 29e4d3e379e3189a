/*
 * Builds the Swing tab where a TasplaqVariant's soil layers, reference level, initial constraint
 * and elastic thresholds are edited, and tells the graphical view how to frame that data. The
 * constructor builds a layer table backed by TasplaqSoilTableModel and several spinner, checkbox
 * and radio blocks. Each listener writes its value straight into the variant or its terrain, then
 * calls notifyInputPanel. updateDataPanel does the reverse, copying variant values and
 * plate-mode-dependent states back into the widgets, so it runs last in the constructor.
 * isCorrectlyFilled validates the layers, while getViewTypes, getCoordinateSystemInfo and
 * getLocalTransformSpecification derive the view setup from the plate mode, the terrain and the
 * variant's entities or automatic mesh.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.Common;
import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultLocalTransformSpecification;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.foxtaobject.AbstractPaintZone;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.Automatic3DMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.TasplaqSoilTableModel;
import evrilio.foxta.gui.wizard.DatabaseViewer;

public class TasplaqSoilDataPanel extends AbstractDataPanel<TasplaqVariant>
{
	/**
	 * Soil-layer table over a TasplaqSoilTableModel of the variant; the button strip adds, removes
	 * and clears rows through its direct model, and every model change refreshes the low-value
	 * warning and notifies the input panel.
	 */
	private final DynamicXTable _tableCouches;
	/**
	 * Button strip under the table; it is disabled while the terrain is synchronized with the
	 * database, but its export button is re-enabled right after, so export stays available in both
	 * states.
	 */
	private final ARMIEButtonsPanel pnlAjoutSuppCouches;
	/**
	 * Spinner for the terrain's reference cotation; its row jpZref is shown only for plate modes
	 * usable in Tasplaq3D, as decided in updateDataPanel.
	 */
	private final JSpinner jsZref;
	/**
	 * Warning shown in place of databaseButton whenever at least one layer has a Young modulus of
	 * 100 or less; updateLowValueLabel toggles the two together.
	 */
	private final JLabel lowValueLabel;
	private final JPanel databasePanel;
	private final JPanel jpZref;
	private final JButton databaseButton;
	private final JButton helpButton1;
	private final JButton helpButton2;
	private final JButton helpButton3;
	/**
	 * Enables or disables the surface constraint field and the xkur radio pair; the xkur label and
	 * spinner additionally need xkurDefined to be true.
	 */
	private final JCheckBox initialConstraintCheckBox;
	private final JLabel jlContrainteIni;
	private final JSpinner jsContrainteIni;
	/**
	 * First radio of an exclusive pair: selected means xkur is not defined, while xkur2RadioButton
	 * means it is defined and unlocks xkurSpinner.
	 */
	private final JRadioButton xkur1RadioButton;
	private final JRadioButton xkur2RadioButton;
	private final JSpinner xkurSpinner;
	private final JLabel xkurLabel;
	/**
	 * Mirrors the variant's needsCalculIteratif flag; the two threshold spinners below are enabled
	 * only while it is set.
	 */
	private final JCheckBox jchbCalculAuto;
	/**
	 * Threshold spinner kept strictly below jsPlastification by the two change listeners in the
	 * constructor.
	 */
	private final JSpinner jsDecollement;
	private final JSpinner jsPlastification;


	/**
	 * Builds every widget before attaching most listeners, and calls updateLowValueLabel only
	 * after lowValueLabel, databaseButton and databasePanel exist, since that method touches all
	 * three. updateDataPanel runs last because it needs every field assigned.
	 */
	public TasplaqSoilDataPanel(final TasplaqVariant tasplaqVariant)
	{
		super(Resource.getLabel("panel_data_couches"), tasplaqVariant);

		final TasplaqSoilTableModel tstm = new TasplaqSoilTableModel(variant);
		_tableCouches = new DynamicXTable(tstm);
		// A null tooltip removes any previous one, so the synchronized message appears only while
		// the terrain follows the database; updateDataPanel repeats this check.
		_tableCouches.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
		// Reacts to every model event, whether a cell edit or a row added or removed, so edits
		// typed directly into cells update the warning and reach the input panel just like button
		// actions do.
		_tableCouches.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				updateLowValueLabel();
				notifyInputPanel();
			}
		});

		final JScrollPane jsp = new JScrollPane(_tableCouches);
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Renderers and editors are picked per column class; the Double renderer receives the
		// table model itself, while the Integer renderer centres its text.
		_tableCouches.setDefaultRenderer(Color.class, new ColorRenderer());
		_tableCouches.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tstm));
		_tableCouches.setDefaultRenderer(String.class, new FoxtaRenderer());
		_tableCouches.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));


		_tableCouches.setDefaultEditor(String.class, new SmartCellEditor());
		_tableCouches.setDefaultEditor(Double.class, new SmartCellEditor());
		_tableCouches.setDefaultEditor(Integer.class, new SmartCellEditor());
		_tableCouches.setDefaultEditor(Color.class, new ColorEditor());


// Panel de la cote de référence
		jpZref = new JPanel(new BorderLayout());

		final JLabel jlZref = new JLabel(Resource.getLabel("cote_de_reference"));
		jlZref.setPreferredSize(new Dimension(175, 20));

		// Seeded with the terrain's current reference cotation; the listener that writes changes
		// back is attached near the end of the constructor.
		jsZref = GUIFactory.createSpinnerNum(variant.getTerrain().getReferenceCotation(), -10000000, 10000000, 1, 75, GUIFactory.DECIMAL_FORMATTER_00);

		final JPanel panelzRef = new JPanel();
		panelzRef.add(jlZref);
		panelzRef.add(jsZref);
		jpZref.add(panelzRef, BorderLayout.WEST);


		final JPanel jpTable1 = new JPanel(new BorderLayout());
		jpTable1.add(jpZref, BorderLayout.NORTH);
		jpTable1.add(jsp, BorderLayout.CENTER);
		jpTable1.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("definition_couches_sol")));


		// The warning text is drawn in a lightened red next to a scaled attention icon, with a
		// fixed 150-pixel width so the strip does not jump when it appears.
		lowValueLabel = new JLabel(Resource.getLabel("valeur_faible"), Images.ATTENTION.getIcon(0.04f), JLabel.CENTER);
		lowValueLabel.setMinimumSize(new Dimension(150, 20));
		lowValueLabel.setPreferredSize(new Dimension(150, 20));
		lowValueLabel.setForeground(Color.RED.brighter().brighter());


// Panel des boutons en bas de la liste des couches de sol :
		final JPanel jpBoutons = new JPanel(new BorderLayout());

		pnlAjoutSuppCouches = new ARMIEButtonsPanel(0, false, true);
		pnlAjoutSuppCouches.setTable(_tableCouches, Resource.getLabel("table_couches"));
		// Enabled state, export override and shared tooltip all depend on database
		// synchronization; updateDataPanel repeats these three calls in the same order so the
		// export button ends up enabled.
		pnlAjoutSuppCouches.setEnabled(!variant.isDatabaseSynchronized());
		pnlAjoutSuppCouches.exportButton.setEnabled(true);
		pnlAjoutSuppCouches.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);

		databaseButton = GUIFactory.createButton("bases_donnees", Images.DATABASE.getIcon(0.05f), Resource.getLabel("bases_donnees"));
		databaseButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The glass message is set first and the viewer is built in a later event via
				// invokeLater, letting Swing paint the message before the slow work starts; the
				// deferred task clears the message, opens DatabaseViewer, and logs any Throwable
				// with the main frame as parent.
				MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("ouverture_base_donnees") + "...", Integer.MIN_VALUE);
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						try {
							MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
							new DatabaseViewer(variant);
						}
						catch (Throwable t) {
							Common.getLogger().error(t, MainFrame.getMainFrame());
						}
					}
				});
			}
		});

		// Holds the database button and the warning label side by side; updateLowValueLabel shows
		// exactly one of the two.
		databasePanel = new JPanel();
		databasePanel.add(databaseButton);
		databasePanel.add(lowValueLabel);
		databasePanel.add(Box.createHorizontalStrut(50));

		final JPanel buttonPanel = new JPanel();

		// Opens a non-blocking image dialog, picking the French image when the manager's language
		// is "FR" and the English one otherwise; helpButton2 below works the same way.
		helpButton1 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_tasplaq_pendage_x");
		helpButton1.setPreferredSize(new Dimension(32, 32));
		helpButton1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				GUIFactory.createImageDialog(MainFrame.getMainFrame(),
							"titre_aide_tasplaq",
							false,
							MainFrame.getMainFrame().getManager().getLangue().equals("FR")
									? Images.AIDE_PENDAGE_X_TASPLAQ.getIcon(1).getImage()
									: Images.AIDE_PENDAGE_X_TASPLAQ_EN.getIcon(1).getImage());
			}
		});
		// Enabled for plate modes usable in Tasplaq or Tasplan, while helpButton2 needs Tasplaq
		// only; updateDataPanel re-evaluates both conditions when the mode changes.
		helpButton1.setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq() || variant.getPlate().getPlateMode().isUsableInTasplan());
		buttonPanel.add(helpButton1);

		helpButton2 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_tasplaq_pendage_y");
		helpButton2.setPreferredSize(new Dimension(32, 32));
		helpButton2.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				GUIFactory.createImageDialog(MainFrame.getMainFrame(),
							"titre_aide_tasplaq",
							false,
							MainFrame.getMainFrame().getManager().getLangue().equals("FR")
									? Images.AIDE_PENDAGE_Y_TASPLAQ.getIcon(1).getImage()
									: Images.AIDE_PENDAGE_Y_TASPLAQ_EN.getIcon(1).getImage());
			}
		});
		helpButton2.setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq());
		buttonPanel.add(helpButton2);

		// Third help button shows one image regardless of language and is never disabled here.
		helpButton3 = GUIFactory.createButton(Images.ARSCOP_ICONE.getIcon(0.25f), "tip_btn_aide_tasplaq_arscop");
		helpButton3.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				GUIFactory.createImageDialog(MainFrame.getMainFrame(),
							"titre_aide_tasplaq",
							false,
							Images.AIDE_MODULE_TASPLAQ.getIcon(1).getImage());
			}
		});
		buttonPanel.add(helpButton3);

		updateLowValueLabel();

		jpBoutons.add(buttonPanel, BorderLayout.WEST);
		jpBoutons.add(databasePanel, BorderLayout.CENTER);
		jpBoutons.add(pnlAjoutSuppCouches, BorderLayout.EAST);

		// One listener serves the whole strip, dispatching on the event source. Delete with no
		// selected row (index -1) removes nothing but still refreshes. Modify opens
		// AdvancedTableEditor and skips the external load refresh. Every source, including ones
		// not matched here, ends with updatePanel.
		pnlAjoutSuppCouches.setActionListener(event ->
		{
			final Object source = event.getSource();

			if(source == pnlAjoutSuppCouches.addButton) {
				// After adding a row the warning is re-evaluated and, for 2D Tasplaq plates, the
				// neighbouring data panel is refreshed because the layer count changed.
				_tableCouches.getDirectTableModel().addDefaultRow();
				updateLowValueLabel();
				updateExternalLoadPanel();
			}
			else if(source == pnlAjoutSuppCouches.deleteButton){
				if(_tableCouches.getSelectedRow() > -1) {
					_tableCouches.getDirectTableModel().removeRow(_tableCouches.getSelectedRow());
				}
				updateLowValueLabel();
				updateExternalLoadPanel();
			}
			else if(source == pnlAjoutSuppCouches.modifyButton){
				new AdvancedTableEditor(MainFrame.getMainFrame(), _tableCouches, this);
				updateLowValueLabel();
			}
			else if(source == pnlAjoutSuppCouches.deleteAllButton){
				_tableCouches.getDirectTableModel().removeAllRows();
				updateLowValueLabel();
				updateExternalLoadPanel();
			}
			updatePanel();
		});

// Ajout du panel de boutons en bas de la liste des couches
		jpTable1.add(jpBoutons, BorderLayout.SOUTH);

// Partie pour la contrainte initiale
		final JPanel initialConstraintPanel = new JPanel(new GridLayout(4, 1, 0, 5));
		initialConstraintPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("contrainte_initiale_titre")));
		JPanel panel1, panel2, panel3, panel4;
		JPanel panel1Bis, panel2Bis, panel3Bis, panel4Bis;

		// Each outer row centres a fixed 630×24 inner box between two glues, so all four inner
		// boxes share one left edge whatever the panel width.
		panel1 = new JPanel(null);
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
		initialConstraintPanel.add(panel1);
		panel1Bis = new JPanel(null);
		panel1Bis.setLayout(new BoxLayout(panel1Bis, BoxLayout.X_AXIS));
		panel1Bis.setPreferredSize(new Dimension(630, 24));
		panel1Bis.setMaximumSize(new Dimension(630, 24));
		panel1.add(Box.createHorizontalGlue());
		panel1.add(panel1Bis);
		panel1.add(Box.createHorizontalGlue());

		panel2 = new JPanel(null);
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		initialConstraintPanel.add(panel2);
		panel2Bis = new JPanel(null);
		panel2Bis.setLayout(new BoxLayout(panel2Bis, BoxLayout.X_AXIS));
		panel2Bis.setPreferredSize(new Dimension(630, 24));
		panel2Bis.setMaximumSize(new Dimension(630, 24));
		panel2.add(Box.createHorizontalGlue());
		panel2.add(panel2Bis);
		panel2.add(Box.createHorizontalGlue());

		panel3 = new JPanel(null);
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
		initialConstraintPanel.add(panel3);
		panel3Bis = new JPanel(null);
		panel3Bis.setLayout(new BoxLayout(panel3Bis, BoxLayout.X_AXIS));
		panel3Bis.setPreferredSize(new Dimension(630, 24));
		panel3Bis.setMaximumSize(new Dimension(630, 24));
		panel3.add(Box.createHorizontalGlue());
		panel3.add(panel3Bis);
		panel3.add(Box.createHorizontalGlue());

		panel4 = new JPanel(null);
		panel4.setLayout(new BoxLayout(panel4, BoxLayout.X_AXIS));
		initialConstraintPanel.add(panel4);
		panel4Bis = new JPanel(null);
		panel4Bis.setLayout(new BoxLayout(panel4Bis, BoxLayout.X_AXIS));
		panel4Bis.setPreferredSize(new Dimension(630, 24));
		panel4Bis.setMaximumSize(new Dimension(630, 24));
		panel4.add(Box.createHorizontalGlue());
		panel4.add(panel4Bis);
		panel4.add(Box.createHorizontalGlue());


		// The checkbox and the enabled state of every control below are seeded from
		// isInitialConstraintEnabled; the xkur label and spinner also require isXkurDefined.
		initialConstraintCheckBox = new JCheckBox(Resource.getLabel("contrainte_initiale"), variant.isInitialConstraintEnabled());
		panel1Bis.add(initialConstraintCheckBox);

		jlContrainteIni = new JLabel(Resource.getLabel("contrainte_initiale_surface"));
		jlContrainteIni.setPreferredSize(new Dimension(330, 24));
		jlContrainteIni.setMaximumSize(new Dimension(330, 24));
		jlContrainteIni.setEnabled(variant.isInitialConstraintEnabled());
		panel2Bis.add(jlContrainteIni);

		// The same spinner later serves either the surface constraint or a unit weight, depending
		// on plate mode; updateDataPanel swaps only the label text and tooltip.
		jsContrainteIni = GUIFactory.createSpinnerNum(variant.getContrainteIni(), -10000000, 10000000, 1, 75, GUIFactory.DECIMAL_FORMATTER_00);
		jsContrainteIni.setEnabled(variant.isInitialConstraintEnabled());
		panel2Bis.add(Box.createHorizontalStrut(10));
		panel2Bis.add(jsContrainteIni);
		panel2Bis.add(Box.createHorizontalGlue());

		// Initial selection is derived from isXkurDefined, and the ButtonGroup below keeps exactly
		// one of the pair selected.
		xkur1RadioButton = new JRadioButton(Resource.getLabel("tassement_recompression_negliges"), variant.isXkurDefined() == false);
		xkur1RadioButton.setEnabled(variant.isInitialConstraintEnabled());
		panel3Bis.add(xkur1RadioButton);

		xkur2RadioButton = new JRadioButton(Resource.getLabel("tassement_recompression_comptabilises"), variant.isXkurDefined());
		xkur2RadioButton.setEnabled(variant.isInitialConstraintEnabled());
		panel3Bis.add(xkur2RadioButton);
		ButtonGroup xkurButtonGroup = new ButtonGroup();
		xkurButtonGroup.add(xkur1RadioButton);
		xkurButtonGroup.add(xkur2RadioButton);

		xkurLabel = new JLabel(Resource.getLabel("xkur_label"));
		xkurLabel.setPreferredSize(new Dimension(330, 24));
		xkurLabel.setMaximumSize(new Dimension(330, 24));
		xkurLabel.setToolTipText(Resource.getLabel("xkur_tip"));
		xkurLabel.setEnabled(variant.isInitialConstraintEnabled() && variant.isXkurDefined());
		panel4Bis.add(xkurLabel);

		// Accepts 0 to 1e10 in steps of 0.1 with three decimals; every change is written to the
		// variant at once, even while the spinner is disabled.
		xkurSpinner = GUIFactory.createSpinnerNum(variant.getXkur(), 0.0, 10000000000.0, 0.1, 75, GUIFactory.DECIMAL_FORMATTER_000);
		xkurSpinner.setToolTipText(Resource.getLabel("xkur_tip"));
		xkurSpinner.addChangeListener(event ->
		{
			((TasplaqVariant)variant).setXkur((Double)xkurSpinner.getValue());
			notifyInputPanel();
		});
		xkurSpinner.setEnabled(variant.isInitialConstraintEnabled() && variant.isXkurDefined());
		panel4Bis.add(Box.createHorizontalStrut(10));
		panel4Bis.add(xkurSpinner);
		panel4Bis.add(Box.createHorizontalGlue());


		/////////// Listeners :
		initialConstraintCheckBox.addActionListener(event ->
		{
			((TasplaqVariant)variant).setInitialConstraintEnabled(initialConstraintCheckBox.isSelected());
			jlContrainteIni.setEnabled(((TasplaqVariant)variant).isInitialConstraintEnabled());
			jsContrainteIni.setEnabled(((TasplaqVariant)variant).isInitialConstraintEnabled());
			xkur1RadioButton.setEnabled(((TasplaqVariant)variant).isInitialConstraintEnabled());
			xkur2RadioButton.setEnabled(((TasplaqVariant)variant).isInitialConstraintEnabled());
			xkurLabel.setEnabled(((TasplaqVariant)variant).isInitialConstraintEnabled() && ((TasplaqVariant)variant).isXkurDefined());
			xkurSpinner.setEnabled(((TasplaqVariant)variant).isInitialConstraintEnabled() && ((TasplaqVariant)variant).isXkurDefined());
			initialConstraintPanel.revalidate();
			initialConstraintPanel.repaint();
			notifyInputPanel();
		});

		// Acts only when this radio ends up selected, so an event that leaves it unselected
		// changes nothing; the symmetric listener below handles the defined case.
		xkur1RadioButton.addActionListener(event ->
		{
			if (xkur1RadioButton.isSelected()){
				((TasplaqVariant)variant).setXkurDefined(false);
				xkurLabel.setEnabled(false);
				xkurSpinner.setEnabled(false);
				notifyInputPanel();
			}
		});

		xkur2RadioButton.addActionListener(event ->
		{
			if (xkur2RadioButton.isSelected()){
				((TasplaqVariant)variant).setXkurDefined(true);
				xkurLabel.setEnabled(true);
				xkurSpinner.setEnabled(true);
				notifyInputPanel();
			}
		});

		/////////// Addition to global layout :
		final JPanel jpIntermediaire = new JPanel(new BorderLayout());
		jpIntermediaire.add(jpTable1, BorderLayout.CENTER);
		jpIntermediaire.add(initialConstraintPanel, BorderLayout.SOUTH);

		final JPanel jpGlobal = new JPanel(new BorderLayout());
// Elastic thresholds panel :
		JPanel jpSeuilsElastiques = new JPanel(new GridBagLayout());
		jpSeuilsElastiques.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("seuils_elastiques")));
		JLabel jlSeuilDecollement = new JLabel(Resource.getLabel("seuil_decollement"));
		jlSeuilDecollement.setToolTipText(Resource.getLabel("message_interface_tasplaq"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		int ouest = GridBagConstraints.WEST;
		int est = GridBagConstraints.EAST;
		int centre = GridBagConstraints.CENTER;

		int dimx = 100;

		// Both thresholds accept 0 to 100,000 as integers; detachment steps by 1 and
		// plastification by 100, and both are enabled only while iterative calculation is needed.
		jsDecollement = GUIFactory.createSpinnerNum(variant.getSeuilDecollement(), 0.0, 100_000, 1.0, dimx, GUIFactory.INTEGER_FORMATTER);
		jsDecollement.setEnabled((variant.needsCalculIteratif()));

		JLabel jlSeuilPlastification = new JLabel(Resource.getLabel("seuil_plastification"));
		jlSeuilPlastification.setToolTipText(Resource.getLabel("message_interface_tasplaq"));
		jsPlastification = GUIFactory.createSpinnerNum(variant.getSeuilPlastification(), 0.0, 100_000, 100, dimx, GUIFactory.INTEGER_FORMATTER);
		jsPlastification.setEnabled((variant.needsCalculIteratif()));

		jchbCalculAuto = GUIFactory.createCheckBox("calcul_automatique", null, variant.needsCalculIteratif(), "message_interface_tasplaq");

		jpSeuilsElastiques.add(jchbCalculAuto, GUIFactory.buildConstraints(gbc, 0, 0, 3, 1, est));
		jpSeuilsElastiques.add(jlSeuilDecollement, GUIFactory.buildConstraints(gbc, 0, 1, 2, 1, ouest));

		jpSeuilsElastiques.add(jsDecollement, GUIFactory.buildConstraints(gbc, 2, 1, 1, 1, est));
		jpSeuilsElastiques.add(jlSeuilPlastification, GUIFactory.buildConstraints(gbc, 0, 2, 2, 1, ouest));
		jpSeuilsElastiques.add(jsPlastification, GUIFactory.buildConstraints(gbc, 2, 2, 1, 1, est));

		/*
		 * La valeur des critères de décollement doit être inférieure à la valeur du critère de plastification :
		 */
		jsDecollement.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(final ChangeEvent e)
			{
				double valeurDecollement = (double) jsDecollement.getValue();
				double valeurPlastification = (double) jsPlastification.getValue();
				if(valeurDecollement >= valeurPlastification) {
					jsDecollement.setValue(valeurPlastification - 1);
				}
				else{
					variant.setSeuilDecollement(valeurDecollement);
				}
				notifyInputPanel();
			}
		});

		// Mirror of the detachment rule: a plastification value at or below detachment is pushed
		// to detachment plus one and saved on the re-fired event. Example: detachment 200, user
		// enters 150, and 201 is stored.
		jsPlastification.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(final ChangeEvent e)
			{
				double valeurDecollement = (double) jsDecollement.getValue();
				double valeurPlastification = (double) jsPlastification.getValue();
				if(valeurDecollement >= valeurPlastification) {
					jsPlastification.setValue(valeurDecollement + 1);
				}
				else{
					variant.setSeuilPlastification(valeurPlastification);
				}
				notifyInputPanel();
			}
		});

		// Writes the flag, then reads it back through needsCalculIteratif to enable the spinners,
		// so the widgets follow whatever the variant reports.
		jchbCalculAuto.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				variant.setCalculIteratif(jchbCalculAuto.isSelected());
				jsDecollement.setEnabled((variant.needsCalculIteratif()));
				jsPlastification.setEnabled((variant.needsCalculIteratif()));
				notifyInputPanel();
			}
		});

		jpGlobal.add(jpIntermediaire, BorderLayout.CENTER);
		jpGlobal.add(jpSeuilsElastiques, BorderLayout.SOUTH);

		// The global panel stacks the table and initial-constraint block above the threshold
		// block, handed to the base class as this tab's central content.
		addCentralPanel(jpGlobal);

// Listener for jsZref
		jsZref.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(final ChangeEvent e)
			{
				variant.getTerrain().setReferenceCotation(((double)jsZref.getValue()));
				notifyInputPanel();
			}
		});

		jsContrainteIni.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(final ChangeEvent e)
			{
				variant.setContrainteIni((double)jsContrainteIni.getValue());
				notifyInputPanel();
			}
		});

		// Listeners are already attached here, so any spinner value that differs from the variant
		// would be written back and notified; this call also applies the mode-dependent visibility
		// and label text.
		updateDataPanel();
	}


	/**
	 * Scans layers in order and stops at the first Young modulus of 100 or less. An empty terrain
	 * leaves low false, so the database button shows. revalidate is needed because changing
	 * visibility alters the panel's layout.
	 */
	private void updateLowValueLabel()
	{
		boolean low = false;
		for(int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
			if(variant.getTerrain().getSoilLayerAt(i).getYoungModulus() <= 100.0) {
				low = true;
				break;
			}
		}

		lowValueLabel.setVisible(low);
		databaseButton.setVisible(!low);
		databasePanel.revalidate();
	}


	/**
	 * Only for plate modes usable in Tasplaq2D. It takes the currently selected tab's index and
	 * refreshes the data panel at index + 1, so it depends on panel order in the variant panel and
	 * on this panel being the selected one.
	 */
	private void updateExternalLoadPanel()
	{
		if(variant.getPlate().getPlateMode().isUsableInTasplaq2D()) {
			final int thisIndex = MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getSelectedDataPanelIndex();
			MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(thisIndex + 1).updateDataPanel();
		}
	}


	/**
	 * Drops the table selection, so a later delete press with nothing selected removes no row.
	 */
	@Override
	public void clearSelections()
	{
		_tableCouches.clearSelection();
	}


	/**
	 * Returns true if the soil layers are correctly filled.
	 */
	@Override
	public boolean isCorrectlyFilled()
	{
		if(variant.getTerrain().isEmpty() == false && variant.getTerrain().getCotationAt(0) >= variant.getTerrain().getReferenceCotation()) {
			return false;
		}

		for(int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
			final String nom = variant.getTerrain().getSoilLayerAt(i).getName();
			final double zbase = variant.getTerrain().getCotationAt(i);
			final double variantSol = variant.getTerrain().getSoilLayerAt(i).getYoungModulus();
			final double nu = variant.getTerrain().getSoilLayerAt(i).getPoissonCoefficient();
			// && binds tighter than ||, so the i > 0 guard applies only to the cotation
			// comparison, and the remaining checks also run for the first layer.
			if(i > 0 && zbase >= variant.getTerrain().getCotationAt(i - 1) || variantSol <= 0.0 || nu < 0.0 || nu >= 0.5
					|| nom == null || nom.trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Returns the tooltip used in case of an error.
	 */
	@Override
	public String getErrorTooltip()
	{
		return Resource.getLabel("tip_tasplaq_onglet_couches");
	}


	/**
	 * The supported view types. 
	 */
	@Override
	public Sequence<ViewType> getViewTypes()
	{
		List2<ViewType> list = new SmartList<>();
		if(variant.getPlate().getPlateMode().isUsableInTasdisq()) {
			list.add(ViewType.GLOBAL_TOP_REAL_VIEW);
			list.add(ViewType.GLOBAL_FRONT_ARBITRARY_VIEW);
		}
		else if(variant.getPlate().getPlateMode().isUsableInTasplan()) {
			list.add(ViewType.GLOBAL_TOP_REAL_VIEW);
			list.add(ViewType.LOCAL_TOP_REAL_VIEW);
			list.add(ViewType.GLOBAL_FRONT_ARBITRARY_VIEW);
		}
		else {
			list.add(ViewType.GLOBAL_X_FRONT_REAL_VIEW);
			list.add(ViewType.GLOBAL_Y_FRONT_REAL_VIEW);
		}
		return list;
	}


	/**
	 * Tasplaq modes open on the Y front view; all others open on the arbitrary front view, which
	 * the Tasdisq and Tasplan lists contain.
	 */
	@Override
	public ViewType getDefaultViewType()
	{
		if(variant.getPlate().getPlateMode().isUsableInTasplaq()) {
			return ViewType.GLOBAL_Y_FRONT_REAL_VIEW;
		}
		else{
			return ViewType.GLOBAL_FRONT_ARBITRARY_VIEW;
		}
	}


	/**
	 * Cases: arbitrary front; front views other than the Y front and GLOBAL_FRONT_REAL views,
	 * which measure along Y; those two views, which measure along X; and top views. Each case
	 * splits on Tasplaq3D, which uses entity extents, versus automatic-mesh sizing.
	 */
	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(final ViewType viewType, final VisibilityProvider visibilityProvider)
	{
		if(viewType.isFrontView()) {
			if(viewType.isArbitrary()) {
				// Horizontal range is fixed at 0 to 23; vertical runs from the last layer's
				// cotation, or the reference cotation when there are no layers, up to the
				// reference cotation.
				return CoordinateSystemInfoBuilder.instance()
							.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
							.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
							.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
							.setHorizontalLabel("X")
							.setVerticalLabel("Z")
							.setGraphicalBounds(new DefaultGraphicalBounds(0.,
							                                               23.,
							                                               variant.getTerrain().isEmpty() == false
									                                               ? variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1)
									                                               : variant.getTerrain().getReferenceCotation(),
							                                               variant.getTerrain().getReferenceCotation()))
							.build();
			}
			else if(viewType != ViewType.GLOBAL_Y_FRONT_REAL_VIEW && viewType != ViewType.GLOBAL_FRONT_REAL_VIEW) {
				// Collects min and max Y over Punctual geometries and the discretized nodes of
				// Discretizable ones, only for entities whose role is a Material. The ±1e100
				// sentinels are replaced by any finite coordinate.
				if(variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
					double minY = 1.e100;
					double maxY = -1.e100;
					for(final Entity entity : ((TasplaqVariant)variant).entitiesProperty()) {
						if(entity.getRole() instanceof Material) {
							for(final Geometry geometry : entity.getGeometries()) {
								if(geometry instanceof Punctual) {
									final Punctual punctual = (Punctual)geometry;
									double y = punctual.getY();
									if(y < minY) {
										minY = y;
									}
									if(y > maxY) {
										maxY = y;
									}
								}
								else if(geometry instanceof Discretizable) {
									final Discretizable discretizable = (Discretizable)geometry;
									final Discretized discretized = discretizable.discretize(variant.getDiscretizationInfoFor(discretizable));
									for(int i = 0; i < discretized.getNodeCount(); i++) {
										double y = discretized.getY(i);
										if(y < minY) {
											minY = y;
										}
										if(y > maxY) {
											maxY = y;
										}
									}
								}
							}
						}
					}

// no entity :
					if(minY == 1.e100) {
						return CoordinateSystemInfoBuilder.instance()
									.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
									.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
									.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
									.setHorizontalLabel("X")
									.setVerticalLabel("Z")
									.setGraphicalBounds(new DefaultGraphicalBounds(0.,
									                                               1.,
									                                               0.,
									                                               1.))
									.build();
					}
					else {
						return CoordinateSystemInfoBuilder.instance()
									.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
									.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
									.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
									.setHorizontalLabel("X")
									.setVerticalLabel("Z")
									.setGraphicalBounds(new DefaultGraphicalBounds(minY,
									                                               maxY,
									                                               variant.getTerrain().isEmpty() == false
											                                               ? variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1)
											                                               : variant.getTerrain().getReferenceCotation(),
									                                               variant.getTerrain().getReferenceCotation()))
									.build();
					}
				}
				else {
					// Plate width comes from the automatic 3D mesh's total Y length; any
					// exception, including a failed cast, counts as zero, and zero falls back to
					// 13.33.
					double plaqueLargeur;
					try {
						Automatic3DMesh automaticMesh = (Automatic3DMesh)variant.generateAutomaticMesh();
						plaqueLargeur = automaticMesh.getTotalYLength();
					}
					catch(Exception ex) {
						plaqueLargeur = 0.;
					}


					if(plaqueLargeur == 0.) {
						plaqueLargeur = 13.33;
					}
					// maxHeight is the largest EPAISSEUR_ZONE among the compiled 2D material
					// zones, forced to 1.0 when there are no zones or all are zero, so xyRatio
					// never becomes zero.
					double maxHeight = 0.;
					for(final ZoneValue valeurZone : AbstractPaintZone.getCompiledZoneValuesFor2D(variant.getPlate().getZonesMateriau().toArray(new ZoneValue[variant.getPlate().getZonesMateriau().size()]))) {
						if(valeurZone.get(ZoneValue.ValueType.EPAISSEUR_ZONE, 1.0) > maxHeight) {
							maxHeight = valeurZone.get(ZoneValue.ValueType.EPAISSEUR_ZONE, 1.0);
						}
					}
					if(maxHeight == 0.) {
						maxHeight = 1.0;
					}
					// Vertical bounds are divided by this ratio. Example: maxHeight 0.5 and width
					// 10 give 10·0.5/10 = 0.5; with reference cotation 0 the vertical range is 0
					// to 1.0, while horizontal runs from plate Y to plate Y + 10.
					final double xyRatio = 10. * maxHeight / plaqueLargeur;

					final GraphicalBounds globalBounds = new DefaultGraphicalBounds(
									variant.getPlate().getCoordinates().getY(),
									variant.getPlate().getCoordinates().getY()  + plaqueLargeur,
									variant.getTerrain().getReferenceCotation() / xyRatio,
									(variant.getTerrain().getReferenceCotation() + maxHeight) / xyRatio);

					return CoordinateSystemInfoBuilder.instance()
								.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
								.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
								.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
								.setHorizontalLabel("Y")
								.setVerticalLabel("Z")
								.setGraphicalBounds(globalBounds)
								.setXYRatio(xyRatio)
								.build();
				}
			}
			else {
				// Same extent scan as the other front-view branch, but on X coordinates, still
				// limited to Material entities.
				if(variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
					double minX = 1.e100;
					double maxX = -1.e100;
					for(final Entity entity : ((TasplaqVariant)variant).entitiesProperty()) {
						if(entity.getRole() instanceof Material) {
							for(final Geometry geometry : entity.getGeometries()) {
								if(geometry instanceof Punctual) {
									final Punctual punctual = (Punctual)geometry;
									double x = punctual.getX();
									if(x < minX) {
										minX = x;
									}
									if(x > maxX) {
										maxX = x;
									}
								}
								else if(geometry instanceof Discretizable) {
									final Discretizable discretizable = (Discretizable)geometry;
									final Discretized discretized = discretizable.discretize(variant.getDiscretizationInfoFor(discretizable));
									for(int i = 0; i < discretized.getNodeCount(); i++) {
										double x = discretized.getX(i);
										if(x < minX) {
											minX = x;
										}
										if(x > maxX) {
											maxX = x;
										}
									}
								}
							}
						}
					}

// no entity :
					if(minX == 1.e100) {
						return CoordinateSystemInfoBuilder.instance()
									.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
									.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
									.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
									.setHorizontalLabel("X")
									.setVerticalLabel("Z")
									.setGraphicalBounds(new DefaultGraphicalBounds(0.,
									                                               1.,
									                                               0.,
									                                               1.))
									.build();
					}
					else {
						return CoordinateSystemInfoBuilder.instance()
									.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
									.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
									.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
									.setHorizontalLabel("X")
									.setVerticalLabel("Z")
									.setGraphicalBounds(new DefaultGraphicalBounds(minX,
									                                               maxX,
									                                               variant.getTerrain().isEmpty() == false
											                                               ? variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1)
											                                               : variant.getTerrain().getReferenceCotation(),
									                                               variant.getTerrain().getReferenceCotation()))
									.build();
					}
				}
				else {
					// The 2D mesh is tried first; only a ClassCastException leads to a second
					// generateAutomaticMesh call cast to the 3D mesh, and any exception from that
					// retry yields zero, which then falls back to 13.33.
					double plaqueLongueur;
					try {
						Automatic2DMesh automaticMesh = (Automatic2DMesh)variant.generateAutomaticMesh();
						plaqueLongueur = automaticMesh.getTotalXLength();
					}
					catch(ClassCastException e) {
						try {
							Automatic3DMesh automaticMesh = (Automatic3DMesh)variant.generateAutomaticMesh();
							plaqueLongueur = automaticMesh.getTotalXLength();
						}
						catch(Exception ex) {
							plaqueLongueur = 0.;
						}
					}
					if(plaqueLongueur == 0.) {
						plaqueLongueur = 13.33;
					}
					double maxHeight = 0.;
					for(final ZoneValue valeurZone : AbstractPaintZone.getCompiledZoneValuesFor2D(variant.getPlate().getZonesMateriau().toArray(new ZoneValue[variant.getPlate().getZonesMateriau().size()]))) {
						if(valeurZone.get(ZoneValue.ValueType.EPAISSEUR_ZONE, 1.0) > maxHeight) {
							maxHeight = valeurZone.get(ZoneValue.ValueType.EPAISSEUR_ZONE, 1.0);
						}
					}
					if(maxHeight == 0.) {
						maxHeight = 1.0;
					}
					// Same ratio rule as the Y case: 10 × largest zone thickness ÷ plate length,
					// with both vertical bounds divided by it.
					final double xyRatio = 10. * maxHeight / plaqueLongueur;

					final GraphicalBounds globalBounds;
					// Tasdisq plates start the horizontal range at 0; other modes start it at the
					// plate's X coordinate.
					if(variant.getPlate().getPlateMode().isUsableInTasdisq()) {
						globalBounds = new DefaultGraphicalBounds(0,
						                                          plaqueLongueur,
						                                          variant.getTerrain().getReferenceCotation() / xyRatio,
						                                          (variant.getTerrain().getReferenceCotation() + maxHeight) / xyRatio);
					}
					else {
						globalBounds = new DefaultGraphicalBounds(variant.getPlate().getCoordinates().getX(),
						                                          variant.getPlate().getCoordinates().getX() + plaqueLongueur,
						                                          variant.getTerrain().getReferenceCotation() / xyRatio,
						                                          (variant.getTerrain().getReferenceCotation() + maxHeight) / xyRatio);
					}
					return CoordinateSystemInfoBuilder.instance()
								.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
								.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
								.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
								.setHorizontalLabel("X")
								.setVerticalLabel("Z")
								.setGraphicalBounds(globalBounds)
								.setXYRatio(xyRatio)
								.build();
				}
			}
		}
		else {
			// Top views consider every entity, not only materials, and take X and Y extents
			// together; with no geometry a unit square is returned.
			if(variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
				double minX = 1.e100;
				double maxX = -1.e100;
				double minY = 1.e100;
				double maxY = -1.e100;
				for(final Entity entity : ((TasplaqVariant)variant).entitiesProperty()) {
					for(final Geometry geometry : entity.getGeometries()) {
						if(geometry instanceof Punctual) {
							final Punctual punctual = (Punctual)geometry;
							double x = punctual.getX();
							double y = punctual.getY();
							if(x < minX) {
								minX = x;
							}
							if(x > maxX) {
								maxX = x;
							}
							if(y < minY) {
								minY = y;
							}
							if(y > maxY) {
								maxY = y;
							}
						}
						else if(geometry instanceof Discretizable) {
							final Discretizable discretizable = (Discretizable)geometry;
							final Discretized discretized = discretizable.discretize(variant.getDiscretizationInfoFor(discretizable));
							for(int i = 0; i < discretized.getNodeCount(); i++) {
								double x = discretized.getX(i);
								double y = discretized.getY(i);
								if(x < minX) {
									minX = x;
								}
								if(x > maxX) {
									maxX = x;
								}
								if(y < minY) {
									minY = y;
								}
								if(y > maxY) {
									maxY = y;
								}
							}
						}
					}
				}

// no entity :
				if(minX == 1.e100) {
					return CoordinateSystemInfoBuilder.instance()
								.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
								.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
								.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
								.setHorizontalLabel("X")
								.setVerticalLabel("Y")
								.setGraphicalBounds(new DefaultGraphicalBounds(0.,
								                                               1.,
								                                               0.,
								                                               1.))
								.build();
				}
				else {
					return CoordinateSystemInfoBuilder.instance()
								.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
								.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
								.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
								.setHorizontalLabel("X")
								.setVerticalLabel("Y")
								.setGraphicalBounds(new DefaultGraphicalBounds(minX,
								                                               maxX,
								                                               minY,
								                                               maxY))
								.build();
				}
			}
			else {
				// No exception handling here, so a mesh that is not an Automatic2DMesh ends this
				// method with a ClassCastException; a zero length again falls back to 13.33.
				final Automatic2DMesh automaticMesh = (Automatic2DMesh)variant.generateAutomaticMesh();
				Plate plaque = variant.getPlate();
				double plaqueLongueur = automaticMesh.getTotalXLength();
				if(plaqueLongueur == 0.) {
					plaqueLongueur = 13.33;
				}
				GraphicalBounds globalBounds;
				// Tasdisq gets a square from -length to +length on both axes; other modes run from
				// plate X to plate X + length horizontally and from -13.33 to 20 vertically.
				if(plaque.getPlateMode().isUsableInTasdisq()) {
					globalBounds = new DefaultGraphicalBounds(-plaqueLongueur, plaqueLongueur, -plaqueLongueur, plaqueLongueur);
				}
				else {
					globalBounds = new DefaultGraphicalBounds(plaque.getCoordinates().getX(),
					                                          plaque.getCoordinates().getX() + plaqueLongueur,
					                                          -13.33,
					                                          20.);
				}
				// Local views shift the bounds left by the plate's X coordinate. BoundsShapeBridge
				// lets AffineTransform move them, and the moved shape's bounding box becomes the
				// new bounds. Example: plate X 5, length 10 turns 5..15 into 0..10.
				if(viewType.isLocal()) {
					globalBounds = new DefaultGraphicalBounds(AffineTransform.getTranslateInstance(-plaque.getCoordinates().getX(), 0.).createTransformedShape(new BoundsShapeBridge(globalBounds)).getBounds2D());
				}
				return CoordinateSystemInfoBuilder.instance()
							.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
							.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
							.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
							.setHorizontalLabel("X")
							.setVerticalLabel("Y")
							.setGraphicalBounds(globalBounds)
							.build();
			}
		}
	}


	/**
	 * Only Tasplaq without symmetry uses the plate's orientation and X/Y position; Tasplan uses
	 * zero orientation and the plate X alone; every other mode, symmetric Tasplaq included, gets
	 * the default specification. Tasplaq is tested first.
	 */
	@Override
	public LocalTransformSpecification getLocalTransformSpecification(final ViewType viewType)
	{
		if(variant.getPlate().getPlateMode().isUsableInTasplaq()) {
			if(variant.getPlate().getPlateMode() == Plate.PlateMode.TASPLAQ_WITHOUT_SYMMETRY) {
				return new DefaultLocalTransformSpecification(variant.getPlate().getOrientation(),
				                                              variant.getPlate().getCoordinates().getX(),
				                                              variant.getPlate().getCoordinates().getY());
			}
			else {
				return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
			}
		}
		else if(variant.getPlate().getPlateMode().isUsableInTasdisq()) {
			return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
		}
		else if(variant.getPlate().getPlateMode().isUsableInTasplan()) {
			return new DefaultLocalTransformSpecification(0.0,
			                                              variant.getPlate().getCoordinates().getX(),
			                                              0.0);
		}
		else {
			return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
		}
	}


	/**
	 * Pulls variant values into the widgets and re-applies every state that depends on database
	 * synchronization or plate mode; the Tasplaq3D branch relabels the shared constraint spinner
	 * while leaving its value source unchanged.
	 */
	@Override
	public void updateDataPanel()
	{
		jsDecollement.setValue(variant.getSeuilDecollement());
		jsPlastification.setValue(variant.getSeuilPlastification());
		jsDecollement.setEnabled((variant.needsCalculIteratif()));
		jsPlastification.setEnabled((variant.needsCalculIteratif()));
		jchbCalculAuto.setSelected(variant.needsCalculIteratif());
		pnlAjoutSuppCouches.setEnabled(!variant.isDatabaseSynchronized());
		pnlAjoutSuppCouches.exportButton.setEnabled(true);
		pnlAjoutSuppCouches.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
		_tableCouches.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
		jsContrainteIni.setValue(variant.getContrainteIni());
		helpButton1.setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq() || variant.getPlate().getPlateMode().isUsableInTasplan());
		helpButton2.setEnabled(variant.getPlate().getPlateMode().isUsableInTasplaq());
		jpZref.setVisible(variant.getPlate().getPlateMode().isUsableInTasplaq3D());
		if(variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
			jlContrainteIni.setText(Resource.getLabel("gamma_0"));
			jlContrainteIni.setToolTipText(Resource.getLabel("poids_volumique_sol_au_dessus_base_plaque"));
		}
		else{
			jlContrainteIni.setText(Resource.getLabel("contrainte_initiale_surface"));
			jlContrainteIni.setToolTipText(Resource.getLabel("contrainte_initiale_surface_tip"));
		}
		updateLowValueLabel();
	}


	/**
	 * Only forwards to notifyInputPanel; every button action in the strip ends here.
	 */
	private void updatePanel()
	{
		notifyInputPanel();
	}


	/**
	 * Returns the associated graphics print shot.
	 */
	@Override
	public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot()
	{
		return new TasplaqGraphicsPrintShot(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(), MainFrame.getMainFrame().getGraphicalPanel().getViewType());
	}


	/**
	 * Returns the foxta object visibilities for a given view type.
	 */
	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(final ViewType viewType)
	{
		final List2<FoxtaObjectVisibility> list = new SmartList<>();
		list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
		list.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), true));
		return list;
	}


	/**
	 * Returns the mouse hover info.
	 */
	@Override
	public MouseHoverInfo getMouseHoverInfo(final Point componentPoint, final Point2D realPoint, final ViewType viewType)
	{
		return null;
	}


	/**
	 * Returns the configuration panel.
	 */
	@Override
	public JPanel getConfigurationPanel(ViewType viewType)
	{
		return null;
	}

}
