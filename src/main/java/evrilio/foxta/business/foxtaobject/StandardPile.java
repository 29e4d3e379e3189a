/*
 * Models the pile that crosses a Terrain, tilted from the vertical by an inclination in degrees.
 * paint draws one grey quadrilateral per soil layer, from the layer's top (the reference cotation,
 * or the previous layer's base) to its base. Its half-width comes from the layer's hole diameter,
 * with MIN_WIDTH as a floor, and axisX shifts each end sideways for the tilt. The nested
 * Subdivisioning object uses the same geometry to draw red cross-lines at each layer's subdivision
 * steps. Only the name and inclination go to XML; the importer needs the terrain already
 * registered under "terrain".
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import evrilio.common.Resource;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * Pieu du terrain : de la cote de référence à la base de la dernière couche, chaque tronçon a le
 * diamètre B (de forage) de sa couche ; il est incliné de getInclinaison() degrés sur la verticale.
 */
public class StandardPile extends AbstractFoxtaObject implements Pile, XMLExportable<StandardPile, StandardPile.StandardPileImporter> {

	/** Largeur dessinée d'un tronçon de diamètre nul, en mètres. */
	private static final double MIN_WIDTH = 0.3;

	/**
	 * The geometry is read from the terrain at every paint, so edits to its layers show without
	 * touching the pile.
	 */
	private final Terrain terrain;
	private double inclinaison;
	/**
	 * Built once per pile. As an inner class it reads this pile's terrain and inclinaison, so it
	 * always matches the pile outline.
	 */
	private final FoxtaObject subdivisioning = new Subdivisioning();

	public StandardPile(Terrain terrain) {
		super(Resource.getLabel("pieu"));
		this.terrain = terrain;
	}

	@Override
	public double getInclinaison() {
		return inclinaison;
	}

	@Override
	public void setInclinaison(Double inclinaison) {
		// The Double parameter is unboxed for this comparison, so passing null throws
		// NullPointerException.
		if (inclinaison != this.inclinaison) {
			setAsModified(this);
			this.inclinaison = inclinaison;
		}
	}

	@Override
	public FoxtaObject getSubdivisioning() {
		return subdivisioning;
	}

	/**
	 * Abscisse de l'axe du pieu à la cote z, en mètres.
	 */
	double axisX(O3DReference reference, double z) {
		// The offset is the depth below the reference cotation times tan(inclination). Example:
		// with reference 0, z = -10 and 5°, the offset is 10 * 0.0875 ≈ 0.87 m, to +x for a
		// positive angle.
		return reference.getX() + (terrain.getReferenceCotation() - z) * Math.tan(Math.toRadians(inclinaison));
	}

	/**
	 * Cote du haut de la couche i.
	 */
	private double topAt(int i) {
		// Follows the same layer-top rule as StandardTerrain; i must be below the layer count.
		return i == 0 ? terrain.getReferenceCotation() : terrain.getCotationAt(i - 1);
	}

	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			return;
		}
		double s = StandardDistributedLoad.SCALE;
		g2d.setStroke(new AdaptiveStroke(1.5f, paintInfo));
		for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
			double top = topAt(i), base = terrain.getCotationAt(i);
			// A diameter of 0 gives a half-width of 0.15 m, and a diameter of 0.8 gives 0.4 m.
			double r = Math.max(terrain.getSoilLayerAt(i).getHoleDiameter(), MIN_WIDTH) / 2;
			Path2D path = new Path2D.Double();
			// The corners go top-left, top-right, base-right, base-left. Each end uses its own
			// axisX, so a tilted section becomes a parallelogram.
			path.moveTo((axisX(reference, top) - r) * s, -top * s);
			path.lineTo((axisX(reference, top) + r) * s, -top * s);
			path.lineTo((axisX(reference, base) + r) * s, -base * s);
			path.lineTo((axisX(reference, base) - r) * s, -base * s);
			path.closePath();
			// Filled first and outlined after, so the dark edge stays visible over the grey.
			g2d.setColor(Color.GRAY);
			g2d.fill(path);
			g2d.setColor(Color.DARK_GRAY);
			g2d.draw(path);
		}
		// The colour is reset to black for later painters.
		g2d.setColor(Color.BLACK);
	}

	@Override
	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new SimpleNameProvider();
	}

	@Override
	public Image getThumbnail(PaintInfo paintInfo) {
		return null;
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return exportToXMLImpl(elementName, true).setAttribute2("inclinaison", inclinaison);
	}

	/**
	 * Les limites des subdivisions : un trait en travers du pieu à chaque pas de chaque couche.
	 */
	private class Subdivisioning extends AbstractFoxtaObject {

		private Subdivisioning() {
			super(Resource.getLabel("subdivisions"));
		}

		@Override
		public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
			if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
				return;
			}
			double s = StandardDistributedLoad.SCALE;
			g2d.setStroke(new AdaptiveStroke(1f, paintInfo));
			g2d.setColor(Color.RED);
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				// Uses the same half-width as the pile outline, so each line spans exactly the
				// drawn section.
				double top = topAt(i), r = Math.max(layer.getHoleDiameter(), MIN_WIDTH) / 2;
				// At least one step is used, which avoids a division by zero and still marks the
				// layer's top and base.
				int n = Math.max(layer.getSubdivisionsCount(), 1);
				for (int k = 0; k <= n; k++) {
					// k runs from 0 to n inclusive, giving n + 1 lines. Example: top -2, base -8,
					// n = 3 gives z = -2, -4, -6, -8. A boundary shared by two layers gets a line
					// from each.
					double z = top + k * (terrain.getCotationAt(i) - top) / n, x = axisX(reference, z);
					g2d.draw(new Line2D.Double((x - r) * s, -z * s, (x + r) * s, -z * s));
				}
			}
			g2d.setColor(Color.BLACK);
		}

		@Override
		public LabelModel getNameProvider(PaintInfo paintInfo) {
			return new SimpleNameProvider();
		}

		@Override
		public Image getThumbnail(PaintInfo paintInfo) {
			return null;
		}
	}

	public static class StandardPileImporter implements XMLImporter<StandardPile> {

		/**
		 * Le terrain doit être déjà relu, sous la clé "terrain".
		 */
		@Override
		public StandardPile importFromXML(SmartElement element, ReferenceContainer referenceContainer)
				throws ReferenceNotFoundException, Exception {
			// Throws ReferenceNotFoundException if the terrain was not imported first. Without a
			// "name" attribute the pile keeps its resource label.
			StandardPile pile = new StandardPile(referenceContainer.getReference("terrain", Terrain.class));
			if (element.attributeExists2("name")) {
				pile.setName(element.getAttributeValue2("name"));
			}
			// Set directly, so the pile is not flagged as modified while loading.
			pile.inclinaison = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "inclinaison", 0.0);
			return pile;
		}
	}
}
