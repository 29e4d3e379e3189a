/*
 * Describes how a chart is drawn: axis ranges and log scales, a layout, legend row and column
 * counts, and a point selector per series.
 */
package evrilio.foxta.business.chartinfo;

import java.awt.geom.Point2D;

import org.jfree.data.Range;

import evrilio.common.Selector;

public interface ChartInfo {
	
	public static final int STANDARD_KEY_LAYOUT = -1;

	public Range getXRange();

	public boolean isHorizontalAxisLogarithmic();

	public Range getYRange();

	public boolean isVerticalAxisLogarithmic();

	public ChartLayout getChartLayout();

	public int getKeyRowCountForLayout();

	public int getKeyColumnCountForLayout();

	public Selector<? super Point2D> getPointSelector(final int seriesIndex);
}
