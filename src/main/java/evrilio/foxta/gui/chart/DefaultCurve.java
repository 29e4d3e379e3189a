/*
 * Mutable curve whose appearance (naming, unit, color, style, formatter, shading) is fixed at
 * construction, while fragments and text data are appended afterwards through addFragment and
 * addData. The getters hand out these lists through cloneSequence. The user object can be attached
 * later with the fluent setUserObject.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Simple and straightforward implementation of the curve to draw.
 */
public class DefaultCurve implements Curve {

	private final Naming naming;
	private final Unit unit;
	private final List2<CurveFragment> fragments;
	private final List2<CurveData> datas;
	private final Color color;
	private final CurveStyle style;
	private final Formatter formatter;
	private final boolean shady;
	/**
	 * Not final, unlike the other fields, because setUserObject may change it after construction;
	 * it starts as null.
	 */
	private Object userObject;

	/**
	 * Delegates with shading set to true, the default when the caller does not choose.
	 */
	public DefaultCurve(final Naming naming, final Unit unit, final Color color, final CurveStyle style,
			final Formatter formatter) {
		this(naming, unit, color, style, formatter, true);
	}

	public DefaultCurve(final Naming naming, final Unit unit, final Color color, final CurveStyle style,
			final Formatter formatter, final boolean shady) {
		super();
		this.naming = naming;
		this.unit = unit;
		this.fragments = new SmartList<CurveFragment>();
		this.datas = new SmartList<CurveData>();
		this.color = color;
		this.style = style;
		this.formatter = formatter;
		this.shady = shady;
		this.userObject = null;
	}

	@Override
	public Naming getNaming() {
		return this.naming;
	}

	@Override
	public Unit getUnit() {
		return this.unit;
	}

	@Override
	public Sequence<CurveFragment> getFragments() {
		return this.fragments.cloneSequence();
	}

	public void addFragment(final CurveFragment fragment) {
		this.fragments.add(fragment);
	}

	@Override
	public Sequence<CurveData> getDatas() {
		return this.datas.cloneSequence();
	}

	public void addData(final CurveData data) {
		this.datas.add(data);
	}

	@Override
	public Color getColor() {
		return this.color;
	}

	@Override
	public CurveStyle getStyle() {
		return this.style;
	}

	@Override
	public Formatter getFormatter() {
		return this.formatter;
	}

	@Override
	public boolean isShady() {
		return this.shady;
	}

	@Override
	public Object getUserObject() {
		return this.userObject;
	}

	/**
	 * Returns this curve so the call can be chained directly after the constructor.
	 */
	public DefaultCurve setUserObject(final Object userObject) {
		this.userObject = userObject;
		return this;
	}
}
