/*
 * Builds a curve with no point or line style whose two points are the corners of the x and y
 * ranges covered by a set of 2D results, widened by the margins the chart layout asks for. The
 * constructor scans every point of every result once for the minima and maxima, and falls back to
 * 0..1 when nothing was found. It then takes explicit ranges from the chart info when present, or
 * otherwise expands each data range by 10 % on each requested side. getFragments exposes the two
 * range corners computed there.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.jfree.data.Range;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.result.Result2D;

public class MarginCurve implements Curve {

    private final Range xRange;

    private final Range yRange;

    public MarginCurve(
        Supplier<Result2D[]> resultsProvider,
        BooleanSupplier invertedYProvider,
        Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier)
    {
        // Starting at opposite extremes lets the first point read set both min and max. -MAX_VALUE
        // is used because Double.MIN_VALUE is the smallest positive value, not the most negative
        // one.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;

        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (Result2D result : resultsProvider.get()) {
            for (int i = 0; i < result.size(); i++) {
                // Column 0 of each row is taken as x and column 1 as y.
                double x = result.get(i, 0);
                if (x < minX) {
                    minX = x;
                }
                if (x > maxX) {
                    maxX = x;
                }

                double y = result.get(i, 1);
                if (y < minY) {
                    minY = y;
                }
                if (y > maxY) {
                    maxY = y;
                }
            }
        }

        // The start values survive only when no result has a point, or when every value is NaN,
        // since NaN fails each comparison. Without 0..1, Range would get a lower bound above its
        // upper bound and reject it.
        if (minX == Double.MAX_VALUE || maxX == -Double.MAX_VALUE) {
            minX = 0;
            maxX = 1;
        }
        Range theXRange = new Range(minX, maxX);

        if (minY == Double.MAX_VALUE || maxY == -Double.MAX_VALUE) {
            minY = 0;
            maxY = 1;
        }
        Range theYRange = new Range(minY, maxY);

        ChartLayout chartLayout = chartInfoSupplier.get().getChartLayout();

        // An explicit x range from the chart info takes precedence over the data extent, and no
        // margin is added to it.
        if (chartInfoSupplier.get().getXRange() != null) {
            xRange = chartInfoSupplier.get().getXRange();
        } else {
            if (chartLayout.hasLeftMargin()) {
                if (chartLayout.hasRightMargin()) {
                    // Range.expand adds fractions of the range length. Data 0..10 with both
                    // margins becomes -1..11, and with a left margin only it becomes -1..10.
                    xRange = Range.expand(theXRange, 0.1, 0.1);
                } else {
                    xRange = Range.expand(theXRange, 0.1, 0.0);
                }
            } else {
                if (chartLayout.hasRightMargin()) {
                    xRange = Range.expand(theXRange, 0.0, 0.1);
                } else {
                    xRange = theXRange;
                }
            }
        }

        if (chartInfoSupplier.get().getYRange() != null) {
            yRange = chartInfoSupplier.get().getYRange();
        } else {
            // The inversion flag is read only when no explicit y range is set; the layout's top
            // and bottom answers depend on it.
            boolean invertedY = invertedYProvider.getAsBoolean();
            if (chartLayout.hasTopMargin(invertedY)) {
                if (chartLayout.hasBottomMargin(invertedY)) {
                    yRange = Range.expand(theYRange, 0.1, 0.1);
                } else {
                    // A top margin widens only the upper bound and a bottom margin only the lower
                    // bound, so 0..10 with a top margin becomes 0..11.
                    yRange = Range.expand(theYRange, 0.0, 0.1);
                }
            } else {
                if (chartLayout.hasBottomMargin(invertedY)) {
                    yRange = Range.expand(theYRange, 0.1, 0.0);
                } else {
                    yRange = theYRange;
                }
            }
        }
    }

    @Override
    public Naming getNaming() {
        return null;
    }

    @Override
    public Unit getUnit() {
        return Units.NO_UNIT;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // One fragment of two points: index 0 gives the lower bounds of both ranges, and any other
        // index gives the upper bounds.
        return new SmartList<CurveFragment>(1).add2(new CurveFragment() {

            @Override
            public int getPointCount() {
                return 2;
            }

            @Override
            public double getX(int index) {
                return index == 0 ?  xRange.getLowerBound() : xRange.getUpperBound();
            }

            @Override
            public double getY(int index) {
                return index == 0 ? yRange.getLowerBound() : yRange.getUpperBound();
            }

            @Override
            public PointStyle getPointStyle(int index) {
                return PointStyle.NONE;
            }

            @Override
            public Color getPointColor(int index) {
                return Color.BLACK;
            }

            @Override
            public CurveStyle getFragmentStyle() {
                return CurveStyle.NONE;
            }

            @Override
            public Color getFragmentColor() {
                return Color.BLACK;
            }
        });
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }

    @Override
    public CurveStyle getStyle() {
        return CurveStyle.NONE;
    }

    @Override
    public Formatter getFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_000;
    }

    @Override
    public boolean isShady() {
        return false;
    }

    @Override
    public Object getUserObject() {
        return null;
    }
}
