/*
 * Declares a curve's legend name, which depends on a unit, and its tooltip name.
 */
package evrilio.foxta.gui.chart;

public interface Naming {

    Script getKeyLegendName(Unit unit);

    Script getTooltipName();
}
