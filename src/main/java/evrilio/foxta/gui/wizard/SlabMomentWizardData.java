package evrilio.foxta.gui.wizard;

/**
 * Saisies de l'assistant de moment du dallage : charge q sur le dallage (kPa), maille a entre inclusions (m) et
 * épaisseur h du dallage (m).
 */
public record SlabMomentWizardData(double q, double a, double h) {
}
