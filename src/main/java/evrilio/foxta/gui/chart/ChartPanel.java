/*
 * Turns curve results, or a Chart built directly, into a JFreeChart drawing, with a box below it
 * giving the minimum and maximum of the plotted values. The ResultsBridge reads the panel's fields
 * through suppliers, so it always sees their current values. Every setter changes that state and
 * then calls refresh, which rebuilds the whole JFreeChart from the first chart of getResults(),
 * updates the min/max labels and repaints. Tooltips turn the mouse position into data coordinates,
 * then ask the model's TooltipFeeder for the nearest point within 12 pixels. getClone,
 * setChartSize and getOffscreenImage let a copy be sized and painted off screen for images.
 */
package evrilio.foxta.gui.chart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.GridArrangement;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;

import evrilio.common.Dimension2D;
import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.result.Result2D;

/**
 * Panneau de courbes du programme. Son état (résultats 2D, titres, couleurs, traits, inversion de
 * l'axe vertical, infos de graphique) forme le modèle de graphique par un {@link ResultsBridge} ;
 * il peut aussi montrer un {@link Chart} construit directement. Le dessin (axes, séries, légende,
 * annotations) est confié à JFreeChart. Un encadré donne le minimum et le maximum des valeurs
 * tracées.
 */
public class ChartPanel extends JPanel {

	/** Retient tous les points. */
	public static final Selector<Point2D> ALL_POINT_SELECTOR = point -> true;
	/** Retient les points d'ordonnée non nulle (hors de la pièce, la valeur est nulle). */
	public static final Selector<Point2D> Y_NOT_NULL_SELECTOR = point -> point.getY() != 0;

	/** Distance maximale (pixels) entre la souris et le point commenté par l'info-bulle. */
	private static final double TOOLTIP_DISTANCE = 12;
	/** Facteur de taille des marques de points. */
	private static final double POINT_RATIO = 1.5;

	private String title;
	private String xAxisName;
	private String yAxisName;
	/**
	 * Index i here matches index i in the colors, strokes and point selectors of chartInfo. The
	 * array is emptied while a Chart built directly is shown.
	 */
	private Result2D[] results;
	private boolean yInverted;
	/**
	 * The setters replace this list rather than change it. The bridge supplier reads whichever
	 * list is current at refresh time.
	 */
	private List2<Color> seriesColors = new SmartList<>();
	private List2<Stroke> seriesStrokes = new SmartList<>();
	private evrilio.foxta.business.chartinfo.ChartInfo chartInfo;
	private final AxisOrder axisOrder;
	/** Graphique construit directement, ou null : le graphique vient alors des résultats. */
	private Chart chart;
	private final Results resultsBridge;

	private boolean titleVisible = true;
	private boolean keyLegendVisible = true;
	private boolean minMaxVisible = true;
	private Formatter minMaxFormatter;
	/**
	 * -1 means every series counts for that bound. Otherwise only the series at that index counts.
	 */
	private int seriesIndexForMin = -1;
	private int seriesIndexForMax = -1;

