package evrilio.foxta.business;

import evrilio.foxta.gui.GraphicalPanel;

/**
 * Passage au repère local d'un objet placé en (x, y) et tourné de orientation (radians) : l'objet
 * est redressé autour de son origine, puis ramené à l'origine du dessin. Les valeurs sont en
 * mètres, la transformation en unités de dessin (y vers le bas, d'où l'angle de même signe).
 */
public class DefaultLocalTransformSpecification extends LocalTransformSpecification {

	public DefaultLocalTransformSpecification(double orientation, double x, double y) {
		super(orientation, 0, 0,
				-(Math.cos(orientation) * x + Math.sin(orientation) * y) * GraphicalPanel.SCALE,
				(Math.cos(orientation) * y - Math.sin(orientation) * x) * GraphicalPanel.SCALE);
	}
}
