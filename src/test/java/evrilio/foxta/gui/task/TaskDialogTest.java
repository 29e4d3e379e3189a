package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.task.EndMode;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;

class TaskDialogTest {

	private final List<String> done = new CopyOnWriteArrayList<>();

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
		SwingUtilities.invokeAndWait(() -> dialogs[0] = new TaskDialog(EndMode.ALWAYS_CLOSE, task("a", false), task("b", false)));
		assertEquals(List.of("a", "b"), done);
		assertTrue(dialogs[0].isSuccessful());
		assertFalse(dialogs[0].isDisplayable());
		done.clear();
		SwingUtilities.invokeAndWait(() -> dialogs[1] = new TaskDialog(EndMode.ALWAYS_CLOSE, task("a", true), task("b", false)));
		assertEquals(List.of("a"), done);
		assertFalse(dialogs[1].isSuccessful());
	}
}
