/*
 * Presents one result series as a single black, solid chart curve for a physical quantity.
 * getFragments wraps each fragment of the series in a TasplaqDataSourceCurveFragment. The unit and
 * formatter come from the quantity through the same table as the chart's vertical axis, so the two
 * classes must be edited together. The fields are final and set only in the constructor.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveData;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.GeneralNaming;
import evrilio.foxta.gui.chart.Naming;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.result.Series;

public class TasplaqDataSourceCurve implements Curve {

   /**
    * Unlike in TasplaqDataSourceChart, this must not be null here, because getNaming calls
    * toString on it and would throw a NullPointerException.
    */
   private final PhysicalQuantity physicalQuantity;
   private final CrossSectionType crossSectionType;
   private final Series series;

   public TasplaqDataSourceCurve(PhysicalQuantity physicalQuantity, CrossSectionType crossSectionType, Series series) {
      this.physicalQuantity = physicalQuantity;
      this.crossSectionType = crossSectionType;
      this.series = series;
   }

   @Override
   public Naming getNaming() {
      // The curve label is the prettified quantity name without a unit. The chart's vertical axis
      // name adds the unit in parentheses.
      return new GeneralNaming(null, new Script(Tools.convertToPretty(physicalQuantity.toString())));
   }

   @Override
   public Unit getUnit() {
      // A null or unlisted quantity falls through to NO_UNIT. FLECHE and TASSEMENT share METER,
      // and the three moments share KILONEWTON_METER_PER_LINEARMETER.
      if (physicalQuantity == PhysicalQuantity.FLECHE) {
         return Units.METER;
      }
      if (physicalQuantity == PhysicalQuantity.DISTORTION_ANGULAIRE) {
         return Units.NO_UNIT;
      }

      if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
         return Units.KILONEWTON_METER_PER_LINEARMETER;
      }
      if (physicalQuantity == PhysicalQuantity.MOMENT_Y) {
         return Units.KILONEWTON_METER_PER_LINEARMETER;
      }
      if (physicalQuantity == PhysicalQuantity.MOMENT_XY) {
         return Units.KILONEWTON_METER_PER_LINEARMETER;
      }

      if (physicalQuantity == PhysicalQuantity.TASSEMENT) {
         return Units.METER;
      }
      if (physicalQuantity == PhysicalQuantity.REACTION) {
         return Units.KILOPASCAL;
      }
      if (physicalQuantity == PhysicalQuantity.COEFFICIENT_REACTION) {
         return Units.KILOPASCAL_PER_METER;
      }
      if (physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
         return Units.KILOPASCAL;
      }
      return Units.NO_UNIT;      
   }

   @Override
   public Sequence<CurveFragment> getFragments() {
      // Fragments keep the order of the series' fragment stream. A new array of wrappers is built
      // on each call, so callers get a fresh list every time.
      return new SmartList(series.getFragmentStream().map(TasplaqDataSourceCurveFragment::new).toArray(CurveFragment[]::new));
   }

   @Override
   public Sequence<CurveData> getDatas() {
      return new SmartList(0);
   }

   @Override
   public Color getColor() {
      // The color is fixed and does not depend on the series, so every series curve in the chart
      // shares it.
      return Color.BLACK;
   }

   @Override
   public CurveStyle getStyle() {
      return CurveStyle.SOLID;
   }

   @Override
   public Formatter getFormatter() {
      // Same table as TasplaqDataSourceChart.getVerticalAxisFormatter, ending in
      // DECIMAL_FORMATTER_00 for a null or unlisted quantity.
      if (physicalQuantity == PhysicalQuantity.FLECHE) {
         return GUIFactory.SCIENTIFIC_FORMATTER_0000E00;
      }
      if (physicalQuantity == PhysicalQuantity.DISTORTION_ANGULAIRE) {
         return GUIFactory.SCIENTIFIC_FORMATTER_0000E00;
      }

      if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
         return GUIFactory.DECIMAL_FORMATTER_000;
      }
      if (physicalQuantity == PhysicalQuantity.MOMENT_Y) {
         return GUIFactory.DECIMAL_FORMATTER_000;
      }
      if (physicalQuantity == PhysicalQuantity.MOMENT_XY) {
         return GUIFactory.DECIMAL_FORMATTER_000;
      }

      if (physicalQuantity == PhysicalQuantity.TASSEMENT) {
         return GUIFactory.SCIENTIFIC_FORMATTER_0000E00;
      }

      if (physicalQuantity == PhysicalQuantity.REACTION) {
         return GUIFactory.DECIMAL_FORMATTER_000;
      }
      if (physicalQuantity == PhysicalQuantity.COEFFICIENT_REACTION) {
         return GUIFactory.DECIMAL_FORMATTER_000;
      }
      if (physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
         return GUIFactory.DECIMAL_FORMATTER_000;
      }
      return GUIFactory.DECIMAL_FORMATTER_00;
   }

   @Override
   public boolean isShady() {
      return false;
   }

   @Override
   public Object getUserObject() {
      return null;
   }

}
