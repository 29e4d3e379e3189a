package evrilio.common;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Fil d'exécution dont les erreurs sont journalisées et montrées au-dessus d'une fenêtre.
 */
public abstract class LoggedThread extends Thread {

	private final Window window;

	/**
	 * @param window fenêtre au-dessus de laquelle montrer une erreur, ou null pour la seule journalisation
	 */
	public LoggedThread(Window window) {
		this.window = window;
	}

	@Override
	public final void run() {
		try {
			run2();
		} catch (Throwable t) {
			if (window == null) {
				Common.getLogger().error(t);
			} else {
				SwingUtilities.invokeLater(() -> Common.getLogger().error(t, window));
			}
		}
	}

	/** Le travail du fil. */
	public abstract void run2() throws Exception;
}
