/*
 * Builds the Tasneg data tab as one panel of general fields (title, pile diameter, grid spacing,
 * surcharge) above a soil-layer table with three numeric columns. It is complete as soon as the
 * terrain has a layer.
 */
package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasneg.TasnegVariant;
import evrilio.foxta.gui.tablemodel.TerrainTableModel;
import evrilio.foxta.gui.tablemodel.TerrainTableModel.Column;

/**
 * Onglet de données d'une variante Tasneg : pieu, réseau, surcharge et couches de sol.
 */
public class TasnegDataPanel extends AbstractTerrainDataPanel<TasnegVariant> {

	/** Table des couches : poids volumique, K tan(delta), module oedométrique. */
	public static TerrainTableModel createSoilTableModel(TasnegVariant variant) {
		// Static because the constructor calls it inside its super(...) call, where no instance
		// method can yet be used. Each Column pairs a label key and a value class with the layer
		// getter and setter it reads and writes.
		return new TerrainTableModel(variant.getTerrain(),
				new Column("poids_volumique", Double.class, SoilLayer::getVolumicWeight, (l, v) -> l.setVolumicWeight((Double) v)),
				new Column("ktandelta_sol", Double.class, SoilLayer::getKTanDelta, (l, v) -> l.setKTanDelta((Double) v)),
				new Column("module_oedometrique", Double.class, SoilLayer::getOedometricalModulus, (l, v) -> l.setOedometricalModulus((Double) v)));
	}

	public TasnegDataPanel(TasnegVariant variant) {
		// Each field writes straight into the variant through the setter it is given. The spinner
		// bounds are 0 to 100 for the diameter, 0 to 1000 for the spacing and 0 to 1e9 for the
		// surcharge.
		super(Resource.getLabel("panel_data_tasneg_titre"), variant, variant.getTerrain(), createSoilTableModel(variant));
		JPanel general = addFieldsPanel("parametres_generaux");
		addField(general, "titre_calcul", textField(variant.getCalculationTitle(), variant::setCalculationTitle));
		addField(general, "diametre_pieu", spinner(variant.getDiameter(), 0, 100, variant::setDiameter));
		addField(general, "entraxe_reseau", spinner(variant.getSpacing(), 0, 1000, variant::setSpacing));
		addField(general, "surcharge_sol", spinner(variant.getSurcharge(), 0, 1e9, variant::setSurcharge));
		addSoilPanel();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// An empty terrain is the only failing case; the general fields are not checked.
		return !variant.getTerrain().isEmpty();
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_tasneg_onglet_donnees");
	}
}
