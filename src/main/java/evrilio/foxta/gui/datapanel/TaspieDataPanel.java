/*
 * Builds the Taspie data tab as stacked groups of fields: configuration, pile, mobilisation law
 * with its point-by-point curve tables, the soil-layer table, the negative-friction table and the
 * imposed settlements. Every control writes straight into the variant. Boxes and lists then call
 * updateDataPanel, which derives enabled states from the pile mode, the pile shape, the chosen law
 * and the settlement option. The spinners and button panels it toggles are kept as fields. The
 * constructor therefore ends with that call, once all of them exist.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.tablemodel.PointsTableModel;
import evrilio.foxta.gui.tablemodel.TaspieNegativeFrictionTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSettlementTableModel;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;
import evrilio.foxta.gui.tablemodel.TerrainTableModel.Column;

/**
 * Onglet de données d'une variante Taspie : configuration, pieu, charges, loi de mobilisation (et ses courbes
 * point par point), couches de sol, frottement négatif et tassements imposés au sol.
 */
public class TaspieDataPanel extends AbstractTerrainDataPanel<TaspieVariant> {

	/**
	 * These controls are kept only so updateDataPanel can enable or disable them; the other fields
	 * are built and forgotten.
	 */
	private final JSpinner soleAreaSpinner;
	private final JSpinner pileCountSpinner;
	private final JSpinner diametreSpinner;
	private final JSpinner sectionSpinner;
	private final JSpinner perimetreSpinner;
	private final JSpinner contraintePointeSpinner;
	private final JSpinner contraintePointeQp2Spinner;
	private final ARMIEButtonsPanel frictionCurveButtons;
	private final ARMIEButtonsPanel tipCurveButtons;
	private final XTable negativeFrictionTable;
	private final XTable settlementTable;
	private final ARMIEButtonsPanel settlementButtons;

	/** Table des couches : sol, frottement et pieu dans la couche. */
	public static TerrainTableModel createSoilTableModel(TaspieVariant variant) {
		// Static because it is evaluated inside the super(...) call. The ten columns map label
		// keys to SoilLayer getters and setters; the soil type column holds an enum and gets its
		// own editor further down.
		return new TerrainTableModel(variant.getTerrain(),
				new Column("poids_volumique", Double.class, SoilLayer::getVolumicWeight, (l, v) -> l.setVolumicWeight((Double) v)),
				new Column("module_pressiometrique_em", Double.class, SoilLayer::getYoungModulus, (l, v) -> l.setYoungModulus((Double) v)),
				new Column("coefficient_rheologique", Double.class, SoilLayer::getRheologicalCoefficient, (l, v) -> l.setRheologicalCoefficient((Double) v)),
				new Column("type_sol", SoilLayer.SoilType.class, SoilLayer::getSoilType, (l, v) -> l.setSoilType((SoilLayer.SoilType) v)),
				new Column("qs_taspie", Double.class, SoilLayer::getLateralFriction, (l, v) -> l.setLateralFriction((Double) v)),
				new Column("kf1_taspie", Double.class, SoilLayer::getKf1, (l, v) -> l.setKf1((Double) v)),
				new Column("kf2_taspie", Double.class, SoilLayer::getKf2, (l, v) -> l.setKf2((Double) v)),
				new Column("diametre_pieu_couche", Double.class, SoilLayer::getPileDiameter, (l, v) -> l.setPileDiameter((Double) v)),
				new Column("section_pieu_couche", Double.class, SoilLayer::getPileSection, (l, v) -> l.setPileSection((Double) v)),
				new Column("perimetre_pieu_couche", Double.class, SoilLayer::getPilePerimeter, (l, v) -> l.setPilePerimeter((Double) v)));
	}

