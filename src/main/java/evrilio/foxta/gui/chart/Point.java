/*
 * Represents a single plotted point as a one-point curve fragment. Every index passed to the
 * getters returns the same stored coordinates, style and colour, and no fragment line style or
 * colour is set.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

public class Point implements CurveFragment {

    private final double x;

    private final double y;

    private final PointStyle style;

    private final Color color;

    public Point(double x, double y) {
        // When only coordinates are given, the style and colour are left null.
        this(x, y, null, null);
    }

    public Point(double x, double y, PointStyle style, Color color) {
        this.x = x;
        this.y = y;
        this.style = style;
        this.color = color;
    }

    public boolean isEnvelopeCurve() {
        return false;
    }

    @Override
    public int getPointCount() {
        return 1;
    }

    @Override
    public double getX(int index) {
        return x;
    }

    @Override
    public double getY(int index) {
        return y;
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return style;
    }

    @Override
    public Color getPointColor(int index) {
        return color;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return null;
    }

    @Override
    public Color getFragmentColor() {
        return null;
    }
}
