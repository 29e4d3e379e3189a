package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import evrilio.common.model.DirectTableModel;

/**
 * Table d'un {@link DirectTableModel} : infobulles d'en-tête tirées du modèle, saisie validée à
 * la perte du focus.
 */
public class XTable extends JTable {

	private static final Color HEADER_COLOR = new Color(230, 230, 230);

	public XTable(DirectTableModel model) {
		super(model);
		getTableHeader().setReorderingAllowed(false);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	public DirectTableModel getDirectTableModel() {
		return (DirectTableModel) getModel();
	}

	/** Couleur de fond des cellules non modifiables. */
	public Color getHeaderColor() {
		return HEADER_COLOR;
	}

	/** Tri par clic sur les en-têtes (tables de consultation seulement). */
	public void setSortable(boolean sortable) {
		setRowSorter(sortable ? new TableRowSorter<>(getModel()) : null);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				if (column < 0 || !(getModel() instanceof DirectTableModel))
					return null;
				String[] tooltips = getDirectTableModel().getTooltips();
				int modelColumn = convertColumnIndexToModel(column);
				return tooltips != null && modelColumn < tooltips.length ? tooltips[modelColumn] : null;
			}
		};
	}
}
