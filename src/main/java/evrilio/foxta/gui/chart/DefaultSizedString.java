/*
 * Text whose native size is scaled by the chart's main ratio, so native size 10 with ratio 1.5
 * gives 15. The horizontal scale is always 1, whatever the measured string dimensions.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Dimension2D;

/**
 * Default implementation of text with size.
 */
public class DefaultSizedString implements SizedString {

	private final String text;
	private final double nativeSize;

	public DefaultSizedString(final String text, final double nativeSize) {
		super();
		this.text = text;
		this.nativeSize = nativeSize;
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public double getSize(final ChartContext context) {
		return context.getMainRatio() * this.nativeSize;
	}

	@Override
	public double getXScale(final Dimension2D stringDimensions, final ChartContext context) {
		return 1;
	}
}
