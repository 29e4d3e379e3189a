package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.resultpanel.GroupiePlusResultPanel;

/**
 * Liste des pieux d'une famille (ou de tous, indice de famille -1), pour choisir les courbes à
 * tracer : colonne 0 le numéro du pieu (à partir de 1, en texte).
 */
public class GroupiePlusPileChoiceResultTableModel extends ReadOnlyDirectTableModel {

	private static final String[] HEADERS = { Resource.getLabel("pieu") };

	private final GroupieVariant variant;
	private int[] filteredPiles;

	public GroupiePlusPileChoiceResultTableModel(GroupieVariant variant) {
		this.variant = variant;
		setFamilyIndex(-1);
	}

	public void setFamilyIndex(int familyIndex) {
		filteredPiles = GroupiePlusResultPanel.getAvailablePiles(familyIndex < 0 ? null : variant.getFamily(familyIndex), variant);
		fireTableDataChanged();
	}

	/**
	 * Indices (à partir de 0) des pieux listés, dans l'ordre des lignes.
	 */
	public int[] getFilteredPiles() {
		return filteredPiles;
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
		return filteredPiles.length;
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
		return "" + (filteredPiles[rowIndex] + 1);
	}
}
