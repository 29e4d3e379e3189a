package evrilio.common.model;

/**
 * Modèle direct en lecture seule (résultats) : aucune cellule modifiable, lignes fixées.
 */
public abstract class ReadOnlyDirectTableModel extends PassiveDirectTableModel {

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