	private final Drawing drawing = new Drawing();
	/**
	 * Centered flow with a 20-pixel gap between the two labels, placed south of the drawing.
	 */
	private final JPanel minMaxPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 2));
	private final TitledBorder minMaxBorder = BorderFactory.createTitledBorder(Resource.getLabel("bornes_min_max"));
	private final JLabel minLabel = new JLabel();
	private final JLabel maxLabel = new JLabel();

	public ChartPanel(String title, String xAxisName, String yAxisName, Result2D result,
			evrilio.foxta.business.chartinfo.ChartInfo chartInfo, AxisOrder axisOrder) {
		this(title, xAxisName, yAxisName, new Result2D[] { result }, false, chartInfo, axisOrder);
	}

	public ChartPanel(String title, String xAxisName, String yAxisName, Result2D result, boolean yInverted,
			evrilio.foxta.business.chartinfo.ChartInfo chartInfo, AxisOrder axisOrder) {
		this(title, xAxisName, yAxisName, new Result2D[] { result }, yInverted, chartInfo, axisOrder);
	}

	public ChartPanel(String title, String xAxisName, String yAxisName, Result2D[] results,
			evrilio.foxta.business.chartinfo.ChartInfo chartInfo, AxisOrder axisOrder) {
		this(title, xAxisName, yAxisName, results, false, chartInfo, axisOrder);
	}

	/**
	 * @param results les séries, dans l'ordre des couleurs et des traits
	 * @param yInverted true pour un axe vertical croissant vers le bas
	 * @param chartInfo étendues, disposition, légende et sélecteurs de points
	 * @param axisOrder coordonnée portant la valeur des courbes (info-bulles, encadré min/max)
	 */
	public ChartPanel(String title, String xAxisName, String yAxisName, Result2D[] results, boolean yInverted,
			evrilio.foxta.business.chartinfo.ChartInfo chartInfo, AxisOrder axisOrder) {
		super(new BorderLayout());
		this.title = title;
		this.xAxisName = xAxisName;
		this.yAxisName = yAxisName;
		this.results = results;
		this.yInverted = yInverted;
		this.chartInfo = chartInfo;
		this.axisOrder = axisOrder;
		// Suppliers are used instead of values so that later reassignments by setChart, resetChart
		// and the setters reach the bridge. It must exist before refresh, which reaches it through
		// getResults.
		this.resultsBridge = new ResultsBridge(() -> this.results, () -> this.title, () -> this.xAxisName,
				() -> this.yAxisName, () -> this.yInverted, () -> seriesColors, () -> seriesStrokes,
				() -> this.chartInfo, () -> this.axisOrder);
		minMaxPanel.setBorder(minMaxBorder);
		minMaxPanel.setOpaque(false);
		minMaxPanel.add(minLabel);
		minMaxPanel.add(maxLabel);
		add(drawing, BorderLayout.CENTER);
		add(minMaxPanel, BorderLayout.SOUTH);
		// Runs last, after both components are added, because it fills the drawing and sets the
		// visibility of the min/max box.
		refresh();
	}

	/**
	 * Panneau montrant un graphique construit directement (sans encadré min/max).
	 */
	public ChartPanel(Chart chart) {
		// First builds an empty results panel with default chart infos. setChart then switches it
		// to the given chart, so refresh runs twice.
		this("", "", "", new Result2D[0], false, ChartInfoBuilder.instance().build(), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		setChart(chart);
	}

	//-----------------------------------------------------------------------------
	// Modèle

	/**
	 * Remplace les courbes. Le graphique est refait : inversion, couleurs, traits, titre, légende
	 * et séries retenues pour le min/max reviennent à leur défaut.
	 */
	public void setChart(String title, String xAxisName, String yAxisName, Result2D[] results,
			evrilio.foxta.business.chartinfo.ChartInfo chartInfo) {
		// Clearing the direct chart makes getResults return the bridge again.
		this.chart = null;
		this.title = title;
		this.xAxisName = xAxisName;
		this.yAxisName = yAxisName;
		this.results = results;
		this.chartInfo = chartInfo;
		resetChart();
	}

	public void setChart(String title, String xAxisName, String yAxisName, Result2D result,
			evrilio.foxta.business.chartinfo.ChartInfo chartInfo) {
		setChart(title, xAxisName, yAxisName, new Result2D[] { result }, chartInfo);
	}

	/**
	 * Montre un graphique construit directement, à la place des résultats.
	 */
	public void setChart(Chart chart) {
		this.chart = chart;
		// Emptying the results turns off every results-only path: selectors and custom strokes in
		// createJFreeChart, and the min/max box.
		this.results = new Result2D[0];
		resetChart();
	}

	/**
	 * yInverted goes back to false even when the constructor was given true, so callers must call
	 * setYInverted again after each setChart.
	 */
	private void resetChart() {
		yInverted = false;
		seriesColors = new SmartList<>();
		seriesStrokes = new SmartList<>();
		titleVisible = true;
		keyLegendVisible = true;
		seriesIndexForMin = -1;
		seriesIndexForMax = -1;
		refresh();
	}

	/**
	 * @return le modèle dessiné : un seul graphique
	 */
	public Results getResults() {
		if (chart == null) {
			return resultsBridge;
		}
		// Copied into a local so the returned Results keeps this chart even if setChart later
		// replaces the field.
		final Chart shown = chart;
		return new Results() {
			@Override
			public Sequence<Chart> getCharts() {
				return new SmartList<Chart>(1).add2(shown);
			}

			@Override
			public UnitSystem getUnitSystem() {
				// Charts built directly are always reported in this unit system.
				return UnitSystem.SI_KN;
			}
		};
	}

	public void setSeriesColors(Color... colors) {
		seriesColors = new SmartList<>(colors);
		refresh();
	}

	public void setSeriesStrokes(Stroke... strokes) {
		seriesStrokes = new SmartList<>(strokes);
		refresh();
	}

	public void setYInverted(boolean yInverted) {
		this.yInverted = yInverted;
		refresh();
	}

	public void removeKeyLegend() {
		keyLegendVisible = false;
		refresh();
	}

	public void removeChartTitle() {
		titleVisible = false;
		refresh();
	}

	//-----------------------------------------------------------------------------
	// Encadré min/max

	public void setMinMaxVisible(boolean visible) {
		minMaxVisible = visible;
		refresh();
	}

	/**
	 * @param formatter format des bornes (par défaut celui des valeurs de la première série)
	 */
	public void setMinMaxFormatter(Formatter formatter) {
		minMaxFormatter = formatter;
		refresh();
	}

	public void setMinMaxBorderTitle(String borderTitle) {
		// Only the border text changes, so the box is repainted without rebuilding the chart.
		minMaxBorder.setTitle(borderTitle);
		minMaxPanel.repaint();
	}

	/**
	 * Le minimum est lu sur une série, le maximum sur une autre (enveloppes) ; -1 : toutes les
	 * séries.
	 */
	public void setSeriesIndexForMinAndSeriesIndexForMax(int seriesIndexForMin, int seriesIndexForMax) {
		this.seriesIndexForMin = seriesIndexForMin;
		this.seriesIndexForMax = seriesIndexForMax;
		refresh();
	}

	/**
	 * Bornes des valeurs tracées (abscisses ou ordonnées selon l'ordre des axes), parmi les points
	 * retenus par le sélecteur de chaque série.
	 * @return {min, max}, infinis sans point
	 */
	double[] getMinMax() {
		// The infinities act as starting values for min and max. For example, with
		// seriesIndexForMin 0 and seriesIndexForMax 1, min comes from series 0 and max from series
		// 1 only. An index matching no series leaves its bound infinite.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		final boolean horizontalValues = axisOrder == AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS;
		for (int i = 0; i < results.length; i++) {
			final Selector<? super Point2D> selector = chartInfo.getPointSelector(i);
			// A null selector keeps every point. The method reference adapts a Selector of a
			// supertype to Selector<Point2D>.
			final Selector<Point2D> pointSelector = selector == null ? ALL_POINT_SELECTOR : selector::shouldSelect;
			if (seriesIndexForMin < 0 || seriesIndexForMin == i) {
				min = Math.min(min, horizontalValues ? results[i].getMinX(pointSelector) : results[i].getMinY(pointSelector));
			}
			if (seriesIndexForMax < 0 || seriesIndexForMax == i) {
				max = Math.max(max, horizontalValues ? results[i].getMaxX(pointSelector) : results[i].getMaxY(pointSelector));
			}
		}
		return new double[] { min, max };
	}

	private void updateMinMax() {
		// Shown only in results mode, when enabled and with at least one series. Hidden means the
		// labels are not recomputed.
		minMaxPanel.setVisible(minMaxVisible && chart == null && results.length > 0);
		if (!minMaxPanel.isVisible()) {
			return;
		}
		// The default format is that of the first series along the axis that carries the value.
		final Formatter formatter = minMaxFormatter != null ? minMaxFormatter
				: axisOrder == AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS ? results[0].getFormatterX() : results[0].getFormatterY();
		final double[] minMax = getMinMax();
		// An infinite bound means no point was selected, and it is shown as a dash instead of a
		// number.
		minLabel.setText(Resource.getLabel("minimum") + " : " + (Double.isInfinite(minMax[0]) ? "–" : formatter.format(minMax[0])));
		maxLabel.setText(Resource.getLabel("maximum") + " : " + (Double.isInfinite(minMax[1]) ? "–" : formatter.format(minMax[1])));
	}

	//-----------------------------------------------------------------------------
	// Images et copies

	/**
	 * Fixe la taille du panneau et le met en page, pour le peindre hors écran.
	 */
	public void setChartSize(Dimension size) {
		// An off-screen panel is never laid out by Swing, so the size is set and the layout is
		// forced here.
		setPreferredSize(size);
		setSize(size);
		layoutTree(this);
	}

	private static void layoutTree(Component component) {
		// Lays out top-down, so each container sizes its children before they lay out their own
		// content.
		if (component instanceof Container) {
			((Container) component).doLayout();
			for (Component child : ((Container) component).getComponents()) {
				layoutTree(child);
			}
		}
	}

	public BufferedImage getOffscreenImage() {
		return getOffscreenImage(false);
	}

	/**
	 * @param withMinMax true pour peindre tout le panneau (avec l'encadré min/max s'il est
	 *            visible), false pour le seul graphique à la taille du panneau
	 */
	public BufferedImage getOffscreenImage(boolean withMinMax) {
		// Falls back to the preferred size while the panel has not been given a size yet, as
		// happens off screen.
		final Dimension size = getWidth() > 0 && getHeight() > 0 ? getSize() : getPreferredSize();
		if (!withMinMax || !minMaxPanel.isVisible()) {
			// The chart alone comes straight from JFreeChart at that size. The box is left out.
			return drawing.getChart().createBufferedImage(size.width, size.height);
		}
		// Relaying out at the image size makes the drawing and the box share that area. The white
		// fill comes first because a new TYPE_INT_RGB image starts black and the box is not
		// opaque.
		setChartSize(size);
		final BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, size.width, size.height);
		paint(g2d);
		g2d.dispose();
		return image;
	}

	/**
	 * @return un panneau indépendant de même état (pour les images, sans toucher à l'écran)
	 */
	public ChartPanel getClone() {
		// The constructor already refreshes once with these values. The remaining state is copied
		// below and applied by a second refresh.
		final ChartPanel clone = new ChartPanel(title, xAxisName, yAxisName, results.clone(), yInverted, chartInfo, axisOrder);
		// The Chart instance built directly is shared, not copied.
		clone.chart = chart;
		clone.seriesColors = new SmartList<>(seriesColors);
		clone.seriesStrokes = new SmartList<>(seriesStrokes);
		clone.titleVisible = titleVisible;
		clone.keyLegendVisible = keyLegendVisible;
		clone.minMaxVisible = minMaxVisible;
		clone.minMaxFormatter = minMaxFormatter;
		clone.seriesIndexForMin = seriesIndexForMin;
		clone.seriesIndexForMax = seriesIndexForMax;
		clone.minMaxBorder.setTitle(minMaxBorder.getTitle());
		clone.setBackground(getBackground());
		clone.refresh();
		// The size is copied only once this panel has really been laid out. Otherwise the clone
		// keeps its preferred size.
		if (getWidth() > 0 && getHeight() > 0) {
			clone.setChartSize(getSize());
		}
		return clone;
	}

	//-----------------------------------------------------------------------------
	// Dessin par JFreeChart

	/** Le graphique JFreeChart dessiné. */
	JFreeChart getJFreeChart() {
		return drawing.getChart();
	}

	private void refresh() {
		// Only the first chart of the model is drawn.
		drawing.setChart(createJFreeChart(getResults().getCharts().get(0)));
		updateMinMax();
		revalidate();
		repaint();
	}

	/**
	 * Traduit le graphique en JFreeChart : une série par fragment de courbe, les marques de points
	 * et les textes en annotations, les zones en fond. Les courbes des résultats ne gardent que les
	 * points retenus par le sélecteur de leur série et prennent le trait demandé.
	 */
	private JFreeChart createJFreeChart(Chart model) {
		final XYSeriesCollection dataset = new XYSeriesCollection();
		// Lines are on and JFreeChart shapes are off. Point marks are drawn instead by
		// PointsAnnotation, which follows each point's own style.
		final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
		final List2<String> legendNames = new SmartList<>();
		// The curve area is at least 400 by 300 with a ratio of 1. Text annotations use this to
		// size themselves even before the panel is laid out.
		final ChartContext context = new DefaultChartContext(new Rectangle(getSize()), Math.max(getWidth(), 400), Math.max(getHeight(), 300), 1);
		int curveIndex = 0;
		for (Curve curve : model.getCurves()) {
			// Curve i maps to result i only in results mode. Any other curve gets no selector and
			// no custom stroke.
			final boolean resultCurve = chart == null && curveIndex < results.length;
			final Selector<? super Point2D> selector = resultCurve ? chartInfo.getPointSelector(curveIndex) : null;
			final Script legendName = curve.getNaming() == null ? null : curve.getNaming().getKeyLegendName(curve.getUnit());
			boolean firstFragment = true;
			for (CurveFragment fragment : curve.getFragments()) {
				// The series key is its index in the dataset. Renderer settings and the legend
				// label generator both use this index.
				final int series = dataset.getSeriesCount();
				// No auto-sort and duplicates allowed, so points stay in model order. Profiles
				// drawn as x = f(y) would be scrambled if sorted by x.
				final XYSeries xySeries = new XYSeries(series, false, true);
				// Indexes of the points kept by the selector, so that only those points get marks.
				final List2<Integer> kept = new SmartList<>();
				for (int i = 0; i < fragment.getPointCount(); i++) {
					if (selector == null || selector.shouldSelect(new Point2D.Double(fragment.getX(i), fragment.getY(i)))) {
						xySeries.add(fragment.getX(i), fragment.getY(i));
						kept.add(i);
					}
				}
				dataset.addSeries(xySeries);
				final Color color = fragment.getFragmentColor() != null ? fragment.getFragmentColor() : curve.getColor();
				final CurveStyle style = fragment.getFragmentStyle() != null ? fragment.getFragmentStyle() : curve.getStyle();
				renderer.setSeriesPaint(series, color);
				// A null, NONE or INVISIBLE style hides the line, but the fragment's point marks
				// are still drawn.
				renderer.setSeriesLinesVisible(series, style != null && style != CurveStyle.NONE && style != CurveStyle.INVISIBLE);
				// A stroke set through setSeriesStrokes wins for result curves. Every other curve
				// gets the stroke of its style.
				renderer.setSeriesStroke(series, resultCurve && curveIndex < seriesStrokes.size() ? seriesStrokes.get(curveIndex) : toStroke(style));
				// Only the first fragment enters the legend, so a curve split into fragments is
				// listed once.
				renderer.setSeriesVisibleInLegend(series, firstFragment && legendName != null && !legendName.isEmpty());
				// One name is added for every series, hidden ones included, so the label
				// generator's index stays aligned with the series keys.
				legendNames.add(legendName == null ? "" : legendName.toString());
				renderer.addAnnotation(new PointsAnnotation(fragment, kept, color), Layer.FOREGROUND);
				firstFragment = false;
			}
			for (CurveData data : curve.getDatas()) {
				renderer.addAnnotation(createText(data, context), Layer.FOREGROUND);
			}
			curveIndex++;
		}
		for (Zone zone : model.getZones()) {
			// Zones are drawn behind the curves, filled with their color and with no outline.
			renderer.addAnnotation(new XYShapeAnnotation(zone.getBounds(), null, null, zone.getColor()), Layer.BACKGROUND);
		}
		renderer.setLegendItemLabelGenerator((data, series) -> legendNames.get(series));

		final ValueAxis xAxis = createAxis(model.getHorizontalAxisName(), model.isHorizontalAxisLogarithmic(), model.getHorizontalAxisFormatter());
		final ValueAxis yAxis = createAxis(model.getVerticalAxisName(), model.isVerticalAxisLogarithmic(), model.getVerticalAxisFormatter());
		// Inversion comes from the panel, not from the model.
		yAxis.setInverted(yInverted);
		final XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
		plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		final AxisRules rules = model.getAxisRules();
		if (rules != null) {
			// Each undefined bound follows the data, or falls back to 0 and 1 with no data. For
			// example, minimum 0 defined, maximum undefined and data from 2 to 10 give the range 0
			// to 10. With minimum 5 and data up to 3, lower is not below upper and the axis keeps
			// its automatic range.
			final Range data = DatasetUtilities.findDomainBounds(dataset);
			final double lower = rules.isHorizontalAxisMinimumDefined() ? rules.getHorizontalAxisMinimum() : data != null ? data.getLowerBound() : 0;
			final double upper = rules.isHorizontalAxisMaximumDefined() ? rules.getHorizontalAxisMaximum() : data != null ? data.getUpperBound() : 1;
			if (lower < upper) {
				xAxis.setRange(lower, upper);
			}
		}

		// Built with no title and no legend, so both are added below only when they are wanted.
		final JFreeChart jfreeChart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		jfreeChart.setBackgroundPaint(Color.WHITE);
		final ScriptPair chartTitle = model.getTitle();
		// The title needs a non-empty first part. The second part becomes a subtitle only under
		// that title.
		if (titleVisible && chartTitle != null && chartTitle.getFirst() != null && !chartTitle.getFirst().isEmpty()) {
			jfreeChart.setTitle(chartTitle.getFirst().toString());
			if (chartTitle.getSecond() != null && !chartTitle.getSecond().isEmpty()) {
				jfreeChart.addSubtitle(new TextTitle(chartTitle.getSecond().toString()));
			}
		}
		// Counted after the renderer's legend visibility flags are set. With no item, no legend is
		// added.
		final int legendItems = plot.getLegendItems().getItemCount();
		if (keyLegendVisible && legendItems > 0) {
			jfreeChart.addSubtitle(createLegend(plot, legendItems));
		}
		return jfreeChart;
	}

	/**
	 * Légende en bas, rangée selon les nombres de lignes et de colonnes des infos de graphique.
	 */
	private LegendTitle createLegend(XYPlot plot, int itemCount) {
		// Charts built directly always use the standard key layout.
		final int rows = chart == null ? chartInfo.getKeyRowCountForLayout() : evrilio.foxta.business.chartinfo.ChartInfo.STANDARD_KEY_LAYOUT;
		final int columns = chart == null ? chartInfo.getKeyColumnCountForLayout() : evrilio.foxta.business.chartinfo.ChartInfo.STANDARD_KEY_LAYOUT;
		// Rows are at least ceil(items / columns). For example, 1 row requested, 3 columns and 7
		// items give (7 + 2) / 3 = 3 rows. With no positive layout, JFreeChart's default
		// arrangement is used. The second arrangement, a single column, serves left and right
		// edges.
		final LegendTitle legend = rows > 0 && columns > 0
				? new LegendTitle(plot, new GridArrangement(Math.max(rows, (itemCount + columns - 1) / columns), columns), new GridArrangement(itemCount, 1))
				: new LegendTitle(plot);
		legend.setPosition(RectangleEdge.BOTTOM);
		legend.setBackgroundPaint(Color.WHITE);
		return legend;
	}

	private static ValueAxis createAxis(Script name, boolean logarithmic, Formatter formatter) {
		final String label = name == null ? null : name.toString();
		// Only a NumberFormat can drive the tick labels. Any other format leaves the axis default.
		final NumberFormat format = formatter != null && formatter.getFormat() instanceof NumberFormat ? (NumberFormat) formatter.getFormat() : null;
		final ValueAxis axis;
		if (logarithmic) {
			final LogAxis logAxis = new LogAxis(label);
			logAxis.setNumberFormatOverride(format);
			axis = logAxis;
		} else {
			final NumberAxis numberAxis = new NumberAxis(label);
			// The automatic range does not stretch down to zero, so offset data fill the plot.
			numberAxis.setAutoRangeIncludesZero(false);
			numberAxis.setNumberFormatOverride(format);
			axis = numberAxis;
		}
		// Les marges viennent de la courbe de marge du modèle, pas de l'axe
		axis.setLowerMargin(0);
		axis.setUpperMargin(0);
		return axis;
	}

	/**
	 * @return le trait d'un style de courbe (sans trait demandé pour la série)
	 */
	static Stroke toStroke(CurveStyle style) {
		// Dash lengths are in pixels at width 1. A null, solid or any other style gives a plain
		// 1-pixel line.
		if (style == CurveStyle.DOTTED)
			return new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, new float[] { 1, 3 }, 0);
		if (style == CurveStyle.DASHED)
			return new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] { 6, 4 }, 0);
		if (style == CurveStyle.DASHDOTDOTTED)
			return new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] { 10, 3, 2, 3, 2, 3 }, 0);
		return new BasicStroke(1);
	}

	private static XYTextAnnotation createText(CurveData data, ChartContext context) {
		final SizedString text = data.getText();
		// The size comes from the text's SizedString for this context. The string is then measured
		// with antialiased, fractional metrics to get its width.
		final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 10).deriveFont((float) text.getSize(context));
		final Rectangle2D bounds = font.getStringBounds(text.getText(), new FontRenderContext(null, true, true));
		final double xScale = text.getXScale(new Dimension2D(bounds.getWidth()), context);
		final XYTextAnnotation annotation = new XYTextAnnotation(text.getText(), data.getX(), data.getY());
		// Only a horizontal stretch is applied, as given by the text's x scale for the measured
		// width.
		annotation.setFont(font.deriveFont(AffineTransform.getScaleInstance(xScale, 1)));
		annotation.setPaint(data.getColor());
		annotation.setRotationAngle(data.getOrientation());
		return annotation;
	}

	/**
	 * Marques des points d'un fragment, dessinées par leur {@link PointStyle}.
	 */
	private static class PointsAnnotation extends AbstractXYAnnotation {

		private final CurveFragment fragment;
		private final List2<Integer> indexes;
		private final Color defaultColor;

		PointsAnnotation(CurveFragment fragment, List2<Integer> indexes, Color defaultColor) {
			this.fragment = fragment;
			this.indexes = indexes;
			this.defaultColor = defaultColor;
		}

		@Override
		public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
				int rendererIndex, PlotRenderingInfo info) {
			// Only the points kept by the selector are marked. A null or NONE style gives no mark,
			// and a point without its own color takes the fragment or curve color.
			for (int i : indexes) {
				final PointStyle style = fragment.getPointStyle(i);
				if (style != null && style != PointStyle.NONE) {
					final Color color = fragment.getPointColor(i);
					g2.setPaint(color != null ? color : defaultColor);
					// Data values are converted at each draw, so marks follow resizing and axis
					// changes.
					style.fill(g2, domainAxis.valueToJava2D(fragment.getX(i), dataArea, plot.getDomainAxisEdge()),
							rangeAxis.valueToJava2D(fragment.getY(i), dataArea, plot.getRangeAxisEdge()), POINT_RATIO);
				}
			}
		}
	}

	/**
	 * Le graphique tel qu'il est dessiné à l'écran.
	 */
	ChartInfo getDrawnChartInfo() {
		// The data area and plot are captured now. The converter therefore matches the drawing as
		// of this call.
		final Chart model = getResults().getCharts().get(0);
		final Rectangle2D area = drawing.getScreenDataArea();
		final XYPlot plot = drawing.getChart().getXYPlot();
		final CoordinateSystemConverter converter = (x, y) -> new Point2D.Double(
				plot.getDomainAxis().valueToJava2D(x, area, plot.getDomainAxisEdge()),
				plot.getRangeAxis().valueToJava2D(y, area, plot.getRangeAxisEdge()));
		return new ChartInfo() {
			@Override
			public Chart getChart() {
				return model;
			}

			@Override
			public CoordinateSystemConverter getRealToComponentConverter() {
				return converter;
			}
		};
	}

	/**
	 * Surface de dessin JFreeChart ; ses info-bulles viennent du fournisseur du modèle.
	 */
	private class Drawing extends org.jfree.chart.ChartPanel {

		Drawing() {
			// Starts with no chart. The last flag turns tooltips on, and the others leave off
			// buffering, the popup menu entries and zooming.
			super(null, DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_MINIMUM_DRAW_WIDTH, DEFAULT_MINIMUM_DRAW_HEIGHT,
					DEFAULT_MAXIMUM_DRAW_WIDTH, DEFAULT_MAXIMUM_DRAW_HEIGHT, false, false, false, false, false, false, true);
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			final Rectangle2D area = getScreenDataArea();
			// A point outside the plotted area, or a missing chart, gives no tooltip.
			if (getChart() == null || area == null || !area.contains(event.getPoint())) {
				return null;
			}
			final ChartInfo drawn = getDrawnChartInfo();
			final Chart model = drawn.getChart();
			final TooltipFeeder feeder = model.getTooltipFeeder();
			if (feeder == null) {
				return null;
			}
			final XYPlot plot = getChart().getXYPlot();
			// The mouse position converted from screen to data coordinates, as the feeder expects.
			final Point2D mouse = new Point2D.Double(
					plot.getDomainAxis().java2DToValue(event.getX(), area, plot.getDomainAxisEdge()),
					plot.getRangeAxis().java2DToValue(event.getY(), area, plot.getRangeAxisEdge()));
			final Point2D nearest = feeder.findNearestPoint(model, mouse, drawn.getRealToComponentConverter());
			// The distance is checked in pixels, after converting the nearest point back to the
			// screen. Beyond 12 pixels there is no tooltip.
			if (nearest == null || drawn.getRealToComponentConverter().convert(nearest).distance(event.getPoint()) > TOOLTIP_DISTANCE) {
				return null;
			}
			// The lines are joined with <br> inside <html>, so Swing shows them as a multi-line
			// tooltip.
			return feeder.getTooltipLines(model, feeder.getCurvesAtPoint(model, nearest), nearest).stream()
					.map(Script::toString).collect(Collectors.joining("<br>", "<html>", "</html>"));
		}
	}
}
