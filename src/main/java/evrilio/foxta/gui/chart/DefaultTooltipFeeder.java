/*
 * Feeds chart tooltips in three steps. findNearestPoint picks the data point closest to the mouse,
 * getCurvesAtPoint collects the curves passing exactly through that point, and getTooltipLines
 * writes one "name=value" line for the shared axis and one for each curve. Only curves whose
 * naming has a tooltip name take part. The axis order decides which coordinate is the shared one.
 */
package evrilio.foxta.gui.chart;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Implementation of the tooltip feeder.
 */
public class DefaultTooltipFeeder implements TooltipFeeder {

	private final AxisOrder axisOrder;
	private final evrilio.foxta.business.chartinfo.ChartInfo chartInfo;

	public DefaultTooltipFeeder(final AxisOrder axisOrder, final evrilio.foxta.business.chartinfo.ChartInfo chartInfo) {
		super();
		this.axisOrder = axisOrder;
		this.chartInfo = chartInfo;
	}

	@Override
	public Point2D findNearestPoint(
			final Chart chart, final Point2D mouseRealLocation,
			final CoordinateSystemConverter realToComponentCoordinateSystemConverter) {
		Curve chosenCurve = null;
		CurveFragment chosenCurveFragment = null;
		int chosenPointIndex = -1;
		// Starts far above any normal distance, so the first eligible point is taken.
		double squareDistance = 1e100;
		// Distances are measured in component coordinates, so closeness matches what is seen on
		// screen rather than the real data scale.
		final Point2D mouseComponentLocation = realToComponentCoordinateSystemConverter.convert(mouseRealLocation);
		for (final Curve curve : chart.getCurves()) {
			if (curve.getNaming() != null && curve.getNaming().getTooltipName() != null) {
				for (final CurveFragment curveFragment : curve.getFragments()) {
					for (int i = 0; i < curveFragment.getPointCount(); i++) {
						final double xReal = curveFragment.getX(i);
						final double yReal = curveFragment.getY(i);
						// With no point selector at index 0, every point is eligible; otherwise
						// only the points it accepts are.
						if (this.chartInfo.getPointSelector(0) == null
								|| this.chartInfo.getPointSelector(0).shouldSelect(new Point2D.Double(xReal, yReal))) {
							final Point2D pointComponentLocation = realToComponentCoordinateSystemConverter.convert(xReal, yReal);
							final double distance = CoordinateSystemConverter.distance(mouseComponentLocation, pointComponentLocation);
							// The strict comparison keeps the earliest point when two are equally
							// close.
							if (distance < squareDistance) {
								squareDistance = distance;
								chosenCurve = curve;
								chosenCurveFragment = curveFragment;
								chosenPointIndex = i;
							}
						}
					}
				}
			}
		}
		// Returns the fragment's own coordinates, so getCurvesAtPoint can match them later with
		// exact equality; null when no eligible point exists.
		return chosenCurve != null && chosenCurveFragment != null && chosenPointIndex > -1 ?
				new Point2D.Double(
						chosenCurveFragment.getX(chosenPointIndex),
						chosenCurveFragment.getY(chosenPointIndex)) :
				null;
	}

	@Override
	public Sequence<Curve> getCurvesAtPoint(final Chart chart, final Point2D point) {
		final List2<Curve> curvesAtPoint = new SmartList<Curve>();
		curvesLoop: for (final Curve curve : chart.getCurves()) {
			if (curve.getNaming() != null && curve.getNaming().getTooltipName() != null) {
				for (final CurveFragment curveFragment : curve.getFragments()) {
					for (int i = 0; i < curveFragment.getPointCount(); i++) {
						// Exact double equality works only for points taken from fragment
						// coordinates, as findNearestPoint returns them. Continuing the outer loop
						// adds a curve once, at its first matching point.
						if (curveFragment.getX(i) == point.getX() && curveFragment.getY(i) == point.getY()) {
							curvesAtPoint.add(curve);
							continue curvesLoop;
						}
					}
				}
			}
		}
		return curvesAtPoint;
	}

	@Override
	public Sequence<Script> getTooltipLines(
			final Chart chart, final Sequence<Curve> curves, final Point2D point) {
		final List2<Script> tooltipLines = new SmartList<Script>();
		// In this order the horizontal value is the shared one, so the first line shows x under
		// the horizontal axis name and each curve line shows y; otherwise the roles swap.
		if (this.axisOrder == AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS) {
			tooltipLines.add(eventuallyCleanUnit(chart.getHorizontalAxisName())
					.append(new Script("=" + chart.getHorizontalAxisUnit().present(point.getX(), chart.getHorizontalAxisFormatter()))));
			for (final Curve curve : curves) {
				// Each curve needs a naming with a tooltip name, as curves from getCurvesAtPoint
				// have, and a non-null unit.
				tooltipLines.add(curve.getNaming().getTooltipName().cloneScript().append(
						new Script("=" + curve.getUnit().present(point.getY(), curve.getFormatter()))));
			}
		}
		else {
			tooltipLines.add(eventuallyCleanUnit(chart.getVerticalAxisName())
					.append(new Script("=" + chart.getVerticalAxisUnit().present(point.getY(), chart.getVerticalAxisFormatter()))));
			for (final Curve curve : curves) {
				tooltipLines.add(curve.getNaming().getTooltipName().cloneScript().append(
						new Script("=" + curve.getUnit().present(point.getX(), curve.getFormatter()))));
			}
		}
		return tooltipLines;
	}

	/**
	 * Drops the text from the last " (" onward. For example, "Depth (m)" becomes "Depth", and
	 * "Load (kN) (x)" becomes "Load (kN)". A name without " (" gives an unchanged copy, since the
	 * caller appends to the result.
	 */
	private static Script eventuallyCleanUnit(final Script name) {
		final String nameString = name.toString();
		if (nameString.contains(" (")) {
			return new Script(nameString.substring(0, nameString.lastIndexOf(" (")));
		}
		return name.cloneScript();
	}
}
