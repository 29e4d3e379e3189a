package evrilio.foxta.gui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Texte vu comme une forme (son contour), placé par un point d'ancrage : on peut le remplir et
 * en tracer le bord comme tout autre forme du dessin.
 */
public abstract class AbstractFontShape implements Shape {

	/**
	 * Position du point d'ancrage par rapport au texte.
	 */
	public enum AnchorLocation {
		/** Ancre au bord droit du texte, à mi-hauteur. */
		RIGHT_AND_VERTICALLY_CENTERED,
		/** Ancre au bord gauche du texte, à mi-hauteur. */
		LEFT_AND_VERTICALLY_CENTERED
	}

	private final Shape shape;

	/**
	 * Le contour de text dans font, ancré en (x, y) (unités du dessin).
	 */
	protected AbstractFontShape(String text, Font font, double x, double y, AnchorLocation anchor, Graphics2D g2d) {
		Shape outline = font.createGlyphVector(g2d.getFontRenderContext(), text).getOutline();
		Rectangle2D b = outline.getBounds2D();
		double dx = anchor == AnchorLocation.RIGHT_AND_VERTICALLY_CENTERED ? x - b.getMaxX() : x - b.getMinX();
		shape = AffineTransform.getTranslateInstance(dx, y - b.getCenterY()).createTransformedShape(outline);
	}

	@Override
	public Rectangle getBounds() {
		return shape.getBounds();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return shape.getBounds2D();
	}

	@Override
	public boolean contains(double x, double y) {
		return shape.contains(x, y);
	}

	@Override
	public boolean contains(Point2D p) {
		return shape.contains(p);
	}

	@Override
	public boolean intersects(double x, double y, double w, double h) {
		return shape.intersects(x, y, w, h);
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		return shape.intersects(r);
	}

	@Override
	public boolean contains(double x, double y, double w, double h) {
		return shape.contains(x, y, w, h);
	}

	@Override
	public boolean contains(Rectangle2D r) {
		return shape.contains(r);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		return shape.getPathIterator(at);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return shape.getPathIterator(at, flatness);
	}
}
