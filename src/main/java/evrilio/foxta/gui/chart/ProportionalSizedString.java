/*
 * A sized string that shrinks horizontally to fit a fraction of the curve width. For example, a
 * measured width of 200 against a curve width of 500 and a proportion of 0.3 (limit 150) gives an
 * x scale of 0.75; widths within the limit keep scale 1.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Dimension2D;

public class ProportionalSizedString extends DefaultSizedString {

    private final double widthProportion;

    public ProportionalSizedString(String text, double nativeSize, double widthProportion) {
        super(text, nativeSize);
        this.widthProportion = widthProportion;
    }

    @Override
    public double getXScale(Dimension2D stringDimensions, ChartContext chartContext) {
        if (stringDimensions.getWidth() > chartContext.getCurveWidth() * widthProportion) {
            return (chartContext.getCurveWidth() * widthProportion) / stringDimensions.getWidth();
        } else {
            return 1;
        }
    }
}
