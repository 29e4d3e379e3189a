/*
 * Each constant couples a resource key for its display name with the Unit its values are charted
 * and tabulated in. toString looks the label up through Resource on every call instead of storing
 * it.
 */
package evrilio.foxta.gui.result;

import evrilio.common.Resource;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;

/**
 * Grandeurs physiques des résultats de dallages, disques, palplanches et pieux, avec leur unité.
 */
public enum PhysicalQuantity {
	FLECHE("grandeur_fleche", Units.METER),
	TASSEMENT("grandeur_tassement", Units.METER),
	/**
	 * Angular distortion is dimensionless, hence NO_UNIT.
	 */
	DISTORTION_ANGULAIRE("grandeur_distortion_angulaire", Units.NO_UNIT),
	/**
	 * Moments are per linear metre of plate, not totals.
	 */
	MOMENT_X("grandeur_moment_x", Units.KILONEWTON_METER_PER_LINEARMETER),
	MOMENT_Y("grandeur_moment_y", Units.KILONEWTON_METER_PER_LINEARMETER),
	MOMENT_XY("grandeur_moment_xy", Units.KILONEWTON_METER_PER_LINEARMETER),
	MOMENT_R("grandeur_moment_r", Units.KILONEWTON_METER_PER_LINEARMETER),
	MOMENT_T("grandeur_moment_t", Units.KILONEWTON_METER_PER_LINEARMETER),
	EFFORT_TRANCHANT("grandeur_effort_tranchant", Units.KILONEWTON_PER_LINEARMETER),
	REACTION("grandeur_reaction", Units.KILOPASCAL),
	/**
	 * The reaction coefficient is a pressure per metre, unlike the reactions, which are plain
	 * pressures.
	 */
	COEFFICIENT_REACTION("grandeur_coefficient_reaction", Units.KILOPASCAL_PER_METER),
	REACTION_APPUIS_SURFACIQUES("grandeur_reaction_appuis_surfaciques", Units.KILOPASCAL);

	private final String labelKey;
	private final Unit unit;

	private PhysicalQuantity(String labelKey, Unit unit) {
		this.labelKey = labelKey;
		this.unit = unit;
	}

	public Unit getUnit() {
		return unit;
	}

	/** @return le nom de la grandeur */
	@Override
	public String toString() {
		return Resource.getLabel(labelKey);
	}
}
