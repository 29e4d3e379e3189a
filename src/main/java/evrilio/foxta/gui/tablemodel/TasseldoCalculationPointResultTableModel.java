/*
 * Lists the variant's calculation points at construction as rows of number, x and y. The number is
 * shown with an integer formatter, and the coordinates are shown with two decimals.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.concurrent.atomic.AtomicInteger;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Les points de calcul d'une variante Tasseldo : numéro (à partir de 1), x, y.
 */
public class TasseldoCalculationPointResultTableModel extends CurveTableModel {

	public TasseldoCalculationPointResultTableModel(TasseldoVariant variant) {
		// The counter is an AtomicInteger because a lambda cannot modify a plain local int. The
		// first point in stream order gets 1, the second gets 2, and so on.
		AtomicInteger number = new AtomicInteger();
		setColumns(new String[] { Resource.getLabel("point_calcul"), "x (m)", "y (m)" },
				new Formatter[] { GUIFactory.INTEGER_FORMATTER, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00 },
				new SmartList<>(variant.getCalculationPoints().stream().map(p -> new Object[] { number.incrementAndGet(), p.x(), p.y() })));
	}
}
