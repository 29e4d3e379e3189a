package evrilio.foxta.business.foxtaobject;

/**
 * Un objet du dessin et s'il est montré (case à cocher de la liste des objets).
 */
public interface FoxtaObjectVisibility {

	FoxtaObject getFoxtaObject();

	boolean isVisible();

	void setVisible(boolean visible);
}
