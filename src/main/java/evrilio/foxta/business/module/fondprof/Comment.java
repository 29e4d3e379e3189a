package evrilio.foxta.business.module.fondprof;

import javax.swing.text.Style;

/**
 * Remarque montrée par l'assistant qsl : un texte et le style de son affichage.
 */
public class Comment {

	private final String message;
	private final Style style;

	public Comment(String message, Style style) {
		this.message = message;
		this.style = style;
	}

	public String getMessage() {
		return message;
	}

	public Style getStyle() {
		return style;
	}
}
