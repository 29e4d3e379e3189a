package evrilio.foxta.gui.chart;

/**
 * Style used to draw a curve. A curve is usually a poly-line (horizontal projection of a series of lines).
 */
public enum CurveStyle {
	/**
	 * no joining lines.
	 */
	NONE,
	/**
	 * Lines drawn with minimal space between each other.
	 */
	DOTTED,
	/**
	 * Alternate solid and dotted line.
	 */
	DASHED,
	/**
	 * Alternate solid line (2x), few space, dotted line, few space.
	 */
	DASHDOTDOTTED,
	/**
	 * Nothing drawn (but can we speak about a joining line having zero-width?).
	 */
	INVISIBLE,
	/**
	 * One-piece solid line.
	 */
	SOLID;
}
