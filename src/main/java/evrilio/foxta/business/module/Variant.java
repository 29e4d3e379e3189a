package evrilio.foxta.business.module;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.gui.VariantPanelPreparator;

/**
 * Une variante de calcul d'un module : un jeu de données complet, montré dans un onglet.
 */
public interface Variant<V extends Variant<V>> extends Modifiable, XMLExportablePrototype {

	/**
	 * Numéro de la variante, unique dans son module (il nomme ses fichiers).
	 */
	int getSerial();

	/**
	 * Nom montré à l'utilisateur (titre de l'onglet).
	 */
	String getIdentifier();

	Module<V> getEnclosingModule();

	/**
	 * Ajoute au panneau de la variante ses panneaux de données.
	 */
	VariantPanelPreparator getVariantPanelPreparator();

	/**
	 * true quand la variante ne peut pas être calculée telle quelle.
	 */
	boolean isCalculationBlockedMode();

	/**
	 * Gestionnaire du diagramme d'interaction (quand il est actif, le calcul est bloqué).
	 */
	InteractionDiagramManager getInteractionDiagramManager();

	void removeResultFiles();

	/**
	 * Les fichiers échangés avec le noyau de calcul et les résultats de la variante.
	 */
	AbstractResultManager<?, V> getResultManager();

	/**
	 * Nouveau suivi du calcul de la variante, à lancer avec le noyau.
	 */
	CalculationAnimation getCalculationAnimation();

	/**
	 * Copie de la variante, sous un nouveau numéro de son module.
	 */
	V getClone();
}
