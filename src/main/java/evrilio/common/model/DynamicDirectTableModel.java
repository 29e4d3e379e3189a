package evrilio.common.model;

/**
 * Modèle direct dont les colonnes (nombre, noms, classes) suivent l'état de l'objet métier sans
 * évènement de structure : la table qui l'affiche relit ses colonnes et se reconstruit quand elles
 * ont changé.
 */
public interface DynamicDirectTableModel {
}
