/*
 * Supplies the charts to display and their unit system. EMPTY_RESULTS returns no charts and SI_KN
 * as a default.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Sequence;
import evrilio.common.SmartList;

public interface Results {

    Sequence<Chart> getCharts();

    UnitSystem getUnitSystem();

    Results EMPTY_RESULTS = new Results() {
        @Override
        public Sequence<Chart> getCharts() {
            return new SmartList<>(0);
        }

        @Override
        public UnitSystem getUnitSystem() {
            return UnitSystem.SI_KN;
        }
    };
}
