/*
 * Builds the Fondprof input tab on top of AbstractTerrainDataPanel. The soil table is a
 * TerrainTableModel given seven Column entries, each binding a label key and a value type to a
 * SoilLayer getter and setter. Field groups for the calculation and the pile follow, and each
 * control writes straight into the variant when it changes. The qs and qsl wizard buttons work on
 * the variant and the soil table, and are handed to addSoilPanel at the end.
 */
package evrilio.foxta.gui.datapanel;

import javax.swing.JButton;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.fondprof.CadreCalcul;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.business.module.fondprof.EC7PileCategory;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;
import evrilio.foxta.gui.tablemodel.TerrainTableModel.Column;
import evrilio.foxta.gui.wizard.EC7QslWizard;
import evrilio.foxta.gui.wizard.QsWizard;

/**
 * Onglet de saisie d'une variante Fondprof : calcul (titre, cadre, méthode), pieu, couches avec
 * leurs caractéristiques pressiométriques et pénétrométriques et le frottement qs, que les
 * assistants qs et qsl EC7 remplissent pour la couche choisie.
 */
public class FondprofDataPanel extends AbstractTerrainDataPanel<FondprofVariant> {

	/** Colonne du frottement qs dans la table des couches. */
	public static final int QS_COLUMN = 4;

	/**
	 * If the order of the Column entries below changes, QS_COLUMN has to be checked against it,
	 * since the qs wizard receives that index.
	 */
	public FondprofDataPanel(FondprofVariant variant) {
		// Each setter casts the incoming value to the column's declared type, so the table must
		// supply values of that type, a Double or the matching enum.
		super(Resource.getLabel("panel_data_fondprof_titre"), variant, variant.getTerrain(), new TerrainTableModel(variant.getTerrain(),
				new Column("pl_kpa", Double.class, SoilLayer::getLimitPressure, (l, v) -> l.setLimitPressure((Double) v)),
				new Column("kp", Double.class, SoilLayer::getPressiometricalBearingCoefficient, (l, v) -> l.setPressiometricalBearingCoefficient((Double) v)),
				new Column("qs_kpa", Double.class, SoilLayer::getLateralFriction, (l, v) -> l.setLateralFriction((Double) v)),
				new Column("classe_sol_ec7_pressio", EC7PressiometricalSoilType.class, SoilLayer::getPressiometricalSoilType,
						(l, v) -> l.setPressiometricalSoilType((EC7PressiometricalSoilType) v)),
				new Column("qc_kpa", Double.class, SoilLayer::getPenetrometricalPointResistance, (l, v) -> l.setPenetrometricalPointResistance((Double) v)),
				new Column("kc", Double.class, SoilLayer::getPenetrometricalBearingCoefficient, (l, v) -> l.setPenetrometricalBearingCoefficient((Double) v)),
				new Column("classe_sol_ec7_penetro", EC7PenetrometricalSoilType.class, SoilLayer::getPenetrometricalSoilType,
						(l, v) -> l.setPenetrometricalSoilType((EC7PenetrometricalSoilType) v))));
		// Both enum columns get an editor; these calls come after super, which builds the table
		// they apply to.
		setEnumEditor(EC7PressiometricalSoilType.class);
		setEnumEditor(EC7PenetrometricalSoilType.class);

		JPanel calculation = addFieldsPanel("calcul");
		addField(calculation, "titre_calcul", textField(variant.getCalculationTitle(), variant::setCalculationTitle));
		GUIFactory.PJComboBox<CadreCalcul> cadre = addField(calculation, "cadre_calcul", GUIFactory.createComboBox(CadreCalcul.class));
		cadre.setSelectedItem2(variant.getCadreCalcul());
		cadre.addActionListener(e -> variant.setCadreCalcul(cadre.getSelectedItem2()));
		GUIFactory.PJComboBox<String> method = addField(calculation, "methode",
				GUIFactory.createComboBox(Resource.getLabel("methode_pressiometrique"), Resource.getLabel("methode_penetrometrique")));
		// Combo index 0 is the pressiometric method and index 1 the penetrometric one; the
		// selection is kept in the variant as a boolean.
		method.setSelectedIndex(variant.isPressiometrical() ? 0 : 1);
		method.addActionListener(e -> variant.setPressiometrical(method.getSelectedIndex() == 0));

		JPanel pile = addFieldsPanel("pieu");
		GUIFactory.PJComboBox<EC7PileCategory> category = addField(pile, "ec7_categorie_pieu", GUIFactory.createComboBox(EC7PileCategory.class));
		category.setSelectedItem2(variant.getPile().getPileCategory());
		category.addActionListener(e -> variant.getPile().setPileCategory(category.getSelectedItem2()));
		// Diameter is bounded to 0.01–100, while head and tip levels allow -1e4 to 1e4 so that
		// negative levels can be entered.
		addField(pile, "diametre_m", spinner(variant.getPile().getDiameter(), 0.01, 100, variant.getPile()::setDiameter));
		addField(pile, "cote_tete_m", spinner(variant.getPile().getTopCotation(), -1e4, 1e4, variant.getPile()::setTopCotation));
		addField(pile, "cote_pointe_m", spinner(variant.getPile().getBaseCotation(), -1e4, 1e4, variant.getPile()::setBaseCotation));

		JButton qsButton = GUIFactory.createButton("assistant_qs2");
		qsButton.addActionListener(e -> new QsWizard(variant, soilTable, QS_COLUMN));
		JButton qslButton = GUIFactory.createButton("assistant_qsl");
		// With no row selected, the qsl wizard gets a null layer. Otherwise it gets the layer at
		// the selected row, together with the current method.
		qslButton.addActionListener(e -> new EC7QslWizard(variant,
				soilTable.getSelectedRow() < 0 ? null : variant.getTerrain().getSoilLayerAt(soilTable.getSelectedRow()), variant.isPressiometrical()));
		// The two wizard buttons are placed with the soil table.
		addSoilPanel(qsButton, qslButton);
	}
}
