package evrilio.foxta.gui.datapanel;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.gui.tablemodel.TaspieNegativeFrictionTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSettlementTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSoilLayerTableModel;

/**
 * Onglet de données d'une variante Taspie : configuration, pieu, charges, loi de mobilisation, couches de sol,
 * frottement négatif et tassements imposés au sol.
 */
public class TaspieDataPanel extends AbstractPlainDataPanel<TaspieVariant> {

	private final GUIFactory.PJSpinner soleAreaSpinner;
	private final GUIFactory.PJSpinner pileCountSpinner;
	private final GUIFactory.PJSpinner diametreSpinner;
	private final GUIFactory.PJSpinner sectionSpinner;
	private final GUIFactory.PJSpinner perimetreSpinner;
	private final GUIFactory.PJSpinner contraintePointeSpinner;
	private final GUIFactory.PJSpinner contraintePointeQp2Spinner;
	private final XTable negativeFrictionTable;
	private final XTable settlementTable;

	public TaspieDataPanel(TaspieVariant variant) {
		super(Resource.getLabel("panel_data_taspie_titre"), variant);

		JPanel general = addGroup("parametres_generaux");
		JTextField titleField = new JTextField(variant.getCalculationTitle());
		titleField.addCaretListener(e -> {
			if (!titleField.getText().equals(variant.getCalculationTitle())) {
				variant.setCalculationTitle(titleField.getText());
				notifyInputPanel();
			}
		});
		addField(general, "titre_calcul", titleField);
		addComboBox(general, "mode_pieu", PileMode.class, variant.getPileMode(), variant::setPileMode);
		addCheckBox(general, "type_dallage", variant.isTypeDallage(), variant::setTypeDallage);
		addCheckBox(general, "geogrille_activee", variant.isGeogridActivated(), variant::setGeogridActivated);
		addCheckBox(general, "cisaillement_externe_limite", variant.isLimitedExternalShear(), variant::setLimitedExternalShear);
		soleAreaSpinner = addSpinner(general, "surface_semelle", variant.getSoleArea(), variant::setSoleArea);
		pileCountSpinner = addSpinner(general, "nombre_pieux", variant.getPileCount(), v -> variant.setPileCount((int) Math.round(v)));

		JPanel pile = addGroup("pieu");
		addCheckBox(pile, "pieu_circulaire", variant.getPile().isCircular(), variant.getPile()::setCircular);
		addCheckBox(pile, "diametre_constant", variant.isDiametreConstant(), variant::setDiametreConstant);
		diametreSpinner = addSpinner(pile, "diametre_pieu", variant.getDiametreConstant(), variant::setDiametre);
		addCheckBox(pile, "section_constante", variant.isSectionConstante(), variant::setSectionConstante);
		sectionSpinner = addSpinner(pile, "section_pieu", variant.getSectionConstante(), variant::setSection);
		perimetreSpinner = addSpinner(pile, "perimetre_pieu", variant.getPerimetreConstant(), variant::setPerimetre);
		addSpinner(pile, "module_pieu", variant.getPileModulus(), variant::setPileModulus);
		addSpinner(pile, "charge_tete", variant.getHeadLoad(), variant::setHeadLoad);
		addSpinner(pile, "surcharge_sol", variant.getSurcharge(), variant::setSurcharge);

		JPanel law = addGroup("loi_mobilisation");
		addComboBox(law, "loi_mobilisation", LateralFrictionMobilisationLaw.class, variant.getLateralFrictionMobilisationLaw(),
				variant::setLateralFrictionMobilisationLaw);
		contraintePointeSpinner = addSpinner(law, "contrainte_pointe", variant.getContraintePointe(), variant::setContraintePointe);
		contraintePointeQp2Spinner = addSpinner(law, "contrainte_pointe_qp2", variant.getContraintePointeQp2(), variant::setContraintePointeQp2);

		XTable soilTable = addTable("table_sols", new DynamicXTable(new TaspieSoilLayerTableModel(variant.getTerrain())), true);
		soilTable.setDefaultEditor(SoilLayer.SoilType.class, new DefaultCellEditor(GUIFactory.createComboBox(SoilLayer.SoilType.class)));
		negativeFrictionTable = addTable("frottement_negatif", new XTable(new TaspieNegativeFrictionTableModel(variant)), false);
		negativeFrictionTable.setDefaultEditor(QsnMode.class, new DefaultCellEditor(GUIFactory.createComboBox(QsnMode.class)));
		soilTable.getModel().addTableModelListener(e -> negativeFrictionTable.getDirectTableModel().fireTableDataChanged());

		JPanel settlement = addGroup("tassement_impose");
		JCheckBox settlementCheckBox = addCheckBox(settlement, "tassement_impose_actif", variant.isTassementImposeActive(), variant::setTassementImposeActive);
		settlementTable = addTable("tassements_imposes", new DynamicXTable(new TaspieSettlementTableModel(variant)), true);
		settlementCheckBox.addActionListener(e -> settlementTable.getDirectTableModel().fireTableDataChanged());
		updateDataPanel();
	}

	@Override
	protected Terrain getTerrain() {
		return variant.getTerrain();
	}

	@Override
	public void updateDataPanel() {
		boolean network = variant.getPileMode() != PileMode.SINGLE_PILE;
		soleAreaSpinner.setEnabled(network);
		pileCountSpinner.setEnabled(variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK);
		diametreSpinner.setEnabled(variant.getPile().isCircular() && variant.isDiametreConstant());
		sectionSpinner.setEnabled(!variant.getPile().isCircular() && variant.isSectionConstante());
		perimetreSpinner.setEnabled(sectionSpinner.isEnabled());
		boolean pressio = variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO
				|| variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET;
		contraintePointeSpinner.setEnabled(pressio);
		contraintePointeQp2Spinner.setEnabled(variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE);
		negativeFrictionTable.getDirectTableModel().fireTableDataChanged();
		settlementTable.getDirectTableModel().fireTableDataChanged();
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_taspie_onglet_donnees");
	}
}
