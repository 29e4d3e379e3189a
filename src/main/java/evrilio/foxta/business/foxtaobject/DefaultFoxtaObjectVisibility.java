/*
 * Pairs one drawn object, fixed at construction, with a visible flag that starts at the
 * constructor's value and can be switched later.
 */
package evrilio.foxta.business.foxtaobject;

public class DefaultFoxtaObjectVisibility implements FoxtaObjectVisibility {

	private final FoxtaObject foxtaObject;
	private boolean visible;

	public DefaultFoxtaObjectVisibility(FoxtaObject foxtaObject, boolean visible) {
		this.foxtaObject = foxtaObject;
		this.visible = visible;
	}

	@Override
	public FoxtaObject getFoxtaObject() {
		return foxtaObject;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
