package evrilio.common.event;

import java.awt.event.ActionListener;

/**
 * Écouteur d'action qui porte des arguments fixés à sa création.
 */
public abstract class ActionListenerWithArguments implements ActionListener {

	private final Object[] arguments;

	public ActionListenerWithArguments(Object[] arguments) {
		this.arguments = arguments.clone();
	}

	public Object getArgument(int index) {
		return arguments[index];
	}
}