	public TaspieDataPanel(TaspieVariant variant) {
		super(Resource.getLabel("panel_data_taspie_titre"), variant, variant.getTerrain(), createSoilTableModel(variant));

		JPanel general = addFieldsPanel("parametres_generaux");
		addField(general, "titre_calcul", textField(variant.getCalculationTitle(), variant::setCalculationTitle));
		addField(general, "mode_pieu", comboBox(PileMode.class, variant.getPileMode(), variant::setPileMode));
		addField(general, "type_dallage", checkBox(variant.isTypeDallage(), variant::setTypeDallage));
		addField(general, "geogrille_activee", checkBox(variant.isGeogridActivated(), variant::setGeogridActivated));
		addField(general, "cisaillement_externe_limite", checkBox(variant.isLimitedExternalShear(), variant::setLimitedExternalShear));
		soleAreaSpinner = addField(general, "surface_semelle", spinner(variant.getSoleArea(), 0, 1e6, variant::setSoleArea));
		// An integer spinner from 1 to 100000 with step 1, wired by hand so the listener can cast
		// the value to Integer. The count changes no enabled state, so it does not refresh the
		// tab.
		pileCountSpinner = addField(general, "nombre_pieux", GUIFactory.createSpinnerNum(variant.getPileCount(), 1, 100000, 1, 60));
		pileCountSpinner.addChangeListener(e -> variant.setPileCount((Integer) pileCountSpinner.getValue()));

		JPanel pile = addFieldsPanel("pieu");
		addField(pile, "pieu_circulaire", checkBox(variant.getPile().isCircular(), variant.getPile()::setCircular));
		addField(pile, "diametre_constant", checkBox(variant.isDiametreConstant(), variant::setDiametreConstant));
		diametreSpinner = addField(pile, "diametre_pieu", spinner(variant.getDiametreConstant(), 0, 100, variant::setDiametre));
		addField(pile, "section_constante", checkBox(variant.isSectionConstante(), variant::setSectionConstante));
		sectionSpinner = addField(pile, "section_pieu", spinner(variant.getSectionConstante(), 0, 1000, variant::setSection));
		perimetreSpinner = addField(pile, "perimetre_pieu", spinner(variant.getPerimetreConstant(), 0, 1000, variant::setPerimetre));
		addField(pile, "module_pieu", spinner(variant.getPileModulus(), 0, 1e12, variant::setPileModulus));
		addField(pile, "charge_tete", spinner(variant.getHeadLoad(), 0, 1e9, variant::setHeadLoad));
		addField(pile, "surcharge_sol", spinner(variant.getSurcharge(), 0, 1e9, variant::setSurcharge));

		JPanel law = addFieldsPanel("loi_mobilisation");
		addField(law, "loi_mobilisation", comboBox(LateralFrictionMobilisationLaw.class, variant.getLateralFrictionMobilisationLaw(),
				variant::setLateralFrictionMobilisationLaw));
		contraintePointeSpinner = addField(law, "contrainte_pointe", spinner(variant.getContraintePointe(), 0, 1e9, variant::setContraintePointe));
		contraintePointeQp2Spinner = addField(law, "contrainte_pointe_qp2", spinner(variant.getContraintePointeQp2(), 0, 1e9,
				variant::setContraintePointeQp2));
		// The point tables edit lists held by the variant, so they mark the variant as modified
		// themselves through this callback.
		Runnable modified = () -> variant.setAsModified(variant);
		// The returned button panels are kept so that only the POINT_PAR_POINT law enables them.
		frictionCurveButtons = addTable("courbes_frottement_point_par_point", new DynamicXTable(new PointsTableModel(variant.getFrottementsDeplacements(),
				modified, "numero_couche", "deplacement_m_point", "frottement_kpa_point")), true);
		tipCurveButtons = addTable("courbe_pointe_point_par_point", new DynamicXTable(new PointsTableModel(variant.getContraintesPpP(),
				modified, "deplacement_m_point", "contrainte_kpa_point")), true);

		setEnumEditor(SoilLayer.SoilType.class);
		addSoilPanel();
		negativeFrictionTable = new XTable(new TaspieNegativeFrictionTableModel(variant));
		// QsnMode cells are edited through a combo box of the enum values instead of as text.
		negativeFrictionTable.setDefaultEditor(QsnMode.class, new DefaultCellEditor(GUIFactory.createComboBox(QsnMode.class)));
		// false: this table gets export buttons but no add or delete buttons.
		addTable("frottement_negatif", negativeFrictionTable, false);
		// Any change to the soil layers makes the negative-friction table redraw from the variant.
		// soilTable is only available after addSoilPanel.
		soilTable.getModel().addTableModelListener(e -> negativeFrictionTable.getDirectTableModel().fireTableDataChanged());

		JPanel settlement = addFieldsPanel("tassement_impose");
		addField(settlement, "tassement_impose_actif", checkBox(variant.isTassementImposeActive(), variant::setTassementImposeActive));
		settlementTable = new DynamicXTable(new TaspieSettlementTableModel(variant));
		settlementButtons = addTable("tassements_imposes", settlementTable, true);
		// Sets the initial enabled states; every field it touches is assigned by now.
		updateDataPanel();
	}

