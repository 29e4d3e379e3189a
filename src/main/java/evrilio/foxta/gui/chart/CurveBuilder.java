package evrilio.foxta.gui.chart;

import java.awt.Color;

import org.apache.commons.math3.analysis.UnivariateFunction;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Builder that produces instances of {@link Curve curve}.
 */
public class CurveBuilder {

	private Naming naming;
	private Unit unit;
	private final List2<CurveFragment> fragments;
	private final List2<CurveData> datas;
	private Color color;
	private CurveStyle style;
	private Formatter formatter;
	private boolean shady;
	private Object userObject;
	private UnivariateFunction firstFunction, secondFunction;
	private double minVariable, maxVariable;
	private int discretization;
	private CurveKind curveKind;
	private boolean alreadyBuilt;

	private CurveBuilder() {
		naming = null;
		unit = null;
		fragments = new SmartList<>();
		datas = new SmartList<>();
		color = null;
		style = null;
		formatter = null;
		shady = true;
		userObject = null;
		firstFunction = null;
		secondFunction = null;
		minVariable = 0;
		maxVariable = 0;
		discretization = 10;
		curveKind = null;
		alreadyBuilt = false;
	}

	public CurveBuilder setNaming(final Naming naming) {
		this.naming = naming;
		return this;
	}

	public CurveBuilder setUnit(final Unit unit) {
		this.unit = unit;
		return this;
	}

	public CurveBuilder addFragment(final CurveFragment fragment) {
		this.fragments.add(fragment);
		return this;
	}

	public CurveBuilder addData(final CurveData data) {
		this.datas.add(data);
		return this;
	}

	public CurveBuilder setColor(final Color color) {
		this.color = color;
		return this;
	}

	public CurveBuilder setStyle(final CurveStyle style) {
		this.style = style;
		return this;
	}

	public CurveBuilder setFormatter(final Formatter formatter) {
		this.formatter = formatter;
		return this;
	}

	/**
	 * Sure the curve should be shady?
	 * @param shady {@code true} if the curve should be shady, otherwise {@code false}
	 * @return this builder
	 */
	public CurveBuilder setShady(final boolean shady) {
		this.shady = shady;
		return this;
	}

	/**
	 * Associates this curve with an arbitrary user information.<br>
	 * The user information gives the possibility to simply find a particular curve.
	 * @param userObject information to associate with the curve
	 * @return this builder
	 */
	public CurveBuilder setUserObject(final Object userObject) {
		this.userObject = userObject;
		return this;
	}

	/**
	 * Defines the first function used to dynamically fill curve fragment.<br>
	 * For curves represented with <code>y = f(x)</code>, it represents <code>f(x)</code>.<br>
	 * For curves represented with <code>x = f(t)</code> and <code>y = g(t)</code>, it represents
	 * <code>f(t)</code>.
	 * @param function the first function used to dynamically fill curve fragment
	 * @return this builder
	 */
	public CurveBuilder setFirstFunction(final UnivariateFunction function) {
		this.firstFunction = function;
		return this;
	}

	/**
	 * Defines the second function used to dynamically fill curve fragment.<br>
	 * For curves represented with <code>y = f(x)</code>, it has no effect.<br>
	 * For curves represented with <code>x = f(t)</code> and <code>y = g(t)</code>, it represents
	 * <code>g(t)</code>.
	 * @param function the second function used to dynamically fill curve fragment
	 * @return this builder
	 */
	public CurveBuilder setSecondFunction(final UnivariateFunction function) {
		this.secondFunction = function;
		return this;
	}

	/**
	 * Defines the lower variable bound.
	 * @param lowerBound the lower variable bound
	 * @return this builder
	 */
	public CurveBuilder setMinVariable(final double lowerBound) {
		this.minVariable = lowerBound;
		return this;
	}

	/**
	 * Defines the upper variable bound.
	 * @param upperBound the upper variable bound
	 * @return this builder
	 */
	public CurveBuilder setMaxVariable(final double upperBound) {
		this.maxVariable = upperBound;
		return this;
	}

	/**
	 * Defines the number of intervals used to discretize the function curve.
	 * @param discretization the number of intervals
	 * @return this builder
	 */
	public CurveBuilder setDiscretization(final int discretization) {
		this.discretization = discretization;
		return this;
	}

