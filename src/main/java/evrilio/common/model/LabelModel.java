package evrilio.common.model;

/**
 * Source du texte d'une étiquette, relue à chaque affichage.
 */
public interface LabelModel {

	String getText();
}
