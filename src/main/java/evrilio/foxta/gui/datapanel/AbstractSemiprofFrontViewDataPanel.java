/*
 * Provides the front-view behaviour shared by semiprof variant panels: two view types with the
 * global Y front view as default, chart bounds sized from the foundation shape and terrain, and
 * per-view visibilities. The view type passed in selects the horizontal dimension, the axis label
 * and the load group. The print shot instead reads the current view and visibilities from the main
 * frame. Hover info and the configuration panel are null.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.SemiprofGraphicsPrintShot;

public abstract class AbstractSemiprofFrontViewDataPanel extends AbstractDataPanel<SemiprofVariant> {

	protected AbstractSemiprofFrontViewDataPanel(String titre, SemiprofVariant variant) {
		super(titre, variant);
	}

	@Override
	public void clearSelections() {
		// does nothing
	}
	
	@Override
	public Sequence<ViewType> getViewTypes() {
		return new SmartList<ViewType>()
				.add2(ViewType.GLOBAL_Y_FRONT_REAL_VIEW)
				.add2(ViewType.GLOBAL_X_FRONT_REAL_VIEW);
	}

	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_Y_FRONT_REAL_VIEW;
	}
	
	
	/**
	 * Builds a vertical system with increasing axes. Its horizontal bounds widen with the
	 * foundation size, and its vertical bounds lie between the terrain's last soil layer cotation
	 * and the foundation top.
	 */
	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
	
		// Base half-widths of 7 on each side of the centre at 9, with margins of 4 on the left and
		// 10 on the right.
		double leftThickness, rightThickness, leftTextMargin, rightTextMargin, xPileCenter;
		leftThickness = 7;
		rightThickness = 7;
		leftTextMargin = 4;
		rightTextMargin = 10;
		xPileCenter = 9;

		// Uses the diameter when circular. Otherwise it uses the Y length in the X-front view, and
		// in the Y-front view the X length (or the X base length for other shapes).
		double dimH;
		if (variant.getFoundationShape() == FoundationShape.CIRCULAR)
			dimH = variant.getDiameter();
		else if (variant.getFoundationShape() == FoundationShape.RECTANGULAR)
			dimH = viewType == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? variant.getYLength() : variant.getXLength();
		else
			dimH = viewType == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? variant.getYLength() : variant.getXBaseLength();
		// Only the part beyond 5 widens the view, split equally. A diameter of 8 gives added 3,
		// half-widths of 8.5 and bounds from 9 − 8.5 − 4 = −3.5 to 9 + 8.5 + 10 = 27.5. Any
		// dimension up to 5 keeps −2 to 26.
		double added = Math.max(0, dimH - 5);
		leftThickness += added / 2;
		rightThickness += added / 2;
		
		// With an empty terrain, both vertical values equal the foundation top cotation, giving a
		// zero-height range.
		GraphicalBounds graphicalBounds = new DefaultGraphicalBounds(
				xPileCenter - leftThickness - leftTextMargin,
				xPileCenter + rightThickness + rightTextMargin,
				variant.getTerrain().isEmpty() ?
						variant.getFoundationTopCotation()
						: variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1),
				variant.getFoundationTopCotation()
		);
		
		return CoordinateSystemInfoBuilder
			.instance()
			.setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
			.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS)
			.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
			.setHorizontalLabel(viewType == ViewType.GLOBAL_X_FRONT_REAL_VIEW ? "Y" : "X")
			.setVerticalLabel("Z")
			.setGraphicalBounds(graphicalBounds)
			.build();
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}
	

	/**
	 * Reads the main frame's current visibilities and view type, so the main frame and its
	 * graphical panel must exist when this is called.
	 */
	@Override
	public GraphicsPrintShot<SemiprofVariant> getGraphicsPrintShot() {
		return new SemiprofGraphicsPrintShot(
				variant,
				this,
				MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(),
				MainFrame.getMainFrame().getGraphicalPanel().getViewType()
		);
	}
	
	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		// Each view shows the load group of the other axis: the X-front view gets the Y group and
		// any other view type the X group. All three objects start visible.
		if(viewType == ViewType.GLOBAL_X_FRONT_REAL_VIEW) {
			return new SmartList<FoxtaObjectVisibility>()
					.add2(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true))
					.add2(new DefaultFoxtaObjectVisibility(variant.getFoundation(), true))
					.add2(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadGroupY(), true));
			
		}else {
			return new SmartList<FoxtaObjectVisibility>()
					.add2(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true))
					.add2(new DefaultFoxtaObjectVisibility(variant.getFoundation(), true))
					.add2(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadGroupX(), true));
		}
	}

	
	
	
	
	@Override
	public MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType) {
		return null;
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		return null; // no configuration panel
	}


}
