package evrilio.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Suivi d'un travail long : avancement (de 0 à 1) et demande d'arrêt partagée avec la tâche qui
 * le lance.
 */
public class ProgressMonitor {

	private final AtomicBoolean stopped;
	private volatile double progress;

	public ProgressMonitor() {
		this(new AtomicBoolean());
	}

	/**
	 * @param stopped drapeau d'arrêt de la tâche appelante
	 */
	public ProgressMonitor(AtomicBoolean stopped) {
		this.stopped = stopped;
	}

	/** Vrai si l'arrêt du travail a été demandé. */
	public boolean isStopped() {
		return stopped.get();
	}

	/** Avancement de 0 à 1. */
	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = Math.max(0, Math.min(1, progress));
	}
}
