package evrilio.foxta.gui.datapanel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panneau qui empile ses composants de haut en bas.
 */
public class VerticalStackPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public VerticalStackPanel() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}
}
