package evrilio.common;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Journal de l'application : écrit sur la sortie d'erreur, et montre les erreurs à l'utilisateur
 * quand une fenêtre parente est donnée.
 */
public class Logger {

	public void debug(String message) {
		System.err.println("DEBUG " + message);
	}

	public void info(String message) {
		System.err.println("INFO " + message);
	}

	public void warn(String message) {
		System.err.println("WARN " + message);
	}

	public void error(Throwable t) {
		error(t, null);
	}

	/**
	 * Journalise l'erreur, l'affiche au-dessus de parent, puis lance les actions données.
	 */
	public void error(Throwable t, Component parent, Runnable... actions) {
		System.err.print("ERROR ");
		t.printStackTrace();
		if (parent != null && !GraphicsEnvironment.isHeadless()) {
			String message = t instanceof MessagedThrowable ? t.getMessage() : String.valueOf(t);
			JOptionPane.showMessageDialog(parent, message, Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
		for (Runnable action : actions) {
			action.run();
		}
	}
}
