/*
 * Exposes the wizard's current g(z) profile as a chart curve, with g(z) on x and the cote on y.
 * Each call reads the wizard's arrays live, so after compute replaces them the same fragment
 * reports the new points.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

/**
 * Points (g(z), z) calculés par l'assistant EC8.
 */
public class GzCalculationEC8CurveFragment implements CurveFragment {

	private final GzCalculationEC8Wizard wizard;

	public GzCalculationEC8CurveFragment(GzCalculationEC8Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public int getPointCount() {
		// 0 when compute found no valid result, so nothing is drawn.
		return wizard.getOutputTableSize();
	}

	@Override
	public double getX(int index) {
		return wizard.getGz(index);
	}

	@Override
	public double getY(int index) {
		return wizard.getCotation(index);
	}

	@Override
	public PointStyle getPointStyle(int index) {
		return PointStyle.LITTLE_POINT;
	}

	@Override
	public Color getPointColor(int index) {
		return Color.BLACK;
	}

	@Override
	public CurveStyle getFragmentStyle() {
		return CurveStyle.SOLID;
	}

	@Override
	public Color getFragmentColor() {
		return Color.BLACK;
	}
}
