package evrilio.foxta.gui.resultpanel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Montre dans une liste le nom qu'un module donne à une grandeur physique, avec le rendu d'origine
 * de la liste.
 */
public class PhysicalQuantityListCellRenderer implements ListCellRenderer<Object> {

	/** Le nom d'une grandeur dans un module. */
	public interface NameConverter {
		String link(PhysicalQuantity physicalQuantity);
	}

	private final ListCellRenderer<Object> renderer;
	private final NameConverter converter;

	@SuppressWarnings("unchecked")
	public PhysicalQuantityListCellRenderer(ListCellRenderer<?> renderer, NameConverter converter) {
		this.renderer = (ListCellRenderer<Object>) renderer;
		this.converter = converter;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		return renderer.getListCellRendererComponent((JList<Object>) list, value instanceof PhysicalQuantity quantity ? converter.link(quantity) : value, index,
				isSelected, cellHasFocus);
	}
}
