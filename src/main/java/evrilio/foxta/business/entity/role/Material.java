package evrilio.foxta.business.entity.role;

/**
 * Rôle d'une entité faite de matériau (une zone de plaque), par opposition aux charges.
 */
public class Material {
}
