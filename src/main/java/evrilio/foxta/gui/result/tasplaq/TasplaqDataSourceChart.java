/*
 * Builds the cross-section chart for one physical quantity from a dataset. getCurves turns each
 * dataset series into a TasplaqDataSourceCurve and also passes in one transparent curve whose two
 * points span the quantity's color range, so the vertical axis covers that range as well as the
 * data. Axis names, units and number formats come from the quantity and the cross-section type.
 * The unit and formatter tables repeat those in TasplaqDataSourceCurve, so both must be changed
 * together to keep the axis and the curves consistent.
 */
package evrilio.foxta.gui.result.tasplaq;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.AxisRules;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.chart.ChartType;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.DefaultCurve;
import evrilio.foxta.gui.chart.DefaultTooltipFeeder;
import evrilio.foxta.gui.chart.Point;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.ScriptPair;
import evrilio.foxta.gui.chart.TooltipFeeder;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;
import evrilio.foxta.gui.chart.Zone;
import evrilio.foxta.gui.result.Dataset;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeProvider;

public class TasplaqDataSourceChart implements Chart {

   /**
    * May be null. Each getter of this class that reads it tolerates that and falls back to an
    * empty name, NO_UNIT, DECIMAL_FORMATTER_00 or a min/max curve with no points.
    */
   private final PhysicalQuantity physicalQuantity;
   private final CrossSectionType crossSectionType;
   /**
    * Must be non-null whenever physicalQuantity is, since getMin and getMax call it in that case.
    */
   private final ColorRangeProvider colorRangeProvider;
   private final Dataset dataset;

   public TasplaqDataSourceChart(PhysicalQuantity physicalQuantity, CrossSectionType crossSectionType, ColorRangeProvider colorRangeProvider, Dataset dataset) {
      this.physicalQuantity = physicalQuantity;
      this.crossSectionType = crossSectionType;
      this.colorRangeProvider = colorRangeProvider;
      this.dataset = dataset;
   }

   @Override
   public ScriptPair getTitle() {
      return new ScriptPair(new Script(""));
   }

   @Override
   public Sequence<Curve> getCurves() {
      // Series curves come first, in the order of dataset.seriesStream(), and the min/max curve is
      // handed to add2 on the resulting list. New curve objects are built on every call.
      return new SmartList(dataset.seriesStream().map(series -> new TasplaqDataSourceCurve(physicalQuantity, crossSectionType, series)).toArray(Curve[]::new)).add2(generateMinMaxCurve());
   }

   // Invisible curve that stretches the vertical axis over the color range (always including 0)
   private Curve generateMinMaxCurve() {
      // Built with no name, a transparent color and CurveStyle.NONE. Without a quantity it is
      // returned with no points.
      DefaultCurve curve = new DefaultCurve(null, null, GUIConstants.TRANSPARENT, CurveStyle.NONE, null);
      if (physicalQuantity != null) {
         try {
            // Both points share the x of the first point of the first fragment of the first
            // series. Any exception in this block is swallowed, and the curve keeps only the
            // points added before it.
            double abscissa = dataset.getSeries(0).getFragment(0).getX(0);
            // Clamping to 0 means a color range of 2 to 5 gives points at y = 0 and y = 5, and -3
            // to -1 gives -3 and 0. With no color range, getMin and getMax return NaN, which
            // Math.min and Math.max propagate, so both points are NaN.
            curve.addFragment(new Point(abscissa, Math.min(0, getMin())));
            curve.addFragment(new Point(abscissa, Math.max(0, getMax())));
         } catch (Exception e) {
         }
      }
      return curve;
   }

   /**
    * Lower bound of the quantity's color range, or NaN when there is no quantity or the provider
    * has no range for it. The provider is queried twice.
    */
   private double getMin() {
      if (physicalQuantity != null && colorRangeProvider.getColorRange(physicalQuantity) != null) {
         return colorRangeProvider.getColorRange(physicalQuantity).getMin();
      } else {
         return Double.NaN;
      }
   }

   /**
    * Same as getMin, for the upper bound.
    */
   private double getMax() {
      if (physicalQuantity != null && colorRangeProvider.getColorRange(physicalQuantity) != null) {
         return colorRangeProvider.getColorRange(physicalQuantity).getMax();
      } else {
         return Double.NaN;
      }
   }

   @Override
   public Sequence<Zone> getZones() {
      return new SmartList(0);
   }

   @Override
   public Script getHorizontalAxisName() {
      // The label key depends on the cross-section type. ARBITRARY and HORIZONTAL have their own
      // keys, and any other value, null included, gets the third key.
      return new Script(Resource.getLabel(
            crossSectionType == CrossSectionType.ARBITRARY ? "outil_coupe_titre_abscisse"
           :crossSectionType == CrossSectionType.HORIZONTAL ? "outil_coupe_titre_abscisse_globale"
           :/*vertical*/"outil_coupe_titre_ordonnee_globale"
      ));
   }

   @Override
   public Unit getHorizontalAxisUnit() {
      return Units.METER;
   }

   @Override
   public Formatter getHorizontalAxisFormatter() {
      return GUIFactory.DECIMAL_FORMATTER_00;
   }

   @Override
   public Script getVerticalAxisName() {
      // Prettified quantity name followed by its raw unit in parentheses, or empty text when there
      // is no quantity.
      return new Script((physicalQuantity != null ? Tools.convertToPretty(physicalQuantity.toString()) + " (" + physicalQuantity.getUnit().getRawUnit() + ")" : ""));
   }

   @Override
   public Unit getVerticalAxisUnit() {
      // Same checks as TasplaqDataSourceCurve.getUnit. A null or unlisted quantity falls through
      // to NO_UNIT.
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
   public Formatter getVerticalAxisFormatter() {
      // Scientific format for FLECHE, DISTORTION_ANGULAIRE and TASSEMENT, DECIMAL_FORMATTER_000
      // for the moments and reactions, and DECIMAL_FORMATTER_00 for anything else, null included.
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
   public boolean isHorizontalAxisLogarithmic() {
      return false;
   }

   @Override
   public boolean isVerticalAxisLogarithmic() {
      return false;
   }

   @Override
   public AxisRules getAxisRules() {
      return null;
   }

   @Override
   public TooltipFeeder getTooltipFeeder() {
      // A new feeder is built per call. It reads vertical against horizontal values with the raw
      // chart layout and the selector for all points.
      return new DefaultTooltipFeeder(AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS, ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
   }

   @Override
   public ChartType getChartType() {
      return ChartType.TASPLAQ_CURVE;
   }

}
