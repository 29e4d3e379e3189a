package evrilio.common.model;

/**
 * Modèle direct dont les lignes suivent l'objet métier : la table ne peut ni en ajouter ni en
 * retirer.
 */
public abstract class PassiveDirectTableModel extends DirectTableModel {

	private static final String FIXED_ROWS = "lignes fixées par l'objet métier";

	@Override
	public Object[] addRow(Object[] values) {
		throw new UnsupportedOperationException(FIXED_ROWS);
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		throw new UnsupportedOperationException(FIXED_ROWS);
	}
}
