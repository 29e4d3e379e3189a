/*
 * Test table model over a list of Load objects: column 0 is the 1-based position, columns 1 and 2
 * are Fz and Fx, and column 3 is the kind, which is shown only while wide is true. addRow and
 * removeRow change the list and then fire a row event. Every cell write goes through setValueAt,
 * which fires an event for that cell.
 */
package evrilio.common.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;

/**
 * Modèle d'essai à la façon des charges en tête : numéro calculé, Fz, Fx et, en mode étendu, une
 * combinaison ; les lignes sont tenues dans une liste, comme dans une variante.
 */
public class LoadsTableModel extends DirectTableModel implements DynamicDirectTableModel {

	public enum Kind { ELS, ELU }

	public static class Load {
		public double fz, fx;
		public Kind kind = Kind.ELS;
	}

	public final List<Load> loads = new ArrayList<>();
	public boolean wide;

	public LoadsTableModel() {
		// Default row handed to DirectTableModel: no number, because it is computed, zero forces
		// and ELU.
		super(new Object[] {null, 0.0, 0.0, Kind.ELU});
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Only Fz and Fx, the names starting with F, get the two-decimal formatter; the other
		// columns get null.
		return columnName.startsWith("F") ? GUIFactory.DECIMAL_FORMATTER_00 : null;
	}

	@Override
	public String[] getTooltips() {
		return new String[] {"numéro", "effort vertical", "effort horizontal", "combinaison"};
	}

	@Override
	public int getRowCount() {
		return loads.size();
	}

	@Override
	public int getColumnCount() {
		return wide ? 4 : 3;
	}

	@Override
	public String getColumnName(int c) {
		return new String[] {"N°", "Fz", "Fx", "Combinaison"}[c];
	}

	@Override
	public Class<?> getColumnClass(int c) {
		return c == 0 ? Integer.class : c == 3 ? Kind.class : Double.class;
	}

	@Override
	public boolean isCellEditable(int r, int c) {
		return c > 0;
	}

	@Override
	public Object getValueAt(int r, int c) {
		Load l = loads.get(r);
		// The number is r + 1, so numbers always follow the current position after a removal, sort
		// or move.
		return c == 0 ? (Object) (r + 1) : c == 1 ? (Object) l.fz : c == 2 ? (Object) l.fx : l.kind;
	}

	@Override
	public void setValueAt(Object v, int r, int c) {
		Load l = loads.get(r);
		// The casts throw ClassCastException on a value of the wrong type; writes to column 0
		// change nothing but still fire an event.
		if (c == 1) l.fz = (Double) v;
		else if (c == 2) l.fx = (Double) v;
		else if (c == 3) l.kind = (Kind) v;
		fireTableModelChanged(new int[] {r, r, c});
	}

	@Override
	public Object[] addRow(Object[] values) {
		loads.add(new Load());
		// Starts at column 1 because the number is computed, and stops at getColumnCount. While
		// narrow, the kind keeps the Load default ELS. values must hold at least getColumnCount
		// entries.
		for (int c = 1; c < getColumnCount(); c++)
			setValueAt(values[c], loads.size() - 1, c);
		// After the per-cell events, one more event covers the whole new last row.
		fireTableModelChanged(new int[] {getRowCount() - 1, getRowCount() - 1, -1, 1});
		return values;
	}

	@Override
	public Object[] removeRow(int r) {
		// An invalid index returns null and leaves the list and the listeners untouched.
		if (!isValidRowIndex(r))
			return null;
		// The row is read before removal, because getRow reads through the list.
		Object[] row = getRow(r);
		loads.remove(r);
		fireTableModelChanged(new int[] {r, r, -1, -1});
		return row;
	}

	@Override
	public Sorter<?>[] getAvailableSorters() {
		Sorter<Double> byFz = new Sorter<Double>() {
			@Override public String getName() { return "Fz croissants"; }
			@Override public int getColumnToSort() { return 1; }
			@Override public Comparator<Double> getComparator() { return Comparator.naturalOrder(); }
		};
		// Both sorters sort column 1; the second reverses the ascending Fz order of the first.
		return new Sorter[] {byFz, new ReversedSorter<>(byFz)};
	}
}
