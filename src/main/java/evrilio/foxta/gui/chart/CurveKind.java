package evrilio.foxta.gui.chart;

/**
 * Indicates the kind of {@link CurveFragment curve fragment}.
 */
public enum CurveKind {
	/** Simple curve. */
	ARBITRARY,
	/** Function defined like <code>y=f(x)</code>. */
	Y_FUNCTION_OF_X,
	/** Parametric function defined like <code>x=f(t)</code> and <code>y=g(t)</code>. */
	X_AND_Y_FUNCTION_OF_T;
}
