package evrilio.common.event;

import javax.swing.event.CaretListener;

/**
 * Écouteur de curseur qui porte des arguments fixés à sa création.
 */
public abstract class CaretListenerWithArguments implements CaretListener {

	private final Object[] arguments;

	public CaretListenerWithArguments(Object[] arguments) {
		this.arguments = arguments.clone();
	}

	public Object getArgument(int index) {
		return arguments[index];
	}
}
