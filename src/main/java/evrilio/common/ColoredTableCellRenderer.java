package evrilio.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Rendu délégué dont le fond des lignes non sélectionnées prend la couleur donnée par
 * {@link #getRowBackgroundColor(int)} ; une couleur nulle laisse le fond du rendu délégué.
 */
public abstract class ColoredTableCellRenderer implements TableCellRenderer {

	private final TableCellRenderer renderer;

	public ColoredTableCellRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
	}

	protected abstract Color getRowBackgroundColor(int row);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (renderer instanceof DefaultTableCellRenderer) {
			// Revenir aux couleurs de la table avant de rendre la ligne
			((DefaultTableCellRenderer) renderer).setBackground(null);
			((DefaultTableCellRenderer) renderer).setForeground(null);
		}
		Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Color color = isSelected ? null : getRowBackgroundColor(table.convertRowIndexToModel(row));
		if (color != null) {
			c.setBackground(color);
			// Texte lisible sur les fonds sombres
			c.setForeground(Tools.isDark(color) ? Color.WHITE : Color.BLACK);
		}
		return c;
	}
}
