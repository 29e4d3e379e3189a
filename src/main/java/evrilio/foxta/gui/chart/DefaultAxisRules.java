/*
 * Holds optional bounds for the horizontal axis, with NaN marking a bound that is not set. The
 * private constructors are reached only through the static factories, which choose whether the
 * minimum, the maximum or both are filled.
 */
package evrilio.foxta.gui.chart;

/**
 * Simple and straightforward implementation of the axis rules defining axis bounds.
 */
public class DefaultAxisRules implements AxisRules {

	private final double horizontalAxisMinimum, horizontalAxisMaximum;

	/**
	 * The unused float parameter only tells this signature apart from the int one below, which
	 * takes a maximum; otherwise both take a single double.
	 */
	private DefaultAxisRules(final double horizontalAxisMinimum, final float ignored) {
		super();
		this.horizontalAxisMinimum = horizontalAxisMinimum;
		this.horizontalAxisMaximum = Double.NaN;
	}

	private DefaultAxisRules(final double horizontalAxisMaximum, final int ignored) {
		super();
		this.horizontalAxisMinimum = Double.NaN;
		this.horizontalAxisMaximum = horizontalAxisMaximum;
	}

	private DefaultAxisRules(final double horizontalAxisMinimum, final double horizontalAxisMaximum) {
		super();
		this.horizontalAxisMinimum = horizontalAxisMinimum;
		this.horizontalAxisMaximum = horizontalAxisMaximum;
	}

	/**
	 * Defined means not NaN, so passing NaN to a factory also leaves that bound undefined.
	 */
	@Override
	public boolean isHorizontalAxisMinimumDefined() {
		return !Double.isNaN(this.horizontalAxisMinimum);
	}

	@Override
	public double getHorizontalAxisMinimum() {
		return this.horizontalAxisMinimum;
	}

	@Override
	public boolean isHorizontalAxisMaximumDefined() {
		return !Double.isNaN(this.horizontalAxisMaximum);
	}

	@Override
	public double getHorizontalAxisMaximum() {
		return this.horizontalAxisMaximum;
	}

	public static AxisRules createHorizontalAxisMinimum(final double horizontalAxisMinimum) {
		return new DefaultAxisRules(horizontalAxisMinimum, 0f);
	}

	public static AxisRules createHorizontalAxisMaximum(final double horizontalAxisMaximum) {
		// The 0 literal is an int, which selects the maximum-only constructor rather than the
		// float one.
		return new DefaultAxisRules(horizontalAxisMaximum, 0);
	}

	public static AxisRules createHorizontalAxisBounds(final double horizontalAxisMinimum, final double horizontalAxisMaximum) {
		return new DefaultAxisRules(horizontalAxisMinimum, horizontalAxisMaximum);
	}
}
