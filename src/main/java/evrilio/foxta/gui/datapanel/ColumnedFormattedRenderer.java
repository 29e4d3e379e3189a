package evrilio.foxta.gui.datapanel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * Rendu des nombres au format de leur colonne (donné par le modèle), alignés à droite ; les
 * cellules non modifiables d'une {@link XTable} prennent la couleur d'en-tête.
 */
public class ColumnedFormattedRenderer extends DefaultTableCellRenderer {

	private final DirectTableModel model;

	public ColumnedFormattedRenderer(DirectTableModel model) {
		this.model = model;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		int modelColumn = table.convertColumnIndexToModel(column);
		Formatter formatter = model.getFormatterFor(model.getColumnName(modelColumn));
		if (value instanceof Number && formatter != null)
			setText(formatter.format(((Number) value).doubleValue()));
		if (!isSelected && table instanceof XTable)
			setBackground(model.isCellEditable(table.convertRowIndexToModel(row), modelColumn) ? table.getBackground() : ((XTable) table).getHeaderColor());
		return this;
	}
}
