package evrilio.foxta.gui;

/**
 * Remplit le panneau d'une variante avec les panneaux de données de son module.
 */
public interface VariantPanelPreparator {

	void prepare(VariantPanel variantPanel);
}
