package evrilio.foxta.gui.resultpanel;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Table dont les lignes se trient par un clic sur l'en-tête d'une colonne, une fois rendue triable.
 */
public class SortableXTable extends XTable {

	public SortableXTable(DirectTableModel model) {
		super(model);
	}

	public void setSortable(boolean sortable) {
		setAutoCreateRowSorter(sortable);
	}
}
