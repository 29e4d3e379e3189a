/*
 * Lists the load cases held by a GP01 decoder, one row per load result, showing each case's own
 * load number as text in a single column.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.GP01Decoder;

/**
 * Liste des cas de charge calculés (numéros à partir de 1, en texte), pour choisir les courbes à
 * tracer.
 */
public class GroupiePlusLoadChoiceResultTableModel extends ReadOnlyDirectTableModel {

	private static final String[] HEADERS = { Resource.getLabel("cas_charge") };

	private final GP01Decoder decoder;

	public GroupiePlusLoadChoiceResultTableModel(GP01Decoder decoder) {
		this.decoder = decoder;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return null;
	}

	@Override
	public String[] getTooltips() {
		return HEADERS;
	}

	@Override
	public int getRowCount() {
		// The count is asked of the decoder on each call.
		return decoder.getLoadResultCount();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// There is only one column, so columnIndex is not used; the text is the result's
		// getLoadNumber, not rowIndex + 1.
		return "" + decoder.getLoadResult(rowIndex).getLoadNumber();
	}
}
