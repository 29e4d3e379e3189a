/*
 * Tests ClipboardInputWizard.transfer, which parses pasted text into a LoadsTableModel. Values may
 * be separated by tabs, semicolons or spaces, and decimals may use a comma or a dot; blank lines
 * are skipped. The kind column accepts a name or a number, and missing values take defaults. With
 * the replace flag true the rows replace the table; with false they are appended. Any unreadable
 * value throws a ParseException and leaves the model unchanged.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import evrilio.common.model.LoadsTableModel;
import evrilio.common.model.LoadsTableModel.Kind;

class ClipboardInputWizardTest {

	/**
	 * Reads the Kind column from either a constant name or a number code.
	 */
	private final ClipboardInputWizard.CodedEnumAdditionalColumn<Kind> kinds = new ClipboardInputWizard.CodedEnumAdditionalColumn<>(Kind.class);

	@Test
	void pastedSpreadsheetRowsReplaceTheTable() throws ParseException {
		LoadsTableModel model = new LoadsTableModel();
		model.wide = true;
		model.addDefaultRow();
		// Three data rows with a blank line between them and mixed CRLF and LF endings; the last
		// row gives only its first value.
		String text = "1250,5\t-30\tELU\r\n\r\n800.25\t12,75\t1\n400\n";
		// Returns the 3 rows written. With replace true the default row is dropped, so the table
		// has 3 rows, not 4.
		assertEquals(3, ClipboardInputWizard.transfer(model, text, true, kinds));
		assertEquals(3, model.getRowCount());
		assertEquals(1250.5, model.loads.get(0).fz);
		assertEquals(-30.0, model.loads.get(0).fx);
		assertEquals(Kind.ELS, model.loads.get(1).kind, "numéro 1 : première constante");
		assertEquals(12.75, model.loads.get(1).fx);
		assertEquals(0.0, model.loads.get(2).fx, "valeur absente : valeur par défaut");
		assertEquals(Kind.ELU, model.loads.get(2).kind);
		// Appends with a semicolon separator and a lower-case kind: 3 + 1 = 4 rows.
		ClipboardInputWizard.transfer(model, "5;6;elu", false, kinds);
		assertEquals(4, model.getRowCount());
	}

	@Test
	void anUnreadableValueWritesNothing() {
		LoadsTableModel model = new LoadsTableModel();
		model.wide = true;
		model.addDefaultRow();
		// The second line fails on x, and the first line is not written either: the model keeps
		// its single default row.
		ParseException e = assertThrows(ParseException.class, () -> ClipboardInputWizard.transfer(model, "1 2 ELS\n3 x ELS", true, kinds));
		assertEquals(1, e.getErrorOffset());
		assertEquals(1, model.getRowCount());
		// An unknown kind name is rejected like an unreadable number.
		assertThrows(ParseException.class, () -> ClipboardInputWizard.transfer(model, "1 2 ELX", true, kinds));
		// une première cellule vide de tableur ne décale pas les valeurs d'une colonne
		assertThrows(ParseException.class, () -> ClipboardInputWizard.transfer(model, "\t2", true, kinds));
	}
}
