package evrilio.foxta.gui.wizard;

/**
 * Saisies de l'assistant du matelas de répartition : épaisseur hm (m) et angle de frottement phi (degrés).
 */
public record MattressWizardData(double hm, double phi) {
}
