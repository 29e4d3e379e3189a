/*
 * A distributed load between z1 and z2 with densities q1 and q2, drawn as a trapezoid left of an
 * axis plus arrows pointing at it, and exported as name, type, z1, z2, charge1 and charge2
 * attributes. The axis follows the pile when that pile is a StandardPile; otherwise it is the
 * reference's x. Drawn alone, the load is scaled by its own largest density, while a group passes
 * a shared maximum so that all its loads are scaled alike. Each setter marks the load as modified
 * only when the value actually changes.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import evrilio.common.model.LabelModel;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

public class StandardDistributedLoad extends AbstractFoxtaObject implements DistributedLoad,
		XMLExportable<StandardDistributedLoad, StandardDistributedLoad.StandardDistributedLoadImporter> {

	/** Unités du dessin par mètre, comme la fondation. */
	static final double SCALE = 15.0;

	private double z1, z2;
	private double q1, q2;
	/** Pieu le long duquel la charge se dessine ; null : sur l'axe du repère. */
	private final Pile pile;

	public StandardDistributedLoad(String name, double z1, double z2, double q1, double q2) {
		this(name, z1, z2, q1, q2, null);
	}

	/**
	 * Charge nulle le long du pieu entre z1 et z2.
	 */
	public StandardDistributedLoad(String name, double z1, double z2, Pile pile) {
		this(name, z1, z2, 0, 0, pile);
	}

	private StandardDistributedLoad(String name, double z1, double z2, double q1, double q2, Pile pile) {
		super(name);
		this.z1 = z1;
		this.z2 = z2;
		this.q1 = q1;
		this.q2 = q2;
		this.pile = pile;
	}

	@Override
	public double getZ1() {
		return z1;
	}

	@Override
	public void setZ1(double z1) {
		// The comparison is exact: setting the same double again leaves the modified state
		// untouched.
		if (z1 != this.z1) {
			setAsModified(this);
			this.z1 = z1;
		}
	}

	@Override
	public double getZ2() {
		return z2;
	}

	@Override
	public void setZ2(double z2) {
		if (z2 != this.z2) {
			setAsModified(this);
			this.z2 = z2;
		}
	}

	@Override
	public double getCharge1() {
		return q1;
	}

	@Override
	public void setCharge1(double charge1) {
		if (charge1 != q1) {
			setAsModified(this);
			q1 = charge1;
		}
	}

	@Override
	public double getCharge2() {
		return q2;
	}

	@Override
	public void setCharge2(double charge2) {
		if (charge2 != q2) {
			setAsModified(this);
			q2 = charge2;
		}
	}

	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		// Alone, the scale comes from this load: q1 = 10 and q2 = -4 give qMax 10.
		paint(g2d, reference, paintInfo, Math.max(Math.abs(q1), Math.abs(q2)));
	}

	/**
	 * Abscisse (m) de l'axe du pieu à la cote z, celle du repère sans pieu.
	 */
	static double axisX(Pile pile, O3DReference reference, double z) {
		// Only a StandardPile moves the axis with z; any other pile type, or null, gives the
		// reference's x at every z.
		return pile instanceof StandardPile ? ((StandardPile) pile).axisX(reference, z) : reference.getX();
	}

	/**
	 * Dessine le diagramme de la charge à gauche de l'axe (mètres), la plus grande densité qMax
	 * valant 3 m : un trapèze et des flèches vers l'axe.
	 */
	void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo, double qMax) {
		// A zero maximum leaves nothing to draw, and returning here also keeps f below from
		// dividing by zero.
		if (qMax == 0) {
			return;
		}
		// f turns a density into drawing units: qMax 10 gives f = 45 / 10 = 4.5, so q1 = 10 sits
		// 45 units (3 m) left of the axis, and a negative density draws to the right.
		double x1 = axisX(pile, reference, z1) * SCALE, x2 = axisX(pile, reference, z2) * SCALE, f = 3.0 * SCALE / qMax;
		// y is negated so that a higher z is drawn higher.
		double y1 = -z1 * SCALE, y2 = -z2 * SCALE;
		Path2D path = new Path2D.Double();
		path.moveTo(x1, y1);
		path.lineTo(x1 - q1 * f, y1);
		path.lineTo(x2 - q2 * f, y2);
		path.lineTo(x2, y2);
		path.closePath();
		g2d.setColor(new Color(255, 140, 0, 80));
		g2d.fill(path);
		g2d.setColor(new Color(200, 90, 0));
		g2d.setStroke(new AdaptiveStroke(1.5f, paintInfo));
		g2d.draw(path);
		// Gives about one arrow per metre of height, never fewer than one: z1 0 and z2 -5 give 75
		// units, 5 intervals and 6 arrows counting both ends.
		int arrows = Math.max(1, (int) Math.round(Math.abs(y2 - y1) / SCALE));
		for (int i = 0; i <= arrows; i++) {
			// t runs from 0 to 1, so x0, y and q are interpolated between the two ends, with q
			// already in drawing units.
			double t = (double) i / arrows, x0 = x1 + t * (x2 - x1), y = y1 + t * (y2 - y1), q = (q1 + t * (q2 - q1)) * f;
			g2d.draw(new Line2D.Double(x0 - q, y, x0, y));
			// The arrowhead takes the sign of q so that heads point at the axis from either side.
			// Its length is capped at a quarter metre (3.75 units).
			double head = Math.signum(q) * Math.min(Math.abs(q), SCALE / 4);
			g2d.draw(new Line2D.Double(x0, y, x0 - head, y - head / 2));
			g2d.draw(new Line2D.Double(x0, y, x0 - head, y + head / 2));
		}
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
		return exportToXMLImpl(elementName, true).setAttribute2("z1", z1).setAttribute2("z2", z2)
				.setAttribute2("charge1", q1).setAttribute2("charge2", q2);
	}

	public static class StandardDistributedLoadImporter implements XMLImporter<StandardDistributedLoad> {

		/**
		 * Le pieu doit être déjà relu, sous la clé "pieu".
		 */
		@Override
		public StandardDistributedLoad importFromXML(SmartElement element, ReferenceContainer referenceContainer)
				throws ReferenceNotFoundException, Exception {
			// charge1 and charge2 fall back to 0.0 when absent, unlike z1 and z2, which use the
			// form without a default; the pile is looked up under "pieu".
			return new StandardDistributedLoad(element.getAttributeValue2("name"),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "z1"), element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "z2"),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "charge1", 0.0),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "charge2", 0.0),
					referenceContainer.getReference("pieu", Pile.class));
		}
	}
}
