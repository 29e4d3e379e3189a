/*
 * Four text styles for task messages. Each constant builds its SimpleAttributeSet once, from a
 * foreground colour and a bold flag.
 */
package evrilio.common.task;

import java.awt.Color;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Styles des messages du tableau des tâches.
 */
public enum Styles {
	NORMAL_STYLE(Color.BLACK, false),
	SUCCESS_STYLE(new Color(0, 128, 0), true),
	WARNING_STYLE(new Color(200, 110, 0), false),
	ERROR_STYLE(new Color(200, 0, 0), true);

	private final SimpleAttributeSet attributes = new SimpleAttributeSet();

	Styles(Color color, boolean bold) {
		StyleConstants.setForeground(attributes, color);
		StyleConstants.setBold(attributes, bold);
	}

	/** Attributs de texte du style. */
	public SimpleAttributeSet getAttributes() {
		// This returns the shared attribute set itself, so changing it changes that style for
		// every later message.
		return attributes;
	}
}
