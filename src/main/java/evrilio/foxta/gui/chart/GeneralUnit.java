/*
 * Wraps a fixed unit string and returns it unchanged as both the raw unit and the net unit.
 */
package evrilio.foxta.gui.chart;

public class GeneralUnit implements Unit {

    private final String unitString;

    public GeneralUnit(String unitString) {
        this.unitString = unitString;
    }

    @Override
    public String getRawUnit() {
        return unitString;
    }

    @Override
    public String getNetUnit() {
        return getRawUnit();
    }
}
