/*
 * Tests the chart panel built on JFreeChart: series and their styles, axis ranges and inversion,
 * the min/max readout, point selectors, the margin curve for each layout, the value axis chosen by
 * AxisOrder, and tooltips. Tests that create Swing components run through onEdt. The margin and
 * tooltip tests build no panel and run on the test thread. result and info build the inputs: a
 * DefaultResult2D in kN and m, and a ChartInfo holding only a layout and a point selector.
 */
package evrilio.foxta.gui.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.chartinfo.ChartInfo;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;

/**
 * Le panneau de courbes et les règles sur lesquelles reposent ses ponts.
 */
class ChartPanelTest {

	private static Result2D result(String title, double[] x, double[] y) {
		return new DefaultResult2D(title, x, y, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
	}

	private static ChartInfo info(ChartLayout layout, evrilio.common.Selector<java.awt.geom.Point2D> selector) {
		return ChartInfoBuilder.instance().setChartLayout(layout).setPointSelector(selector).build();
	}

	/** Les composants se créent sur le fil de Swing (exigé par le thème Substance). */
	private static void onEdt(Runnable test) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(test);
		} catch (InvocationTargetException e) {
			// Rethrows the cause so that a failed assertion inside the task reaches JUnit as
			// itself.
			throw e.getCause();
		}
	}

	@Test
	void twoSeriesAreDrawnWithTheirRanges() throws Throwable {
		onEdt(ChartPanelTest::drawTwoSeries);
	}

	private static void drawTwoSeries() {
		Result2D moment = result("Moment", new double[] { 0, 40, -10 }, new double[] { 0, 5, 10 });
		Result2D effort = result("Effort", new double[] { 20, 60, 30 }, new double[] { 0, 5, 10 });
		ChartPanel panel = new ChartPanel("Efforts", "Effort (kN)", "z (m)", new Result2D[] { moment, effort }, false,
				info(ChartLayout.VERTICAL_CHART, ChartPanel.ALL_POINT_SELECTOR), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		panel.setSeriesColors(Color.BLUE, Color.RED);
		panel.setSeriesStrokes(new BasicStroke(2), new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] { 6, 6 }, 0));
		panel.setYInverted(true);

		XYPlot plot = panel.getJFreeChart().getXYPlot();
		XYDataset dataset = plot.getDataset();
		// les deux séries puis la courbe de marge
		assertEquals(3, dataset.getSeriesCount());
		assertEquals(3, dataset.getItemCount(0));
		assertEquals(60, dataset.getXValue(1, 1));
		assertEquals(Color.RED, plot.getRenderer().getSeriesPaint(1));
		assertEquals(2, plot.getLegendItems().getItemCount());
		assertTrue(plot.getRangeAxis().isInverted());
		// axe horizontal : [-10, 60] élargi de 10 % de chaque côté ; vertical exact
		assertEquals(new Range(-17, 67), plot.getDomainAxis().getRange());
		assertEquals(new Range(0, 10), plot.getRangeAxis().getRange());
		// l'encadré lit les abscisses de toutes les séries
		assertEquals(-10, panel.getMinMax()[0]);
		assertEquals(60, panel.getMinMax()[1]);

		// setChart refait le graphique : plus d'inversion
		panel.setChart("", "x", "y", new Result2D[] { effort }, info(ChartLayout.RAW_CHART, ChartPanel.ALL_POINT_SELECTOR));
		assertEquals(false, panel.getJFreeChart().getXYPlot().getRangeAxis().isInverted());
	}

	@Test
	void aChartBuiltDirectlyIsDrawn() throws Throwable {
		onEdt(() -> {
			// The curve is t → (t, t²) on [0, 3]; eleven samples are expected, the last with y =
			// 9.
			Chart chart = ChartBuilder.instance().setTitle(new ScriptPair(new Script("g(z)"))).setChartType(ChartType.UNKNOWN)
					.addCurve(new ParametricFunctionCurve(t -> t, t -> t * t, 0, 3, GUIFactory.DECIMAL_FORMATTER_00, Color.GREEN, CurveStyle.DASHED))
					.setAxisRules(DefaultAxisRules.createHorizontalAxisBounds(-1, 4)).build();
			XYPlot plot = new ChartPanel(chart).getJFreeChart().getXYPlot();
			assertEquals(11, plot.getDataset().getItemCount(0));
			assertEquals(9, plot.getDataset().getYValue(0, 10), 1e-9);
			assertEquals(new Range(-1, 4), plot.getDomainAxis().getRange());
		});
	}

	@Test
	void pointSelectorsFilterDrawnPointsAndBounds() throws Throwable {
		onEdt(ChartPanelTest::selectPoints);
	}

	private static void selectPoints() {
		Result2D profile = result("Flèche", new double[] { 0, 1, 2, 3 }, new double[] { 0, -2, 5, 0 });
		ChartPanel panel = new ChartPanel("", "X (m)", "w (m)", profile,
				info(ChartLayout.HORIZONTAL_CHART, ChartPanel.Y_NOT_NULL_SELECTOR), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		// Y_NOT_NULL_SELECTOR keeps only the points with y ≠ 0, so of 0, −2, 5 and 0 two remain,
		// giving min −2 and max 5.
		assertEquals(2, panel.getJFreeChart().getXYPlot().getDataset().getItemCount(0));
		assertEquals(-2, panel.getMinMax()[0]);
		assertEquals(5, panel.getMinMax()[1]);
		// There is only one series, so asking for the minimum from series 1 yields +∞.
		panel.setSeriesIndexForMinAndSeriesIndexForMax(1, 0);
		assertEquals(Double.POSITIVE_INFINITY, panel.getMinMax()[0]);

		panel.setChart("", "X (m)", "w (m)", profile, info(ChartLayout.HORIZONTAL_CHART, ChartPanel.ALL_POINT_SELECTOR));
		// With ALL_POINT_SELECTOR all four points are drawn, and the maximum is still 5.
		assertEquals(4, panel.getJFreeChart().getXYPlot().getDataset().getItemCount(0));
		assertEquals(0, panel.getMinMax()[1] - 5);
	}

	/**
	 * Returns the margin curve's two corners as x0, x1, y0, y1 for data spanning x 0–10 and y
	 * 0–100.
	 */
	private static double[] margin(ChartLayout layout, boolean invertedY) {
		Result2D data = result("r", new double[] { 0, 10 }, new double[] { 0, 100 });
		CurveFragment corners = new MarginCurve(() -> new Result2D[] { data }, () -> invertedY,
				() -> info(layout, ChartPanel.ALL_POINT_SELECTOR)).getFragments().get(0);
		return new double[] { corners.getX(0), corners.getX(1), corners.getY(0), corners.getY(1) };
	}

	@Test
	void marginsFollowTheLayoutAndTheInversion() {
		// Vertical layout widens x by 10 % of 10 on each side; horizontal layout widens y by 10 on
		// each side; raw layout adds nothing, even when inverted.
		assertEquals("[-1.0, 11.0, 0.0, 100.0]", java.util.Arrays.toString(margin(ChartLayout.VERTICAL_CHART, false)));
		assertEquals("[0.0, 10.0, -10.0, 110.0]", java.util.Arrays.toString(margin(ChartLayout.HORIZONTAL_CHART, false)));
		assertEquals("[0.0, 10.0, 0.0, 100.0]", java.util.Arrays.toString(margin(ChartLayout.RAW_CHART, true)));
		assertEquals("[0.0, 10.0, 0.0, 110.0]", java.util.Arrays.toString(margin(ChartLayout.CHART_WITH_TOP_MARGIN, false)));
		// axe inversé : la marge du haut de l'écran va à la borne inférieure
		assertEquals("[0.0, 10.0, -10.0, 100.0]", java.util.Arrays.toString(margin(ChartLayout.CHART_WITH_TOP_MARGIN, true)));
		// origine en haut à gauche : marges en bas (borne supérieure) et à droite
		assertEquals("[0.0, 11.0, 0.0, 110.0]", java.util.Arrays.toString(margin(ChartLayout.CHART_WITH_BOTTOM_AND_RIGHT_MARGIN, true)));
	}

	@Test
	void axisOrderChoosesTheValueCoordinate() throws Throwable {
		onEdt(ChartPanelTest::readValuesByAxisOrder);
	}

	/**
	 * With VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS the values read are y (in kPa, minimum −3); with
	 * the other order they are x (minimum 1).
	 */
	private static void readValuesByAxisOrder() {
		Result2D r = new DefaultResult2D("Tassement", new double[] { 1, 2 }, new double[] { -3, 4 }, "m", "kPa",
				GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_000);
		CurveBridge vertical = new CurveBridge(() -> 0, () -> r, () -> null, () -> null,
				() -> info(ChartLayout.RAW_CHART, ChartPanel.ALL_POINT_SELECTOR), () -> AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		assertEquals(Units.KILOPASCAL, vertical.getUnit());
		ChartPanel byY = new ChartPanel("", "", "", r, info(ChartLayout.RAW_CHART, ChartPanel.ALL_POINT_SELECTOR), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		ChartPanel byX = new ChartPanel("", "", "", r, info(ChartLayout.RAW_CHART, ChartPanel.ALL_POINT_SELECTOR), AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
		assertEquals(-3, byY.getMinMax()[0]);
		assertEquals(1, byX.getMinMax()[0]);
	}

	/** Une info-bulle montrée deux fois se lit pareil, sans toucher au nom de l'axe ni à celui de la courbe. */
	@Test
	void tooltipsLeaveTheNamesTheyRead() {
		DefaultCurve curve = new DefaultCurve(new GeneralNaming(null, new Script("w")), Units.NO_UNIT, Color.BLUE, CurveStyle.SOLID,
				GUIFactory.DECIMAL_FORMATTER_0);
		curve.addFragment(new Point(1, 2));
		Chart chart = ChartBuilder.instance().setTitle(new ScriptPair(new Script(""))).setChartType(ChartType.UNKNOWN)
				.setHorizontalAxisName(new Script("X")).addCurve(curve).build();
		TooltipFeeder feeder = new DefaultTooltipFeeder(AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS,
				info(ChartLayout.RAW_CHART, ChartPanel.ALL_POINT_SELECTOR));
		java.awt.geom.Point2D point = new java.awt.geom.Point2D.Double(1, 2);
		// The tooltip is built twice to show that a second read gives the same lines.
		for (int shown = 0; shown < 2; shown++) {
			List<String> lines = feeder.getTooltipLines(chart, feeder.getCurvesAtPoint(chart, point), point).stream().map(Script::toString).toList();
			// X is formatted with two decimals and w with the curve's own one-decimal formatter.
			assertEquals(List.of("X=" + GUIFactory.DECIMAL_FORMATTER_00.format(1), "w=" + GUIFactory.DECIMAL_FORMATTER_0.format(2)), lines);
		}
		assertEquals("X", chart.getHorizontalAxisName().toString());
	}
}
