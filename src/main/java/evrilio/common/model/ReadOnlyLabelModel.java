package evrilio.common.model;

/**
 * Texte d'étiquette calculé, que l'utilisateur ne modifie pas.
 */
public interface ReadOnlyLabelModel extends LabelModel {
}
