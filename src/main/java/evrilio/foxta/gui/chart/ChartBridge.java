/*
 * Adapts a set of suppliers, built around an array of Result2D values and a business ChartInfo, to
 * the Chart interface. Every getter asks its suppliers again, so one bridge reflects changed
 * results, titles or ranges without being rebuilt. Axis units and formatters come from the first
 * result only, with defaults when the array is empty. Log flags and the horizontal range come from
 * ChartInfo. Curves are rebuilt on each call: one CurveBridge per result, each reading its result
 * by index through the shared supplier, followed by one MarginCurve.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.awt.Stroke;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.result.Result2D;

/**
 * Ponte entre tipologie differenti di Chart: Chart obsoleto e nuovo.
 */
public class ChartBridge implements Chart
{
    private final Supplier<Result2D[]> resultsProvider;
    private final Supplier<String> titleProvider;
    private final Supplier<String> xAxisNameProvider;
    private final Supplier<String> yAxisNameProvider;
    private final BooleanSupplier invertedYProvider;
    private final Supplier<Sequence<Color>> seriesColorsProvider;
    private final Supplier<Sequence<Stroke>> seriesStrokesProvider;
    private final Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier;
    private final Supplier<AxisOrder> axisOrderProvider;
    
    //-----------------------------------------------------------------------------
    
    /**
     * Costruttore.
     */
    public ChartBridge(
        Supplier<Result2D[]> resultsProvider,
        Supplier<String> titleProvider,
        Supplier<String> xAxisNameProvider,
        Supplier<String> yAxisNameProvider,
        BooleanSupplier invertedYProvider,
        Supplier<Sequence<Color>> seriesColorsProvider,
        Supplier<Sequence<Stroke>> seriesStrokesProvider,
        Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier,
        Supplier<AxisOrder> axisOrderProvider)
    {
        this.resultsProvider = resultsProvider;
        this.titleProvider = titleProvider;
        this.xAxisNameProvider = xAxisNameProvider;
        this.yAxisNameProvider = yAxisNameProvider;
        this.invertedYProvider = invertedYProvider;
        this.seriesColorsProvider = seriesColorsProvider;
        this.seriesStrokesProvider = seriesStrokesProvider;
        this.chartInfoSupplier = chartInfoSupplier;
        this.axisOrderProvider = axisOrderProvider;
    }

    //-----------------------------------------------------------------------------
    // Title

    @Override
    public ScriptPair getTitle()
    {
        // The separator is searched for in the converted text, not in the raw supplier string.
        String title = Tools.convertToPretty(titleProvider.get());
        if (title.contains(SECOND_TITLE_LINE_SEPARATOR))
        {
            try
            {
                // Limit -1 keeps trailing empty parts, so "A%#%" gives a two-line title with an
                // empty second line. "A%#%B%#%C" uses only "A" and "B", and "C" is dropped.
                String[] split = title.split(SECOND_TITLE_LINE_SEPARATOR, -1);
                return new ScriptPair(new Script(split[0]), new Script(split[1]));
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // Falls back to a single-line title
            }
        }

        return new ScriptPair(new Script(title));
    }
    
    /**
     * Used by split as a regular expression; it holds no metacharacters, so it matches literally.
     */
    public static final String SECOND_TITLE_LINE_SEPARATOR = "%#%";
    
    //-----------------------------------------------------------------------------
    // Chart type

    @Override
    public ChartType getChartType()
    {
        // Always UNKNOWN, whatever the suppliers return.
        return ChartType.UNKNOWN;
    }
    
    //-----------------------------------------------------------------------------
    // Axis
    
    @Override
    public Script getHorizontalAxisName()
    {
        return new Script(Tools.convertToPretty(xAxisNameProvider.get()));
    }
    
    @Override
    public Unit getHorizontalAxisUnit()
    {
        // The results supplier is called twice here, once to check and once to read. An empty
        // array yields NO_UNIT instead of an index error on element 0.
        if (resultsProvider.get().length == 0)
        {
            return Units.NO_UNIT;
        }
        // Only the first result decides the unit; units of later results are not consulted.
        return Units.getUnit(resultsProvider.get()[0].getUniteX());
    }

    @Override
    public Formatter getHorizontalAxisFormatter()
    {
        if (resultsProvider.get().length == 0)
        {
            // Same empty-array guard as the unit getters, falling back to
            // GUIFactory.DECIMAL_FORMATTER_00.
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        return resultsProvider.get()[0].getFormatterX();
    }
    
    @Override
    public Script getVerticalAxisName()
    {
        return new Script(Tools.convertToPretty(yAxisNameProvider.get()));
    }

    @Override
    public Unit getVerticalAxisUnit()
    {
        if (resultsProvider.get().length == 0)
        {
            return Units.NO_UNIT;
        }
        return Units.getUnit(resultsProvider.get()[0].getUniteY());
    }
    
    @Override
    public Formatter getVerticalAxisFormatter()
    {
        if (resultsProvider.get().length == 0)
        {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        return resultsProvider.get()[0].getFormatterY();
    }
    
    @Override
    public boolean isHorizontalAxisLogarithmic()
    {
        // The ChartInfo supplier must return a non-null value, or this call throws
        // NullPointerException; this also holds for the other ChartInfo reads.
        return chartInfoSupplier.get().isHorizontalAxisLogarithmic();
    }

    @Override
    public boolean isVerticalAxisLogarithmic()
    {
        return chartInfoSupplier.get().isVerticalAxisLogarithmic();
    }
    
    @Override
    public AxisRules getAxisRules()
    {
        // ChartInfo is fetched three times: once for the test and once for each bound. Only the
        // horizontal range is mapped, and a null range gives null rules.
        if (chartInfoSupplier.get().getXRange() != null)
        {
            return DefaultAxisRules.createHorizontalAxisBounds(
                chartInfoSupplier.get().getXRange().getLowerBound(),
                chartInfoSupplier.get().getXRange().getUpperBound());
        }
        else
        {
            return null;
        }
    }

    //-----------------------------------------------------------------------------
    // Curves

    @Override
    public Sequence<Curve> getCurves()
    {
        // Capacity is the result count plus one, to hold the trailing margin curve.
        List2<Curve> curves = new SmartList<>(resultsProvider.get().length + 1);

        for (int i = 0; i < resultsProvider.get().length; i++)
        {
            // An effectively final copy, so each lambda captures its own index; the loop variable
            // i cannot be captured.
            int index = i;
            // The results supplier is re-evaluated on each access, so a curve reads whatever sits
            // at its index now. The array must still have that index when the curve is queried.
            curves.add(new CurveBridge(
                    () -> index,
                    () -> resultsProvider.get()[index],
                    seriesColorsProvider,
                    seriesStrokesProvider,
                    chartInfoSupplier,
                    axisOrderProvider));
        }

        // The margin curve
        curves.add(new MarginCurve(resultsProvider, invertedYProvider, chartInfoSupplier));
        
        // Holds results.length + 1 curves with the margin curve last; with no results it holds
        // only the margin curve.
        return curves;
    }

    //-----------------------------------------------------------------------------
    // Zones

    @Override
    public Sequence<Zone> getZones()
    {
        // A fresh empty list on every call; no zones are ever reported.
        return new SmartList<>(0);
    }

    //-----------------------------------------------------------------------------
    
    @Override
    public TooltipFeeder getTooltipFeeder()
    {
        // A new feeder is built on each call from the current axis order and ChartInfo.
        return new DefaultTooltipFeeder(axisOrderProvider.get(), chartInfoSupplier.get());
    }
}
