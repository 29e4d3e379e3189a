/*
 * Read-only description of a chart: a two-part title, a type, each axis's name, unit, formatter
 * and log flag, axis rules, curve and zone sequences, and a tooltip feeder.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Formatter;
import evrilio.common.Sequence;

public interface Chart
{
    ScriptPair getTitle();
    
    ChartType getChartType();
    
    //-----------------------------------------------------------------------------
    // Axis
    
    Script getHorizontalAxisName();
    Unit getHorizontalAxisUnit();
    Formatter getHorizontalAxisFormatter();
    boolean isHorizontalAxisLogarithmic();
    
    Script getVerticalAxisName();
    Unit getVerticalAxisUnit();
    Formatter getVerticalAxisFormatter();
    boolean isVerticalAxisLogarithmic();
    
    /**
     * The implementations shown may return null here, either when no range is known or when no
     * rules were set.
     */
    AxisRules getAxisRules();
    
    //-----------------------------------------------------------------------------
    // Curves
    
    Sequence<Curve> getCurves();
    
    //-----------------------------------------------------------------------------
    // Zones
    
    Sequence<Zone> getZones();
    
    //-----------------------------------------------------------------------------
    
    TooltipFeeder getTooltipFeeder();
}
