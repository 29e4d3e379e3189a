package evrilio.foxta.business.entity.geometry;

/**
 * Géométrie d'une entité, en coordonnées horizontales (x, y) de la variante.
 */
public interface Geometry {
}