	/**
	 * Defines the kind of curve to build.
	 * @param kind the kind of curve to build
	 * @return this builder
	 */
	public CurveBuilder setCurveKind(final CurveKind kind) {
		this.curveKind = kind;
		return this;
	}

	/**
	 * The checks run before alreadyBuilt is set, so a build that throws leaves the builder usable
	 * and can be retried after the missing setter is called. Only one successful build is allowed
	 * per builder.
	 */
	public Curve build() {
		if (this.alreadyBuilt)
			throw new IllegalStateException("This builder has already built a curve");
		if (this.curveKind == null)
			throw new IllegalStateException("Curve kind must be set before building");
		switch (this.curveKind) {
		case ARBITRARY:
			if (this.color == null)
				throw new IllegalStateException("Paint must be set before building");
			if (this.style == null)
				throw new IllegalStateException("Curve style must be set before building");
			// ARBITRARY needs an explicit color and style, unlike the function kinds, which fall
			// back to black and solid.
			this.alreadyBuilt = true;
			return new ArbitraryCurve();
		case Y_FUNCTION_OF_X:
			if (this.firstFunction == null)
				throw new IllegalStateException("First function must be set before building");
			// Both bounds at zero count as "not set", so a range from 0 to 0 is refused. Any other
			// pair, even one with min above max, is accepted.
			if (this.minVariable == 0 && this.maxVariable == 0)
				throw new IllegalStateException("Variable min and max must be set before building");
			this.alreadyBuilt = true;
			return new YFunctionOfXCurve();
		case X_AND_Y_FUNCTION_OF_T:
			if (this.firstFunction == null)
				throw new IllegalStateException("First function must be set before building");
			if (this.secondFunction == null)
				throw new IllegalStateException("Second function must be set before building");
			if (this.minVariable == 0 && this.maxVariable == 0)
				throw new IllegalStateException("Variable min and max must be set before building");
			this.alreadyBuilt = true;
			return new XAndYFunctionOfTCurve();
		default:
			throw new IllegalStateException("Bad curve kind found");
		}
	}

	/**
	 * Reads the builder's fields on every call instead of copying them, so setters called after
	 * build() still change what this curve returns.
	 */
	private class ArbitraryCurve implements Curve {
		@Override
		public Naming getNaming() {
			return naming;
		}

		@Override
		public Unit getUnit() {
			return unit;
		}

		@Override
		public Sequence<CurveFragment> getFragments() {
			return fragments.cloneSequence();
		}

		@Override
		public Sequence<CurveData> getDatas() {
			return datas.cloneSequence();
		}

		@Override
		public Color getColor() {
			return color;
		}

		@Override
		public CurveStyle getStyle() {
			return style;
		}

		@Override
		public Formatter getFormatter() {
			return formatter;
		}

		@Override
		public boolean isShady() {
			return shady;
		}

		@Override
		public Object getUserObject() {
			return userObject;
		}
	}

	/**
	 * Ignores naming, unit, data and shading. With a null naming, DefaultTooltipFeeder skips this
	 * curve, so it never gets a tooltip.
	 */
	private class YFunctionOfXCurve implements Curve {

		@Override
		public Naming getNaming() {
			return null; // No naming
		}

		@Override
		public Unit getUnit() {
			return null; // No unit
		}

