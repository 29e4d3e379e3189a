package evrilio.foxta.business;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.foxtaobject.Terrain;

/**
 * Variante dont le terrain peut être repris de la base de données de sols (et rester lié à
 * elle : il n'est alors plus modifiable à la main).
 */
public interface SynchronizableTerrainable {

	Terrain getTerrain();

	/**
	 * Le modèle de la table des couches, rafraîchi quand le terrain est repris de la base.
	 */
	DirectTableModel getTerrainTableModel();

	boolean isDatabaseSynchronized();

	void setDatabaseSynchronized(boolean synchronizedState);

	AdditionalDatabaseSpecialAction getAdditionalDatabaseSpecialAction();
}
