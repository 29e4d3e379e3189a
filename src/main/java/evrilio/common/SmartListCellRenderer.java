package evrilio.common;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Rendu de liste qui garde l'aspect du rendu d'origine et laisse retoucher son étiquette.
 */
public abstract class SmartListCellRenderer<T> implements ListCellRenderer<T> {

	private final ListCellRenderer<? super T> renderer;

	public SmartListCellRenderer(ListCellRenderer<? super T> renderer) {
		this.renderer = renderer;
	}

	/** Retouche l'étiquette produite par le rendu d'origine. */
	@SuppressWarnings("rawtypes")
	protected abstract void getListCellComponent(JList list, JLabel label, T value, int index, boolean isSelected, boolean cellHasFocus);

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		Component c = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (c instanceof JLabel)
			getListCellComponent(list, (JLabel) c, value, index, isSelected, cellHasFocus);
		return c;
	}
}
