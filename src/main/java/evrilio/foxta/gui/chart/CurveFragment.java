package evrilio.foxta.gui.chart;

import java.awt.Color;

/**
 * A piece of curve to be drawn. <p> All inherited methods must be consistent with each other.
 */
public interface CurveFragment {

	/**
	 * Returns the number of points drawn on this curve fragment. This number must be greater than 2.
	 * @return the number of points drawn on this curve fragment
	 */
	int getPointCount();

	/**
	 * Returns the i-th point x-coordinate at index <code>i</code>.
	 * @param index the index of the point to analyze with <code>0&#8804;i&#8804;getPointCount()-1</code>
	 * @return the i-th point x-coordinate
	 */
	double getX(int index);

	/**
	 * Returns the i-th point y-coordinate at index <code>i</code>.
	 * @param index the index of the point to analyze with <code>0&#8804;i&#8804;getPointCount()-1</code>
	 * @return the i-th point y-coordinate
	 */
	double getY(int index);

	/**
	 * Returns the i-th point style at index <code>i</code>.
	 * @param index the index of the point to analyze with <code>0&#8804;i&#8804;getPointCount()-1</code>
	 * @return the i-th point style
	 */
	PointStyle getPointStyle(int index);

	/**
	 * Returns the i-th point paint at index <code>i</code>.
	 * @param index the index of the point to analyze with <code>0&#8804;i&#8804;getPointCount()-1</code>
	 * @return the i-th point fill paint
	 */
	Color getPointColor(int index);

	/**
	 * Returns the stroke describing how lines joining points should be drawn.
	 * @return the stroke describing how lines joining points should be drawn
	 */
	CurveStyle getFragmentStyle();

	/**
	 * Returns the paint used to scribe lines between points.
	 * @return the paint used to scribe lines
	 */
	Color getFragmentColor();

}
