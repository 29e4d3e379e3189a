/*
 * Holds a legend name and a tooltip name for a chart curve, and builds the legend label by
 * appending the unit in square brackets when appending is enabled and both the name and the unit
 * text are non-empty.
 */
package evrilio.foxta.gui.chart;

public class GeneralNaming implements Naming {

    private final Script keyLegendName;

    private final Script tooltipName;

    private final boolean appendUnit;

    public GeneralNaming(Script name) {
        this(name, name);
    }

    public GeneralNaming(Script name, boolean appendUnit) {
        this(name, name, appendUnit);
    }

    public GeneralNaming(Script keyLegendName, Script tooltipName) {
        this(keyLegendName, tooltipName, true);
    }

    public GeneralNaming(Script keyLegendName, Script tooltipName, boolean appendUnit) {
        this.keyLegendName = keyLegendName;
        this.tooltipName = tooltipName;
        this.appendUnit = appendUnit;
    }

    @Override
    public Script getKeyLegendName(Unit unit) {
        // Appends to a clone rather than to the stored name. For example, the name "Load" with raw
        // unit "kN" yields "Load [kN]". A null or empty name, a null unit, or a null or empty raw
        // unit returns the stored name unchanged.
        return appendUnit && keyLegendName != null &&
            !keyLegendName.isEmpty() && unit != null &&
            unit.getRawUnit() != null && !unit.getRawUnit().isEmpty() ?
            keyLegendName.cloneScript().append(new Script(" [" + unit.getRawUnit() + "]")) :
            keyLegendName;
    }

    @Override
    public Script getTooltipName() {
        return tooltipName;
    }
}
