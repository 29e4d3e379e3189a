/*
 * Describes the chart of g_z against cote shown in the EC8 g_z wizard. It hands the chart code one
 * curve bound to the wizard, no zones and an empty title. Both axes are linear and in meters, with
 * g_z across and cote upright. Each getter builds its value on demand, and the wizard reference is
 * the only state kept, so repeated calls return new but equivalent objects apart from the shared
 * unit and formatter constants.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.AxisRules;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.chart.ChartType;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.DefaultTooltipFeeder;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.ScriptPair;
import evrilio.foxta.gui.chart.TooltipFeeder;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;
import evrilio.foxta.gui.chart.Zone;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;

/**
 * Dans la fenetre de saisie de g_z calcule par la regle de l'EC8, on affiche un graphe
 * de l'evolution de g_z avec la cote, cette classe est la classe principale pour 
 * definir ce graphe.
 *
 */
public class GzCalculationEC8Chart implements Chart {

    /** Assistant client. */
    private final GzCalculationEC8Wizard wizard;
    
    
    /**
     * Constructeur.
     * @param wizard Assistant client.
     */
    public GzCalculationEC8Chart(GzCalculationEC8Wizard wizard) {
        // Kept only so that getCurves can hand it on to the curve it builds.
        this.wizard = wizard;
    }
    

    // redefinitions

    public ScriptPair getTitle() {
        return new ScriptPair(new Script(""));
    }

    /**
     * A fresh one-element list is built on each call, so the curve always wraps this wizard rather
     * than a stored copy of its data.
     */
    public Sequence<Curve> getCurves() {
        return new SmartList<Curve>(1).add2(
            new GzCalculationEC8Curve(wizard));
    }

    public Sequence<Zone> getZones() {
        return new SmartList<Zone>(0);
    }

    public Script getHorizontalAxisName() {
        return new Script(Resource.getLabel("g_z2_m2"));
    }
    
    public Unit getHorizontalAxisUnit() {
        return Units.METER;
    }

    /**
     * The g_z axis uses the same formatter as the data panel's g_z field, so axis labels read like
     * the values entered there.
     */
    public Formatter getHorizontalAxisFormatter() {
        return PiecoefSoilDeformingDataPanel.GZ_FORMATTER;
    }

    public Script getVerticalAxisName() {
        return new Script(Resource.getLabel("cote4_m"));
    }

    public Unit getVerticalAxisUnit() {
        return Units.METER;
    }

    public Formatter getVerticalAxisFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_000;
    }

    public boolean isHorizontalAxisLogarithmic() {
        return false;
    }
    
    public boolean isVerticalAxisLogarithmic() {
        return false;
    }
    
    public AxisRules getAxisRules() {
        return null;
    }

    public ChartType getChartType() {
        return null;
    }

    /**
     * Tooltips give the horizontal value against the vertical one, on a raw chart layout where
     * every point can be selected.
     */
    public TooltipFeeder getTooltipFeeder() {
        return new DefaultTooltipFeeder(
            AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS,
            ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).
                setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
    }

}
