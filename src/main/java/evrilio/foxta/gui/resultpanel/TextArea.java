package evrilio.foxta.gui.resultpanel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTextArea;

/**
 * Zone du texte brut des résultats, qui sait copier tout son texte sans toucher au curseur.
 */
public class TextArea extends JTextArea {

	public void copyTextWithoutAlterCursor() {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getText()), null);
	}
}
