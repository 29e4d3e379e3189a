/*
 * Holds one point load applied to a pile: its base cotation, the lateral force t, the moment m and
 * three spring stiffnesses. Each setter flags the object as modified only when the new value
 * differs. paint draws an arrow for t, scaled against a tMax given by the caller, and an arc for
 * m, both placed on the pile axis at coteBase. exportToXML writes every field as an attribute, and
 * the importer reads them back; the importer needs the pile already registered under "pieu".
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

import evrilio.common.model.LabelModel;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

public class StandardLocalLoad extends AbstractFoxtaObject implements LocalLoad,
		XMLExportable<StandardLocalLoad, StandardLocalLoad.StandardLocalLoadImporter> {

	/**
	 * t backs getEffortLateralPonctuel and m backs getMomentFlechissantPonctuel; the three k
	 * fields back the stiffness accessors below.
	 */
	private double coteBase, t, m, kTranslation, kRotation, kCouplee;
	/** Pieu sur lequel la charge se dessine. */
	private final Pile pile;

	public StandardLocalLoad(String name, double coteBase, Pile pile) {
		super(name);
		this.coteBase = coteBase;
		this.pile = pile;
	}

	@Override
	public double getCoteBase() {
		return coteBase;
	}

	@Override
	public void setCoteBase(double coteBase) {
		// The flag is raised before the assignment and only on a real change; since NaN != NaN is
		// true, setting NaN always flags the object.
		if (coteBase != this.coteBase) {
			setAsModified(this);
			this.coteBase = coteBase;
		}
	}

	@Override
	public double getEffortLateralPonctuel() {
		return t;
	}

	@Override
	public void setEffortLateralPonctuel(double effortLateralPonctuel) {
		if (effortLateralPonctuel != t) {
			setAsModified(this);
			t = effortLateralPonctuel;
		}
	}

	@Override
	public double getMomentFlechissantPonctuel() {
		return m;
	}

	@Override
	public void setMomentFlechissantPonctuel(double momentFlechissantPonctuel) {
		if (momentFlechissantPonctuel != m) {
			setAsModified(this);
			m = momentFlechissantPonctuel;
		}
	}

	@Override
	public double getRaideurRappelPonctuelleTranslation() {
		return kTranslation;
	}

	@Override
	public void setRaideurRappelPonctuelleTranslation(double raideur) {
		if (raideur != kTranslation) {
			setAsModified(this);
			kTranslation = raideur;
		}
	}

	@Override
	public double getRaideurRappelPonctuelleRotation() {
		return kRotation;
	}

	@Override
	public void setRaideurRappelPonctuelleRotation(double raideur) {
		if (raideur != kRotation) {
			setAsModified(this);
			kRotation = raideur;
		}
	}

	@Override
	public double getRaideurCouplee() {
		return kCouplee;
	}

	@Override
	public void setRaideurCouplee(double raideur) {
		if (raideur != kCouplee) {
			setAsModified(this);
			kCouplee = raideur;
		}
	}

	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		// Passing |t| as tMax makes a lone load's arrow exactly 3 scale units long whenever t is
		// not zero; when t is zero the arrow branch is skipped, so this zero tMax is never divided
		// by.
		paint(g2d, reference, paintInfo, Math.abs(t));
	}

	/**
	 * Flèche de l'effort T vers l'axe du pieu depuis la droite (le plus grand effort tMax valant
	 * 3 m) et, si M n'est pas nul, un arc autour du point d'application.
	 */
	void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo, double tMax) {
		// y is negated because screen y grows downward: with coteBase -5, y becomes 5 * s, below a
		// coteBase of 0.
		double s = StandardDistributedLoad.SCALE, x = StandardDistributedLoad.axisX(pile, reference, coteBase) * s, y = -coteBase * s;
		g2d.setStroke(new AdaptiveStroke(2f, paintInfo));
		g2d.setColor(Color.BLUE);
		if (t != 0) {
			// The arrow length is proportional to |t| / tMax: t = 50 and tMax = 200 give 0.75 * s.
			// The head's barb length is s / 4, and its sign follows t.
			double length = 3 * s * Math.abs(t) / tMax, head = Math.signum(t) * s / 4;
			// A positive t starts the shaft left of the axis and a negative t starts it right, so
			// the shaft always ends on the axis at x.
			double start = t > 0 ? x - length : x + length;
			g2d.draw(new Line2D.Double(start, y, x, y));
			// Both barbs go back from the tip by head; for t > 0 they point left, giving a head
			// that points right into the axis.
			g2d.draw(new Line2D.Double(x, y, x - head, y - Math.abs(head) / 2));
			g2d.draw(new Line2D.Double(x, y, x - head, y + Math.abs(head) / 2));
		}
		if (m != 0) {
			// The arc's square box of side s is centred on the load point; it starts at 30° and
			// sweeps 270°, counterclockwise for positive m and clockwise for negative m.
			g2d.draw(new Arc2D.Double(x - s / 2, y - s / 2, s, s, 30, Math.signum(m) * 270, Arc2D.OPEN));
		}
		// The colour is reset to black so that painters drawn afterwards do not inherit blue.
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
		return exportToXMLImpl(elementName, true).setAttribute2("coteBase", coteBase).setAttribute2("t", t).setAttribute2("m", m)
				.setAttribute2("kTranslation", kTranslation).setAttribute2("kRotation", kRotation).setAttribute2("kCouplee", kCouplee);
	}

	public static class StandardLocalLoadImporter implements XMLImporter<StandardLocalLoad> {

		/**
		 * Le pieu doit être déjà relu, sous la clé "pieu".
		 */
		@Override
		public StandardLocalLoad importFromXML(SmartElement element, ReferenceContainer referenceContainer)
				throws ReferenceNotFoundException, Exception {
			// getReference throws ReferenceNotFoundException when no pile is registered under
			// "pieu", so piles must be imported before their loads.
			StandardLocalLoad load = new StandardLocalLoad(element.getAttributeValue2("name"),
					element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "coteBase"), referenceContainer.getReference("pieu", Pile.class));
			// Fields are set directly and not through the setters, so importing does not flag the
			// load as modified; a missing attribute gives 0.0, which paint treats as nothing to
			// draw.
			load.t = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "t", 0.0);
			load.m = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "m", 0.0);
			load.kTranslation = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kTranslation", 0.0);
			load.kRotation = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kRotation", 0.0);
			load.kCouplee = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kCouplee", 0.0);
			return load;
		}
	}
}