		@Override
		public Sequence<CurveFragment> getFragments() {
			// A fresh list and fragment are made on each call. Points are never cached: each getY
			// call evaluates the function again.
			final SmartList curveFragments = new SmartList();
			curveFragments.add2(new CurveFragment() {
				public boolean isEnvelopeCurve() {
					return false;
				}

				@Override
				public int getPointCount() {
					// discretization intervals need one more point. The default 10 gives 11
					// points.
					return CurveBuilder.this.discretization + 1;
				}

				@Override
				public double getX(final int index) {
					// alpha runs from 0 to 1, so index 0 yields exactly minVariable and index
					// discretization yields exactly maxVariable. Example: min 0, max 10,
					// discretization 10, index 3 gives alpha 0.3 and x 3.
					final double alpha = index / (double)CurveBuilder.this.discretization;
					return CurveBuilder.this.minVariable * (1 - alpha) + CurveBuilder.this.maxVariable * alpha;
				}

				@Override
				public double getY(final int index) {
					final double alpha = index / (double)CurveBuilder.this.discretization;
					final double x = CurveBuilder.this.minVariable * (1 - alpha) + CurveBuilder.this.maxVariable * alpha;
					final UnivariateFunction function = CurveBuilder.this.firstFunction;
					return function.value(x);
				}

				@Override
				public PointStyle getPointStyle(final int index) {
					return PointStyle.NONE;
				}

				@Override
				public Color getPointColor(final int index) {
					return null; // Not applicable because invisible
				}

				@Override
				public CurveStyle getFragmentStyle() {
					return null; // Not applicable because simple curve
				}

				@Override
				public Color getFragmentColor() {
					return null; // Not applicable because simple curve
				}
			});
			return curveFragments;
		}

		@Override
		public Sequence<CurveData> getDatas() {
			return new SmartList<CurveData>(0);
		}

		@Override
		public Color getColor() {
			return CurveBuilder.this.color != null ? CurveBuilder.this.color : Color.BLACK;
		}

		@Override
		public CurveStyle getStyle() {
			return CurveBuilder.this.style != null ? CurveBuilder.this.style : CurveStyle.SOLID;
		}

		@Override
		public Formatter getFormatter() {
			return CurveBuilder.this.formatter;
		}

		@Override
		public boolean isShady() {
			return false;
		}

		@Override
		public Object getUserObject() {
			return CurveBuilder.this.userObject;
		}
	}

	/**
	 * Same sampling as YFunctionOfXCurve, but t is the sampled variable and both coordinates are
	 * computed from it.
	 */
	private class XAndYFunctionOfTCurve implements Curve {

		@Override
		public Naming getNaming() {
			return null; // No naming
		}

		@Override
		public Unit getUnit() {
			return null; // No unit
		}

		@Override
		public Sequence<CurveFragment> getFragments() {
			final SmartList curveFragments = new SmartList();
			curveFragments.add2(new CurveFragment() {
				public boolean isEnvelopeCurve() {
					return false;
				}

				@Override
				public int getPointCount() {
					return CurveBuilder.this.discretization + 1;
				}

				@Override
				public double getX(final int index) {
					final double alpha = index / (double)CurveBuilder.this.discretization;
					final double t = CurveBuilder.this.minVariable * (1 - alpha) + CurveBuilder.this.maxVariable * alpha;
					final UnivariateFunction function = CurveBuilder.this.firstFunction;
					// The first function gives x and the second gives y, at the same t.
					return function.value(t);
				}

				@Override
				public double getY(final int index) {
					final double alpha = index / (double)CurveBuilder.this.discretization;
					final double t = CurveBuilder.this.minVariable * (1 - alpha) + CurveBuilder.this.maxVariable * alpha;
					final UnivariateFunction function = CurveBuilder.this.secondFunction;
					return function.value(t);
				}

				@Override
				public PointStyle getPointStyle(final int index) {
					return PointStyle.NONE;
				}

				@Override
				public Color getPointColor(final int index) {
					return null; // Not applicable because invisible
				}

				@Override
				public CurveStyle getFragmentStyle() {
					return null; // Not applicable because simple curve
				}

				@Override
				public Color getFragmentColor() {
					return null; // Not applicable because simple curve
				}
			});
			return curveFragments;
		}

		@Override
		public Sequence<CurveData> getDatas() {
			return new SmartList<CurveData>(0);
		}

		@Override
		public Color getColor() {
			return CurveBuilder.this.color != null ? CurveBuilder.this.color : Color.BLACK;
		}

		@Override
		public CurveStyle getStyle() {
			return CurveBuilder.this.style != null ? CurveBuilder.this.style : CurveStyle.SOLID;
		}

		@Override
		public Formatter getFormatter() {
			return CurveBuilder.this.formatter;
		}

		@Override
		public boolean isShady() {
			return false;
		}

		@Override
		public Object getUserObject() {
			return CurveBuilder.this.userObject;
		}
	}

	public static CurveBuilder instance() {
		return new CurveBuilder();
	}
}
