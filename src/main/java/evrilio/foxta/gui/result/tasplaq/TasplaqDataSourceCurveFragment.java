/*
 * Exposes one Series.Fragment to the chart as a CurveFragment. The point count and coordinates are
 * read through from the wrapped fragment on each call, while every style method returns a constant
 * and ignores the index, so all points and segments look the same.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.Color;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;
import evrilio.foxta.gui.result.Series;

/**
 * Un morceau de série d'une coupe, tracé en trait noir plein, sans marque aux points.
 */
public class TasplaqDataSourceCurveFragment implements CurveFragment {

	/**
	 * Not copied, so later changes to the fragment's arrays show up in the chart.
	 */
	private final Series.Fragment fragment;

	public TasplaqDataSourceCurveFragment(Series.Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getPointCount() {
		return fragment.getPointCount();
	}

	@Override
	public double getX(int index) {
		return fragment.getX(index);
	}

	@Override
	public double getY(int index) {
		return fragment.getY(index);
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
		return CurveStyle.SOLID;
	}

	@Override
	public Color getFragmentColor() {
		return Color.BLACK;
	}
}
