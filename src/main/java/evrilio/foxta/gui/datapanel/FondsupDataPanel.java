/*
 * Builds the Fondsup input tab on top of AbstractTerrainDataPanel. The soil table gets five Column
 * entries for elastic and strength properties, each binding a Double value to a SoilLayer getter
 * and setter. Below it come the calculation title and a footing group whose spinners and combo box
 * write directly into the variant.
 */
package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.InterfaceType;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;
import evrilio.foxta.gui.tablemodel.TerrainTableModel.Column;

/**
 * Onglet de saisie d'une variante Fondsup : titre, semelle, charges, interface et couches de sol.
 */
public class FondsupDataPanel extends AbstractTerrainDataPanel<FondsupVariant> {

	public FondsupDataPanel(FondsupVariant variant) {
		// Each setter casts to Double, matching the declared column type.
		super(Resource.getLabel("panel_data_fondsup_titre"), variant, variant.getTerrain(), new TerrainTableModel(variant.getTerrain(),
				new Column("module_kpa", Double.class, SoilLayer::getYoungModulus, (l, v) -> l.setYoungModulus((Double) v)),
				new Column("nu", Double.class, SoilLayer::getPoissonCoefficient, (l, v) -> l.setPoissonCoefficient((Double) v)),
				new Column("gamma_kn_m3", Double.class, SoilLayer::getVolumicWeight, (l, v) -> l.setVolumicWeight((Double) v)),
				new Column("cohesion_kpa", Double.class, SoilLayer::getCohesion, (l, v) -> l.setCohesion((Double) v)),
				new Column("phi_degres", Double.class, SoilLayer::getFrictionAngle, (l, v) -> l.setFrictionAngle((Double) v))));

		JPanel calculation = addFieldsPanel("calcul");
		addField(calculation, "titre_calcul", textField(variant.getCalculationTitle(), variant::setCalculationTitle));

		JPanel footing = addFieldsPanel("semelle");
		// Width and length start at 0.01 so the footing is never given a zero dimension. Embedment
		// and loads may be 0.
		addField(footing, "largeur_b_m", spinner(variant.getWidth(), 0.01, 1000, variant::setWidth));
		addField(footing, "longueur_l_m", spinner(variant.getLength(), 0.01, 1000, variant::setLength));
		addField(footing, "encastrement_d_m", spinner(variant.getEmbedment(), 0, 1000, variant::setEmbedment));
		addField(footing, "charge_verticale_kn", spinner(variant.getVerticalLoad(), 0, 1e9, variant::setVerticalLoad));
		addField(footing, "charge_horizontale_kn", spinner(variant.getHorizontalLoad(), 0, 1e9, variant::setHorizontalLoad));
		// The combo box is preselected from the variant before its listener is attached, so the
		// initial selection does not write back.
		GUIFactory.PJComboBox<InterfaceType> interfaceType = addField(footing, "interface_semelle_sol", GUIFactory.createComboBox(InterfaceType.class));
		interfaceType.setSelectedItem2(variant.getInterfaceType());
		interfaceType.addActionListener(e -> variant.setInterfaceType(interfaceType.getSelectedItem2()));

		// No extra buttons here, unlike the Fondprof tab.
		addSoilPanel();
	}
}
