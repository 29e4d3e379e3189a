package evrilio.foxta.gui.print.printshot;

/**
 * Sens dans lequel les parties d'une image divisible sont placées les unes après les autres.
 */
public enum Orientation {
	HORIZONTALLY,
	VERTICALLY
}
