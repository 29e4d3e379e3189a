package evrilio.foxta.business.module;

/**
 * Gestionnaire du diagramme d'interaction d'une variante : quand il est actif, la variante sert à
 * tracer le diagramme et ne se calcule pas seule.
 */
public interface InteractionDiagramManager {

	boolean isEnabled();
}
