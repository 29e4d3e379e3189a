/*
 * Helpers for driving modal wizards in tests. drive() starts a daemon thread that waits for a
 * showing Wizard and then runs the action on the event thread. It must therefore be called before
 * the call that shows the modal dialog and blocks. The other helpers search a container tree depth
 * first for showing spinners or for a button by its text.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * Conduite des assistants modaux dans les tests : action sur l'assistant affiché, recherche de ses
 * compteurs et boutons.
 */
public final class WizardDriver {

	private WizardDriver() {
	}

	/**
	 * Polls every 50 ms with no timeout; the thread is a daemon, so a wizard that never shows does
	 * not keep the JVM alive. A failure is rethrown in this thread, not in the caller's.
	 */
	public static void drive(Consumer<JDialog> action) {
		Thread thread = new Thread(() -> {
			try {
				JDialog dialog = null;
				while (dialog == null) {
					Thread.sleep(50);
					// If several wizards are showing, the last one in getWindows order is taken.
					for (Window window : Window.getWindows())
						if (window instanceof Wizard && window.isShowing())
							dialog = (JDialog) window;
				}
				// The found dialog is copied into an effectively final variable for the lambda.
				JDialog found = dialog;
				SwingUtilities.invokeAndWait(() -> action.accept(found));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * A JSpinner is collected and not searched further, because the else-if only descends into
	 * other containers. Hidden spinners are skipped.
	 */
	public static List<JSpinner> showingSpinners(Container container) {
		List<JSpinner> spinners = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (component instanceof JSpinner spinner && spinner.isShowing())
				spinners.add(spinner);
			else if (component instanceof Container child)
				spinners.addAll(showingSpinners(child));
		}
		return spinners;
	}

	/**
	 * Fails with the text as the message when no button has that text.
	 */
	public static void click(Container container, String text) {
		AbstractButton button = find(container, text);
		assertNotNull(button, text);
		button.doClick();
	}

	/**
	 * Returns the first button whose text equals text exactly, in depth-first order, or null if
	 * none does.
	 */
	public static AbstractButton find(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton button && text.equals(button.getText()))
				return button;
			if (component instanceof Container child && find(child, text) != null)
				return find(child, text);
		}
		return null;
	}
}
