/*
 * Draws a semi-deep foundation in a 2D section view and rebuilds it from XML. The foundation's
 * shape, diameter, X/Y lengths and top cotation are not stored here; they come from the current
 * variant of the Semiprof module each time paint runs. The held Terrain supplies only the bottom
 * cotation. paint builds a shape and a gradient for the current foundation shape, then fills and
 * outlines it. It then adds "+"/"-" side labels for rectangular and trapezoidal shapes. The nested
 * importer rebuilds the object from the "terrain" reference alone.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.Resource;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.AbstractFontShape;
import evrilio.foxta.gui.adaptive.AdaptiveFontShape;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;
import evrilio.foxta.gui.adaptive.ZoomBound;

public class StandardSemiDeepFoundation extends AbstractFoxtaObject implements SemiDeepFoundation,
		XMLExportable<StandardSemiDeepFoundation, StandardSemiDeepFoundation.StandardSemiDeepFoundationImporter> {

	/**
	 * Sole source of the foundation's lower edge: getBottomCotation is read again on every paint
	 * rather than cached.
	 */
	private final Terrain terrain;
	/**
	 * Localized label resolved once when the class loads and passed to the superclass constructor
	 * as the object's name.
	 */
	private static final String FOUNDATION = Resource.getLabel("fondation");

	public StandardSemiDeepFoundation(Terrain terrain) {
		super(FOUNDATION);
		this.terrain = terrain;
	}

	/**
	 * Returns without drawing when the visibility provider hides this object. Drawing coordinates
	 * are model values multiplied by fact, with x centred on 130 and y set to minus the cotation.
	 * So the shape spans y from -topCotation*fact to -bottomCotation*fact; for example, top 0 and
	 * bottom -10 give y 0 to 150.
	 */
	@Override
	public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			return;
		}
		Shape shape;
		Paint paint;
		// scale factor applied to model coordinates
		double fact = 15.0;
		// A circular foundation is drawn as a box as wide as the diameter in every view type. The
		// gradient runs horizontally from the left edge to the centre line at the top cotation,
		// and past that point the colour stays dark gray. Example: diameter 2 gives x 115 to 145
		// and a gradient from 115 to 130.
		if (Semiprof.getModule().getCurrentVariant().getFoundationShape() == FoundationShape.CIRCULAR) {
			double dimH = Semiprof.getModule().getCurrentVariant().getDiameter();
			shape = new Rectangle2D.Double(130.0 - dimH / 2.0 * fact,
					-Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() * fact, dimH * fact,
					(Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() - terrain.getBottomCotation()) * fact);
			Color couleur1 = Color.GRAY.brighter();
			Color couleur2 = Color.GRAY.darker();
			float dimHf = (float) dimH;
			paint = new GradientPaint(130.0f - dimHf / 2.0f * (float) fact,
					(float) (-Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() * fact), couleur1,
					130.0f, (float) (-Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() * fact), couleur2);
		} else if (Semiprof.getModule().getCurrentVariant().getFoundationShape() == FoundationShape.RECTANGULAR) {
			// The visible width depends on the view: the Y length in GLOBAL_X_FRONT_REAL_VIEW, the
			// X length in every other view.
			double dimH = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? Semiprof
					.getModule().getCurrentVariant().getYLength() : Semiprof
					.getModule().getCurrentVariant().getXLength();
			shape = new Rectangle2D.Double(130.0 - dimH / 2.0 * fact,
					-Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() * fact, dimH * fact,
					(Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() - terrain.getBottomCotation()) * fact);
			Color couleur1 = Color.GRAY.brighter();
			Color couleur2 = Color.GRAY.darker();
			float dimHf = (float) dimH;

			// Unlike the circular case, this gradient runs diagonally from the box's top-left
			// corner to its bottom-right corner.
			paint = new GradientPaint(130.0f - dimHf / 2.0f * (float) fact,
					(float) (-Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() * fact), couleur1,
					130.0f + dimHf / 2.0f * (float) fact, (float) (-terrain.getBottomCotation() * fact), couleur2);
		} else {
			// Any other shape is drawn as a four-sided path with a top width and a base width. In
			// GLOBAL_X_FRONT_REAL_VIEW both widths are the Y length, so the path is a plain
			// rectangle there.
			double dimHTop = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? Semiprof
					.getModule().getCurrentVariant().getYLength() : Semiprof
					.getModule().getCurrentVariant().getXTopLength();
			double dimHBase = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? Semiprof
					.getModule().getCurrentVariant().getYLength() : Semiprof
					.getModule().getCurrentVariant().getXBaseLength();
			Path2D path = new Path2D.Double();
			path.moveTo(130.0 - dimHBase / 2.0 * fact, -Semiprof.getModule().getCurrentVariant()
					.getFoundationTopCotation() * fact);
			// The top edge starts at the base's left end and is dimHTop long, so the left side is
			// vertical and only the right side slopes. Example: base 4, top 2 gives top x 100 to
			// 130 and bottom x 100 to 160.
			path.lineTo(130.0 + (dimHBase / 2.0 - dimHBase + dimHTop) * fact, -Semiprof
					.getModule().getCurrentVariant().getFoundationTopCotation()
					* fact);
			path.lineTo(130.0 + dimHBase / 2.0 * fact, -terrain.getBottomCotation()
					* fact);
			path.lineTo(130.0 - dimHBase / 2.0 * fact, -terrain.getBottomCotation()
					* fact);
			path.closePath();
			shape = path;
			Color couleur1 = Color.GRAY.brighter();
			Color couleur2 = Color.GRAY.darker();
			float dimHf = (float) dimHBase;

			paint = new GradientPaint(130.0f - dimHf / 2.0f * (float) fact,
					(float) (-Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() * fact), couleur1,
					130.0f + dimHf / 2.0f * (float) fact, (float) (-terrain.getBottomCotation() * fact), couleur2);
		}
		// The shape is filled before it is outlined, so the dark gray border is painted over the
		// gradient's edge.
		g2d.setPaint(paint);
		g2d.fill(shape);
		g2d.setStroke(new AdaptiveStroke(2.0f, paintInfo));
		g2d.setPaint(Color.DARK_GRAY);
		g2d.draw(shape);
		// Label positions are in model units (130 / fact recovers the centre line), not scaled
		// coordinates. "+" is anchored right, 0.25 inside the right edge and 1 above mid-height;
		// "-" is anchored left, 0.25 inside the left edge and 1 below. Example: X length 4 puts
		// "+" at about 10.42 and "-" at about 6.92. Circular foundations get no labels.
		if (Semiprof.getModule().getCurrentVariant().getFoundationShape() == FoundationShape.RECTANGULAR) {
			double dimH = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? Semiprof
					.getModule().getCurrentVariant().getYLength() : Semiprof
					.getModule().getCurrentVariant().getXLength();
			String string = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? "Y+"
					: "X+";
			AdaptiveFontShape fontShape = new AdaptiveFontShape(string,
					130.0 / fact + dimH / 2.0 - 0.25,
					(Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() + terrain
							.getBottomCotation()) / 2.0 + 1.0, 15.0,
					AbstractFontShape.AnchorLocation.RIGHT_AND_VERTICALLY_CENTERED, g2d, paintInfo,
					ZoomBound.ZOOM_OUT_LIMIT.setValue(0.2));
			// Each label is stroked in white and then filled in black, leaving a white rim around
			// the dark text over the gray fill.
			g2d.setColor(Color.WHITE);
			g2d.draw(fontShape);
			g2d.setPaint(Color.BLACK);
			g2d.fill(fontShape);
			string = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? "Y-" : "X-";
			fontShape = new AdaptiveFontShape(string, 130.0 / fact - dimH / 2.0
					+ 0.25, (Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() + terrain
					.getBottomCotation()) / 2.0 - 1.0, 15.0,
					AbstractFontShape.AnchorLocation.LEFT_AND_VERTICALLY_CENTERED, g2d, paintInfo,
					ZoomBound.ZOOM_OUT_LIMIT.setValue(0.2));
			g2d.setColor(Color.WHITE);
			g2d.draw(fontShape);
			g2d.setPaint(Color.BLACK);
			g2d.fill(fontShape);
		} else if (Semiprof.getModule().getCurrentVariant().getFoundationShape() == FoundationShape.TRAPEZOIDAL) {
			double dimHTop = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? Semiprof
					.getModule().getCurrentVariant().getYLength() : Semiprof
					.getModule().getCurrentVariant().getXTopLength();
			double dimHBase = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? Semiprof
					.getModule().getCurrentVariant().getYLength() : Semiprof
					.getModule().getCurrentVariant().getXBaseLength();
			String string = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? "Y+"
					: "X+";
			// This x reduces to centre + dimHTop / 2 - 0.25; for example, base 4 and top 2 give
			// 8.667 + 1 - 0.25 ≈ 9.42. The "-" label below uses the base's left end, which is also
			// the top's left end.
			AdaptiveFontShape fontShape = new AdaptiveFontShape(string,
					130.0 / fact + dimHBase / 2.0 - dimHBase / 2.0 + dimHTop / 2.0
							- 0.25, (Semiprof.getModule().getCurrentVariant()
							.getFoundationTopCotation() + terrain.getBottomCotation()) / 2.0 + 1.0,
					15.0, AbstractFontShape.AnchorLocation.RIGHT_AND_VERTICALLY_CENTERED, g2d, paintInfo,
					ZoomBound.ZOOM_OUT_LIMIT.setValue(0.2));
			g2d.setColor(Color.WHITE);
			g2d.draw(fontShape);
			g2d.setPaint(Color.BLACK);
			g2d.fill(fontShape);
			string = paintInfo.getViewType() == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? "Y-" : "X-";
			fontShape = new AdaptiveFontShape(string, 130.0 / fact - dimHBase / 2.0
					+ 0.25, (Semiprof.getModule().getCurrentVariant().getFoundationTopCotation() + terrain
					.getBottomCotation()) / 2.0 - 1.0, 15.0,
					AbstractFontShape.AnchorLocation.LEFT_AND_VERTICALLY_CENTERED, g2d, paintInfo,
					ZoomBound.ZOOM_OUT_LIMIT.setValue(0.2));
			g2d.setColor(Color.WHITE);
			g2d.draw(fontShape);
			g2d.setPaint(Color.BLACK);
			g2d.fill(fontShape);
		}

		// Leaves the graphics colour set to black for whatever is painted next.
		g2d.setColor(Color.BLACK);

	}

	/**
	 * Builds a new SimpleNameProvider on every call; paintInfo is not consulted.
	 */
	@Override
	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new SimpleNameProvider();
	}

	@Override
	public Image getThumbnail(PaintInfo paintInfo) {
		return null;
	}

	/**
	 * Export consists of exportToXMLImpl's output alone; this class writes nothing of its own,
	 * which matches the importer reading nothing from the element.
	 */
	@Override
	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName, true);
		return element;
	}

	public static class StandardSemiDeepFoundationImporter implements XMLImporter<StandardSemiDeepFoundation> {

		/**
		 * Reads nothing from the element: the foundation is rebuilt from the Terrain registered
		 * under "terrain". That terrain must therefore be in the container before this import
		 * runs.
		 */
		@Override
		public StandardSemiDeepFoundation importFromXML(SmartElement element,
				ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
			StandardSemiDeepFoundation semiDeepFoundation = new StandardSemiDeepFoundation((Terrain) referenceContainer.getReference("terrain", Terrain.class));
			return semiDeepFoundation;
		}

	}
}
