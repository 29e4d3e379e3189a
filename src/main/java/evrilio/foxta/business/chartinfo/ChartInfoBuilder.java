/*
 * Builds a ChartInfo by chaining setters on one private ChartInfoImpl created with the builder,
 * obtained through instance() since the constructor is private. Each setter writes straight into
 * that object and returns the builder, and build() returns that same object rather than a copy, so
 * setters called after build() still change the returned ChartInfo. Unset values keep the defaults
 * from ChartInfoImpl's constructor.
 */
package evrilio.foxta.business.chartinfo;

import java.awt.geom.Point2D;

import org.jfree.data.Range;

import evrilio.common.Selector;

public class ChartInfoBuilder {

	private final ChartInfoImpl chartInfo;

	private ChartInfoBuilder() {
		chartInfo = new ChartInfoImpl();
	}

	public ChartInfoBuilder setXRange(final Range xRange) {
		chartInfo.setXRange(xRange);
		return this;
	}

	public ChartInfoBuilder setXRange(final double min, final double max) {
		chartInfo.setXRange(new Range(min, max));
		return this;
	}
	
	public ChartInfoBuilder setYRange(final Range yRange) {
		chartInfo.setYRange(yRange);
		return this;
	}

	public ChartInfoBuilder setYRange(final double min, final double max) {
		chartInfo.setYRange(new Range(min, max));
		return this;
	}
	
	/**
	 * Copies both ranges from the provider at call time; whichever of this and the single-range
	 * setters runs last wins.
	 */
	public ChartInfoBuilder setRanges(final RangeProvider rangeProvider) {
		chartInfo.setXRange(rangeProvider.getXRange());
		chartInfo.setYRange(rangeProvider.getYRange());
		return this;
	}
	
	public ChartInfoBuilder setHorizontalAxisLogarithmic(final boolean horizontalAxisLogarithmic) {
		chartInfo.setHorizontalAxisLogarithmic(horizontalAxisLogarithmic);
		return this;
	}

	public ChartInfoBuilder setVerticalAxisLogarithmic(final boolean verticalAxisLogarithmic) {
		chartInfo.setVerticalAxisLogarithmic(verticalAxisLogarithmic);
		return this;
	}

	/**
	 * Also resets the column count to 1, so setKeyColumnCountForLayout must come after it: rows 2
	 * then columns 3 gives 2 by 3, while the reverse order ends at 2 by 1.
	 */
	public ChartInfoBuilder setKeyRowCountForLayout(final int keyRowCountForLayout) {
		chartInfo.setKeyRowCountForLayout(keyRowCountForLayout);
		chartInfo.setKeyColumnCountForLayout(1);
		return this;
	}
	
	public ChartInfoBuilder setKeyColumnCountForLayout(final int keyColumnCountForLayout) {
		chartInfo.setKeyColumnCountForLayout(keyColumnCountForLayout);
		return this;
	}
	
	public ChartInfoBuilder setChartLayout(final ChartLayout chartLayout) {
		chartInfo.setChartLayout(chartLayout);
		return this;
	}

	/**
	 * Wraps the one selector in a one-element array; through the fallback in getPointSelector it
	 * then serves every series index.
	 */
	public ChartInfoBuilder setPointSelector(final Selector<? super Point2D> pointSelector) {
		return setPointSelectors(pointSelector);
	}

	/**
	 * Keeps the given array itself, not a copy, so later changes to a caller-supplied array show
	 * in the built ChartInfo.
	 */
	public ChartInfoBuilder setPointSelectors(final Selector<? super Point2D>... pointSelectors) {
		chartInfo.setPointSelectors(pointSelectors);
		return this;
	}

	public ChartInfo build() {
		return chartInfo;
	}

	public static ChartInfoBuilder instance() {
		return new ChartInfoBuilder();
	}

	private static class ChartInfoImpl implements ChartInfo {

		private Range xRange;
		private boolean horizontalAxisLogarithmic;
		private Range yRange;
		private boolean verticalAxisLogarithmic;
		private Selector<? super Point2D>[] pointSelectors;
		private ChartLayout chartLayout;
		private int keyRowCountForLayout;
		private int keyColumnCountForLayout;

		public ChartInfoImpl() {
			//default values
			xRange = null;
			horizontalAxisLogarithmic = false;
			yRange = null;
			verticalAxisLogarithmic = false;
			// An empty array, not null, so getPointSelector reaches its fallback and returns null
			// instead of failing when no selector was set.
			pointSelectors = new Selector[0];
			chartLayout = ChartLayout.FRAMED_CHART;
			keyRowCountForLayout = ChartInfo.STANDARD_KEY_LAYOUT;
			keyColumnCountForLayout = ChartInfo.STANDARD_KEY_LAYOUT;
		}

		@Override
		public Range getXRange() {
			return xRange;
		}

		/**
		 * Setters are private, yet the enclosing builder can call them; code holding only the
		 * ChartInfo type sees no way to modify it.
		 */
		private void setXRange(final Range xRange) {
			this.xRange = xRange;
		}

		@Override
		public boolean isHorizontalAxisLogarithmic() {
			return horizontalAxisLogarithmic;
		}

		private void setHorizontalAxisLogarithmic(final boolean horizontalAxisLogarithmic) {
			this.horizontalAxisLogarithmic = horizontalAxisLogarithmic;
		}

		@Override
		public Range getYRange() {
			return yRange;
		}

		private void setYRange(final Range yRange) {
			this.yRange = yRange;
		}

		@Override
		public boolean isVerticalAxisLogarithmic() {
			return verticalAxisLogarithmic;
		}

		private void setVerticalAxisLogarithmic(final boolean verticalAxisLogarithmic) {
			this.verticalAxisLogarithmic = verticalAxisLogarithmic;
		}

		@Override
		public ChartLayout getChartLayout() {
			return chartLayout;
		}

		private void setChartLayout(final ChartLayout chartLayout) {
			this.chartLayout = chartLayout;
		}

		@Override
		public int getKeyRowCountForLayout() {
			return keyRowCountForLayout;
		}

		private void setKeyRowCountForLayout(final int keyRowCountForLayout) {
			this.keyRowCountForLayout = keyRowCountForLayout;
		}

		@Override
		public int getKeyColumnCountForLayout() {
			return keyColumnCountForLayout;
		}

		private void setKeyColumnCountForLayout(final int keyColumnCountForLayout) {
			this.keyColumnCountForLayout = keyColumnCountForLayout;
		}
	
		/**
		 * With two selectors, index 1 gives the second, and index 5 or -1 also gives the second,
		 * since a negative index throws the same exception.
		 */
		@Override
		public Selector<? super Point2D> getPointSelector(final int seriesIndex) {
			try{
				return pointSelectors[seriesIndex];
			} catch (IndexOutOfBoundsException ioobe){}
			// fall back to the last selector, or null when there is none
			try {
				return pointSelectors[pointSelectors.length -1];
			} catch (IndexOutOfBoundsException ioobe) {
				return null;
			}
		}
		
		private void setPointSelectors(final Selector<? super Point2D>[] pointSelectors) {
			this.pointSelectors = pointSelectors;
		}
	}
}
