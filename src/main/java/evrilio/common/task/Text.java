package evrilio.common.task;

/**
 * Un message d'une tâche, avec son style.
 */
public class Text {

	private final String text;
	private final Styles style;

	public Text(String text, Styles style) {
		this.text = text;
		this.style = style;
	}

	public String getText() {
		return text;
	}

	public Styles getStyle() {
		return style;
	}
}
