package evrilio.foxta.gui.chart;

import java.awt.geom.Rectangle2D;

/**
 * Simple implementation of the context of the chart with all required getters. This implementation is not
 * designed to be extended.
 */
public class DefaultChartContext implements ChartContext {

	/**
	 * The rectangle is kept by reference, so later changes to it are seen through getCellBounds.
	 */
	private final Rectangle2D cellBounds;
	private final double curveWidth, curveHeight, mainRatio;

	public DefaultChartContext(final Rectangle2D cellBounds,
			final double curveWidth, final double curveHeight, final double mainRatio) {
		super();
		this.cellBounds = cellBounds;
		this.curveWidth = curveWidth;
		this.curveHeight = curveHeight;
		// Scale factor applied to native sizes, as in DefaultSizedString.getSize.
		this.mainRatio = mainRatio;
	}

	@Override
	public Rectangle2D getCellBounds() {
		return this.cellBounds;
	}

	@Override
	public double getCurveWidth() {
		return this.curveWidth;
	}

	@Override
	public double getCurveHeight() {
		return this.curveHeight;
	}

	@Override
	public double getMainRatio() {
		return this.mainRatio;
	}
}
