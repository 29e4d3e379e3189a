/*
 * A table cell editor for Color values, shown as a button filled with the cell's color. A click
 * opens JColorChooser seeded with the current color. Choosing a color stores it and commits
 * through stopCellEditing, while closing the chooser without a choice cancels the edit and leaves
 * the cell as it was.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import evrilio.common.Resource;

/**
 * Éditeur de couleur : un clic sur la cellule ouvre le choix de couleur ; Annuler garde
 * l'ancienne couleur.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {

	private final JButton button = new JButton();
	/**
	 * Set from the cell value when editing starts, and returned by getCellEditorValue.
	 */
	private Color color;

	public ColorEditor() {
		button.setBorderPainted(false);
		button.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(button, Resource.getLabel("choisir_couleur"), color);
			if (chosen != null) {
				color = chosen;
				stopCellEditing();
			} else {
				cancelCellEditing();
			}
		});
	}

	@Override
	public Object getCellEditorValue() {
		return color;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		color = (Color) value;
		button.setBackground(color);
		return button;
	}
}
