/*
 * Adapts suppliers of result data, title, axis names, inversion flag, series colours, strokes,
 * chart info and axis order to the Results interface as exactly one chart. None of the suppliers
 * is called here. They are stored and passed to a ChartBridge, and the unit system is fixed at
 * SI_KN.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.awt.Stroke;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.result.Result2D;

public class ResultsBridge implements Results {

    /**
     * All inputs are kept as suppliers rather than values, so nothing is evaluated when the object
     * is constructed.
     */
    private final Supplier<Result2D[]> resultsProvider;

    private final Supplier<String> titleProvider;

    private final Supplier<String> xAxisNameProvider;

    private final Supplier<String> yAxisNameProvider;

    private final BooleanSupplier invertedYProvider;

    private final Supplier<Sequence<Color>> seriesColorsProvider;

    private final Supplier<Sequence<Stroke>> seriesStrokesProvider;

    private final Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier;

    private final Supplier<AxisOrder> axisOrderProvider;

    public ResultsBridge(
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

    @Override
    public Sequence<Chart> getCharts() {
        // Each call builds a new one-element list and a new ChartBridge, so callers get a
        // different chart instance every time.
        return new SmartList<Chart>(1).add2(
            new ChartBridge(
                resultsProvider,
                titleProvider,
                xAxisNameProvider,
                yAxisNameProvider,
                invertedYProvider,
                seriesColorsProvider,
                seriesStrokesProvider,
                chartInfoSupplier,
                axisOrderProvider
            )
        );
    }

    @Override
    public UnitSystem getUnitSystem() {
        // Fixed, whatever the suppliers deliver.
        return UnitSystem.SI_KN;
    }
}
