/*
 * Drives TaskDialog with small tasks built on SimpleTask. One test checks that tasks run off the
 * Swing thread in the given order and that a failing task stops the tasks after it. The other
 * stops a waiting task from a second thread through the dialog's stop button, then checks that the
 * close button is enabled.
 */
package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.common.task.EndMode;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.gui.SwingLookup;

class TaskDialogTest {

	/**
	 * A thread-safe list, since tasks add to it off the Swing thread while the test thread reads
	 * it.
	 */
	private final List<String> done = new CopyOnWriteArrayList<>();

	/**
	 * The task writes its name to the whiteboard and records it, then ends on error when fails is
	 * true and finished otherwise.
	 */
	private SimpleTask task(String name, boolean fails) {
		return new SimpleTask(false) {
			@Override
			public void run() {
				assertFalse(SwingUtilities.isEventDispatchThread());
				whiteboard.addContent(new Text(name, fails ? Styles.ERROR_STYLE : Styles.NORMAL_STYLE));
				done.add(name);
				onError = fails;
				finished = !fails;
			}

			@Override
			public void updateMessages() {
				// rien à montrer pour une tâche aussi courte
			}
		};
	}

	@Test
	void tasksRunInOrderAndAFailedTaskStopsTheRest() throws Exception {
		TaskDialog[] dialogs = new TaskDialog[2];
		// invokeAndWait returns only after the dialog's constructor does, and the assertion right
		// after expects both tasks to be done by then.
		SwingUtilities.invokeAndWait(() -> dialogs[0] = new TaskDialog(EndMode.ALWAYS_CLOSE, task("a", false), task("b", false)));
		assertEquals(List.of("a", "b"), done);
		assertTrue(dialogs[0].isSuccessful());
		// With ALWAYS_CLOSE, a successful dialog is disposed, so it is no longer displayable.
		assertFalse(dialogs[0].isDisplayable());
		done.clear();
		SwingUtilities.invokeAndWait(() -> dialogs[1] = new TaskDialog(EndMode.ALWAYS_CLOSE, task("a", true), task("b", false)));
		assertEquals(List.of("a"), done);
		assertFalse(dialogs[1].isSuccessful());
	}

	@Test
	void aStoppedDialogIsClosedWithItsButton() throws Exception {
		SimpleTask waiting = new SimpleTask(false) {
			@Override
			public void run() {
				// Spins until the dialog's stop button sets stopped.
				while (!stopped.get()) {
					Thread.onSpinWait();
				}
			}

			@Override
			public void updateMessages() {
				// rien à montrer
			}
		};
		List<Boolean> closable = new CopyOnWriteArrayList<>();
		// Plays the user from another thread, since the test thread stays in invokeAndWait until
		// the dialog closes.
		Thread user = new Thread(() -> {
			try {
				JDialog dialog = null;
				while (dialog == null) {
					Thread.sleep(50);
					for (Window window : Window.getWindows()) {
						if (window instanceof TaskDialog && window.isShowing()) {
							dialog = (JDialog) window;
						}
					}
				}
				JDialog shown = dialog;
				SwingUtilities.invokeAndWait(() -> SwingLookup.button(shown, Resource.getLabel("arreter")).doClick());
				AbstractButton[] close = new AbstractButton[1];
				// The close button is looked up again on the Swing thread until it is found,
				// because it may appear only after stopping.
				while (close[0] == null) {
					SwingUtilities.invokeAndWait(() -> close[0] = SwingLookup.find(shown, AbstractButton.class).stream()
							.filter(b -> Resource.getLabel("btn_fermer").equals(b.getText())).findFirst().orElse(null));
				}
				SwingUtilities.invokeAndWait(() -> {
					closable.add(close[0].isEnabled());
					close[0].doClick();
					// Disposing the dialog lets the test thread's invokeAndWait return.
					shown.dispose();
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		user.start();
		SwingUtilities.invokeAndWait(() -> new TaskDialog(EndMode.NEVER_CLOSE, waiting));
		// Exactly one check ran, and the close button was enabled when it was clicked.
		assertEquals(List.of(true), closable);
	}
}
