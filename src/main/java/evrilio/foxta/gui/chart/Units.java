/*
 * Holds the shared Unit instances used by charts and maps unit text to them. Unit.present compares
 * against NO_UNIT and DEGREE by identity, so these constants must be reused rather than recreated.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Resource;

public class Units {
	/**
	 * Shows a dash as its raw unit but adds no suffix when a value is presented.
	 */
	public static final Unit						NO_UNIT						= new Unit() {
		@Override
		public String getRawUnit() {
			return "–";
		}
		
		@Override
		public String getNetUnit() {
			return "";
		}
	};
	public static final Unit						PERCENT						= new GeneralUnit("%");
	public static final Unit						METER						= new GeneralUnit("m");
	public static final Unit						MILLIMETER					= new GeneralUnit("mm");
	public static final Unit						SQUARED_METER				= new GeneralUnit("m²");
	public static final Unit						CENTIMETER					= new GeneralUnit("cm");
	public static final Unit						KILOPASCAL					= new GeneralUnit("kPa");
	public static final Unit						KILOPASCAL_PER_METER		= new GeneralUnit("kPa/m");
	public static final Unit						MEGAPASCAL					= new GeneralUnit("MPa");
	public static final Unit						KILONEWTON					= new GeneralUnit("kN");
	public static final Unit						KILONEWTON_PER_METER		= new GeneralUnit("kN/m");
	public static final Unit						KILONEWTON_PER_LINEARMETER	= new GeneralUnit("kN/ml");
	public static final Unit						KILONEWTON_PER_CUBED_METER	= new GeneralUnit("kN.m⁻³");
	public static final Unit						MEGANEWTON_PER_CUBED_METER	= new GeneralUnit("MN.m⁻³");
	public static final Unit						METER_PER_SQUARED_SECOND	= new GeneralUnit("m.s⁻²");
	public static final Unit						KILONEWTON_METER			= new GeneralUnit("kN.m");
	public static final Unit						KILONEWTON_METER_PER_RADIAN	= new GeneralUnit("kN.m/rad");
	public static final Unit						KILONEWTON_METER_PER_LINEARMETER = new GeneralUnit("kN.m/ml");
	public static final Unit						DEGREE						= new GeneralUnit("°");
	/**
	 * The day label text comes from resources and is read once, when the class initializes.
	 */
	public static final Unit						DAYS						= new GeneralUnit(Resource.getLabel("jours"));
	
	/**
	 * Static holder only; not instantiable.
	 */
	private Units() {}
	
	public static Unit getUnit(String unit) {
		// Matching is exact and case-sensitive, and a null argument throws NullPointerException
		// from equals. The cubed-meter unit is matched by its HTML-marked label and DAYS by "j".
		// Any other text, including symbols of constants with no branch here such as cm or MN.m⁻³,
		// returns NO_UNIT, so "kg" formats as a bare number.
		if (unit.equals("kPa"))
			return KILOPASCAL;
		else if (unit.equals("MPa"))
			return MEGAPASCAL;
		else if (unit.equals("m"))
			return METER;
		else if (unit.equals("mm"))
			return MILLIMETER;
		else if (unit.equals("m²"))
			return SQUARED_METER;
		else if (unit.equals("°"))
			return DEGREE;
		else if (unit.equals("kPa/m"))
			return KILOPASCAL_PER_METER;
		else if (unit.equals("kN"))
			return KILONEWTON;
		else if (unit.equals("kN.m"))
			return KILONEWTON_METER;
		else if (unit.equals("kN/m"))
			return KILONEWTON_PER_METER;
		else if (unit.equals("kN.m/rad"))
			return KILONEWTON_METER_PER_RADIAN;
		else if (unit.equals("<HTML>kN/m<SUP>3</SUP></HTML>"))
			return KILONEWTON_PER_CUBED_METER;
		else if (unit.equals("kN/ml"))
			return KILONEWTON_PER_LINEARMETER;
		else if (unit.equals("kN.m/ml"))
			return KILONEWTON_METER_PER_LINEARMETER;
		else if (unit.equals("%"))
			return PERCENT;
		else if (unit.equals("j"))
			return DAYS;
		else
			return NO_UNIT;
	}
}
