package evrilio.foxta.gui.task;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import evrilio.common.Common;
import evrilio.common.LoggedDialog;
import evrilio.common.LoggedThread;
import evrilio.common.Resource;
import evrilio.common.task.EndMode;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.gui.MainFrame;

/**
 * Boîte modale qui exécute des tâches l'une après l'autre, hors du fil de Swing, et montre leurs
 * messages. Une tâche en erreur ou arrêtée interrompt la suite. Le constructeur rend la main quand
 * la boîte est fermée ; endMode dit si elle se ferme seule à la fin.
 */
public class TaskDialog extends LoggedDialog {

	private final Whiteboard whiteboard = new Whiteboard();
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JButton button = new JButton(Resource.getLabel("arreter"));
	private final Timer timer = new Timer(200, e -> refresh());
	private final EndMode endMode;
	private final SimpleTask[] tasks;
	private volatile SimpleTask currentTask;
	private volatile boolean running = true;
	private volatile boolean stopped;
	private volatile boolean successful = true;

	public TaskDialog(EndMode endMode, SimpleTask... tasks) {
		super(MainFrame.getMainFrame(), Resource.getLabel("taches_en_cours"), true);
		this.endMode = endMode;
		this.tasks = tasks;
		JScrollPane scrollPane = new JScrollPane(whiteboard);
		scrollPane.setPreferredSize(new Dimension(560, 300));
		JPanel south = new JPanel(new BorderLayout(10, 0));
		south.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		south.add(progressBar, BorderLayout.CENTER);
		south.add(button, BorderLayout.EAST);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(scrollPane, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		button.addActionListener(e -> stopOrClose());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Les tâches ne partent qu'une fois la boîte visible, pour que la fin la trouve ouverte
				timer.start();
				new LoggedThread(TaskDialog.this) {
					@Override
					public void run2() {
						runTasks();
					}
				}.start();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				stopOrClose();
			}
		});
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** Vrai si toutes les tâches ont abouti. */
	public boolean isSuccessful() {
		return successful;
	}

	private void runTasks() {
		for (SimpleTask task : tasks) {
			if (stopped) {
				successful = false;
				break;
			}
			task.setWhiteboard(whiteboard);
			currentTask = task;
			try {
				task.run();
			} catch (RuntimeException e) {
				whiteboard.addContent(new Text(e.toString(), Styles.ERROR_STYLE));
				Common.getLogger().error(e);
			}
			if (task.isOnError() || !task.isFinished()) {
				successful = false;
				break;
			}
		}
		currentTask = null;
		if (stopped) {
			whiteboard.addContent(new Text(Resource.getLabel("taches_interrompues"), Styles.WARNING_STYLE));
		}
		SwingUtilities.invokeLater(this::end);
	}

	private void refresh() {
		SimpleTask task = currentTask;
		if (task != null) {
			task.updateMessages();
			progressBar.setIndeterminate(!task.isProgressShown());
			progressBar.setValue((int) Math.round(100 * task.getProgress()));
		}
	}

	private void end() {
		timer.stop();
		running = false;
		progressBar.setIndeterminate(false);
		progressBar.setValue(successful ? 100 : progressBar.getValue());
		if (endMode == EndMode.ALWAYS_CLOSE || endMode == EndMode.CLOSE_IF_SUCCESSFUL && successful) {
			dispose();
		} else {
			button.setText(Resource.getLabel("btn_fermer"));
			button.setEnabled(true);
		}
	}

	/** Pendant les tâches : demande l'arrêt de la tâche en cours ; après : ferme la boîte. */
	private void stopOrClose() {
		if (running) {
			stopped = true;
			SimpleTask task = currentTask;
			if (task != null) {
				task.stop();
			}
			button.setEnabled(false);
		} else {
			dispose();
		}
	}
}
