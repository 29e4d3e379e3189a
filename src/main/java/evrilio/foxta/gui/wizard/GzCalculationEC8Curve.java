/*
 * Supplies the single black, solid curve of the EC8 g_z chart, named with the g_z label and
 * measured in meters. Its points come from one fragment built around the wizard, and it carries no
 * extra curve data, no user object and no shading.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveData;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.GeneralNaming;
import evrilio.foxta.gui.chart.Naming;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;

/**
 * Graphe de g_z en fonction de la cote dans l'assistant de saisie de g_z par 
 * la regle de l'EC8.
 *
 */
public class GzCalculationEC8Curve implements Curve {

    /** Assistant client. */
    private final GzCalculationEC8Wizard wizard;
    
    
    /**
     * Constructeur.
     * @param wizard Assistant client.
     */
    public GzCalculationEC8Curve(GzCalculationEC8Wizard wizard) {
        // Kept only to pass to the fragment that getFragments builds on each call.
        this.wizard = wizard;
    }

    
    
    // redefinitions

    public Naming getNaming() {
        // The naming has no first part (null) and uses the g_z label as its second part.
        return new GeneralNaming(null, new Script(Resource.getLabel("g_z2_m")));
    }

    public Unit getUnit() {
        return Units.METER;
    }

    public Sequence<CurveFragment> getFragments() {
        return new SmartList<CurveFragment>(1).add2(
            new GzCalculationEC8CurveFragment(wizard));
    }

    /**
     * No extra data series are attached; an empty list is returned rather than null.
     */
    public Sequence<CurveData> getDatas() {
        return new SmartList<CurveData>(0);
    }

    public Color getColor() {
        return Color.BLACK;
    }

    public CurveStyle getStyle() {
        return CurveStyle.SOLID;
    }

    public Object getUserObject() {
        return null;
    }

    /**
     * Values use the data panel's g_z formatter, which matches the chart's horizontal axis.
     */
    public Formatter getFormatter() {
        return PiecoefSoilDeformingDataPanel.GZ_FORMATTER;
    }

    public boolean isShady() {
        return false;
    }
}
