package evrilio.foxta.gui.datapanel;

import java.awt.geom.Rectangle2D;

import evrilio.common.GraphicalBounds;

/**
 * Les bornes d'une vue vues comme une forme (un rectangle), pour les transformer.
 */
public class BoundsShapeBridge extends Rectangle2D.Double {

	public BoundsShapeBridge(GraphicalBounds bounds) {
		super(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
	}
}
