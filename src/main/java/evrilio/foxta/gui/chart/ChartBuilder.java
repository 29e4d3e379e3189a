/*
 * Collects chart settings through chained setters and exposes them as a Chart via build. Title and
 * chart type are required. Units and formatters have defaults, while axis names, rules and the
 * tooltip feeder may stay null. A builder can build successfully only once. The returned ChartImpl
 * is an inner class that reads the builder's fields directly, so setter calls made after build
 * still change what that chart reports.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class ChartBuilder
{
    /**
     * Required: build throws IllegalStateException while this or chartType is null.
     */
    private ScriptPair title = null;
    private ChartType chartType = null;
    
    private Script horizontalAxisName = null;
    /**
     * These defaults are what the chart reports when the matching setter is never called.
     */
    private Unit horizontalAxisUnit = Units.NO_UNIT;
    private Formatter horizontalAxisFormatter = GUIFactory.DECIMAL_FORMATTER_00;
    private Script verticalAxisName = null;
    private Unit verticalAxisUnit = Units.NO_UNIT;
    private Formatter verticalAxisFormatter = GUIFactory.DECIMAL_FORMATTER_00;
    private boolean horizontalAxisLogarithmic = false;
    private boolean verticalAxisLogarithmic = false;
    /**
     * Left null unless set, so the chart then reports null axis rules.
     */
    private AxisRules axisRules = null;
    
    /**
     * Kept in call order; the add methods perform no checks on the added value.
     */
    private final List2<Curve> curves = new SmartList<>();
    private final List2<Zone> zones = new SmartList<>();
    
    private TooltipFeeder tooltipFeeder = null;
    
    /**
     * Set only after validation passes, so a build that threw for a missing title or type can be
     * retried once the field is set.
     */
    private boolean alreadyBuilt = false;
    
    //-----------------------------------------------------------------------------
    // Constructors
    
    private ChartBuilder()
    {
    }
    
    //-----------------------------------------------------------------------------
    
    public ChartBuilder setTitle(ScriptPair title)
    {
        // No null check here; passing null makes a later build throw.
        this.title = title;
        return this;
    }
    
    public ChartBuilder setChartType(ChartType chartType)
    {
        this.chartType = chartType;
        return this;
    }
    
    /**
     * Curves are returned by the chart in the order they were added.
     */
    public ChartBuilder addCurve(Curve curve)
    {
        this.curves.add(curve);
        return this;
    }
    
    public ChartBuilder addZone(Zone zone)
    {
        this.zones.add(zone);
        return this;
    }
    
    //-----------------------------------------------------------------------------
    
    public ChartBuilder setHorizontalAxisName(Script name)
    {
        this.horizontalAxisName = name;
        return this;
    }
    
    public ChartBuilder setHorizontalAxisUnit(Unit unit)
    {
        // Replaces the NO_UNIT default; null is accepted and reported as is.
        this.horizontalAxisUnit = unit;
        return this;
    }
    
    public ChartBuilder setHorizontalAxisFormatter(Formatter formatter)
    {
        this.horizontalAxisFormatter = formatter;
        return this;
    }
    
    public ChartBuilder setVerticalAxisName(Script name)
    {
        this.verticalAxisName = name;
        return this;
    }
    
    public ChartBuilder setVerticalAxisUnit(Unit unit)
    {
        this.verticalAxisUnit = unit;
        return this;
    }
    
    public ChartBuilder setVerticalAxisFormatter(Formatter formatter)
    {
        this.verticalAxisFormatter = formatter;
        return this;
    }
    
    public ChartBuilder setHorizontalAxisLogarithmic(boolean logarithmic)
    {
        this.horizontalAxisLogarithmic = logarithmic;
        return this;
    }
    
    public ChartBuilder setVerticalAxisLogarithmic(boolean logarithmic)
    {
        this.verticalAxisLogarithmic = logarithmic;
        return this;
    }
    
    /**
     * Replaces any earlier value; only one AxisRules is kept.
     */
    public ChartBuilder setAxisRules(AxisRules axisRules)
    {
        this.axisRules = axisRules;
        return this;
    }
    
    //-----------------------------------------------------------------------------
    
    public ChartBuilder setTooltipFeeder(TooltipFeeder tooltipFeeder)
    {
        this.tooltipFeeder = tooltipFeeder;
        return this;
    }

    //-----------------------------------------------------------------------------
    // Build
    
    public Chart build()
    {
        // Checked first, so a second call fails even when all required fields are set.
        if (alreadyBuilt)
        {
            throw new IllegalStateException("This builder has already built a chart");
        }
        
        if (title == null)
        {
            throw new IllegalStateException("Title must be set before building");
        }
        
        if (chartType == null)
        {
            throw new IllegalStateException("Chart type must be set before building");
        }
        
        alreadyBuilt = true;
        
        return new ChartImpl();
    }
    
    //-----------------------------------------------------------------------------

    public static ChartBuilder instance()
    {
        // The constructor is private, so this factory is the only way to get a builder; each call
        // returns a fresh, unbuilt one.
        return new ChartBuilder();
    }
    
    //-----------------------------------------------------------------------------
    
    private class ChartImpl implements Chart
    {
        /**
         * Each getter reads the builder's current field, not a value captured at build time.
         */
        @Override
        public ScriptPair getTitle()
        {
            return ChartBuilder.this.title;
        }
        
        @Override
        public ChartType getChartType()
        {
            return ChartBuilder.this.chartType;
        }

        //-----------------------------------------------------------------------------
        // Axis
        
        @Override
        public Script getHorizontalAxisName()
        {
            return ChartBuilder.this.horizontalAxisName;
        }
        
        @Override
        public Unit getHorizontalAxisUnit()
        {
            return ChartBuilder.this.horizontalAxisUnit;
        }

        @Override
        public Formatter getHorizontalAxisFormatter()
        {
            return ChartBuilder.this.horizontalAxisFormatter;
        }
        
        @Override
        public Script getVerticalAxisName()
        {
            return ChartBuilder.this.verticalAxisName;
        }

        @Override
        public Unit getVerticalAxisUnit()
        {
            return ChartBuilder.this.verticalAxisUnit;
        }
        
        @Override
        public Formatter getVerticalAxisFormatter()
        {
            return ChartBuilder.this.verticalAxisFormatter;
        }
        
        @Override
        public boolean isHorizontalAxisLogarithmic()
        {
            return ChartBuilder.this.horizontalAxisLogarithmic;
        }

        @Override
        public boolean isVerticalAxisLogarithmic()
        {
            return ChartBuilder.this.verticalAxisLogarithmic;
        }
        
        @Override
        public AxisRules getAxisRules()
        {
            return ChartBuilder.this.axisRules;
        }

        //-----------------------------------------------------------------------------
        // Curves

        @Override
        public Sequence<Curve> getCurves()
        {
            // Returns the result of cloneSequence on each call, not the builder's list itself.
            return ChartBuilder.this.curves.cloneSequence();
        }

        //-----------------------------------------------------------------------------
        // Zones

        @Override
        public Sequence<Zone> getZones()
        {
            return ChartBuilder.this.zones.cloneSequence();
        }
        
        //-----------------------------------------------------------------------------
        
        @Override
        public TooltipFeeder getTooltipFeeder()
        {
            // Null when setTooltipFeeder was never called; build does not check it.
            return ChartBuilder.this.tooltipFeeder;
        }
    }
}