	/** Case dont chaque changement va dans la variante et met à jour l'onglet. */
	private JCheckBox checkBox(boolean selected, Consumer<Boolean> setter) {
		// No label: the caption comes from the key given to addField.
		JCheckBox checkBox = new JCheckBox("", selected);
		checkBox.addActionListener(e -> {
			setter.accept(checkBox.isSelected());
			updateDataPanel();
		});
		return checkBox;
	}

	/** Liste d'une énumération dont chaque choix va dans la variante et met à jour l'onglet. */
	private <E extends Enum<E>> GUIFactory.PJComboBox<E> comboBox(Class<E> type, E value, Consumer<E> setter) {
		GUIFactory.PJComboBox<E> comboBox = GUIFactory.createComboBox(type);
		// The initial value is selected before the listener exists, so building the list does not
		// call the setter or refresh the tab.
		comboBox.setSelectedItem2(value);
		comboBox.addActionListener(e -> {
			setter.accept(comboBox.getSelectedItem2());
			updateDataPanel();
		});
		return comboBox;
	}

	/**
	 * Table titrée avec ses boutons d'export et, au besoin, d'ajout et de suppression de lignes ; rend
	 * les boutons. Ses nombres passent par l'éditeur qui refuse une saisie illisible.
	 */
	private ARMIEButtonsPanel addTable(String titleKey, XTable table, boolean withAddDelete) {
		DirectTableModel model = table.getDirectTableModel();
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		// One editor serves both Double and StringNumber columns. SmartCellEditor reads the class
		// and formatter of the edited column each time editing starts, so sharing it is fine.
		SmartCellEditor editor = new SmartCellEditor();
		table.setDefaultEditor(Double.class, editor);
		table.setDefaultEditor(DirectTableModel.StringNumber.class, editor);
		// Any change to the table model, including added or removed rows, notifies the input
		// panel.
		model.addTableModelListener(e -> notifyInputPanel());
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		JScrollPane scrollPane = new JScrollPane(table);
		// A fixed preferred size keeps each of the stacked tables at about 120 pixels tall inside
		// the main panel.
		scrollPane.setPreferredSize(new Dimension(450, 120));
		panel.add(scrollPane, BorderLayout.CENTER);
		// The fourth argument is withAddDelete; the row actions below are registered whatever it
		// is.
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true, withAddDelete, false);
		buttons.setTable(table, Resource.getLabel(titleKey));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> model.addDefaultRow());
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> model.removeRow(table.getSelectedRow()));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> model.removeAllRows());
		panel.add(buttons, BorderLayout.SOUTH);
		mainPanel.add(panel);
		return buttons;
	}

	@Override
	public void updateDataPanel() {
		super.updateDataPanel();
		// A SINGLE_PILE disables both the sole area and the pile count. PILE_ON_FINITE_NETWORK
		// enables both, and any other mode enables only the sole area.
		soleAreaSpinner.setEnabled(variant.getPileMode() != PileMode.SINGLE_PILE);
		pileCountSpinner.setEnabled(variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK);
		// The diameter applies only to a circular pile with a constant diameter. Section and
		// perimeter apply only to a non-circular pile with a constant section, so the perimeter
		// simply follows the section spinner.
		diametreSpinner.setEnabled(variant.getPile().isCircular() && variant.isDiametreConstant());
		sectionSpinner.setEnabled(!variant.getPile().isCircular() && variant.isSectionConstante());
		perimetreSpinner.setEnabled(sectionSpinner.isEnabled());
		LateralFrictionMobilisationLaw law = variant.getLateralFrictionMobilisationLaw();
		// FRANK_ET_ZHAO and MONNET use the tip stress, SAISIE_ASSISTEE uses the second tip stress,
		// and any other law leaves both disabled.
		contraintePointeSpinner.setEnabled(law == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO || law == LateralFrictionMobilisationLaw.MONNET);
		contraintePointeQp2Spinner.setEnabled(law == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE);
		frictionCurveButtons.setEnabled(law == LateralFrictionMobilisationLaw.POINT_PAR_POINT);
		tipCurveButtons.setEnabled(law == LateralFrictionMobilisationLaw.POINT_PAR_POINT);
		// These two tables read the variant, so a change of option or mode re-fires them to redraw
		// their cells.
		negativeFrictionTable.getDirectTableModel().fireTableDataChanged();
		settlementTable.getDirectTableModel().fireTableDataChanged();
		settlementButtons.setEnabled(variant.isTassementImposeActive());
	}

	@Override
	public boolean isCorrectlyFilled() {
		// Same rule as Tasneg: at least one soil layer, whatever the other fields hold.
		return !variant.getTerrain().isEmpty();
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_taspie_onglet_donnees");
	}
}
