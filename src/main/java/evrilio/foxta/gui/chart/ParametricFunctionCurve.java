/*
 * Samples a parametric curve x(t), y(t) at evenly spaced values of t from minT to maxT and exposes
 * the samples as a single curve fragment. No points are stored: each getX or getY call recomputes
 * t from the index and evaluates the function, so the values reflect the functions at call time.
 * The shorter constructors default to 10 steps, black colour and solid style.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

import org.apache.commons.math3.analysis.UnivariateFunction;

import evrilio.common.Formatter;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class ParametricFunctionCurve implements Curve {

    private final UnivariateFunction xFunction;

    private final UnivariateFunction yFunction;

    private final double minT;

    private final double maxT;

    private final Formatter formatter;

    /**
     * Number of equal steps between minT and maxT. The fragment has one more point than this, so
     * both ends are sampled. With zero, index 0 yields t as NaN (0/0) and any other index yields
     * an infinite factor.
     */
    private final int discretization;

    private final Color color;

    private final CurveStyle style;

    public ParametricFunctionCurve(UnivariateFunction xFunction, UnivariateFunction yFunction,
            double minT, double maxT, Formatter formatter) {
        this(xFunction, yFunction, minT, maxT, formatter, 10);
    }

    public ParametricFunctionCurve(UnivariateFunction xFunction, UnivariateFunction yFunction,
            double minT, double maxT, Formatter formatter, int discretization) {
        this(xFunction, yFunction, minT, maxT, formatter, discretization, Color.BLACK, CurveStyle.SOLID);
    }

    public ParametricFunctionCurve(UnivariateFunction xFunction, UnivariateFunction yFunction,
            double minT, double maxT, Formatter formatter, Color color, CurveStyle style) {
        this(xFunction, yFunction, minT, maxT, formatter, 10, color, style);
    }

    public ParametricFunctionCurve(UnivariateFunction xFunction, UnivariateFunction yFunction,
            double minT, double maxT, Formatter formatter, int discretization,
            Color color, CurveStyle style) {
        this.xFunction = xFunction;
        this.yFunction = yFunction;
        this.minT = minT;
        this.maxT = maxT;
        this.formatter = formatter;
        this.discretization = discretization;
        this.color = color;
        this.style = style;
    }

    @Override
    public Naming getNaming() {
        return null;
    }

    @Override
    public Unit getUnit() {
        return null;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        return new SmartList<CurveFragment>().add2(new CurveFragment() {

            public boolean isEnvelopeCurve() {
                return false;
            }

            @Override
            public int getPointCount() {
                return discretization + 1;
            }

            @Override
            public double getX(int index) {
                double factor = ((double)index) / discretization;
                // Linear interpolation of the parameter. With minT 0, maxT 2 and 10 steps, index 3
                // gives factor 0.3 and t 0.6. This form returns maxT exactly at the last index.
                double t = minT * (1 - factor) + maxT * factor;
                return xFunction.value(t);
            }

            @Override
            public double getY(int index) {
                double factor = ((double)index) / discretization;
                double t = minT * (1 - factor) + maxT * factor;
                return yFunction.value(t);
            }

            @Override
            public PointStyle getPointStyle(int index) {
                return PointStyle.NONE;
            }

            @Override
            public Color getPointColor(int index) {
                // Point colour, fragment style and fragment colour are null here, so getColor and
                // getStyle hold the only colour and style this curve sets.
                return null;
            }

            @Override
            public CurveStyle getFragmentStyle() {
                return null;
            }

            @Override
            public Color getFragmentColor() {
                return null;
            }
        });
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public CurveStyle getStyle() {
        return style;
    }

    @Override
    public Formatter getFormatter() {
        return formatter;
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
