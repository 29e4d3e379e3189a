package evrilio.foxta.business.foxtaobject;

/**
 * Dit si un objet est montré dans le dessin.
 */
public interface VisibilityProvider {

	boolean isFoxtaObjectVisible(FoxtaObject foxtaObject);
}
