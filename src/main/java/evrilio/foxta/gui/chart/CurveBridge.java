/*
 * Adapts one Result2D, reached through suppliers, to the Curve interface, with its series index
 * choosing a colour and a stroke. Unit and formatter follow the axis order: the Y side for
 * vertical-versus-horizontal, the X side otherwise. Each getter queries its suppliers again. The
 * curve exposes exactly one fragment built from the same suppliers, and no curve data.
 */
package evrilio.foxta.gui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.resultpanel.ResultPanel;

/**
 * Ponte tra {@code Result2D} e {@code Curve}.
 */
public class CurveBridge implements Curve
{
    private final IntSupplier indexProvider;
    private final Supplier<Result2D> resultProvider;
    private final Supplier<Sequence<Color>> seriesColorsProvider;
    private final Supplier<Sequence<Stroke>> seriesStrokesProvider;
    private final Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier;
    private final Supplier<AxisOrder> axisOrderProvider;
    
    //-----------------------------------------------------------------------------
    
    /**
     * Costruttore.
     */
    public CurveBridge(
        IntSupplier indexProvider,
        Supplier<Result2D> resultProvider,
        Supplier<Sequence<Color>> seriesColorsProvider,
        Supplier<Sequence<Stroke>> seriesStrokesProvider,
        Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier,
        Supplier<AxisOrder> axisOrderProvider)
    {
        this.indexProvider = indexProvider;
        this.resultProvider = resultProvider;
        this.seriesColorsProvider = seriesColorsProvider;
        this.seriesStrokesProvider = seriesStrokesProvider;
        this.chartInfoSupplier = chartInfoSupplier;
        this.axisOrderProvider = axisOrderProvider;
    }

    //-----------------------------------------------------------------------------
    // Overrides (Curve)
    
    @Override
    public Naming getNaming()
    {
        // A result without a title gives a null naming rather than an empty one.
        if (resultProvider.get().getTitle() == null)
        {
            return null;
        }
        else
        {
            return new GeneralNaming(new Script(Tools.convertToPretty(resultProvider.get().getTitle())), false);
        }
    }

    @Override
    public Unit getUnit()
    {
        // Identity comparison: any other AxisOrder value, including null, selects the X unit.
        if (axisOrderProvider.get() == AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS)
        {
            return Units.getUnit(resultProvider.get().getUniteY());
        }
        else
        {
            return Units.getUnit(resultProvider.get().getUniteX());
        }
    }
    
    @Override
    public Sequence<CurveFragment> getFragments()
    {
        // Always exactly one fragment, rebuilt on each call and sharing this curve's suppliers.
        return new SmartList<CurveFragment>(1).add2(
            new CurveFragmentBridge(indexProvider, resultProvider, seriesColorsProvider, seriesStrokesProvider));
    }

    @Override
    public Sequence<CurveData> getDatas()
    {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor()
    {
        try
        {
            // If get throws IndexOutOfBoundsException for this index, the default palette is
            // cycled. For example, index 7 gives 7 % 6 = 1, which is GREEN.
            return seriesColorsProvider.get().get(indexProvider.getAsInt());
        }
        catch (IndexOutOfBoundsException e)
        {
            return DEFAULT_SERIES_COLORS[indexProvider.getAsInt() % DEFAULT_SERIES_COLORS.length];
        }
    }

    @Override
    public CurveStyle getStyle()
    {
        Stroke stroke;
        try
        {
            // Same fallback as getColor: the default array has one entry, so every out-of-range
            // index gets the width-1 BasicStroke.
            stroke = seriesStrokesProvider.get().get(indexProvider.getAsInt());
        }
        catch (IndexOutOfBoundsException e)
        {
            stroke = DEFAULT_SERIES_STROKES[indexProvider.getAsInt() % DEFAULT_SERIES_STROKES.length];
        }
        
        // Identity check: only the exact ResultPanel.NO_STROKE instance maps to NONE.
        if (stroke == ResultPanel.NO_STROKE)
        {
            return CurveStyle.NONE;
        }
        else if (stroke instanceof BasicStroke && ((BasicStroke)stroke).getDashArray() != null)
        {
            // Any BasicStroke with a dash array counts as dashed, whatever the pattern. Other
            // Stroke types and undashed strokes fall through to SOLID.
            return CurveStyle.DASHED;
        }
        else
        {
            return CurveStyle.SOLID;
        }
    }

    @Override
    public boolean isShady()
    {
        return false;
    }
    
    @Override
    public Formatter getFormatter()
    {
        // Mirrors getUnit: the Y formatter is used only for VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS.
        if (axisOrderProvider.get() == AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS)
        {
            return resultProvider.get().getFormatterY();
        }
        else
        {
            return resultProvider.get().getFormatterX();
        }
    }

    @Override
    public Object getUserObject()
    {
        return null;
    }
    
    // Valori di ripiego quando la serie non ha colore o tratto proprio.
    public static final Color[] DEFAULT_SERIES_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
    /**
     * Single entry, so the modulo in getStyle always picks index 0.
     */
    public static final Stroke[] DEFAULT_SERIES_STROKES = {new BasicStroke(1)};
}
