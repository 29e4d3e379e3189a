package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Base des tables de résultats Tasseldo : les noms des couches de la variante.
 */
public abstract class AbstractTasseldoResultTableModel extends CurveTableModel {

	/** Le nom de la couche à la cote z, vide hors du terrain. */
	protected static String layerName(TasseldoVariant variant, double z) {
		SoilLayer layer = variant.terrainProperty().get().getSoilLayerAtCotation(z);
		return layer == null ? "" : layer.getName();
	}

	/** Le nom de la couche d'indice index ; après la dernière, « toutes les couches ». */
	protected static String layerNameAt(TasseldoVariant variant, int index) {
		Terrain terrain = variant.terrainProperty().get();
		return index < terrain.getSoilLayerCount() ? terrain.getSoilLayerAt(index).getName() : Resource.getLabel("toutes_couches");
	}
}
