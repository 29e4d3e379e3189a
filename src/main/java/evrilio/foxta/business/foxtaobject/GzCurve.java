/*
 * Draws the g(z) values of the current Piecoef variant as a polyline beside a vertical axis at the
 * reference's x, unless the curve is hidden or the variant has no values. The values are sorted by
 * decreasing z so the line runs from top to bottom. They are scaled so that the largest |g|
 * reaches WIDTH.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.Comparator;
import java.util.stream.IntStream;

import evrilio.common.Resource;
import evrilio.common.model.LabelModel;
import evrilio.foxta.business.module.piecoef.GzValue;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Déformée imposée g(z) de la variante Piecoef courante, dessinée à droite de l'axe : le plus grand
 * |g| vaut la largeur de la bande (6,66 m).
 */
public class GzCurve extends AbstractFoxtaObject {

	private static final double WIDTH = 6.66;

	public GzCurve() {
		super(Resource.getLabel("courbe_gz"));
	}

	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		PiecoefVariant variant = Piecoef.getModule().getCurrentVariant();
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this) || variant.getGzValuesCount() == 0) {
			return;
		}
		GzValue[] values = IntStream.range(0, variant.getGzValuesCount()).mapToObj(variant::getGzValueAt)
				.sorted(Comparator.comparingDouble(GzValue::getZ).reversed()).toArray(GzValue[]::new);
		// The same drawing scale as the distributed loads, so the curve lines up with them.
		double gMax = 0, s = StandardDistributedLoad.SCALE, x0 = reference.getX() * s;
		for (GzValue value : values) {
			gMax = Math.max(gMax, Math.abs(value.getGz()));
		}
		// gMax 0.02 gives f = 6.66 * 15 / 0.02 = 4995 units per unit of g, so g = -0.02 lands 99.9
		// units left of the axis; all-zero values give f 0 and a curve lying on the axis.
		double f = gMax == 0 ? 0 : WIDTH * s / gMax;
		Path2D path = new Path2D.Double();
		path.moveTo(x0 + values[0].getGz() * f, -values[0].getZ() * s);
		for (GzValue value : values) {
			path.lineTo(x0 + value.getGz() * f, -value.getZ() * s);
		}
		g2d.setColor(Color.MAGENTA);
		// The axis runs from the highest to the lowest z, with y negated so that a greater z is
		// drawn higher.
		g2d.draw(new Line2D.Double(x0, -values[0].getZ() * s, x0, -values[values.length - 1].getZ() * s));
		g2d.draw(path);
		// Resets the colour to black for whatever is drawn next.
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
