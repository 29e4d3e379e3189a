/*
 * Adapts an already computed Result2D into a CurveFragment for one series. Every call reads its
 * suppliers again, so the fragment follows whatever result, series index, colors and strokes they
 * hold at that moment. Coordinates come from columns 0 and 1 of each result row. Styles and colors
 * come from the series lists at the supplied series index, and fall back to the CurveBridge
 * default arrays when that lookup throws IndexOutOfBoundsException.
 */
package evrilio.foxta.gui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.resultpanel.ResultPanel;

/** Creates a curve fragment based on a result 2D already computed. */
public class CurveFragmentBridge implements CurveFragment {

	private final IntSupplier indexProvider;
	private final Supplier<Result2D> resultProvider;
	private final Supplier<Sequence<Color>> seriesColorsProvider;
	private final Supplier<Sequence<Stroke>> seriesStrokesProvider;

	public CurveFragmentBridge(IntSupplier indexProvider, Supplier<Result2D> resultProvider,
			Supplier<Sequence<Color>> seriesColorsProvider, Supplier<Sequence<Stroke>> seriesStrokesProvider) {
		this.indexProvider = indexProvider;
		this.resultProvider = resultProvider;
		this.seriesColorsProvider = seriesColorsProvider;
		this.seriesStrokesProvider = seriesStrokesProvider;
	}

	@Override
	public int getPointCount() {
		return resultProvider.get().size();
	}

	@Override
	public double getX(int index) {
		return resultProvider.get().get(index, 0);
	}

	@Override
	public double getY(int index) {
		return resultProvider.get().get(index, 1);
	}

	/**
	 * The point index is not used, so every point shares the series stroke. A stroke identical to
	 * ResultPanel.NO_STROKE gives circular markers, so a series drawn without lines still shows
	 * its points; NO_POINT hides the markers; any other stroke gives little points.
	 */
	@Override
	public PointStyle getPointStyle(int index) {
		Stroke stroke;
		try {
			stroke = seriesStrokesProvider.get().get(indexProvider.getAsInt());
		}
		catch (IndexOutOfBoundsException nslex) {
			// Wraps the series index over the defaults by remainder; with four default strokes,
			// series 6 would take entry 2.
			stroke = CurveBridge.DEFAULT_SERIES_STROKES[indexProvider.getAsInt()
					% CurveBridge.DEFAULT_SERIES_STROKES.length];
		}
		if (stroke == ResultPanel.NO_STROKE)
			return PointStyle.CIRCULAR;
		if (stroke == ResultPanel.NO_POINT)
			return PointStyle.NONE;
		return PointStyle.LITTLE_POINT;
	}

	@Override
	public Color getPointColor(int index) {
		try {
			return seriesColorsProvider.get().get(indexProvider.getAsInt());
		}
		catch (IndexOutOfBoundsException nslex) {
			return CurveBridge.DEFAULT_SERIES_COLORS[indexProvider.getAsInt()
					% CurveBridge.DEFAULT_SERIES_COLORS.length];
		}
	}

	/**
	 * NO_STROKE means no joining lines; a BasicStroke with a dash array reads as dashed, and every
	 * other stroke, NO_POINT included, reads as solid.
	 */
	@Override
	public CurveStyle getFragmentStyle() {
		Stroke stroke;
		try {
			stroke = seriesStrokesProvider.get().get(indexProvider.getAsInt());
		}
		catch (IndexOutOfBoundsException nslex) {
			stroke = CurveBridge.DEFAULT_SERIES_STROKES[indexProvider.getAsInt()
					% CurveBridge.DEFAULT_SERIES_STROKES.length];
		}
		if (stroke == ResultPanel.NO_STROKE)
			return CurveStyle.NONE;
		if (stroke instanceof BasicStroke && ((BasicStroke)stroke).getDashArray() != null)
			return CurveStyle.DASHED;
		return CurveStyle.SOLID;
	}

	@Override
	public Color getFragmentColor() {
		try {
			return seriesColorsProvider.get().get(indexProvider.getAsInt());
		}
		catch (IndexOutOfBoundsException nslex) {
			return CurveBridge.DEFAULT_SERIES_COLORS[indexProvider.getAsInt()
					% CurveBridge.DEFAULT_SERIES_COLORS.length];
		}
	}

}
