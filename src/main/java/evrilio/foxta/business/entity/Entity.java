package evrilio.foxta.business.entity;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.geometry.Geometry;

/**
 * Entité d'une variante : un rôle (matériau...) porté par une ou plusieurs géométries.
 */
public class Entity {

	private final Object role;
	private final Sequence<Geometry> geometries;

	public Entity(Object role, Geometry... geometries) {
		this.role = role;
		this.geometries = new SmartList<>(geometries);
	}

	public Object getRole() {
		return role;
	}

	public Sequence<Geometry> getGeometries() {
		return geometries;
	}
}
