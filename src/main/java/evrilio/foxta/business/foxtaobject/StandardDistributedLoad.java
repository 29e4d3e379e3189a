package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

public class StandardDistributedLoad extends AbstractFoxtaObject implements DistributedLoad {

	/** Unités du dessin par mètre, comme la fondation. */
	static final double SCALE = 15.0;

	private double z1, z2;
	private final double q1, q2;

	public StandardDistributedLoad(String name, double z1, double z2, double q1, double q2) {
		super(name);
		this.z1 = z1;
		this.z2 = z2;
		this.q1 = q1;
		this.q2 = q2;
	}

	@Override
	public double getZ1() {
		return z1;
	}

	@Override
	public void setZ1(double z1) {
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
	public double getQ1() {
		return q1;
	}

	@Override
	public double getQ2() {
		return q2;
	}

	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		paint(g2d, reference, paintInfo, Math.max(Math.abs(q1), Math.abs(q2)));
	}

	/**
	 * Dessine le diagramme de la charge à gauche de l'abscisse reference.getX() (mètres), la plus
	 * grande densité qMax valant 3 m : un trapèze et des flèches vers l'axe.
	 */
	void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo, double qMax) {
		if (qMax == 0) {
			return;
		}
		double x0 = reference.getX() * SCALE, f = 3.0 * SCALE / qMax;
		double y1 = -z1 * SCALE, y2 = -z2 * SCALE;
		Path2D path = new Path2D.Double();
		path.moveTo(x0, y1);
		path.lineTo(x0 - q1 * f, y1);
		path.lineTo(x0 - q2 * f, y2);
		path.lineTo(x0, y2);
		path.closePath();
		g2d.setColor(new Color(255, 140, 0, 80));
		g2d.fill(path);
		g2d.setColor(new Color(200, 90, 0));
		g2d.setStroke(new AdaptiveStroke(1.5f, paintInfo));
		g2d.draw(path);
		int arrows = Math.max(1, (int) Math.round(Math.abs(y2 - y1) / SCALE));
		for (int i = 0; i <= arrows; i++) {
			double t = (double) i / arrows, y = y1 + t * (y2 - y1), q = (q1 + t * (q2 - q1)) * f;
			g2d.draw(new Line2D.Double(x0 - q, y, x0, y));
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
}
