package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.TreeSet;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * Objet dessiné fait de zones (les zones d'une plaque).
 */
public abstract class AbstractPaintZone extends AbstractFoxtaObject {

	protected AbstractPaintZone(String name) {
		super(name);
	}

	/**
	 * Les zones vues en 2D (selon x seul) : là où des zones se recouvrent, la dernière donnée
	 * l'emporte. Rend des zones sans recouvrement, rangées par x croissant ; deux intervalles voisins
	 * venus de la même zone sont réunis. Exemple : [0, 10] puis [4, 6] donnent [0, 4], [4, 6], [6, 10].
	 */
	public static ZoneValue[] getCompiledZoneValuesFor2D(ZoneValue[] zones) {
		TreeSet<Double> cuts = new TreeSet<>();
		for (ZoneValue zone : zones) {
			cuts.add(zone.getMinX());
			cuts.add(zone.getMaxX());
		}
		List2<ZoneValue> compiled = new SmartList<>();
		ZoneValue previous = null;
		double start = 0;
		Double a = null;
		for (double b : cuts) {
			ZoneValue covering = null;
			for (ZoneValue zone : zones) {
				if (a != null && zone.getMinX() <= (a + b) / 2 && zone.getMaxX() >= (a + b) / 2) {
					covering = zone;
				}
			}
			if (covering != previous || a == null) {
				if (previous != null) {
					compiled.add(previous.withXRange(start, a));
				}
				previous = covering;
				start = a == null ? b : a;
			}
			a = b;
		}
		if (previous != null) {
			compiled.add(previous.withXRange(start, a));
		}
		return compiled.toArray(new ZoneValue[0]);
	}

	/** Remplit shape de color et le borde d'un trait sombre. */
	protected static void paintZone(Graphics2D g2d, Shape shape, Color color, PaintInfo paintInfo) {
		g2d.setColor(color);
		g2d.fill(shape);
		g2d.setStroke(new AdaptiveStroke(1.5f, paintInfo));
		g2d.setColor(Color.DARK_GRAY);
		g2d.draw(shape);
	}
}
