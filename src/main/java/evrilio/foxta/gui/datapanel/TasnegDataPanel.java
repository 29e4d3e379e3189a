package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;
import javax.swing.JTextField;

import evrilio.common.Resource;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.tasneg.TasnegVariant;
import evrilio.foxta.gui.tablemodel.PlainSoilLayerTableModel;

/**
 * Onglet de données d'une variante Tasneg : pieu, réseau, surcharge et couches de sol.
 */
public class TasnegDataPanel extends AbstractPlainDataPanel<TasnegVariant> {

	/** Colonnes de la table des couches. */
	public static final String[] SOIL_COLUMNS = {"poids_volumique", "ktandelta_sol", "module_oedometrique"};

	public TasnegDataPanel(TasnegVariant variant) {
		super(Resource.getLabel("panel_data_tasneg_titre"), variant);
		JPanel general = addGroup("parametres_generaux");
		JTextField titleField = new JTextField(variant.getCalculationTitle());
		titleField.addCaretListener(e -> {
			if (!titleField.getText().equals(variant.getCalculationTitle())) {
				variant.setCalculationTitle(titleField.getText());
				notifyInputPanel();
			}
		});
		addField(general, "titre_calcul", titleField);
		addSpinner(general, "diametre_pieu", variant.getDiameter(), variant::setDiameter);
		addSpinner(general, "entraxe_reseau", variant.getSpacing(), variant::setSpacing);
		addSpinner(general, "surcharge_sol", variant.getSurcharge(), variant::setSurcharge);
		addTable("table_sols", new DynamicXTable(new PlainSoilLayerTableModel(variant.getTerrain(), SOIL_COLUMNS)), true);
	}

	@Override
	protected Terrain getTerrain() {
		return variant.getTerrain();
	}

	@Override
	public void updateDataPanel() {
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_tasneg_onglet_donnees");
	}
}
