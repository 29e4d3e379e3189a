package evrilio.foxta.gui.wizard.importwizard;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Compte rendu d'un import : lignes importées et lignes rejetées avec leur motif.
 */
public class ImportReport {

	private int importedCount;
	private final List2<String> errors = new SmartList<>();

	public void addImported() {
		importedCount++;
	}

	/** Ligne lineNumber (à partir de 1) rejetée. */
	public void addError(int lineNumber, String message) {
		errors.add(lineNumber + " : " + message);
	}

	public int getImportedCount() {
		return importedCount;
	}

	public List2<String> getErrors() {
		return errors;
	}
}
