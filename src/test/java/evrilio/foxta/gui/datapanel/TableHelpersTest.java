/*
 * Tests the data-panel table helpers on a small LoadsTableModel without a main frame:
 * SmartCellEditor parsing and editing, DynamicXTable following the model's columns, and
 * AdvancedTableEditor reordering side data so it follows a sort.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import evrilio.common.GUIFactory;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.LoadsTableModel;

class TableHelpersTest {

	@Test
	void cellEditorReadsFrenchAndPointDecimalsAndRefusesGarbage() throws ParseException {
		// Comma and point decimals both parse to the same Double, while a trailing unit or an
		// empty string raises ParseException.
		assertEquals(1.5, SmartCellEditor.parse("1,5", Double.class, GUIFactory.DECIMAL_FORMATTER_00));
		assertEquals(-1250.25, SmartCellEditor.parse("-1250.25", Double.class, GUIFactory.DECIMAL_FORMATTER_00));
		assertEquals(2.5e-4, SmartCellEditor.parse("2,5E-4", Double.class, GUIFactory.SCIENTIFIC_FORMATTER_00E00));
		// The comma form still parses when no format is given.
		assertEquals(0.75, SmartCellEditor.parse("0,75", Double.class, null));
		assertThrows(ParseException.class, () -> SmartCellEditor.parse("1,5 m", Double.class, GUIFactory.DECIMAL_FORMATTER_00));
		assertThrows(ParseException.class, () -> SmartCellEditor.parse("", Double.class, GUIFactory.DECIMAL_FORMATTER_00));
		// StringNumber keeps the text as typed, including the trailing zero.
		assertEquals("7,10", ((DirectTableModel.StringNumber) SmartCellEditor.parse("7,10", DirectTableModel.StringNumber.class, null)).get());
	}

	@Test
	void editingACellWritesTheParsedValueIntoTheModel() {
		LoadsTableModel model = new LoadsTableModel();
		model.addDefaultRow();
		// Column 1 maps to fz and column 2 maps to fx, as the checks below show.
		XTable table = new XTable(model);
		SmartCellEditor editor = new SmartCellEditor();
		table.setDefaultEditor(Double.class, editor);
		assertTrue(table.editCellAt(0, 1));
		// The editor opens with the cell value formatted with two decimals and a comma.
		assertEquals("0,00", ((JTextField) editor.getComponent()).getText(), "affichée au format de la colonne");
		((JTextField) editor.getComponent()).setText("12,5");
		assertTrue(editor.stopCellEditing());
		assertEquals(12.5, model.loads.get(0).fz);
		assertTrue(table.editCellAt(0, 2));
		((JTextField) editor.getComponent()).setText("douze");
		// A text that cannot be parsed keeps the editor open, and fx keeps its default of 0.0.
		assertFalse(editor.stopCellEditing(), "la saisie illisible reste ouverte");
		assertEquals(0.0, model.loads.get(0).fx);
	}

	@Test
	void dynamicTableFollowsTheModelColumns() {
		LoadsTableModel model = new LoadsTableModel();
		DynamicXTable table = new DynamicXTable(model);
		List<DynamicXTable.ColumnsUpdateEvent> events = new ArrayList<>();
		table.addColumnsUpdateListener(events::add);
		// There are three columns until wide is set. The fourth column appears once addDefaultRow
		// fires a model event, and the listener sees exactly one columns update.
		assertEquals(3, table.getColumnCount());
		model.wide = true;
		model.addDefaultRow();
		assertEquals(4, table.getColumnCount());
		assertEquals("Combinaison", table.getColumnName(3));
		assertEquals(1, events.size());
	}

	@Test
	void synchronizedDataFollowsTheSortedRows() {
		LoadsTableModel model = new LoadsTableModel();
		List<String> tags = new ArrayList<>(Arrays.asList("c", "a", "b"));
		// fz is set to 3, 1, 2 against tags c, a, b, so sorting by fz should put the tags in order
		// a, b, c.
		for (double fz : new double[] {3, 1, 2}) {
			model.addDefaultRow();
			model.setValueAt(fz, model.getRowCount() - 1, 1);
		}
		AdvancedTableEditor.SynchronizedTableModelWorker<String> worker = new AdvancedTableEditor.SynchronizedTableModelWorker<String>() {
			@Override public String getRow(int rowIndex) { return tags.get(rowIndex); }
			@Override public void setRow(int rowIndex, String data) { tags.set(rowIndex, data); }
			@Override public String getDescription() { return "étiquettes"; }
		};
		// Sorting with the first available sorter returns a permutation, and followPermutation
		// applies it to the tags through the worker. The asserts show the order is ascending by
		// fz.
		AdvancedTableEditor.followPermutation(new AdvancedTableEditor.SynchronizedTableModelWorker[] {worker}, model.sort(model.getAvailableSorters()[0]));
		assertEquals(Arrays.asList("a", "b", "c"), tags);
		assertEquals(1.0, model.getValueAt(0, 1));
	}
}
