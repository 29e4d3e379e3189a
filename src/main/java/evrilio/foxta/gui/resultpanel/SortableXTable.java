package evrilio.foxta.gui.resultpanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableRowSorter;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Table dont les lignes se trient par un clic sur l'en-tête d'une colonne, une fois rendue triable.
 * Le tri n'est installé qu'au premier clic : la sélection faite en construisant la table reste
 * donc en place jusque-là.
 */
public class SortableXTable extends XTable {

	private final MouseAdapter firstSort = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			getTableHeader().removeMouseListener(this);
			TableRowSorter<?> sorter = new TableRowSorter<>(getModel());
			setRowSorter(sorter);
			sorter.toggleSortOrder(convertColumnIndexToModel(columnAtPoint(e.getPoint())));
		}
	};

	public SortableXTable(DirectTableModel model) {
		super(model);
	}

	public void setSortable(boolean sortable) {
		getTableHeader().removeMouseListener(firstSort);
		if (sortable) {
			getTableHeader().addMouseListener(firstSort);
		} else {
			setRowSorter(null);
		}
	}
}
