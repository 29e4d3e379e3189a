package evrilio.foxta.business.foxtaobject;

/**
 * Pieu dessiné dans un terrain.
 */
public interface Pile extends FoxtaObject {
}
