package evrilio.common.task;

import java.util.concurrent.atomic.AtomicBoolean;

import evrilio.common.ProgressMonitor;

/**
 * Une étape d'une suite de tâches (voir TaskDialog) : run() fait le travail et écrit ses messages
 * sur le tableau, met finished à vrai quand il a abouti et onError quand il a échoué ; une tâche
 * arrêtée ou en erreur interrompt la suite.
 */
public abstract class SimpleTask implements Runnable {

	/** Demande d'arrêt, à consulter pendant le travail. */
	protected final AtomicBoolean stopped = new AtomicBoolean();
	/** Avancement, montré quand la tâche le déclare. */
	protected final ProgressMonitor progressMonitor = new ProgressMonitor(stopped);
	protected Whiteboard whiteboard;
	protected volatile boolean finished;
	protected volatile boolean onError;
	private final boolean progressShown;

	/**
	 * @param progressShown vrai si la tâche tient son avancement à jour (barre graduée), faux pour
	 *        une barre d'attente
	 */
	protected SimpleTask(boolean progressShown) {
		this.progressShown = progressShown;
	}

	/**
	 * Appelée régulièrement sur le fil de Swing pendant run() : la tâche y montre où elle en est.
	 */
	public abstract void updateMessages();

	public void setWhiteboard(Whiteboard whiteboard) {
		this.whiteboard = whiteboard;
	}

	public void stop() {
		stopped.set(true);
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isOnError() {
		return onError;
	}

	public boolean isProgressShown() {
		return progressShown;
	}

	public double getProgress() {
		return progressMonitor.getProgress();
	}
}
