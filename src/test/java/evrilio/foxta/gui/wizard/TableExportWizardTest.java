/*
 * Tests TableExportWizard's export. Two JTables are exported to one xlsx file on the event thread,
 * and the file is read back with POI. Each table becomes a sheet, the header sits in row 0 with
 * its HTML removed, data rows start at row 1, numbers are numeric cells and text is a string cell.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.simple.SimpleLoggerContextFactory;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableExportWizardTest {

	@TempDir
	Path dir;

	@Test
	void exportWritesAWorkbookThatPoiReadsBack() throws Exception {
		// The HTML header is expected in the sheet as plain "Ux (m)".
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { 1, 0.25, "ELS" }, { 2, -3.5E-4, "ELU" } },
				new Object[] { "N°", "<html>U<sub>x</sub> (m)</html>", "Combinaison" }));
		JTable other = new JTable(new DefaultTableModel(new Object[][] { { 7.0 } }, new Object[] { "z" }));
		File file = dir.resolve("resultats.xlsx").toFile();
		SwingUtilities.invokeAndWait(() -> {
			TableExportWizard wizard = new TableExportWizard("resultats_semiprof", false, table, other);
			// export throws checked exceptions, which a Runnable cannot; wrapping rethrows them,
			// and invokeAndWait reports them to the test.
			try {
				wizard.export(file);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			wizard.dispose();
		});
		try (Workbook workbook = WorkbookFactory.create(file)) {
			assertEquals(2, workbook.getNumberOfSheets());
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals("Ux (m)", sheet.getRow(0).getCell(1).getStringCellValue());
			// Row 2 is the second data row, because row 0 holds the header.
			assertEquals(-3.5E-4, sheet.getRow(2).getCell(1).getNumericCellValue());
			assertEquals("ELU", sheet.getRow(2).getCell(2).getStringCellValue());
			assertEquals(7.0, workbook.getSheetAt(1).getRow(1).getCell(0).getNumericCellValue());
		}
		// POI logs through the Log4j API: a provider is found, so no error line is printed
		assertFalse(LogManager.getFactory() instanceof SimpleLoggerContextFactory);
	}
}
