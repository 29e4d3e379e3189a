/*
 * Tests the row handling that DirectTableModel gives a subclass, using LoadsTableModel: adding
 * rows from the default row, removing them, sorting with the model's sorters and moving a row.
 * Each test builds its rows with model() and reads them back through getValueAt or
 * getStringForRow.
 */
package evrilio.common.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class DirectTableModelTest {

	/**
	 * Appends one row per argument with Fz = v and Fx = 10 * v; for example, model(3, 1, 2) gives
	 * the rows (3, 30), (1, 10) and (2, 20).
	 */
	private static LoadsTableModel model(double... fz) {
		LoadsTableModel m = new LoadsTableModel();
		for (double v : fz) {
			m.addDefaultRow();
			m.setValueAt(v, m.getRowCount() - 1, 1);
			m.setValueAt(10 * v, m.getRowCount() - 1, 2);
		}
		return m;
	}

	@Test
	void rowsAreAddedFromTheDefaultRowAndRemoved() {
		LoadsTableModel m = model(3, 1, 2);
		// Column 3 only counts once wide is true, so the rows built above keep the Load default
		// kind ELS, while rows added from now on take ELU from the default row.
		m.wide = true;
		// la ligne par défaut est copiée : la modifier ne change pas les suivantes
		m.addDefaultRow()[3] = LoadsTableModel.Kind.ELS;
		m.addDefaultRow();
		assertEquals(LoadsTableModel.Kind.ELU, m.getValueAt(4, 3));
		// Removing index 1 returns its number 2, Fz 1.0, Fx 10.0 and the kind ELS it had while the
		// model was narrow.
		assertArrayEquals(new Object[] {2, 1.0, 10.0, LoadsTableModel.Kind.ELS}, m.removeRow(1));
		assertEquals(2, m.getValueAt(1, 0), "les numéros suivent la position");
		m.removeAllRows();
		assertEquals(0, m.getRowCount());
	}

	@Test
	void sortRewritesEveryEditableCellAndReturnsThePermutation() {
		LoadsTableModel m = model(3, 1, 2, 1);
		List<Integer> updates = new ArrayList<>();
		m.addTableModelListener(e -> updates.add(e.getType()));
		// With Fz values 3, 1, 2, 1, each new position lists its old index: 1 and 3 (equal Fz,
		// kept in order), then 2, then 0.
		assertArrayEquals(new int[] {1, 3, 2, 0}, m.sort(m.getAvailableSorters()[0]), "tri stable");
		assertEquals("1 1,00 10,00", m.getStringForRow(0));
		assertEquals("4 3,00 30,00", m.getStringForRow(3));
		assertEquals(TableModelEvent.UPDATE, updates.get(updates.size() - 1));
		// The reversed sorter orders Fz 3, 2, 1, 1.
		m.sort(m.getAvailableSorters()[1]);
		assertEquals(3.0, m.getValueAt(0, 1));
		assertEquals(20.0, m.getValueAt(1, 2));
	}

	@Test
	void moveRowShiftsTheRowsBetween() {
		LoadsTableModel m = model(1, 2, 3, 4);
		// Row 3 moves to position 1 and old rows 1 and 2 shift down a place.
		assertArrayEquals(new int[] {0, 3, 1, 2}, m.moveRow(3, 1));
		assertEquals(4.0, m.getValueAt(1, 1));
		assertEquals(3.0, m.getValueAt(3, 1));
	}
}
