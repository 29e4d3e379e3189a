package evrilio.common.task;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Tableau où les tâches écrivent leurs messages, une ligne par message. Utilisable depuis
 * n'importe quel fil : l'ajout se fait sur le fil de Swing.
 */
public class Whiteboard extends JTextPane {

	public Whiteboard() {
		setEditable(false);
	}

	public void addContent(Text text) {
		SwingUtilities.invokeLater(() -> {
			Document document = getDocument();
			try {
				document.insertString(document.getLength(), text.getText() + "\n", text.getStyle().getAttributes());
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
			setCaretPosition(document.getLength());
		});
	}
}
