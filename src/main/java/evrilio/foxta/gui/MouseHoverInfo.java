package evrilio.foxta.gui;

/**
 * Texte montré par le panneau graphique sous la souris.
 */
public class MouseHoverInfo {

	private final String text;

	public MouseHoverInfo(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
