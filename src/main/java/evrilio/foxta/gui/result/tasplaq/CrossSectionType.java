package evrilio.foxta.gui.result.tasplaq;

/**
 * Direction d'une coupe dans un dallage : selon x (horizontale), selon y (verticale) ou quelconque.
 */
public enum CrossSectionType {
	HORIZONTAL, VERTICAL, ARBITRARY
}
