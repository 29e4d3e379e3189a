package evrilio.foxta.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Aide des tests : composants d'un conteneur par type ou par texte, dialogue ouvert par un bouton.
 */
public final class SwingLookup {

	private SwingLookup() {
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add((T) component);
			}
			if (component instanceof Container child) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	public static AbstractButton button(Container container, String text) {
		return find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	/** Clique le bouton plus tard sur le fil Swing et attend le dialogue affiché qui convient. */
	public static JDialog openDialog(AbstractButton button, Predicate<JDialog> wanted) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog dialog && dialog.isShowing() && wanted.test(dialog)) {
					return dialog;
				}
			}
		}
		throw new AssertionError("dialogue non affiché");
	}
}
